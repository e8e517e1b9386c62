/*
 * Bridges messenger events to the receiver's public listener. Connection and login events pass
 * through only while the receiver is RUNNING. Server messages under the push topic prefix are
 * decoded, acknowledged when the packet asks for it, checked against and recorded in the message
 * logger, and then delivered. All other messages are forwarded raw with an empty id.
 */
package com.ixraren.net.push;

import com.ixraren.net.ppmessager.LoginError;
import com.ixraren.net.ppmessager.PPMessagerListener;

import java.nio.ByteBuffer;

@SuppressWarnings("nls")
class PPMessagerListenerAdapter implements PPMessagerListener {

    final PushMessageReceiverImpl receiver;

    PPMessagerListenerAdapter(PushMessageReceiverImpl receiver) {
        this.receiver = receiver;
    }

    public void onConnectionLost() {
        // Events that arrive before start() or after close() are dropped.
        if (receiver.state == State.RUNNING)
            receiver.listener.onConnectionLost();
    }

    public void onLoginFailed(LoginError login_error) {
        if (receiver.state == State.RUNNING)
            receiver.listener.onLoginFailed(login_error);
    }

    public void onLogined() {
        if (receiver.state == State.RUNNING)
            receiver.listener.onLogined();
    }

    public void onMessage(boolean from_server, String topic, String from,
            byte[] message_content) {

        if (from_server && topic.startsWith(PushTopics.PUSH_TOPIC)) {
            PushMessage packet = new PushMessage();
            try {
                // A packet that fails to decode is dropped without acknowledgement or delivery.
                packet.fromBytes(ByteBuffer.wrap(message_content));
            } catch (Exception e) {
                System.out.println("PushMessageReceiverImpl PPMessagerListenerAdapter onMessage() exception:" + e.toString());
                return;
            }

            // The lock makes the duplicate check and the log() call one step, so two copies of one
            // id that arrive together cannot both pass.
            synchronized (this) {
                if (receiver.state == State.CLOSED)
                    return;

                // Packets with an empty id are never treated as duplicates and never logged, so
                // every copy is delivered.
                boolean is_dup = packet.msgid.length() > 0
                        && receiver.msg_logger != null
                        && receiver.msg_logger.contains(packet.msgid);
                System.out.println("PushMessageReceiverImpl PPMessagerListenerAdapter onMessage() isDup:" + is_dup + ", msgid: " + packet.msgid);

                if (packet.isNeedAck() || packet.isNeedStat()) {
                    PushAck ack = new PushAck(packet.msgid);
                    // A duplicate is still acknowledged, with the dup flag set.
                    if (is_dup)
                        ack.setDup();
                    try {
                        byte[] bs = ack.toBytes().array();
                        // The ack is addressed to the sender only when an ack is requested; for
                        // statistics alone the recipient is empty. Send failures are ignored.
                        receiver.msger
                                .send(PushTopics.PUSH_ACK,
                                        packet.isNeedAck() ? from : "", bs);
                    } catch (Exception e) {
                    }
                }

                if (is_dup)
                    return;

                if (receiver.msg_logger != null
                        && packet.msgid.length() > 0)
                    receiver.msg_logger.log(packet.msgid);
            }

            // Called outside the lock so a slow listener does not hold up other incoming messages.
            receiver.listener.onMessage(topic, packet.msgid, from,
                    packet.content);

        } else {
            try {
                // Non-push messages carry no id, and listener exceptions are printed rather than
                // passed back to the messenger.
                receiver.listener.onMessage(topic, "", from, message_content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
