/*
 * Receives pushed MQTT messages, parses each one by its type field, and hands the result to the
 * controller's handler as a message or task, so nothing here touches views. Live tags are
 * deduplicated by id in the shared mLivePushIds set. Unknown types are ignored.
 */
package cn.com.zalrivik.venvy.msg;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.util.ResponseParser;

/**
 * Messages pushed over MQTT, as JSON {"type": ..., "msg": {...}}: "tag" shows a live tag for its
 * duration (once per id), "chat" a chat bubble, "vote" a vote in the chat column, "remove" takes a
 * live tag away. A lost connection is tried again.
 */
final class MqttMessageCallback implements MqttCallback {
    final VideoOverlayView controller;

    MqttMessageCallback(VideoOverlayView controller) {
        this.controller = controller;
    }

    @Override
    public final void connectionLost(Throwable cause) {
        // No reconnect is requested once the overlay is exiting.
        if (!controller.mExit) {
            controller.mHander.sendEmptyMessage(30001);
        }
    }

    @Override
    public final void messageArrived(String topic, MqttMessage message) throws JSONException {
        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        // A payload that is not a JSON object throws JSONException out of this method.
        JSONObject object = new JSONObject(text);
        String type = object.optString("type");
        if ("tag".equals(type)) {
            IvaInfo info = IvaInfo.fromJson(object.getJSONObject("msg"));
            // The check and the add happen together under the set's lock. add returns false for an
            // id already seen, so a repeated push is dropped. Invalid tags are rejected before add
            // and are never recorded.
            synchronized (controller.mLivePushIds) {
                if (!info.isValid() || !controller.mLivePushIds.add(info.getId())) {
                    return;
                }
            }
            controller.mHander.sendMessage(controller.mHander.obtainMessage(10010, info));
        } else if ("chat".equals(type)) {
            // Chat and vote items are built from the whole payload text, not from msg.
            controller.mHander.sendMessage(controller.mHander.obtainMessage(10007,
                    ResponseParser.parseCardItem(text).build()));
        } else if ("vote".equals(type)) {
            controller.mHander.post(new VoteShowTask(controller, ResponseParser.parseCardItem(text).build()));
        } else if ("remove".equals(type)) {
            // An absent _id is sent as an empty string.
            controller.mHander.sendMessage(controller.mHander.obtainMessage(30000,
                    object.getJSONObject("msg").optString("_id")));
        }
    }

    @Override
    public final void deliveryComplete(IMqttDeliveryToken token) {
        // the overlay only listens; it publishes nothing whose delivery it would follow
    }
}
