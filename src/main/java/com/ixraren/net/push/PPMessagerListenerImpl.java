/*
 * Collects the result of one request and response exchange for PushTaskControlImpl.doRequest. Once
 * the messenger logs in, the request bytes are published on the request topic. The reply on that
 * same topic, a lost connection or a login failure sets isFinished and wakes the thread waiting on
 * this listener's monitor. The callbacks change the flags under that monitor.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.LoginError;
import com.ixraren.net.ppmessager.PPMessager;
import com.ixraren.net.ppmessager.PPMessagerListener;
import com.ixraren.net.push.Protocol.ResponsePacket;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("nls")
class PPMessagerListenerImpl implements PPMessagerListener {

    final PushTaskControlImpl ctl;

    /**
     * Set only by onLoginFailed; null when the exchange ended for another reason.
     */
    LoginError login_error;

    boolean isFinished;

    boolean isLogined;

    /**
     * True only when the reply decoded; false together with a non-null response means the reply
     * could not be parsed.
     */
    boolean isResponseValid;

    /**
     * Assigned by the caller before the messenger starts, since onLogined publishes through it.
     */
    PPMessager msger;

    String topic;

    byte[] request;

    ResponsePacket response;

    PPMessagerListenerImpl(PushTaskControlImpl ctl, String topic,
            byte[] request) {
        this.ctl = ctl;
        isFinished = false;
        isLogined = false;
        isResponseValid = false;
        this.topic = topic;
        this.request = request;
    }

    public void onConnectionLost() {
        synchronized (this) {
            isFinished = true;
            notifyAll();
        }
    }

    public void onLoginFailed(LoginError login_error) {
        synchronized (this) {
            isLogined = false;
            this.login_error = login_error;
            isFinished = true;
            notifyAll();
        }
    }

    public void onLogined() {
        synchronized (this) {
            // Skipped once doRequest has given up and marked the exchange finished.
            if (!isFinished) {
                isLogined = true;

                // wait one second before publishing the request
                try {
                    // The sleep holds the monitor, so other callbacks on this listener are blocked
                    // for that second.
                    TimeUnit.SECONDS.sleep(1);
                } catch (Exception e) {
                }

                msger.publish(topic, request);
            }
        }
    }

    public void onMessage(boolean local_system_message, String topic_arg,
            String from, byte[] message_content) {
        synchronized (this) {
            // Only a local system message on the request's own topic counts as the reply; anything
            // else is ignored.
            if (local_system_message && topic.equals(topic_arg)) {
                response = new ResponsePacket();
                try {
                    response.fromBytes(ByteBuffer.wrap(message_content));
                    isResponseValid = true;

                } catch (Exception e) {
                    isResponseValid = false;
                }

                // A reply ends the exchange even when it failed to decode.
                isFinished = true;
                notifyAll();
            }
        }
    }
}
