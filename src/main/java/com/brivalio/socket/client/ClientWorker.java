/*
 * Runs a socket chat client as a single shared worker. getInstance creates the worker or refreshes
 * its settings, and run(), on its own thread, creates or reconnects the Client. The Client reports
 * back through onConnecting, onOpen, onClose, onError and receiveMessage. On open the worker sends
 * a CONNECT message that identifies the user. When a listener is set, each incoming message that
 * is not a RESPONSE is acknowledged and then routed to the listener by type. A 20-second heartbeat
 * timer, started by the status callbacks, shares clientStatus, isPing and isNeedReconnect with
 * them to decide whether to send a ping or reconnect. Every send runs on a new thread.
 */
package com.brivalio.socket.client;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.util.Log;

import com.brivalio.brivalio2c.chat.AudioMessage;
import com.brivalio.brivalio2c.chat.BinaryMessage;
import com.brivalio.brivalio2c.chat.ConnectMessage;
import com.brivalio.brivalio2c.chat.MapMessage;
import com.brivalio.brivalio2c.chat.MedicinalMessage;
import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.chat.PictureMessage;
import com.brivalio.brivalio2c.chat.PingMessage;
import com.brivalio.brivalio2c.chat.ResponseMessage;
import com.brivalio.brivalio2c.chat.RevokeMessage;
import com.brivalio.brivalio2c.chat.UserType;
import com.brivalio.brivalio2c.chat.VideoMessage;
import com.brivalio.brivalio2c.person.ChatObjType;
import com.brivalio.brivalio2c.util.DateUtils;

import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 使用说明：
 * 将 ClientWorker 放置到一个新的thread中运行，并初始化配置信息（ConnectInfo）。
 * 使用sendMessage方法进行发送信息。
 */
public class ClientWorker implements Runnable, ClientListener {

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static ClientWorker clientWorker;
    /**
     * Broadcast Intent shared by all callbacks. Its action is the appName given when the instance
     * was first built, and each broadcast overwrites the "socketlog" or "websocketlog" extra
     * before sending.
     */
    private static Intent intent;
    private Client client;

    private String myUserId;
    /**
     * The server's user id. It is the receiver in connect and acknowledgement message ids and the
     * target of every acknowledgement.
     */
    private String serverUserId = "0";
    private String myUserName = "药店加";
    private String appName = "all";

    private UserType nowUserType = UserType.NORMAL;
    /**
     * 当前连接状态
     */
    private ClientStatus clientStatus = ClientStatus.CONNECT_CLOSE;
    /**
     * 是否需要重新连接，false为手动关闭，无需重连
     */
    private boolean isNeedReconnect = true;
    /**
     * 目前是否可以发送ping 判断连接是否正常
     */
    private boolean isPing = true;
    /**
     * Sent as the device token in the CONNECT message and compared with the content of PUSHOUT
     * messages.
     */
    private String DEVICE_ID = "";
    private ConnectInfo connectInfo;
    private ClientEventListener eventListener;
    private static TLogger log = TLogger.getLogger();
    private JSONObject jo;
    /**
     * Null whenever no heartbeat timer is scheduled, and createConnectTimer only schedules when it
     * is null.
     */
    private Timer connnectTimer;
    private TimerTask connectTimerTask;

    private ClientWorker(ConnectInfo connectInfo, ClientEventListener eventListener, String appName) {
        this.connectInfo = connectInfo;
        this.eventListener = eventListener;
        this.myUserId = connectInfo.getMyUserId();
        this.myUserName = connectInfo.getMyUserName();
        jo = new JSONObject();
        intent = new Intent(appName);

    }



    /**
     * Returns the singleton, building it on first use. Every call, first or not, replaces the
     * connection info, listener, user id and user name. appName only matters on the first call,
     * because it names the broadcast Intent.
     */
    public static ClientWorker getInstance(ConnectInfo connectInfo, ClientEventListener eventListener, String appName) {
        if (clientWorker == null) {
            clientWorker = new ClientWorker(connectInfo, eventListener, appName);
        }
        clientWorker.connectInfo = connectInfo;
        clientWorker.eventListener = eventListener;
        clientWorker.myUserId = connectInfo.getMyUserId();
        clientWorker.myUserName = connectInfo.getMyUserName();
        return clientWorker;
    }

    public void setEventListener(ClientEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void run() {
        // Re-enables reconnection, so a worker stopped by closeConnect resumes heartbeat
        // reconnects once it runs again.
        isNeedReconnect = true;
        // The first run builds the Client; later runs only reconnect an existing Client that is
        // not connected.
        if(client == null) {
            initOneClient();
        }else{
            if(!client.isConnect()){
                client.connect();
            }
        }

    }

    public void initOneClient() {
        // Passes this worker as the listener, so the Client's status and message callbacks arrive
        // in onOpen, onClose, receiveMessage and the other callbacks below.
        client = Client.getInstance(connectInfo.getHost(), connectInfo.getPort(), this);
        if(!client.isConnect()){
            client.connect();
        }

    }

    public boolean isConnect() {
        // Delegates to the Client, so run or initOneClient must have created it first.
        return client.isConnect();
    }

    public ClientStatus connectStatus() {
        return clientStatus;
    }

    /**
     * Identifies this user and device to the server. It is called from onOpen and sent
     * asynchronously like every other message.
     */
    private void sendConnectMessage() {
        // 发送connect
        ConnectMessage cMessage = new ConnectMessage();
        cMessage.setMid(createMid(myUserId, serverUserId));
        cMessage.setMessageType(MessageType.CONNECT);
        cMessage.setChatObjType(ChatObjType.USER.getValue());
        cMessage.setFromUserId(myUserId);
        cMessage.setUserType(nowUserType.getId());
        cMessage.setDeviceToken(DEVICE_ID);
        cMessage.setUserId(myUserId);
        cMessage.setUserName(myUserName);
        cMessage.setFromUserName(myUserName);
        cMessage.setDevice("android");
        cMessage.setTimeStamp(String.valueOf(System.currentTimeMillis()));

        System.out.println(cMessage.toJsonStr());
        sendMessage(cMessage.toJsonStr());

    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public void setDEVICE_ID(String dEVICE_ID) {
        this.DEVICE_ID = dEVICE_ID;
    }

    public void sendMessage(MessageBase message) {
        // Null messages are ignored; others are serialized to JSON and sent as text.
        if (message != null) {
            sendMessage(message.toJsonStr());
        }
    }

    public void sendMessage(BinaryMessage message) {
        // Frames the message with createBinaryMessage, which yields null when the message has no
        // binary content; the result goes to the byte[] overload.
        sendMessage(createBinaryMessage(message));
    }

    /**
     * Each send runs on a new thread, so callers such as the timer and the socket callbacks do not
     * wait on the socket. With no Client yet, the message is not sent; a client is created and
     * connected instead.
     */
    public void sendMessage(final String message) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (client != null) {
                    boolean suc = client.sendMsg(message);
                    System.out.println("send message-------" + message + "---------:" + suc);
                } else {
                    System.out.println("send message-------client==null---------:");
                    initOneClient();
                }
            }
        }).start();

    }

    /**
     * Same threading and no-client handling as the text overload, but it writes raw bytes.
     */
    public void sendMessage(final byte[] message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (client != null) {
                    client.sendByte(message);
                } else {
                    System.out.println("send message-------client==null---------:");
                    initOneClient();
                }
            }
        }).start();

    }

    /**
     * Acknowledges each non-RESPONSE message first, then routes it by type to the listener. Types
     * not listed here, such as CONNECT, are acknowledged but not forwarded. Nothing happens when
     * parsing produced null or no listener is set.
     */
    private void analyTextMessage(MessageBase message) {
        if (message != null && eventListener != null) {
            if (!(message.getMessageType() == MessageType.RESPONSE)) {// 返回响应包
                returnResponseMessage(message);
            }
            if (message.getMessageType() == MessageType.MAP) {
                eventListener.receiveMessage((MapMessage) message);
            } else if (message.getMessageType() == MessageType.MEDICINAL) {
                eventListener.receiveMessage((MedicinalMessage) message);
            } else if (message.getMessageType() == MessageType.TEXT) {
                eventListener.receiveMessage(message);
            } else if (message.getMessageType() == MessageType.RESPONSE) {
                ResponseMessage rm = (ResponseMessage) message;
                // Ping acknowledgements stay internal; receiving them already set isPing in
                // receiveMessage.
                if (rm.getRpMessageType() != MessageType.PING) {
                    eventListener.receiveResponseMessage((ResponseMessage) message);
                }

            } else if (message.getMessageType() == MessageType.REVOKE) {
                eventListener.receiveMessage((RevokeMessage) message);
            } else if (message.getMessageType() == MessageType.PUSHOUT) {//服务器推送
                // Both branches stop automatic reconnection and pass the push-out to the listener.
                // A null content takes neither branch, so reconnection stays enabled.
                if (message.getContent() != null && message.getContent().equals(getDEVICE_ID())) {
                    isNeedReconnect = false;
                    eventListener.receiveMessage(message);
                } else {
                    if (message.getContent() != null && getDEVICE_ID() != null &&
                            !message.getContent().equals(getDEVICE_ID())) {
                        isNeedReconnect = false;
                        eventListener.receiveMessage(message);
                    }

                }

            } else if (message.getMessageType() == MessageType.GROUPINFORM) {//服务器推送
                eventListener.receiveMessage(message);

            } else if (message.getMessageType() == MessageType.ORDER) {//订单处理
                eventListener.receiveMessage(message);
            }
        }
    }

    /**
     * Binary counterpart of analyTextMessage: messages are acknowledged the same way and forwarded
     * only for the audio, picture, map and video types.
     */
    private void analyBinaryMessage(BinaryMessage message) {
        if (message != null && eventListener != null) {
            if (!(message.getMessageType() == MessageType.RESPONSE)) {// 返回响应包
                returnResponseMessage(message);
            }
            if (message.getMessageType() == MessageType.AUDIO) {
                eventListener.receiveMessage((AudioMessage) message);
            } else if (message.getMessageType() == MessageType.PICTURE) {
                eventListener.receiveMessage((PictureMessage) message);
            } else if (message.getMessageType() == MessageType.MAP) {
                eventListener.receiveMessage((MapMessage) message);
            } else if (message.getMessageType() == MessageType.VIDEO) {
                eventListener.receiveMessage((VideoMessage) message);
            }
        }
    }

    /**
     * Builds an acknowledgement sent from the message's recipient to the server user. rpMid
     * carries the original mid, and the acknowledgement gets a fresh mid of its own. rpMessageType
     * is TEXT whatever the original type was.
     */
    public void returnResponseMessage(MessageBase message) {
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setFromUserId(message.getToUserId());
        responseMessage.setFromUserName(message.getToUserName());
        responseMessage.setMessageType(MessageType.RESPONSE);
        responseMessage.setToUserId(serverUserId);
        responseMessage.setToUserName("system");
        responseMessage.setMid(createMid(message.getToUserId(), serverUserId));
        responseMessage.setRpMessageType(MessageType.TEXT);
        responseMessage.setRpMid(message.getMid());
        sendMessage(responseMessage);
    }

    /**
     * Parses a frame laid out as a 4-byte header length, a JSON header of that length, then the
     * payload. For a 114-byte frame whose first 4 bytes decode to 10, bytes 4–13 are the header
     * and bytes 14–113 the 100-byte payload. Returns null when the array is null or shorter than 4
     * bytes, or the length is not between 1 and bytes.length - 4.
     */
    public static BinaryMessage getBinaryMessage(byte[] bytes) {
        BinaryMessage message = null;
        if (bytes != null && bytes.length >= 4) {
            int headLength = ByteUtil.toInt(bytes, 0);
            if (headLength > 0 && headLength <= bytes.length - 4) {
                byte[] headBytes = ByteUtil.subByteArray(bytes, 4, headLength);
                byte[] fileBytes = ByteUtil.subByteArray(bytes, (headLength + 4), (bytes.length - headLength - 4));
                message = BinaryMessage.init(headBytes, fileBytes);

            }
        }
        return message;
    }

    /**
     * Inverse of getBinaryMessage. A 10-byte UTF-8 JSON header and a 100-byte payload give a
     * 114-byte array, with the length 10 in bytes 0–3, the header at 4–13 and the payload from 14.
     * Returns null when the message or its binary content is null.
     */
    @SuppressLint("NewApi")
    public static byte[] createBinaryMessage(BinaryMessage message) {
        byte[] allContent = null;
        if (message != null && message.getBinaryContent() != null) {
            String headStr = message.toJsonStr();
            byte[] headLengthContent = new byte[4];
            byte[] headContent = headStr.getBytes(Charset.forName("utf-8"));
            allContent = new byte[4 + headContent.length + message.getBinaryContent().length];
            ByteUtil.toBytes(headContent.length, headLengthContent, 0);

            System.arraycopy(headLengthContent, 0, allContent, 0, 4);
            System.arraycopy(headContent, 0, allContent, 4, headContent.length);
            System.arraycopy(message.getBinaryContent(), 0, allContent, (4 + headContent.length),
                    message.getBinaryContent().length);

        }

        return allContent;
    }

    /**
     * Joins "m", the sender id, the receiver id, the current milliseconds and six random digits
     * with no separators. For example, sender "12" to server "0" gives "m120" followed by the
     * milliseconds and the digits.
     */
    public static String createMid(String fromUserId, String toUserId) {
        return String.format("m%s%s%s%s", fromUserId, toUserId, String.valueOf(System.currentTimeMillis()),
                getRandomValue(6));
    }

    /**
     * Each iteration appends one digit from 0 to 9, so count 3 may give "042", keeping the leading
     * zero. A count of 0 or less gives an empty string.
     */
    public static String getRandomValue(int count) {
        Random random = new Random();
        String result = "";
        for (int i = 0; i < count; i++) {
            result += random.nextInt(10);
        }
        return result;

    }

    /**
     * Turns reconnection back on and connects on a new thread, creating the Client first if none
     * exists. Exceptions from connecting are printed and not rethrown.
     */
    public void reConnect() {
        isNeedReconnect = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.connect();
                    } else {
                        initOneClient();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Starts one Timer that fires every 20 s after a 20 s delay. It only does so while
     * reconnection is wanted and no timer exists, so repeated status callbacks do not stack
     * timers. A connection that goes silent is reconnected within about two ticks: one tick sends
     * the ping, the next finds isPing still false.
     */
    public void createConnectTimer() {
        if (isNeedReconnect && connnectTimer == null) {
            connnectTimer = new Timer();
            connnectTimer.schedule(connectTimerTask = new TimerTask() {


                @Override
                public void run() {
                    Log.i("websocketlog", "socketConnectTimer\u68c0\u6d4b\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
                    Log.i("websocketlog", "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + DateUtils.getStrTime(null, this.scheduledExecutionTime()) + "\u00b7\u00b7\u00b7" + DateUtils.getStrTime(null, System.currentTimeMillis()) + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
                    if (isNeedReconnect) {
                        if (clientStatus == ClientStatus.CONNECT_CLOSE || !isPing) {
                            // 如果需要去连接，而目前是关闭的，那么重新连接；
                            // 或者上次ping之后一直没有收到消息，则认定连接失败，也重连；
                            reConnect();
                        } else {
                            // Cleared before the ping goes out; any received message sets it back
                            // to true in receiveMessage.
                            isPing = false;
                            // 发送ping消息;
                            sendMessage(new PingMessage(myUserId).toJsonStr());
                            Log.i("websocketlog", "\u53d1\u9001ping\u6d88\u606f\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
                        }
                    }
                    // Broadcasts the timer's state. The listener must be an Android Service, since
                    // it is cast to one here and in the callbacks below.
                    if (eventListener != null) {
                        intent.putExtra("websocketlog", "connnectTimer.schedule:" + isNeedReconnect + "---" + clientStatus.getName() + "---" + isPing);
                        ((Service) eventListener).sendBroadcast(intent);
                    }
                }
            }, 20000, 20000);
        }
    }

    public void closeTimer() {
        // Cancels and forgets the timer, so a later createConnectTimer can schedule a new one.
        if (connnectTimer != null) {
            connnectTimer.cancel();
            connnectTimer = null;
        }
    }

    public void closeConnect() {
        // Cleared before closing, so the resulting onClose creates no timer and running timer
        // ticks do not reconnect.
        isNeedReconnect = false;
        if (client != null) {
            client.closeConnect();
        }
    }


    public void exit() {
        // Full shutdown: stops the heartbeat timer, then closes without reconnecting.
        closeTimer();
        closeConnect();
    }

    @Override
    public void receiveMessage(byte[] message, Runnable runnable) {
        // Only frames from the current Client's reader are handled. Callbacks from any other
        // runnable are ignored and do not count as proof that the connection is alive.
        if (client.clientReaderWorker == runnable) {
            BinaryMessage binaryMessageBean = getBinaryMessage(message);

            analyBinaryMessage(binaryMessageBean);
            // 收到消息，说明连接正常
            isPing = true;
        }
    }

    @Override
    public void receiveMessage(String message, Runnable runnable) {
        if (client.clientReaderWorker == runnable) {
            Log.i("message--------", "receiveMessage----" + message);
            // A null parse result is passed on and ignored by analyTextMessage, but it still sets
            // isPing.
            MessageBase messageBean = MessageBase.getNewInstance().initFromJsonStr(message);
            intent.putExtra("socketlog", "receiveMessage:" + message);
            if (eventListener != null) {
                ((Service) eventListener).sendBroadcast(intent);
            }

            analyTextMessage(messageBean);
            // 收到消息，说明连接正常
            isPing = true;
        }
    }

    @Override
    public void onClose(SocketChannel socketChannel) {
        Log.i("websocketlog", "socket\u5173\u95ed\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        // The status is recorded, broadcast and reported to the listener, then the heartbeat timer
        // is ensured. With isPing cleared, the next tick reconnects unless a later callback or
        // message resets the state.
        clientStatus = ClientStatus.CONNECT_CLOSE;
        intent.putExtra("socketlog", "onClose:" + myUserId);
        if (eventListener != null) {
            ((Service) eventListener).sendBroadcast(intent);
            eventListener.onConnectStatusChange(clientStatus);
        }
        createConnectTimer();
        isPing = false;
    }

    @Override
    public void onOpen(SocketChannel socketChannel) {
        Log.i("websocketlog", "socket\u8fde\u63a5\u6210\u529f\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        // The CONNECT message is queued on its own thread before the status becomes CONNECTED.
        sendConnectMessage();
        clientStatus = ClientStatus.CONNECTED;
        intent.putExtra("socketlog", "onOpen:" + myUserId);
        if (eventListener != null) {
            ((Service) eventListener).sendBroadcast(intent);
            eventListener.onConnectStatusChange(clientStatus);
        }
        createConnectTimer();
        isPing = true;
    }

    @Override
    public void onError(String message) {
        Log.i("websocketlog", "socket\u5f02\u5e38\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + message + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        intent.putExtra("socketlog", "onError:" + message);
        // Errors are handled like a close, so the heartbeat reconnects on its next tick.
        clientStatus = ClientStatus.CONNECT_CLOSE;

        if (eventListener != null) {
            ((Service) eventListener).sendBroadcast(intent);
            eventListener.onConnectStatusChange(clientStatus);
        }
        createConnectTimer();
        isPing = false;
    }

    @Override
    public void onConnecting(SocketChannel socketChannel) {
        Log.i("websocketlog", "socket\u6b63\u5728\u8fde\u63a5\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7");
        // Connecting counts as alive, so the next tick sends a ping rather than reconnecting,
        // unless the status has turned closed by then.
        clientStatus = ClientStatus.CONNECTING;
        intent.putExtra("socketlog", "onConnecting:" + myUserId);
        if (eventListener != null) {
            ((Service) eventListener).sendBroadcast(intent);
            eventListener.onConnectStatusChange(clientStatus);
        }
        createConnectTimer();
        isPing = true;
    }


}
