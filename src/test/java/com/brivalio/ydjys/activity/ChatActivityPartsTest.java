/*
 * Robolectric tests of the chat screen that run against a chat server, with the other party played
 * by Peer, a raw socket client registered as member 2007. openChat logs in, waits for the chat
 * database, connects the peer, builds WebSocketService and opens ChatActivity for that partner. It
 * then starts the service and waits until the peer's reader thread has its input stream. A test
 * acts on the screen and reads what the server forwarded with Peer.next. Peer.next idles the main
 * looper and runs pumpService on each round, so the app's queued work and service commands
 * actually execute. Tests can also push messages to the app with Peer.sendToMe and wait for new
 * list rows. Native graphics mode makes drawn bitmaps carry real pixels, so the tests can compare
 * images pixel by pixel.
 */
package com.brivalio.ydjys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.brivalio.brivalio2c.chat.AudioMessage;
import com.brivalio.brivalio2c.chat.BinaryMessage;
import com.brivalio.brivalio2c.chat.MapMessage;
import com.brivalio.brivalio2c.chat.MedicinalMessage;
import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.chat.PictureMessage;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.socket.client.ChannelMessage;
import com.brivalio.socket.client.ClientWorker;
import com.brivalio.brivalio2c.dao.CharDb;
import com.brivalio.socket.client.DataType;
import com.brivalio.socket.client.ReceiveReader;
import com.brivalio.socket.client.SocketUtil;
import com.brivalio.ydjys.AppTest;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.Screens;
import com.brivalio.ydjys.adapter.ChatAdapter;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.map.GetAddressActivity;
import com.brivalio.ydjys.map.ShowAddressActivity;
import com.brivalio.ydjys.service.WebSocketService;
import com.lantavel.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** The chat screen's parts: emoticons, voice, medicine cards, pictures, locations; the member 2007 is the other side. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityPartsTest {
    private Application app;
    private UserBean me;
    /**
     * The simulated other party; it is created in openChat, and its socket is closed in close.
     */
    private Peer peer;
    /**
     * The chat service is driven by hand. It is created before the activity and started after it,
     * and pumpService feeds it every service intent the screens send.
     */
    private ServiceController<WebSocketService> service;
    private ChatActivity chat;
    private ListView list;

    @Before
    public void openChat() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CharDb.chardb = null; // the chat database of this test's app, not of an earlier one
        me = AppTest.login("13800000001", "123456");
        // The chat screen reads the chat database, so its creation waits until Utils reports the
        // database as initialised for this app.
        AppTest.waitFor(() -> Utils.isInitDb(app));
        // The peer connects and sends its registration before the app's service starts or sends
        // anything.
        peer = new Peer("2007");
        service = Robolectric.buildService(WebSocketService.class).create();
        ChatObjBase partner = new ChatObjBase();
        partner.setAppUserId(me.getId());
        partner.setId("2007");
        partner.setName("赵静");
        // The partner's appUserId is the logged-in user's id, which ties the opened conversation
        // to this account. The extra key "ChatObjBase" is the one the activity reads.
        chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("ChatObjBase", partner)).setup().get();
        list = chat.findViewById(R.id.char_listView);
        // The service is started only after the activity is set up. The wait for peer.ready then
        // ensures the reader thread holds the input stream before any test sends.
        service.startCommand(0, 0);
        AppTest.waitFor(() -> peer.ready);
    }

    @After
    public void close() throws Exception {
        // Destroying the service and closing the peer's socket ends both connections. The closed
        // socket makes the reader thread's read throw, which ends that thread, and clearSource
        // drops any fake microphone a test installed.
        service.destroy();
        peer.socket.close();
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void emoticonInTextShowsItsImage() throws Exception {
        chat.findViewById(R.id.kb_btn_face).performClick();
        GridView faces = chat.findViewById(R.id.kb_face_panel);
        // Position 0 of the face grid is the first emoticon, which goes into the input field as
        // its text tag.
        faces.performItemClick(null, 0, 0);
        chat.findViewById(R.id.kb_btn_send).performClick();

        TextView text = row(0).findViewById(R.id.chats_text_text);
        assertEquals("[微笑]", text.getText().toString());
        // The tag is four characters long, so the range 0 to 4 covers it exactly. A single
        // ImageSpan means the whole tag is drawn as one picture.
        ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, 4, ImageSpan.class);
        assertEquals(1, spans.length);
        Bitmap face = ((BitmapDrawable) spans[0].getDrawable()).getBitmap();
        // sameAs compares pixel by pixel with the first emoticon's asset, decoded by asset().
        assertTrue(face.sameAs(asset("face/png/emotion_000.png")));
        // The peer must receive the plain text tag, not an image, so the message content stays
        // text.
        assertEquals("[微笑]", peer.next(MessageType.TEXT).getContent());
    }

    @Test
    public void deleteKeyShowsAndRemovesAWholeFace() {
        chat.findViewById(R.id.kb_btn_face).performClick();
        GridView faces = chat.findViewById(R.id.kb_face_panel);
        EditText text = chat.findViewById(R.id.kb_et_chat);
        // The last cell of the face grid is the delete key.
        int del = faces.getAdapter().getCount() - 1;
        text.setText("好");
        // The caret sits after the one character, so the face is inserted after it. One delete
        // must then remove the whole tag rather than its last bracket, and a second delete removes
        // the original character.
        text.setSelection(1);
        faces.performItemClick(null, 0, 0);
        faces.performItemClick(null, del, del);
        assertEquals("好", text.getText().toString());
        faces.performItemClick(null, del, del);
        assertEquals("", text.getText().toString());

        // Renders the delete key off-screen at 48 by 48 pixels over white, as it would appear on
        // the panel.
        View key = faces.getAdapter().getView(del, null, faces);
        key.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        key.layout(0, 0, 48, 48);
        Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.WHITE);
        key.draw(new Canvas(shown));
        // Scans every pixel, with x = i % 48 and y = i / 48, for the smallest red channel. A value
        // under 128 means some part of the key is dark enough to stand out against white.
        int darkest = 255;
        for (int i = 0; i < 48 * 48; i++)
            darkest = Math.min(darkest, Color.red(shown.getPixel(i % 48, i / 48)));
        assertTrue("the key is seen on a white panel", darkest < 128);
    }

    @Test
    public void voiceIsRecordedSentAndPlayedBack() throws Exception {
        AtomicLong samples = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // Fills the buffer with 16-bit little-endian samples of a 440 Hz sine at amplitude
                // 8000, assuming 8000 samples per second. The shared counter keeps the phase
                // continuous across reads, and a trailing odd byte is left untouched.
                for (int i = off; i + 1 < off + len; i += 2) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * samples.getAndIncrement() / 8000));
                    b[i] = (byte) s;
                    b[i + 1] = (byte) (s >> 8);
                }
                // Sleeping len/16 milliseconds paces the reads near real time, because 8000
                // two-byte samples per second is 16 bytes per millisecond; for example, a
                // 1600-byte read sleeps 100 ms.
                SystemClock.sleep(len / 16);
                return len;
            }
        });
        // The toggle switches the keyboard to voice input, where pressing and releasing
        // kb_btn_voice records one take and sends it.
        chat.findViewById(R.id.kb_btn_toggle).performClick();
        View voice = chat.findViewById(R.id.kb_btn_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1500);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        // the other side answers with what it heard, and the chat plays it
        AudioMessage heard = (AudioMessage) peer.next(MessageType.AUDIO);
        assertTrue(heard.getRecordTime() >= 2);
        // Sending the peer's copy back makes a second, incoming row at position 1.
        peer.sendToMe(heard);
        AppTest.waitFor(() -> rows(list) == 2);
        // The speex file of the incoming voice message must no longer be held open once its row
        // has appeared.
        assertFalse(AppTest.isOpen(PhotoUtils.MESSAGEIMA_PATH + "voice" + heard.getMid() + ".spx"));
        long[] played = new long[2];
        // The listener adds the number of samples to played[0] and their absolute values to
        // played[1], rebuilding each signed short from its little-endian byte pair.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            for (int i = 0; i + 1 < data.length; i += 2)
                played[1] += Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
            played[0] += data.length / 2;
        });
        row(1).findViewById(R.id.chatr_voice_layout).performClick();
        ChatAdapter adapter = (ChatAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The wait asks for more than 8000 samples, which is over one second at the assumed rate,
        // and for the adapter's player list to be empty again.
        AppTest.waitFor(() -> played[0] > 8000 && adapter.getSpeexPlayerList().isEmpty());
        // A sine of amplitude 8000 has a mean absolute value of 8000 × 2/π ≈ 5093. An average
        // above 3000 therefore shows the tone survived recording, encoding, sending and playback.
        assertTrue("a 440 Hz tone of amplitude 8000 averages about 5000", played[1] / played[0] > 3000);
    }

    @Test
    public void voiceTakeEndsWhenItsGestureIsTakenAway() throws Exception {
        AtomicLong reads = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                // Only counts reads and paces them like the source above; the buffer content does
                // not matter here.
                reads.incrementAndGet();
                SystemClock.sleep(len / 16);
                return len;
            }
        });
        chat.findViewById(R.id.kb_btn_toggle).performClick();
        View voice = chat.findViewById(R.id.kb_btn_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppTest.waitFor(() -> reads.get() > 0);
        // ACTION_CANCEL reaches a view when its gesture is taken away. The take must end without
        // the finger being lifted.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        // The recording dialog must be hidden at once.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(200);
        // After 200 ms to settle, the read count is sampled and must not grow over another 300 ms,
        // which shows the recorder stopped reading.
        long n = reads.get();
        Thread.sleep(300);
        assertEquals("the microphone is let go", n, reads.get());
        AppTest.waitFor(() -> true);
        // A cancelled take must leave no message row in the chat.
        assertEquals(0, rows(list));
    }

    @Test
    public void medicineCardsAreSentAndOpenTheirPage() throws Exception {
        chat.findViewById(R.id.kb_btn_multimedia).performClick();
        chat.findViewById(R.id.char_add_yp).performClick();
        // The medicine entry starts ProductSearchActivity for a result, and its intent is used to
        // build that screen by hand.
        Intent search = shadowOf(chat).getNextStartedActivityForResult().intent;
        ProductSearchActivity products = Robolectric.buildActivity(ProductSearchActivity.class, search).setup().get();
        ((SearchView) products.findViewById(R.id.sv)).setQuery("胶囊", true);
        // The product list has no id used here, so the first ListView in the window's view tree is
        // taken.
        ListView found = find(products.getWindow().getDecorView(), ListView.class);
        AppTest.waitFor(() -> rows(found) >= 2);
        // a scanned code that no product has empties the list
        shadowOf(products).clickMenuItem(1);
        // Menu item 1 starts a scanner, and its result is supplied directly with the code in the
        // "result" extra.
        shadowOf(products).receiveResult(shadowOf(products).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "0000"));
        AppTest.waitFor(() -> rows(found) == 0);
        ((SearchView) products.findViewById(R.id.sv)).setQuery("胶囊", true);
        AppTest.waitFor(() -> rows(found) >= 2);
        for (int i = 0; i < 2; i++)
            ((CheckBox) row(found, i).findViewById(R.id.checkBox)).setChecked(true);
        // Menu item 2 confirms the ticked products. The chat then gets its result without an
        // intent, yet two card rows must still appear.
        shadowOf(products).clickMenuItem(2);
        shadowOf(chat).receiveResult(search, Activity.RESULT_OK, null);

        AppTest.waitFor(() -> rows(list) == 2);
        row(0).findViewById(R.id.chats_drug_layout).performClick();
        // Clicking one's own card opens WebViewActivity with a product URL that ends with the
        // user's token.
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(UrlConfig.ProductUrl));
        assertTrue(page.getStringExtra("url").endsWith("&token=" + me.getToken()));
        MedicinalMessage card = (MedicinalMessage) peer.next(MessageType.MEDICINAL);
        // The card the peer receives carries the full product URL in its id.
        assertTrue(card.getId().startsWith(UrlConfig.ProductUrl));

        // a card from the other side opens the app's own product page for its product id
        card.setId("5008");
        peer.sendToMe(card);
        AppTest.waitFor(() -> rows(list) == 3);
        row(2).findViewById(R.id.chatr_drug_layout).performClick();
        // The expected URL is ProductUrl, then the received id 5008, then the user's token.
        assertEquals(UrlConfig.ProductUrl + "5008&token=" + me.getToken(), shadowOf(chat).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void receivedPictureOpensFullSize() throws Exception {
        String url = "http://app.example:8090/img/chat-photo";
        // The message body carries only a black 20×20 preview, while the full image exists only at
        // fileUrl.
        Bitmap preview = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        preview.eraseColor(Color.BLACK);
        PictureMessage pm = new PictureMessage();
        pm.setMessageType(MessageType.PICTURE);
        pm.setFileTypeName("png");
        pm.setFileUrl(url);
        pm.setBinaryContent(PhotoUtils.Bitmap2Bytes(preview));
        peer.sendToMe(pm);
        AppTest.waitFor(() -> rows(list) == 1);

        row(0).findViewById(R.id.chatr_ima_ima).performClick();
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
        Bitmap full;
        // Fetches the full image directly, so the test knows its real width and pixels.
        try (InputStream in = new URL(url).openStream()) {
            full = BitmapFactory.decodeStream(in);
        }
        ViewPager vp = find(pager.getWindow().getDecorView(), ViewPager.class);
        // The wait ends only when the pager's single page shows a bitmap as wide as the full
        // image, so the 20×20 preview does not satisfy it.
        AppTest.waitFor(() -> vp.getChildCount() == 1 && ((ImageView) vp.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) vp.getChildAt(0)).getDrawable()).getBitmap().getWidth() == full.getWidth());
        Bitmap shown = ((BitmapDrawable) ((ImageView) vp.getChildAt(0)).getDrawable()).getBitmap();
        // Pixel (100, 100) lies outside the 20×20 preview, so this check needs the full image to
        // be shown.
        assertEquals(full.getPixel(100, 100), shown.getPixel(100, 100));
    }

    @Test
    public void locationIsPickedSentAndShownOnTheMap() throws Exception {
        chat.findViewById(R.id.kb_btn_multimedia).performClick();
        chat.findViewById(R.id.char_add_wz).performClick();
        // The location entry starts GetAddressActivity for a result, and its intent is used to
        // build that screen by hand.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
        // The picker is built and its places load while the German locale is in force; the default
        // locale is restored only after that.
        GetAddressActivity picker = Robolectric.buildActivity(GetAddressActivity.class, pick).setup().get();
        ListView places = picker.findViewById(R.id.address_listv);
        AppTest.waitFor(() -> places.getCount() > 1);
        Locale.setDefault(locale);
        // Position 1 of the places list is chosen, which must finish the picker.
        places.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are handed to the chat by hand, because
        // Robolectric does not route them.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the other side gets the place with a snapshot of the map, and sends it back
        MapMessage sent = (MapMessage) peer.next(MessageType.MAP);
        assertEquals("杭州市西湖区学院路与文三路交叉口", sent.getAddress());
        Bitmap snapshot = BitmapFactory.decodeByteArray(sent.getBinaryContent(), 0, sent.getBinaryContent().length);
        // The snapshot's pixel at (5, 5) must equal the map view's background colour, which shows
        // the picture is taken from that view.
        assertEquals(((ColorDrawable) picker.findViewById(R.id.bmapView).getBackground()).getColor(), snapshot.getPixel(5, 5));
        peer.sendToMe(sent);
        AppTest.waitFor(() -> rows(list) == 2);
        // The picture file saved for the incoming place must no longer be open once its row shows.
        assertFalse(AppTest.isOpen(PhotoUtils.MESSAGEIMA_PATH + sent.getMid()));
        assertEquals(sent.getAddress(), ((TextView) row(1).findViewById(R.id.chatr_map_txt)).getText().toString());

        row(1).findViewById(R.id.chatr_map_layout).performClick();
        // Clicking the received place opens ShowAddressActivity. Its map view must come to contain
        // a view that shows the address text.
        ShowAddressActivity map = Screens.next(chat);
        AppTest.waitFor(() -> Screens.find(map.findViewById(R.id.bmapView), sent.getAddress()) != null);
    }

    @Test
    public void draggedMapListsThePlacesAroundItsNewCentre() {
        GetAddressActivity picker = Robolectric.buildActivity(GetAddressActivity.class, new Intent(app, GetAddressActivity.class)).setup().get();
        ListView places = picker.findViewById(R.id.address_listv);
        AppTest.waitFor(() -> places.getCount() > 1);
        // Before the drag, the nearest place to the starting centre comes first.
        assertEquals("文三路公交站", ((PoiInfo) places.getItemAtPosition(0)).name);
        View map = picker.findViewById(R.id.bmapView);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 310 : 10, 100, 0));
        // 300 px east at zoom 16 is about 600 m: the nearest place is now the one east of the first
        AppTest.waitFor(() -> places.getCount() > 0 && ((PoiInfo) places.getItemAtPosition(0)).name.equals("文三数字大厦"));
    }

    private View row(int position) {
        return row(list, position);
    }

    private static int rows(ListView list) {
        // Counts only data rows by taking the header and footer views out of getCount.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row view of the position-th item, after a layout pass. */
    private static View row(ListView list, int position) {
        AppTest.waitFor(() -> rows(list) > position);
        // Measuring and laying out at 480 by 4000 makes the list create child views without an
        // attached window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Child indexes count headers and start at the first visible position; for example, with
        // one header and first visible 0, item 2 is child 3.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * Depth-first search that checks v itself before its children and returns the first view of
     * the given type, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Hands the intents that the screens sent to startService to the running chat service. */
    private void pumpService() {
        // Drains every service intent queued on the application and runs each one through the
        // single service under test, in the order they are taken from the queue.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            service.withIntent(i).startCommand(0, 0);
    }

    private Bitmap asset(String path) {
        // Decodes an asset file into a bitmap; any failure becomes an AssertionError, so the test
        // fails at this point.
        try (InputStream in = app.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The other side of the chat: a client of the chat server that registers as userId. */
    private class Peer {
        final String userId;
        final Socket socket;
        /**
         * Filled by the reader thread and drained by next on the test thread; the blocking queue
         * makes that hand-off thread-safe.
         */
        final LinkedBlockingQueue<ChannelMessage> received = new LinkedBlockingQueue<>();
        /**
         * Set on the reader thread and read by the wait in openChat; volatile makes the change
         * visible across threads.
         */
        volatile boolean ready;

        Peer(String userId) throws Exception {
            this.userId = userId;
            // Opens the peer's connection to the chat server on port 8001.
            socket = new Socket("msg.example", 8001);
            // The first package has messageType 9 and sends the peer's user id and device token.
            // Its content field is itself JSON inside a JSON string, which is why the inner quotes
            // are escaped twice.
            send(ChannelMessage.createPackageMessage("{\"messageType\":9,\"mid\":\"" + SocketUtil.createMid()
                    + "\",\"fromUserId\":\"" + userId + "\",\"content\":\"{\\\"userId\\\":\\\"" + userId
                    + "\\\",\\\"deviceToken\\\":\\\"peer\\\"}\"}").array());
            // The reader thread sets ready once it holds the input stream. Each read is fed to
            // ReceiveReader, which splits the bytes into whole messages, and a read of 0 or -1
            // ends the loop.
            Thread t = new Thread(() -> {
                ReceiveReader reader = new ReceiveReader("peer");
                byte[] buf = new byte[8192];
                try {
                    InputStream in = socket.getInputStream();
                    ready = true;
                    for (int n; (n = in.read(buf)) > 0; ) {
                        reader.readData(buf, 0, n, true);
                        for (ChannelMessage m : reader.execute())
                            received.add(m);
                    }
                } catch (Exception e) {
                    // closed
                }
            });
            // As a daemon, a read that never returns cannot keep the JVM running after the tests.
            t.setDaemon(true);
            t.start();
        }

        void send(byte[] pkg) throws Exception {
            socket.getOutputStream().write(pkg);
        }

        /** The next message of the given type from the chat's user, read as the app reads one. */
        MessageBase next(MessageType type) {
            // Polls for up to 10 s. Each round idles the main looper and pumps the service so the
            // app's sends make progress. Binary packages are decoded with ClientWorker and other
            // packages from JSON. Messages of another type, or not from the logged-in user, are
            // dropped. A timeout or interruption fails the test.
            long end = System.currentTimeMillis() + 10000;
            try {
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle();
                    pumpService();
                    ChannelMessage c = received.poll(50, TimeUnit.MILLISECONDS);
                    MessageBase m = c == null ? null : c.getDataType() == DataType.BINARY
                            ? ClientWorker.getBinaryMessage(c.getBytesContent())
                            : MessageBase.getNewInstance().initFromJsonStr(c.getStringContent());
                    if (m != null && m.getMessageType() == type && me.getId().equals(m.getFromUserId()))
                        return m;
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            throw new AssertionError("the other side received no " + type);
        }

        void sendToMe(MessageBase m) throws Exception {
            // Sets a new mid, the peer as sender and the logged-in user as receiver, and the
            // current time. Because of this, a test can send back a message it has just received.
            // Binary messages are packed through createBinaryMessage and all others as JSON.
            m.setMid(SocketUtil.createMid());
            m.setFromUserId(userId);
            m.setFromUserName("赵静");
            m.setToUserId(me.getId());
            m.setToUserName(me.getName());
            m.setRankingDate(System.currentTimeMillis());
            send((m instanceof BinaryMessage ? ChannelMessage.createPackageMessage(ClientWorker.createBinaryMessage((BinaryMessage) m))
                    : ChannelMessage.createPackageMessage(m.toJsonStr())).array());
        }
    }
}
