/*
 * Runs the client side of push delivery: one messenger subscribed to all push messages, plus
 * optional duplicate tracking through a MessageLogger. The state moves from LATENT to RUNNING on
 * start() and to CLOSED on close(), and tag changes and login check it under the object's lock.
 * Incoming messages reach the listener through PPMessagerListenerAdapter, which reads state,
 * msg_logger, msger and listener directly.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.IConnectionManager;
import com.ixraren.net.ppmessager.PPMessager;
import com.ixraren.net.ppmessager.PPMessagerFactory;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("nls")
class PushMessageReceiverImpl implements PushMessageReceiver {

    /**
     * Seconds that logged ids are kept once pruning runs: 30 days, or 2,592,000 seconds.
     */
    static final int LOG_KEEP_TIME = 30 * 24 * 60 * 60;

    final PPMessager msger;

    MessageLogger msg_logger;

    private final Set<String> tags = new HashSet<String>();

    final PushMessageReceiver.Listener listener;

    /**
     * Read only by start(); a null or empty name turns the message logger off.
     */
    private String msg_log_filename = "_push_message_.log";

    State state = State.LATENT;

    PushMessageReceiverImpl(IConnectionManager conn_manager,
            PushMessageReceiver.Listener listener) {
        msger = new PPMessagerFactory().createPPMessager(conn_manager,
                new PPMessagerListenerAdapter(this));
        msger.subscribe(PushTopics.PUSH_TOPIC + "[ALL]");

        this.listener = listener;
    }

    public void addTag(String tag) {
        synchronized (this) {
            if (state == State.CLOSED)
                return;

            // Duplicate tags and the literal "[ALL]" are ignored, so each tag is subscribed at
            // most once.
            if (!tags.contains(tag) && !"[ALL]".equals(tag)) {
                tags.add(tag);
                msger.subscribe(tag);
            }
        }
    }

    public void close() {
        synchronized (this) {
            if (state == State.CLOSED)
                return;

            // Set before closing the messenger so that adapter callbacks stop forwarding; a second
            // close() returns early.
            state = State.CLOSED;

            msger.close();

            if (msg_logger != null) {
                msg_logger.close();
                msg_logger = null;
            }
        }
    }

    public IConnectionManager getConnectionManager() {
        return msger.getConnectionManager();
    }

    public boolean isLogined() {
        return (state == State.RUNNING) && msger.isLogined();
    }

    public boolean isOpen() {
        return state != State.CLOSED;
    }

    public void login() throws IOException {
        synchronized (this) {
            // Does nothing before start() or after close().
            if (state != State.RUNNING)
                return;

            msger.login();
        }
    }

    public void removeTag(String tag) {
        synchronized (this) {
            if (state == State.CLOSED)
                return;

            if (tags.contains(tag)) {
                tags.remove(tag);
                msger.unsubscribe(tag);
            }
        }
    }

    /**
     * Only affects a later start(); the name is not read again afterwards.
     */
    public void setLogFile(String name) {
        synchronized (this) {
            msg_log_filename = name;
        }
    }

    public void start(String uid, String app, String app_key)
            throws IOException {
        synchronized (this) {
            if (state != State.LATENT)
                throw new IllegalStateException("restart not allowed");

            // If the messenger fails to start, the exception propagates with the state still
            // LATENT and no logger created.
            msger.start(uid, false, app, app_key);

            if (msg_log_filename != null && msg_log_filename.length() > 0)
                msg_logger = new MessageLogger(msg_log_filename);

            state = State.RUNNING;
        }
    }
}
