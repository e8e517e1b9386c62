package com.ixraren.net;

import com.ixraren.net.ppmessager.LoginError;
import com.ixraren.net.ppmessager.PPMessagerListener;
import com.ixraren.net.push.PushMessagePublisher;
import com.ixraren.net.push.PushMessageReceiver;
import com.ixraren.net.stub.PushGateway;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Test listener for the push client: keeps logins and messages to wait on; also starts the gateway stand-in. */
class Inbox implements PPMessagerListener, PushMessageReceiver.Listener, PushMessagePublisher.Listener {
    /**
     * APP and KEY are the app and key registered with the gateway in gateway().
     */
    static final String HOST = "127.0.0.1", APP = "news-app", KEY = "app-key";

    final BlockingQueue<Object> logins = new LinkedBlockingQueue<Object>();
    final BlockingQueue<String[]> messages = new LinkedBlockingQueue<String[]>();

    static PushGateway gateway() {
        PushGateway gateway = new PushGateway(HOST);
        gateway.addApp(APP, KEY);
        return gateway;
    }

    /** Waits until the gateway has counted this many acks for the message. */
    static void awaitAcks(PushGateway gateway, String msgid, int count) throws InterruptedException {
        // Returns after 10 s even if the count was not reached; the caller's checks catch that.
        for (int i = 0; i < 200 && gateway.acks(msgid) < count; i++) Thread.sleep(50);
    }

    static void awaitSubscribed(PushGateway gateway, String client, String topic) throws InterruptedException {
        for (int i = 0; i < 200 && !gateway.subscribed(client, topic); i++) Thread.sleep(50);
    }

    /** "ok" once logged in, or the login error. */
    Object login() throws InterruptedException {
        // Returns null if no login event arrives within 20 s.
        return logins.poll(20, TimeUnit.SECONDS);
    }

    String[] next() throws InterruptedException {
        return messages.poll(20, TimeUnit.SECONDS);
    }

    public void onLogined() {
        logins.add("ok");
    }

    public void onLoginFailed(LoginError error) {
        logins.add(error);
    }

    public void onConnectionLost() {
        logins.add("lost");
    }

    public void onMessage(boolean from_master, String topic, String from, byte[] message) {
        // First overload: from_master as "true" or "false", then topic, sender and the body
        // decoded as UTF-8.
        messages.add(new String[] {String.valueOf(from_master), topic, from, new String(message, StandardCharsets.UTF_8)});
    }

    public void onMessage(String topic, String msgid, String from, byte[] content) {
        // This overload puts msgid where the other puts from_master, so the array's layout depends
        // on which listener fired.
        messages.add(new String[] {topic, msgid, from, new String(content, StandardCharsets.UTF_8)});
    }
}
