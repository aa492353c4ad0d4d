/*
 * Holds the chat socket connection for the logged-in user, stores sent and received messages, and
 * tells the UI through broadcasts or system notifications. Each start command connects or closes
 * depending on network state and may carry an outgoing message under "mb", which is saved and sent
 * if connected. ClientWorker calls the receiveMessage overloads, which cache any binary attachment
 * to a file and then route through SendToActivityOrNotification for storage, notification and
 * broadcast. After each connect, messages from queryStateing are resent, and UploadChatUtil
 * callbacks report picture upload progress. A PUSHOUT message closes the connection and hands off
 * to hd, which logs the user out.
 */
package com.brivalio.ydjys.service;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;

import com.brivalio.brivalio2c.chat.AudioMessage;
import com.brivalio.brivalio2c.chat.MapMessage;
import com.brivalio.brivalio2c.chat.MedicinalMessage;
import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageState;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.chat.PictureMessage;
import com.brivalio.brivalio2c.chat.ResponseMessage;
import com.brivalio.brivalio2c.chat.RevokeMessage;
import com.brivalio.brivalio2c.chat.VideoMessage;
import com.brivalio.brivalio2c.dao.CharTableDao;
import com.brivalio.brivalio2c.dao.ChatObjDao;
import com.brivalio.brivalio2c.dao.OrderMessageDao;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.person.OrderMessageBean;
import com.brivalio.brivalio2c.util.NetWorkUtils;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.brivalio2c.util.UploadChatUtil;
import com.brivalio.socket.client.ClientEventListener;
import com.brivalio.socket.client.ClientStatus;
import com.brivalio.socket.client.ClientWorker;
import com.brivalio.socket.client.ConnectInfo;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.ChatActivity;
import com.brivalio.ydjys.activity.Login2Activity;
import com.brivalio.ydjys.activity.OrderMessageListActivity_new;
import com.brivalio.ydjys.bean.UserBean;
import com.brivalio.ydjys.constant.CustomAction;
import com.brivalio.ydjys.constant.UrlConfig;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 WebSocket服务
 */
public class WebSocketService extends Service implements ClientEventListener, UploadChatUtil.OnUploadProcessListener{

    private PowerManager pm;
    private TelephonyManager tm;
    private ConnectInfo connectInfo;
    private ClientWorker clientWorker;
    private ChatObjDao chatObjDao;
    private CharTableDao chatTable;
    private NotificationManager notificationManager;
    private Notification.Builder servicebuilder;
    /**
     * One builder is shared by every notification; sendNotification overwrites its title, text and
     * tap intent each time.
     */
    private Notification.Builder builder;

    private long ringtoneTime;
    private Ringtone ringtone;
    private String Process_Name;
    private ActivityManager activityManager;
    private UploadChatUtil uploadUtil;
    private KeyguardManager mKeyguardManager;
    private OrderMessageDao orderMessageDao;
    private NetWorkUtils netWork;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy; a logout broadcast stops the service.
        registerReceiver(logoutReceiver, new IntentFilter(CustomAction.Logout(this)));
        Process_Name=getPackageName();
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        ringtone = RingtoneManager.getRingtone(this, notification);
        pm = (PowerManager) getSystemService(POWER_SERVICE);
        tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // The builder must exist before any message arrives, because sendNotification reuses it.
        createNotivity();
        chatObjDao=new ChatObjDao(this);
        chatTable=new CharTableDao(this);
        orderMessageDao=new OrderMessageDao(this);
        uploadUtil=UploadChatUtil.getInstance();
        // Upload progress and completion for picture messages are delivered to this service's
        // initUpload, onUploadProcess and onUploadDone.
        uploadUtil.setOnUploadProcessListener(this);
        netWork=new NetWorkUtils(this);
        // Loads the current user; onStartCommand stops the service when this is null.
        UserBean.userBean=UserBean.getInstance(this);
    }

    /**
     * Builds the connection settings from UrlConfig and the current user, then runs the
     * ClientWorker on a new thread with this service as its event listener.
     */
    public void init(){
        connectInfo=new ConnectInfo();
        connectInfo.setHost(UrlConfig.chatPath.replace("http://","").replace("/",""));
        connectInfo.setPort(UrlConfig.chatPort);
        connectInfo.setMyUserId(UserBean.userBean.getId());
        connectInfo.setMyUserName(UserBean.userBean.getName());
        clientWorker=ClientWorker.getInstance(connectInfo,this,"");
        clientWorker.setDEVICE_ID(tm.getDeviceId());
        // The worker is a Runnable; running it on its own thread keeps its loop off the caller's
        // thread.
        new Thread(clientWorker).start();
    }

    private void createNotivity(){
        builder = new Notification.Builder(this);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.app_icon);
        // DEFAULT_ALL gives each notification the default sound, vibration and lights; auto-cancel
        // removes it when tapped.
        builder.setDefaults(Notification.DEFAULT_ALL);
    }

    /**
     * 每次启动服务时运行
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("websocketlog","\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7onStartCommand\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        // Without a loaded user there is nothing to connect as, so the service stops.
        if(UserBean.userBean!=null){
            // With any network the connection is created or resumed; with none, the worker is torn
            // down so a later start builds a fresh one.
            if(netWork.getConnectState()!= NetWorkUtils.NetWorkState.NONE){
                connect();
            }else{
                close();
            }
            // The "mb" extra is a message the UI wants sent; it is stored and its contact updated
            // before any send attempt, so it is kept even while offline.
            if(intent!=null&&intent.getSerializableExtra("mb")!=null){
                MessageBase mb= (MessageBase) intent.getSerializableExtra("mb");
                //保存消息
                chatTable.addMsg(mb);
                //刷新联系人列表
                ChatObjBase chatObj=mb.getChatObj();
                if(chatObjDao.isShowTime(chatObj)){
                    //如果显示时间的话将该条消息当成时间显示消息(为隔离时间差异暂时先这样)
                    mb.setIsDisplayDate(true);
                }
                chatObjDao.saveOrUpdate(chatObj);
                //连接正常时发送消息
                if(clientWorker!=null&&clientWorker.isConnect()) {
                    // Only reached while connected; otherwise the stored message waits, and
                    // onConnectStatusChange resends what queryStateing returns after a connect.
                    socketSendMessage(mb);
                }
            }
        }else{
            stopSelf();
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * Three cases: no worker yet calls init, a worker that is neither connected nor connecting is
     * told to reconnect, and anything else is left alone.
     */
    private void connect() {
        if (UserBean.userBean!=null) {
            //客户端不存在
            if (clientWorker == null) {
                Log.i("websocketlog","\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u68c0\u67e5\u8fde\u63a5\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7clientWorker=null\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
                //创建连接
                init();
            }else {
                //客户端存在且未连接
                if(!clientWorker.isConnect()&&clientWorker.connectStatus()!=ClientStatus.CONNECTING){
                    Log.i("websocketlog","\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u8fde\u63a5\u662f\u65ad\u5f00\u7684\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7"+clientWorker.isConnect()+"connectStatus"+clientWorker.connectStatus());
                    // The CONNECTING check keeps a second attempt from starting while one is in
                    // progress.
                    clientWorker.reConnect();
                }else{
                    Log.i("websocketlog","\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u8fde\u63a5\u6b63\u5e38\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7"+clientWorker.isConnect()+"connectStatus"+clientWorker.connectStatus());
                }
            }
        }
    }

    private void close(){
        if(clientWorker!=null){
            // The listener is cleared before exit so a closing worker calls no more methods on
            // this service.
            clientWorker.setEventListener(null);
            clientWorker.exit();
            // Nulling the field makes the next connect call init again.
            clientWorker=null;
            // Sent only when a worker existed, so the UI can show the disconnected state.
            Intent intent=new Intent(CustomAction.IMConnectStateChange(this));
            sendBroadcast(intent);
        }
    }

    @Override
    public void receiveMessage(AudioMessage message) {
        // For mid 42 and type "amr" the file is MESSAGEIMA_PATH + "voice42.amr".
        String filepath= PhotoUtils.MESSAGEIMA_PATH+"voice"+message.getMid()+"."+message.getFileTypeName();
        // The stream is closed by try-with-resources; if writing fails the cache path is not set,
        // yet the message is still delivered below.
        try (FileOutputStream fos=new FileOutputStream(filepath)) {
            fos.write(message.getBinaryContent());
            message.setFileCachePath(filepath);
            message.buildContent();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendToActivityOrNotification(message);
    }

    @Override
    public void receiveMessage(MapMessage message) {
        // Map data is cached under the bare mid, with no extension.
        String filePath=PhotoUtils.MESSAGEIMA_PATH+message.getMid();
        try (FileOutputStream fos=new FileOutputStream(filePath)) {
            fos.write(message.getBinaryContent());
            message.setFileCachePath(filePath);
            message.buildContent();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendToActivityOrNotification(message);
    }

    @Override
    public void receiveMessage(MedicinalMessage message) {
        // No attachment is written; the message goes straight to routing.
        SendToActivityOrNotification(message);
    }

    @Override
    public void receiveMessage(PictureMessage message) {
        try (FileOutputStream fos=new FileOutputStream(PhotoUtils.MESSAGEIMA_PATH+message.getMid())) {
            fos.write(message.getBinaryContent());
            message.setFileCachePath(PhotoUtils.MESSAGEIMA_PATH+message.getMid());
            message.buildContent();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendToActivityOrNotification(message);
    }

    @Override
    public void receiveMessage(VideoMessage message) {
        String fileName;
        String url = message.getFileUrl();
        // A URL containing ".jpg" adds that extension, so mid 7 becomes "7.jpg"; otherwise the
        // bare mid is used.
        if(TextUtils.notEmpty(url) && url.contains(".jpg")){
            fileName = PhotoUtils.MESSAGEIMA_PATH+message.getMid()+".jpg";
        }else{
            fileName = PhotoUtils.MESSAGEIMA_PATH+message.getMid();
        }
        try (FileOutputStream fos=new FileOutputStream(fileName)) {
            fos.write(message.getBinaryContent());
            message.setFileCachePath(fileName);
            message.buildContent();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendToActivityOrNotification(message);
    }

    @Override
    public void receiveMessage(MessageBase message) {
        if(message.getMessageType()==MessageType.PUSHOUT){
            //账号在其他设备登录，被挤下线
            close();
            // The connection is already closed; the logout and dialog work is handed to hd, which
            // runs on the thread that created the service.
            hd.sendEmptyMessage(0);
        }else {
            SendToActivityOrNotification(message);
        }
    }

    @Override
    public void receiveMessage(RevokeMessage message) {
        // Marks the original message, named by rmid, as revoked; SendToActivityOrNotification
        // repeats this and also updates the conversation.
        chatTable.upDateType(message.getRmid(),MessageType.REVOKE);
        SendToActivityOrNotification(message);
    }

    @Override
    public void receiveResponseMessage(ResponseMessage message) {
        // Server acknowledgement of a sent message: a revoke ack marks the target as revoked, any
        // other ack marks the sent message SENDED in memory and in the table.
        if(message.getRpMessageType()==MessageType.REVOKE){
            //更新消息类型为撤回消息
            chatTable.upDateType(message.getRpMid(),MessageType.REVOKE);
        }else {
            message.setState(MessageState.SENDED);
            chatTable.upDateState(message.getRpMid(),MessageState.SENDED);
        }
        // Uses the same action as received messages, so the chat screen refreshes state from the
        // message it gets.
        Intent intent = new Intent(CustomAction.IMReceiveMsg(this));
        intent.putExtra("mb", message);
        sendBroadcast(intent);
    }


    /**
     * Routes a message by type: revokes update the stored original, orders go to the order table,
     * and other messages are checked by mid and stored, with a notification when the matching
     * screen is not in front or the screen is off.
     */
    private void SendToActivityOrNotification(MessageBase mb) {
        //是否有Activity处于前台状态
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> tasks=activityManager.getRunningTasks(1);
        // Top of the most recent task; with no task the name is empty, so the contains checks
        // below fail and a notification is shown.
        String topActivityName=tasks.isEmpty()?"":tasks.get(0).topActivity.getClassName();
        mb.setNativeUserId(UserBean.userBean.getId());
        if(mb.getMessageType()== MessageType.REVOKE) {
            //更新消息类型为撤回消息
            chatTable.upDateType(mb.toRevokeMessage().getRmid(), MessageType.REVOKE);
            //更新会话时间
            chatObjDao.saveOrUpdate(mb.getChatObj());
        }else if(mb.getMessageType()==MessageType.ORDER) {
            //订单消息特殊处理
            OrderMessageBean o=OrderMessageBean.OrderMessageBeanJsonResolve(mb.getContent());
            // The order is tied to the message's recipient before saving.
            o.setAppUserId(mb.getToUserId());
            orderMessageDao.saveOrUpdate(o);
            ChatObjBase chatObj=mb.getChatObj();
            // && binds tighter than ||, so this notifies when the store is selected and the order
            // list is not in front, or whenever the screen is off. Commas on both sides stop
            // partial matches: selections "3,5" give ",3,5,", which contains ",5," but not ",50,".
            if (("," + UserBean.userBean.getStoreSelectIds() + ",").contains("," + o.getStoreId() + ",")
                    && !topActivityName.contains(OrderMessageListActivity_new.class.getName()) || !this.pm.isScreenOn()) {
                // 如果没有激活发条消息
                PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, OrderMessageListActivity_new.class), PendingIntent.FLAG_UPDATE_CURRENT);
                // The fixed id -1 makes each new notification replace the previous one.
                sendNotification(-1, chatObj.getName(), chatObj.getLastMessage(), pi);
            }
        } else {
            // When queryByMid reports the mid, the message is dropped: it is not saved, notified
            // or broadcast.
            if (chatTable.queryByMid(mb.getMid())) {
                return;
            }
            mb.setMy(false);
            // Incoming messages are marked as not mine, and rankingDate is set to the local
            // receive time.
            mb.setRankingDate(System.currentTimeMillis());
            //更新联系人列表
            ChatObjBase chatObj = mb.getChatObj();
            if(chatObjDao.isShowTime(chatObj)){
                //如果显示时间的话将该条消息当成时间显示消息(为隔离时间差异暂时先这样)
                mb.setIsDisplayDate(true);
            }
            //保存接收到的消息
            chatTable.addMsg(mb);
            chatObjDao.saveOrUpdate(chatObj);
            if (!topActivityName.contains(ChatActivity.class.getName()) || !this.pm.isScreenOn()) {
                // 如果没有激活发条消息
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("ChatObjBase", chatObj);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras, so the tap opens the latest conversation.
                PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                sendNotification(-1, chatObj.getName(), chatObj.getLastMessage(), pi);
            }
        }
        //发送接收到的消息
        sendMessageBroadcast(mb);
    }

    /**
     * Pictures still SENDING are uploaded first through uploadUtil; pictures in FILED state, audio
     * and map messages are sent with their own typed overload, and everything else, pictures in
     * other states included, uses the base overload.
     */
    private void socketSendMessage(MessageBase mb) {
        //发送图片类
        if(mb.getMessageType() == MessageType.PICTURE&&mb.getState()== MessageState.SENDING) {
            //上传文件
            uploadUtil.uploadFile(((PictureMessage)mb).getFileCachePath(),"url", UrlConfig.ChatPictureUrl,null,mb);
        } else if(mb.getMessageType() == MessageType.PICTURE&&mb.getState()== MessageState.FILED){
            clientWorker.sendMessage((PictureMessage)mb);
        }else if(mb.getMessageType() == MessageType.AUDIO){
            clientWorker.sendMessage((AudioMessage) mb);
        }else if(mb.getMessageType() == MessageType.MAP){
            clientWorker.sendMessage((MapMessage) mb);
        }else if(mb.getMessageType() == MessageType.REVOKE){
            clientWorker.sendMessage(mb);
        }else {
            clientWorker.sendMessage(mb);
        }
    }


    /**
     * Fills the shared builder and posts under notifyiId; a repeated id replaces the earlier
     * notification.
     */
    public void sendNotification(int notifyiId, String title, String content, PendingIntent intent) {
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(intent);
        notificationManager.notify(notifyiId,builder.build());
    }


    /**
     * Called once per routed message that was not dropped by the mid check; receivers read it from
     * the "mb" extra.
     */
    public void sendMessageBroadcast(MessageBase mb) {
        Intent intent=new Intent(CustomAction.IMReceiveMsg(this));
        intent.putExtra("mb", mb);
        sendBroadcast(intent);
    }

    //退出登录时停止服务、断开连接
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        // stopSelf leads to onDestroy, which closes the connection.
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate; close then detaches and shuts down the worker.
        unregisterReceiver(logoutReceiver);
        Log.i("websocketlog", "\u670d\u52a1\u505c\u6b62\u4e86\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        close();
        super.onDestroy();
        // The close broadcast goes out only while a user is still loaded.
        if(UserBean.userBean!=null){
            sendBroadcast(new Intent(CustomAction.SocketServiceClose(this)));
        }
    }

    @Override
    public void onConnectStatusChange(ClientStatus status) {
        // On each connect, messages from queryStateing are resent; toSubclass restores the
        // concrete type so socketSendMessage's casts hold.
        if (status==ClientStatus.CONNECTED){
            List<MessageBase> messageStateing=chatTable.queryStateing(UserBean.userBean.getId(), UserBean.userBean.getName());
            if(messageStateing!=null){
                try {
                    if(!messageStateing.isEmpty()) {
                        for (MessageBase mb : messageStateing) {
                            socketSendMessage(mb.toSubclass());
                        }
                        // The list is cleared whether every send succeeded or an exception stopped
                        // the loop partway, leaving later messages unsent this time.
                        messageStateing.clear();
                    }
                }catch (Exception e){
                    if(messageStateing!=null&&!messageStateing.isEmpty()){
                        messageStateing.clear();
                    }
                }
            }
        }
        // Every status change, not only CONNECTED, is broadcast to the UI.
        Intent intent=new Intent(CustomAction.IMConnectStateChange(this));
        sendBroadcast(intent);
    }

    @Override
    public void initUpload(MessageBase mb, int fileSize) {
    }
    @Override
    public void onUploadDone(MessageBase mb, int responseCode, String message) {
        // For a finished upload the server reply is JSON; its "urlartwork" value becomes the
        // picture's file URL. A parse error is only printed, and the progress broadcast is sent
        // either way.
        if(mb.getState()== MessageState.FILED) {
            try {
                JSONObject jo=new JSONObject(message);
                if(!jo.isNull("urlartwork")){
                    ((PictureMessage)mb).setFileUrl(jo.getString("urlartwork"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        Intent intent=new Intent(CustomAction.IMPhotoUploadPragress(this));
        intent.putExtra("mb", mb);
        sendBroadcast(intent);
    }
    @Override
    public void onUploadProcess(MessageBase mb, int uploadSize) {
        // Stores the message's own progress value under its mid, then broadcasts the message.
        chatTable.upDatePragress(mb.getMid(),mb.getPragress());
        Intent intent = new Intent(CustomAction.IMPhotoUploadPragress(this));
        intent.putExtra("mb", mb);
        sendBroadcast(intent);
    }

    /**
     * Created on the thread that constructs the service, so PUSHOUT handling runs there: it clears
     * the user, opens the login screen in a new task, drops the worker, removes all notifications,
     * stops the service and shows a warning dialog.
     */
    Handler hd=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UserBean.clearInfo(WebSocketService.this);
            Intent intent=new Intent(WebSocketService.this, Login2Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            if(clientWorker!=null){
                clientWorker.setEventListener(null);
                clientWorker=null;
            }
            notificationManager.cancelAll();
            stopSelf();
            // With only the application context there is no activity window, so the dialog is
            // given the system alert window type below.
            AlertDialog.Builder adb = new AlertDialog.Builder(getApplicationContext());
            adb.setTitle("登录提示");
            adb.setMessage("当前账号已在其他设备登录，如果不是您的操作建议尽快修改密码");
            adb.setNegativeButton("确认",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Confirming sends the same close broadcast that onDestroy sends.
                    sendBroadcast(new Intent(CustomAction.SocketServiceClose(WebSocketService.this)));
                }
            });
            AlertDialog xadb=adb.create();
            xadb.setCanceledOnTouchOutside(false);
            xadb.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            xadb.show();
        }
    };
}
