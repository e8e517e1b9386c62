/*
 * Stand-in for the push gateway that com.ixraren.net (PPMessager and the push client) talks to.
 * It listens on the host and ports it is given (this machine only): a look-up port that answers
 * the gateway query with the message port, and the message port itself, plain or TLS. It keeps
 * sessions, routes published and sent messages, counts push acks and runs the push task service.
 */
package com.ixraren.net.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public class PushGateway {
    static final String PUSH_TOPIC = "/sys/push/";
    static final String PUSH_ACK = "/push/ack";
    static final byte FLAG_NEED_STAT = 0x04;
    static final byte FLAG_DUPLICATED = 0x01;

    private final String host;
    private final Map<String, String> app_keys = new ConcurrentHashMap<String, String>();
    /** msgid to {acks, acks not flagged as duplicates}. */
    private final Map<String, int[]> acks = new ConcurrentHashMap<String, int[]>();
    private final List<ServerSocket> servers = new CopyOnWriteArrayList<ServerSocket>();
    final List<GatewayLink> links = new CopyOnWriteArrayList<GatewayLink>();
    final List<GatewayLink.Session> sessions = new CopyOnWriteArrayList<GatewayLink.Session>();
    final PushTasks tasks = new PushTasks(this);

    /** @param host the local address to listen on, such as 127.0.0.1 */
    public PushGateway(String host) {
        this.host = host;
    }

    /** Lets logins of this app through with this key; other logins are refused as not authorised. */
    public void addApp(String app, String key) {
        app_keys.put(app, key);
    }

    boolean authorise(String app, String key) {
        return key.equals(app_keys.get(app));
    }

    /**
     * Opens a message port (TLS when tls is given) and a plain look-up port that points at it;
     * port 0 picks a free one. Returns the look-up port, which the library's factories take.
     */
    public int listen(int lookup_port, int port, SSLContext tls) throws IOException {
        InetAddress addr = InetAddress.getByName(host);
        ServerSocket broker = tls == null ? new ServerSocket(port, 50, addr)
                : tls.getServerSocketFactory().createServerSocket(port, 50, addr);
        ServerSocket lookup = new ServerSocket(lookup_port, 50, addr);
        servers.add(broker);
        servers.add(lookup);
        final int broker_port = broker.getLocalPort();
        accept(broker, s -> new GatewayLink(this, s).run());
        accept(lookup, s -> answerLookup(s, broker_port));
        return lookup.getLocalPort();
    }

    private interface Handler {
        void handle(Socket s) throws IOException;
    }

    private void accept(final ServerSocket server, final Handler handler) {
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    final Socket s = server.accept();
                    daemon(() -> {
                        try (Socket c = s) {
                            handler.handle(c);
                        } catch (IOException e) {
                            // the peer went away
                        }
                    });
                } catch (IOException e) {
                    // closed
                }
            }
        });
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "push-gateway");
        t.setDaemon(true);
        t.start();
    }

    /** Query: byte 2 and the app name; reply: version, flags, u16 port and the host. */
    private void answerLookup(Socket s, int broker_port) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        if (in.readByte() != 2) return;
        GatewayLink.readString(in);
        byte[] h = host.getBytes("UTF-8");
        ByteBuffer reply = ByteBuffer.allocate(6 + h.length);
        reply.put((byte) 2).put((byte) 0).putShort((short) broker_port);
        reply.putShort((short) h.length).put(h);
        s.getOutputStream().write(reply.array());
        s.getOutputStream().flush();
    }

    /** A push ack (msgid, flags, username) for a message this gateway routed. */
    void countAck(byte[] ack) {
        ByteBuffer b = ByteBuffer.wrap(ack);
        String msgid = GatewayLink.getString(b);
        boolean dup = (b.get() & FLAG_DUPLICATED) != 0;
        int[] n = acks.computeIfAbsent(msgid, k -> new int[2]);
        synchronized (n) {
            n[0]++;
            if (!dup) n[1]++;
        }
    }

    int[] ackCounts(String msgid) {
        int[] n = acks.get(msgid);
        return n == null ? new int[2] : n;
    }

    /** Acks received for a message id, duplicates included. */
    public int acks(String msgid) {
        return ackCounts(msgid)[0];
    }

    /** Whether a session of the client has subscribed to the topic (the client reports no SUBACK, so tests wait on this). */
    public boolean subscribed(String client, String topic) {
        for (GatewayLink.Session s : sessions) {
            if (s.client.equals(client) && s.topics.contains(topic)) return true;
        }
        return false;
    }

    /** Whether a session subscribed to the topic, or, for a push topic, to its bare tag. */
    static boolean wants(GatewayLink.Session s, String topic) {
        return s.topics.contains(topic)
                || topic.startsWith(PUSH_TOPIC) && s.topics.contains(topic.substring(PUSH_TOPIC.length()));
    }

    /** PUBLISH: to the app's sessions on the topic (only user's when one is named). */
    void publish(GatewayLink.Session from, String topic, String user, byte[] message) {
        if (topic.startsWith(PUSH_TOPIC) && message.length > 1) {
            message[1] |= FLAG_NEED_STAT; // receivers ack every push to the gateway
        }
        for (GatewayLink.Session s : sessions) {
            if (s.app.equals(from.app) && wants(s, topic) && (user.isEmpty() || user.equals(s.client))) {
                s.deliver(from.master, topic, from.client, message);
            }
        }
    }

    /** SENDMSG: push acks are counted; a message naming a client goes to that client's sessions. */
    void send(GatewayLink.Session from, String topic, String to, byte[] message) {
        if (PUSH_ACK.equals(topic)) countAck(message);
        if (to.isEmpty()) return;
        for (GatewayLink.Session s : sessions) {
            if (s.app.equals(from.app) && to.equals(s.client)) {
                s.deliver(from.master, topic, from.client, message);
            }
        }
    }

    public void close() {
        for (ServerSocket s : servers) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
        for (GatewayLink link : links) link.close();
        tasks.close();
    }
}
