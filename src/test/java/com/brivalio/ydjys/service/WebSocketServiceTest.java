package com.brivalio.ydjys.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivalio.brivalio2c.chat.BinaryMessage;
import com.brivalio.brivalio2c.chat.ConnectMessage;
import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageState;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.chat.PictureMessage;
import com.brivalio.brivalio2c.chat.ResponseMessage;
import com.brivalio.brivalio2c.chat.RevokeMessage;
import com.brivalio.brivalio2c.chat.VideoMessage;
import com.brivalio.brivalio2c.dao.CharDb;
import com.brivalio.brivalio2c.dao.CharTable;
import com.brivalio.brivalio2c.dao.CharTableDao;
import com.brivalio.brivalio2c.dao.ChatObjDao;
import com.brivalio.brivalio2c.dao.OrderMessageDao;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.socket.client.ChannelMessage;
import com.brivalio.socket.client.Client;
import com.brivalio.socket.client.ClientWorker;
import com.brivalio.socket.client.DataType;
import com.brivalio.socket.client.ReceiveReader;
import com.brivalio.socket.client.SocketUtil;
import com.brivalio.ydjys.AppTest;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.ChatActivity;
import com.brivalio.ydjys.activity.ChatMessageListActivity;
import com.brivalio.ydjys.activity.Login2Activity;
import com.brivalio.ydjys.activity.MainActivity_new;
import com.brivalio.ydjys.bean.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/** Chat through the app's service against stubserver.ChatServer, with member 2002 as a raw socket peer. */
@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {
    /**
     * ME is the sender id the app's outgoing messages carry (asserted in sendText); PEER is the
     * raw socket's id.
     */
    private static final String ME = "1002", PEER = "2002";
    private Application app;
    private ServiceController<WebSocketService> service;
    private MainActivity_new home;
    /**
     * Incremented before every startCommand, so each delivered start has a new, increasing id.
     */
    private int startId;
    private Peer peer;

    @Before
    public void setUp() throws IOException {
        // Clears the cached database instance so CharDb.getInstance builds one for this test's
        // application instead of reusing an earlier test's.
        CharDb.chardb = null;
        app = RuntimeEnvironment.getApplication();
        AppTest.login("13800000002", "654321");
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_PRIVILEGED_PHONE_STATE");
        // This id is the device token the service reports; pushOutNamingThisDeviceLogsOut sends
        // the same string to target this device.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-1002");
        // The peer connects before the app, so messages it sends before startApp are held by the
        // server and delivered on connect.
        peer = new Peer(PEER, "imei-2002");
    }

    @After
    public void tearDown() throws IOException {
        // Null in tests that never start the service, such as
        // olderMessagesLoadWhenTheListReachesItsTop.
        if (service != null) service.destroy();
        if (peer != null) peer.s.close();
    }

    /** The home screen starts the service, as at app start; the service's connection comes up. */
    private void startApp() {
        home = Robolectric.buildActivity(MainActivity_new.class).setup().get();
        // The first start request made by the home screen must be the chat service itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WebSocketService.class.getName(), start.getComponent().getClassName());
        service = Robolectric.buildService(WebSocketService.class, start).create().startCommand(0, ++startId);
        // Streams over a copy, so broadcasts the service adds meanwhile don't disturb iteration;
        // endsWith ignores the package prefix of the action.
        AppTest.waitFor(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(i -> i.getAction().endsWith(".IM.ConnectStateChange")));
    }

    /** Hands the service every start request the screens made since the last call. */
    private void pump() {
        // getNextStartedService removes what it returns, so the loop drains the queue and each
        // request reaches the service once.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            service.withIntent(i).startCommand(0, ++startId);
    }

    /**
     * The chat partner is PEER, named 李娜, owned by ME, passed in the "ChatObjBase" extra the chat
     * screen reads.
     */
    private ChatActivity openChat() {
        ChatObjBase partner = new ChatObjBase();
        partner.setId(PEER);
        partner.setName("李娜");
        partner.setAppUserId(ME);
        return Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("ChatObjBase", partner)).setup().get();
    }

    /**
     * Types the text, taps send, forwards the resulting start request, then reads the message off
     * the peer's socket; the returned copy carries the mid used to find the stored row.
     */
    private MessageBase sendText(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.kb_et_chat)).setText(text);
        chat.findViewById(R.id.kb_btn_send).performClick();
        pump();
        MessageBase got = peer.next(MessageType.TEXT);
        assertEquals(text, got.getContent());
        assertEquals(ME, got.getFromUserId());
        return got;
    }

    /**
     * Looks up a stored message of the ME and PEER conversation by mid; null when no returned row
     * has that mid.
     */
    private MessageBase stored(String mid) {
        for (MessageBase mb : new CharTableDao(app).query(PEER, 1, ME))
            if (mb.getMid().equals(mid)) return mb;
        return null;
    }

    /**
     * A text as PEER would send it to ME, with a new mid and the current time as ranking date;
     * tests change its type or fields, or convert it, before sending.
     */
    private MessageBase peerText(String text) {
        MessageBase mb = new MessageBase();
        mb.setMid(SocketUtil.createMid());
        mb.setFromUserId(PEER);
        mb.setFromUserName("李娜");
        mb.setToUserId(ME);
        mb.setMessageType(MessageType.TEXT);
        mb.setRankingDate(System.currentTimeMillis());
        mb.setContent(text);
        return mb;
    }

    @Test
    public void connectDeliversMessagesKeptWhileOffline() {
        peer.send(peerText("在吗"));
        startApp();
        // The message sent before startApp arrives once connected: one unread, and it becomes the
        // conversation's last message.
        AppTest.waitFor(() -> new ChatObjDao(app).getNoReadMsgNum(ME) == 1);
        assertEquals("在吗", new ChatObjDao(app).findAll(ME).get(0).getLastMessage());
    }

    @Test
    public void sentTextIsAcknowledged() {
        startApp();
        ChatActivity chat = openChat();
        MessageBase sent = sendText(chat, "您好，药已备好");
        // The peer acknowledges each non-RESPONSE message it reads in next(), and that
        // acknowledgement moves the stored state to SENDED.
        AppTest.waitFor(() -> stored(sent.getMid()).getState() == MessageState.SENDED);
        ListView list = chat.findViewById(R.id.char_listView);
        // The last row's progress indicator hides once the send is acknowledged.
        AppTest.waitFor(() -> list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chats_pb).getVisibility() == View.GONE);
    }

    @Test
    public void receivedTextShowsInListWithBadgeAndInChat() {
        startApp();
        peer.send(peerText("药到了吗"));
        AppTest.waitFor(() -> new ChatObjDao(app).getNoReadMsgNum(ME) == 1);
        ChatMessageListActivity messages = Robolectric.buildActivity(ChatMessageListActivity.class).setup().get();
        ListView rows = messages.findViewById(R.id.list);
        // The first row after headers is the single conversation, with 李娜 as name and an unread
        // badge of 1.
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        assertEquals("李娜", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.popup_message_tv)).getText().toString());
        rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView list = chat.findViewById(R.id.char_listView);
        assertEquals("药到了吗", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatr_txt_txt)).getText().toString());
        // Opening the conversation clears its unread count.
        assertEquals(0, new ChatObjDao(app).getNoReadMsgNum(ME));
    }

    @Test
    public void pictureIsUploadedSentAndReceived() throws IOException {
        startApp();
        ChatActivity chat = openChat();
        File photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400 by 300 PNG in the files directory is the photo returned to the chat's picker.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.char_add_xc).performClick();
        // Answers the activity the album button started with the photo's file uri, as a gallery
        // would.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Pumps on each poll, since the send request can come after the upload; ends when the
        // first returned row is FILED or SENDED.
        AppTest.waitFor(() -> {
            pump();
            List<MessageBase> rows = new CharTableDao(app).query(PEER, 1, ME);
            return rows != null && (rows.get(0).getState() == MessageState.FILED || rows.get(0).getState() == MessageState.SENDED);
        });
        PictureMessage sent = (PictureMessage) peer.next(MessageType.PICTURE);
        assertTrue(sent.getFileUrl().startsWith("http://msg.example/hwimg/"));
        assertTrue(sent.getBinaryContent().length > 0);

        // The peer returns a picture with the same url and bytes, so the received file's size can
        // be checked against the sent bytes.
        PictureMessage pm = peerText(null).toPictureMessage();
        pm.setFileUrl(sent.getFileUrl());
        pm.setFileTypeName("png");
        pm.setBinaryContent(sent.getBinaryContent());
        peer.send(pm);
        AppTest.waitFor(() -> stored(pm.getMid()) != null);
        assertEquals(MessageType.PICTURE, stored(pm.getMid()).getMessageType());
        assertEquals(sent.getBinaryContent().length, new File(stored(pm.getMid()).toPictureMessage().getFileCachePath()).length());
        // The cached picture file must not be left open after writing.
        assertFalse(AppTest.isOpen(stored(pm.getMid()).toPictureMessage().getFileCachePath()));
    }

    @Test
    public void revokeReachesBothSides() {
        startApp();
        ChatActivity chat = openChat();
        MessageBase sent = sendText(chat, "发错了");
        AppTest.waitFor(() -> stored(sent.getMid()).getState() == MessageState.SENDED);
        ListView list = chat.findViewById(R.id.char_listView);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chats_text_text).performLongClick();
        AppTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 2 of the long-press menu on an own message is the one that sends a REVOKE, as the
        // next assertion checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        pump();
        assertEquals(sent.getMid(), ((RevokeMessage) peer.next(MessageType.REVOKE)).getRmid());
        // The local row of the revoked message turns into a REVOKE type rather than being removed.
        AppTest.waitFor(() -> stored(sent.getMid()).getMessageType() == MessageType.REVOKE);

        MessageBase mine = peerText("这条撤回");
        peer.send(mine);
        AppTest.waitFor(() -> stored(mine.getMid()) != null);
        RevokeMessage revoke = mine.toRevokeMessage();
        revoke.setRmid(mine.getMid());
        // A revoke from the peer names its own earlier message by rmid; the stored copy must
        // change type likewise.
        peer.send(revoke);
        AppTest.waitFor(() -> stored(mine.getMid()).getMessageType() == MessageType.REVOKE);
    }

    @Test
    public void orderNoticeRaisesWorkbenchBadge() {
        startApp();
        // An order notice for store 11 arrives from user "0", the same id the peer's
        // acknowledgements address.
        MessageBase order = peerText("{\"id\":\"D20240001\",\"storeId\":\"11\",\"nickname\":\"王芳\",\"paymoney\":\"15.80\",\"tradeStatus\":1,\"tradeStatusName\":\"待发货\"}");
        order.setFromUserId("0");
        order.setMessageType(MessageType.ORDER);
        peer.send(order);
        AppTest.waitFor(() -> new OrderMessageDao(app).getNoReadMsgNum(ME, "11") == 1);
        TextView badge = home.findViewById(R.id.message_count_tv);
        // The home screen's badge must show the one unread order notice.
        AppTest.waitFor(() -> "1条未读消息".equals(badge.getText().toString()));
    }

    @Test
    public void logOutStopsTheService() {
        startApp();
        UserBean.clearInfo(home);
        // Clearing the login makes the service stop itself.
        AppTest.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void secondLoginElsewhereLogsOut() throws IOException {
        startApp();
        // The first message arriving proves the app's connection is live before a second login as
        // ME is made.
        peer.send(peerText("在吗"));
        AppTest.waitFor(() -> new ChatObjDao(app).getNoReadMsgNum(ME) == 1);
        Peer other = new Peer(ME, "imei-other");
        AppTest.waitFor(() -> UserBean.userBean == null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips other started activities until the login screen is found; null means it was never
        // started.
        while (next != null && !next.getComponent().getClassName().equals(Login2Activity.class.getName()))
            next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        other.s.close();
    }

    @Test
    public void pushOutNamingThisDeviceLogsOut() throws IOException {
        startApp();
        // A PUSHOUT from user "0" whose content equals this device's id.
        MessageBase out = peerText("imei-1002");
        out.setFromUserId("0");
        out.setMessageType(MessageType.PUSHOUT);
        peer.send(out);
        AppTest.waitFor(() -> UserBean.userBean == null);
        // the server keeps what the app closed on before acknowledging: take it as this user, up to a text
        Peer again = new Peer(ME, "imei-1002");
        peer.send(peerText("再见"));
        // next() acknowledges, and skips, anything kept before the text, so the held messages are
        // consumed here.
        again.next(MessageType.TEXT);
        again.s.close();
    }

    @Test
    public void messagesMissingFieldsKeepTheConnectionAndShow() throws IOException {
        startApp();
        // Raw frames are written straight to the server, so the app's client must already be
        // connected.
        AppTest.waitFor(Client::isConnect);
        MessageBase untyped = peerText("系统消息"), card = peerText(null);
        untyped.setMessageType(null);
        card.setMessageType(MessageType.MEDICINAL);
        peer.send(untyped);
        peer.send(card);
        // A raw frame whose JSON gets an "oppositeType":null field inserted after its first brace.
        peer.s.getOutputStream().write(ChannelMessage.createPackageMessage(peerText("在吗").toJsonStr().replaceFirst("\\{", "{\"oppositeType\":null,")).array());
        // The assertion inside the condition fails the test as soon as any poll finds the
        // connection down, not only at the end.
        AppTest.waitFor(() -> {
            assertTrue("connection kept", Client.isConnect());
            return new ChatObjDao(app).getNoReadMsgNum(ME) == 2;
        });
        ListView list = openChat().findViewById(R.id.char_listView);
        // The chat shows as many rows as the unread count reached.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pingsAndReconnectsAfterTheServerDropsIt() throws Exception {
        startApp();
        ((Set<String>) ClassLoader.getSystemClassLoader().loadClass("stubserver.ChatServer").getField("DROP_AT_PING").get(null)).add(ME);
        Thread.sleep(18000); // the first ping goes 20 s after connecting, and the server drops the connection at it
        AppTest.waitFor(() -> !Client.isConnect());
        peer.send(peerText("还在吗"));
        Thread.sleep(18000); // the next tick, 20 s later, reconnects, and the message kept meanwhile arrives
        AppTest.waitFor(() -> new ChatObjDao(app).getNoReadMsgNum(ME) == 1);
    }

    @Test
    public void olderMessagesLoadWhenTheListReachesItsTop() {
        // Stores 25 messages directly with ranking dates 1000 to 1024; no service or connection is
        // used.
        for (int i = 0; i < 25; i++) {
            MessageBase mb = peerText("第" + i + "条");
            mb.setNativeUserId(ME);
            mb.setRankingDate(1000 + i);
            new CharTableDao(app).addMsg(mb);
        }
        ListView list = openChat().findViewById(R.id.char_listView);
        // The chat opens showing only the newest 20 of the 25.
        assertEquals(20, list.getCount() - list.getHeaderViewsCount());
        list.setSelection(list.getCount() - 1);
        AppTest.waitFor(() -> list.getFirstVisiblePosition() > 0);
        // A drag from y 10 to 3000 in 40-pixel steps pulls the list down past its top, which loads
        // the older five.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 10; y < 3000; y += 40)
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 3000, 0));
        AppTest.waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 25);
        // After loading, the oldest message, ranking 1000, is the first row after headers.
        assertEquals("第0条", ((MessageBase) list.getItemAtPosition(list.getHeaderViewsCount())).getContent());
    }

    @Test
    public void messageIsCopiedAndDeletedFromItsMenu() {
        startApp();
        MessageBase mb = peerText("饭后服用");
        peer.send(mb);
        AppTest.waitFor(() -> new ChatObjDao(app).getNoReadMsgNum(ME) == 1);
        ListView list = openChat().findViewById(R.id.char_listView);
        View text = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatr_txt_txt);
        text.performLongClick();
        AppTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Menu item 0 copies the text to the clipboard; item 1, below, deletes the message.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("饭后服用", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        text.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The dao returns null, not an empty list, once the conversation has no rows.
        assertNull(new CharTableDao(app).query(PEER, 1, ME));
        assertEquals(0, list.getCount() - list.getHeaderViewsCount());
    }

    @Test
    public void failedTextIsResentFromItsRow() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the service created below cannot connect; it gets no start
        // command yet.
        shadowOf(cm).setActiveNetworkInfo(null);
        service = Robolectric.buildService(WebSocketService.class).create();
        ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.kb_et_chat)).setText("药费已退");
        chat.findViewById(R.id.kb_btn_send).performClick();
        pump();
        // six minutes on, the text was never sent
        CharDb.getInstance(app).getDb().execSQL("update " + CharTable.TABLE_NAME + " set " + CharTable.RANKINGDATE + "=" + CharTable.RANKINGDATE
                + "-?, " + CharTable.DISPLAYDATE + "=" + CharTable.DISPLAYDATE + "-?", new Object[]{360000, 360000});
        // A reopened chat redraws the aged row, showing its resend button.
        ListView list = openChat().findViewById(R.id.char_listView);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chats_failbut).performClick();
        pump();
        // tapped before the connection is back: the service sends it once it connects
        shadowOf(cm).setActiveNetworkInfo(online);
        // A start command with the network restored makes the service connect, and the queued
        // resend reaches the peer.
        service.startCommand(0, ++startId);
        MessageBase sent = peer.next(MessageType.TEXT);
        assertEquals("药费已退", sent.getContent());
        AppTest.waitFor(() -> stored(sent.getMid()).getState() == MessageState.SENDED);
    }

    @Test
    public void messageWhileChatIsClosedNotifiesAndTheTapOpensTheChat() throws Exception {
        startApp();
        peer.send(peerText("有货吗"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // With no chat open, the received text becomes exactly one notification.
        AppTest.waitFor(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("有货吗", shadowOf(n).getContentText().toString());
        // Fires the notification's tap intent; the activity it starts is built next.
        n.contentIntent.send();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = chat.findViewById(R.id.char_listView);
        assertEquals("有货吗", ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatr_txt_txt)).getText().toString());
    }

    @Test
    public void receivedVideoIsDownloadedAndPlayed() throws IOException {
        startApp();
        VideoMessage vm = peerText(null).toVideoMessage();
        vm.setFileUrl("http://app.example:8090/img/clip.mp4");
        // The thumbnail bytes come from a 40 by 30 bitmap; the video itself is only the url.
        vm.setBinaryContent(PhotoUtils.Bitmap2Bytes(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        peer.send(vm);
        AppTest.waitFor(() -> new ChatObjDao(app).getNoReadMsgNum(ME) == 1);
        // The cached thumbnail file must not be left open after writing.
        assertFalse(AppTest.isOpen(stored(vm.getMid()).toVideoMessage().getFileCachePath()));
        ChatActivity chat = openChat();
        ListView list = chat.findViewById(R.id.char_listView);
        View thumb = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.chatr_ima_ima);
        // The first tap downloads the video to the cache path plus ".mp4"; the second, once the
        // file has data, plays it.
        thumb.performClick();
        String video = stored(vm.getMid()).toVideoMessage().getFileCachePath() + ".mp4";
        AppTest.waitFor(() -> new File(video).length() > 0);
        thumb.performClick();
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The data is the bare file path string, with the mp4 type set separately.
        assertEquals(video, play.getData().toString());
        assertEquals("video/mp4", play.getType());
    }

    /** The other side: a raw socket speaking the app's framing through the project's socket classes. */
    private static class Peer {
        final Socket s;
        final ReceiveReader reader = new ReceiveReader("peer");
        final List<MessageBase> inbox = new LinkedList<>();

        Peer(String id, String device) throws IOException {
            s = new Socket("127.0.0.1", 8001);
            // A 10 second read timeout makes a missing message fail through IOException instead of
            // blocking forever.
            s.setSoTimeout(10000);
            ConnectMessage c = new ConnectMessage();
            // The CONNECT carries the member id as sender and user and the device string as token;
            // the mid comes from ClientWorker.createMid with "0".
            c.setMid(ClientWorker.createMid(id, "0"));
            c.setMessageType(MessageType.CONNECT);
            c.setFromUserId(id);
            c.setUserId(id);
            c.setDeviceToken(device);
            send(c);
        }

        /**
         * Binary messages are framed from ClientWorker's binary encoding, all others from their
         * JSON; IOException becomes AssertionError so callers need no throws.
         */
        void send(MessageBase mb) {
            try {
                s.getOutputStream().write((mb instanceof BinaryMessage
                        ? ChannelMessage.createPackageMessage(ClientWorker.createBinaryMessage((BinaryMessage) mb))
                        : ChannelMessage.createPackageMessage(mb.toJsonStr())).array());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        /** The next message of this type addressed to the peer (acknowledgements and others are skipped). */
        MessageBase next(MessageType type) {
            byte[] buf = new byte[8192];
            try {
                while (true) {
                    for (MessageBase mb : inbox)
                        if (mb.getMessageType() == type) {
                            inbox.remove(mb);
                            return mb;
                        }
                    int n = s.getInputStream().read(buf);
                    // A read of -1 at end of stream fails with "connection closed".
                    assertTrue("connection closed", n > 0);
                    reader.readData(buf, 0, n, true);
                    for (ChannelMessage m : reader.execute()) {
                        // TEXT frames are parsed from JSON, other frames decoded as binary
                        // messages.
                        MessageBase mb = m.getDataType() == DataType.TEXT ? MessageBase.getNewInstance().initFromJsonStr(m.getStringContent())
                                : ClientWorker.getBinaryMessage(m.getBytesContent());
                        inbox.add(mb);
                        // Each message that is not itself a RESPONSE is acknowledged by mid, from
                        // its recipient to "0", always with rpMessageType TEXT.
                        if (mb.getMessageType() != MessageType.RESPONSE) {
                            ResponseMessage ack = new ResponseMessage();
                            ack.setMessageType(MessageType.RESPONSE);
                            ack.setFromUserId(mb.getToUserId());
                            ack.setToUserId("0");
                            ack.setRpMessageType(MessageType.TEXT);
                            ack.setRpMid(mb.getMid());
                            send(ack);
                        }
                    }
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }
}
