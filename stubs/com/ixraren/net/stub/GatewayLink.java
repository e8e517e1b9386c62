/*
 * Stand-in for the push gateway (see PushGateway): one client connection. Frames are a u32
 * length, a u8 packet type, a u32 message id whose upper 16 bits name the client's session, then
 * the packet's fields, strings as a u16 length and UTF-8 bytes.
 */
package com.ixraren.net.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class GatewayLink {
    static final int CONNECT = 1, CONNACK = 2, DISCONNECT = 4, PUBLISH = 5, PUBACK = 6, SENDMSG = 7,
            SENDACK = 8, SUBSCRIBE = 11, SUBACK = 12, UNSUBSCRIBE = 14, UNSUBACK = 15, PINGREQ = 16,
            PINGRESP = 17;
    static final int PROTOCOL_VERSION = 2;
    static final int KEEPALIVE_SECONDS = 60;

    /** One login on this connection. */
    static class Session {
        final GatewayLink link;
        final int sid;
        final String client, app;
        final boolean master;
        final Set<String> topics = ConcurrentHashMap.newKeySet();

        Session(GatewayLink link, int sid, String client, String app, boolean master) {
            this.link = link;
            this.sid = sid;
            this.client = client;
            this.app = app;
            this.master = master;
        }

        /** A SENDMSG to this session: the client hands it to its listener. */
        void deliver(boolean master, String topic, String from, byte[] message) {
            try {
                link.write(SENDMSG, link.nextId(sid), new Out().u8(master ? 1 : 0).str(topic).str(from).raw(message).bytes());
            } catch (IOException e) {
                link.close();
            }
        }
    }

    private final PushGateway gateway;
    private final Socket socket;
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<Integer, Session>();
    private int next_id = 1;

    GatewayLink(PushGateway gateway, Socket socket) {
        this.gateway = gateway;
        this.socket = socket;
    }

    void run() throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        gateway.links.add(this);
        try {
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                ByteBuffer b = ByteBuffer.wrap(frame);
                handle(b.get(), b.getInt(), b);
            }
        } catch (EOFException e) {
            // the client closed the connection
        } finally {
            gateway.links.remove(this);
            for (Session s : sessions.values()) gateway.sessions.remove(s);
        }
    }

    private void handle(int type, int id, ByteBuffer b) throws IOException {
        Session session = sessions.get(id >>> 16);
        switch (type) {
        case CONNECT:
            int version = b.get(), flags = b.get();
            String client = getString(b), app = getString(b), key = getString(b);
            int code = version != PROTOCOL_VERSION ? 1 : gateway.authorise(app, key) ? 0 : 2;
            synchronized (this) { // nothing reaches the session before its CONNACK
                write(CONNACK, id, new Out().u8(code).u32(KEEPALIVE_SECONDS).bytes());
                if (code == 0) {
                    Session s = new Session(this, id >>> 16, client, app, (flags & 1) != 0);
                    sessions.put(s.sid, s);
                    gateway.sessions.add(s);
                }
            }
            break;
        case DISCONNECT:
            if (session != null) gateway.sessions.remove(sessions.remove(session.sid));
            break;
        case PUBLISH:
            String topic = getString(b), user = getString(b);
            b.getInt(); // lifetime: this gateway keeps no messages for later
            if (session == null) break;
            if (topic.startsWith(PushTasks.SERVICE)) {
                session.deliver(true, topic, "", gateway.tasks.request(session, topic, rest(b)));
            } else {
                gateway.publish(session, topic, user, rest(b));
            }
            write(PUBACK, id, new byte[0]);
            break;
        case SENDMSG:
            b.get();
            String to_topic = getString(b), to = getString(b);
            if (session == null) break;
            gateway.send(session, to_topic, to, rest(b));
            write(SENDACK, id, new byte[0]);
            break;
        case SUBSCRIBE:
        case UNSUBSCRIBE:
            String name = getString(b);
            if (session == null) break;
            if (type == SUBSCRIBE) {
                session.topics.add(name);
                write(SUBACK, id, new byte[0]);
            } else {
                session.topics.remove(name);
                write(UNSUBACK, id, new Out().str(name).bytes());
            }
            break;
        case PINGREQ:
            write(PINGRESP, id, new byte[0]);
            break;
        default:
            // packets a gateway sends, never receives
        }
    }

    synchronized int nextId(int sid) {
        next_id = next_id % 0xffff + 1;
        return sid << 16 | next_id;
    }

    synchronized void write(int type, int id, byte[] body) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(ByteBuffer.allocate(9).putInt(5 + body.length).put((byte) type).putInt(id).array());
            out.write(body);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** Builds a packet body or payload: u8, u32, strings with their u16 length, raw bytes. */
    static class Out extends DataOutputStream {
        Out() {
            super(new ByteArrayOutputStream());
        }

        Out u8(int v) throws IOException {
            writeByte(v);
            return this;
        }

        Out u32(int v) throws IOException {
            writeInt(v);
            return this;
        }

        Out str(String v) throws IOException {
            byte[] s = v.getBytes(StandardCharsets.UTF_8);
            writeShort(s.length);
            write(s);
            return this;
        }

        Out raw(byte[] v) throws IOException {
            write(v);
            return this;
        }

        byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    static String getString(ByteBuffer b) {
        byte[] s = new byte[b.getShort() & 0xffff];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    static String readString(DataInputStream in) throws IOException {
        byte[] s = new byte[in.readUnsignedShort()];
        in.readFully(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    static byte[] rest(ByteBuffer b) {
        return Arrays.copyOfRange(b.array(), b.position(), b.limit());
    }
}
