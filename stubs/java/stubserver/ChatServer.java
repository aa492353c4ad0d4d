// Replacement for the chat socket server (msg.example, port UrlConfig.chatPort): the app's package framing, CONNECT, PING, acks, relay, offline queue, PUSHOUT.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivalio.socket.client.ChannelMessage;
import com.brivalio.socket.client.DataType;
import com.brivalio.socket.client.ReceiveReader;
import com.brivalio.socket.client.XByteBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChatServer {
    public static final int PORT = 8001;
    /** Users whose connection is dropped at their next ping: a test's way to cut a client off. */
    public static final Set<String> DROP_AT_PING = ConcurrentHashMap.newKeySet();

    private final Map<String, Conn> online = new HashMap<>();
    private final Map<String, Map<String, byte[]>> offline = new HashMap<>();
    private final Set<String> seen = new HashSet<>();
    private long count;

    public static void start() {
        final ChatServer server = new ChatServer();
        final ServerSocket first = bind();
        Thread t = new Thread(() -> {
            for (ServerSocket ss = first; ; ss = bind()) {
                try {
                    if (ss == null)
                        Thread.sleep(200); // another JVM on this machine serves the port meanwhile
                    else
                        while (true)
                            server.new Conn(ss.accept()).start();
                } catch (IOException | InterruptedException e) {
                    return;
                }
            }
        }, "ChatServer");
        t.setDaemon(true);
        t.start();
    }

    private static ServerSocket bind() {
        try {
            return new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized void handle(Conn c, ChannelMessage m) throws IOException {
        byte[] b = m.getBytesContent();
        String head = m.getDataType() == DataType.TEXT ? m.getStringContent()
                : new String(b, 4, XByteBuffer.toInt(b, 0), StandardCharsets.UTF_8);
        JSONObject j = JSON.parseObject(head);
        int type = j.getIntValue("messageType");
        String from = j.getString("fromUserId"), mid = j.getString("mid");
        if (type == 9) {
            JSONObject ct = JSON.parseObject(j.getString("content"));
            register(c, ct.getString("userId"), ct.getString("deviceToken"));
            return;
        }
        if (c.user == null && from != null)
            register(c, from, null);
        if (type == 11 && DROP_AT_PING.remove(from)) {
            c.s.close();
            return;
        }
        if (type == 7) {
            c.unacked.remove(JSON.parseObject(j.getString("content")).getString("rpMid"));
            return;
        }
        c.send(system(from, 7, "{\"rpMessageType\":" + type + ",\"rpMid\":" + JSON.toJSONString(mid) + "}"));
        if (type == 11 || !seen.add(type + ":" + mid))
            return;
        String to = j.getString("toUserId");
        byte[] pkg = XByteBuffer.createPackageMessage(m.getMessage().getBytesDirect()).array();
        deliver(to, mid, pkg);
    }

    /** Sends to the user's connection, which keeps it until the receiver acknowledges it; else keeps it for the user. */
    private void deliver(String to, String mid, byte[] pkg) {
        Conn t = online.get(to);
        if (t != null && t.send(pkg))
            t.unacked.put(mid, pkg);
        else
            offline.computeIfAbsent(to, k -> new LinkedHashMap<>()).put(mid, pkg);
    }

    private void register(Conn c, String user, String device) {
        Conn old = online.put(user, c);
        c.user = user;
        c.device = device;
        if (old != null && old != c && device != null && old.device != null && !device.equals(old.device))
            old.send(system(user, 12, device));
        Map<String, byte[]> queued = offline.remove(user);
        if (queued != null)
            queued.forEach((mid, p) -> deliver(user, mid, p));
    }

    private synchronized void drop(Conn c) {
        if (c.user != null && online.get(c.user) == c)
            online.remove(c.user);
        if (c.user != null)
            c.unacked.forEach((mid, p) -> deliver(c.user, mid, p));
    }

    private byte[] system(String to, int type, String content) {
        JSONObject j = new JSONObject();
        j.put("mid", "m0" + to + System.currentTimeMillis() + (count++));
        j.put("fromUserId", "0");
        j.put("fromUserName", "system");
        j.put("toUserId", to);
        j.put("messageType", type);
        j.put("sendTime", System.currentTimeMillis());
        j.put("content", content);
        return ChannelMessage.createPackageMessage(j.toJSONString()).array();
    }

    private class Conn extends Thread {
        final Socket s;
        String user, device;
        final Map<String, byte[]> unacked = new LinkedHashMap<>();

        Conn(Socket s) {
            super("ChatServer-conn");
            setDaemon(true);
            this.s = s;
        }

        @Override
        public void run() {
            ReceiveReader reader = new ReceiveReader(getName());
            byte[] buf = new byte[8192];
            try {
                InputStream in = s.getInputStream();
                int n;
                while ((n = in.read(buf)) > 0) {
                    reader.readData(buf, 0, n, true);
                    for (ChannelMessage m : reader.execute())
                        handle(this, m);
                }
            } catch (Exception e) {
                // connection broken or unreadable package: drop it
            } finally {
                drop(this);
                try {
                    s.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }

        synchronized boolean send(byte[] pkg) {
            try {
                s.getOutputStream().write(pkg);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
