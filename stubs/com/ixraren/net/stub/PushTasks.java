/*
 * Stand-in for the push gateway (see PushGateway): the push task service on the topics
 * /service/push/{create-task,append-clients,cancel-task,get-stat-info}. A request is a PUBLISH on
 * the topic; the reply, a response code byte and its info, comes back on the same topic. Tasks
 * deliver their message to clients (individual) or to subscribers of tags (tag) between their
 * begin and end times, as a push message whose msgid is the task id; the receivers' acks make up
 * the task's counts.
 */
package com.ixraren.net.stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class PushTasks {
    static final String SERVICE = "/service/push/";
    static final int OK = 0, MASTER_PRIVILEGE_NEEDED = 1, TASK_NOT_EXIST = 2, REQUEST_REJECTED = 3;
    static final int PENDING = 1, RUNNING = 2, COMPLETED = 3, CANCELLED = 4;
    static final int VERSION = 1, INDIVIDUAL = 1, TAG = 2;

    static class Task {
        final String id = UUID.randomUUID().toString();
        String app;
        boolean tag;
        long begin, end;
        byte[] message;
        final List<String> targets = new CopyOnWriteArrayList<String>();
        volatile boolean cancelled;

        int status() {
            long now = System.currentTimeMillis() / 1000;
            return cancelled ? CANCELLED : now < begin ? PENDING : now <= end ? RUNNING : COMPLETED;
        }
    }

    private final PushGateway gateway;
    private final Map<String, Task> tasks = new ConcurrentHashMap<String, Task>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "push-tasks");
        t.setDaemon(true);
        return t;
    });

    PushTasks(PushGateway gateway) {
        this.gateway = gateway;
    }

    /** Answers one request: a response code and its info. */
    byte[] request(GatewayLink.Session from, String topic, byte[] request) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(request);
        GatewayLink.Out reply = new GatewayLink.Out();
        if (!from.master) return reply.u8(MASTER_PRIVILEGE_NEEDED).bytes();
        try {
            switch (topic.substring(SERVICE.length())) {
            case "create-task":
                return create(from, b, reply);
            case "append-clients":
                Task t = find(from, GatewayLink.getString(b));
                if (t == null) return reply.u8(TASK_NOT_EXIST).bytes();
                if (t.status() > RUNNING) return reply.u8(REQUEST_REJECTED).bytes();
                List<String> added = new CopyOnWriteArrayList<String>();
                while (b.hasRemaining()) added.add(GatewayLink.getString(b));
                t.targets.addAll(added);
                if (t.status() == RUNNING) deliver(t, added);
                return reply.u8(OK).bytes();
            case "cancel-task":
                t = find(from, new String(request, "UTF-8"));
                if (t == null) return reply.u8(TASK_NOT_EXIST).bytes();
                if (t.status() > RUNNING) return reply.u8(REQUEST_REJECTED).bytes();
                t.cancelled = true;
                return reply.u8(OK).bytes();
            case "get-stat-info":
                t = find(from, new String(request, "UTF-8"));
                if (t == null) return reply.u8(TASK_NOT_EXIST).bytes();
                int[] acks = gateway.ackCounts(t.id);
                return reply.u8(OK).u8(t.status()).u32(acks[0]).u32(acks[1]).bytes();
            default:
                return reply.u8(REQUEST_REJECTED).bytes();
            }
        } catch (RuntimeException e) {
            // a request that does not decode
            return new GatewayLink.Out().u8(REQUEST_REJECTED).bytes();
        }
    }

    /** Version, type, u32 begin and end (epoch seconds), message and target lengths, then both. */
    private byte[] create(GatewayLink.Session from, ByteBuffer b, GatewayLink.Out reply) throws IOException {
        Task t = new Task();
        int version = b.get(), type = b.get();
        t.begin = b.getInt() & 0xffffffffL;
        t.end = b.getInt() & 0xffffffffL;
        t.message = new byte[b.getInt()];
        int targets_size = b.getInt();
        b.get(t.message);
        b.limit(b.position() + targets_size);
        while (b.hasRemaining()) t.targets.add(GatewayLink.getString(b));
        if (version != VERSION || (type != INDIVIDUAL && type != TAG) || t.begin > t.end) {
            return reply.u8(REQUEST_REJECTED).bytes();
        }
        t.app = from.app;
        t.tag = type == TAG;
        tasks.put(t.id, t);
        timer.schedule(() -> {
            if (t.status() == RUNNING) deliver(t, t.targets);
        }, Math.max(0, t.begin * 1000 - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        return reply.u8(OK).raw(t.id.getBytes("UTF-8")).bytes();
    }

    private Task find(GatewayLink.Session from, String id) {
        Task t = tasks.get(id);
        return t != null && t.app.equals(from.app) ? t : null;
    }

    /** The task's push message (version, flags asking for acks, msgid = task id, content) to targets. */
    private void deliver(Task t, List<String> targets) {
        byte[] push;
        try {
            push = new GatewayLink.Out().u8(VERSION).u8(PushGateway.FLAG_NEED_STAT).str(t.id).raw(t.message).bytes();
        } catch (IOException e) {
            return;
        }
        for (String target : targets) {
            String topic = PushGateway.PUSH_TOPIC + target;
            for (GatewayLink.Session s : gateway.sessions) {
                if (s.app.equals(t.app) && (t.tag ? PushGateway.wants(s, topic) : target.equals(s.client))) {
                    s.deliver(true, topic, "", push);
                }
            }
        }
    }

    void close() {
        timer.shutdownNow();
    }
}
