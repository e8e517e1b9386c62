/*
 * Runs the overlay against a Moquette broker started for each test and publishes to it with a Paho
 * client, so pushed messages travel a real MQTT path. Each test begins with video type 2 set, the
 * path loaded and MQTT connected. After each test, the publisher disconnects before it is closed,
 * and then the broker is stopped.
 */
package cn.com.zalrivik.venvy.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Live videos: messages pushed over MQTT from a broker on this machine. */
@RunWith(RobolectricTestRunner.class)
public class OverlayMqttTest extends OverlayTestSupport {
    private Server broker;
    private MqttClient publisher;

    @Before
    public void startBroker() throws Exception {
        broker = new Server();
        String url = startBroker(broker);
        publisher = new MqttClient(url, "test-publisher", new MemoryPersistence());
        publisher.connect();
        overlay.setVideoType(2);
        overlay.setVideoPath(URL);
        waitFor(overlay::isMqttConnected);
    }

    @After
    public void stopBroker() throws Exception {
        // Paho refuses to close a client that is still connected, so the disconnect comes first.
        publisher.disconnect();
        publisher.close();
        broker.stopServer();
    }

    private void publish(String topic, JSONObject message) throws Exception {
        // Payloads are the JSON text as UTF-8 bytes, sent with the client's default quality of
        // service.
        publisher.publish(topic, new MqttMessage(message.toString().getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void showsLiveTagsChatAndVotesPushedOverMqtt() throws Exception {
        waitFor(() -> !requests("/api/mqtt").isEmpty());
        // The client id the overlay uses on MQTT must also be the one it reports over HTTP.
        assertEquals(overlay.mMqttClientId, requests("/api/mqtt").get(0).get("mqtt_client"));
        publish("videojj/v1", new JSONObject().put("type", "tag").put("msg", tag("live1", 1, "", 0, 4)));
        waitFor(() -> overlay.getTagLayout().liveLayer.getChildCount() == 1);
        // the same push again is not shown twice
        publish("videojj/channels/c1", new JSONObject().put("type", "tag").put("msg", tag("live1", 1, "", 0, 4)));
        publish("videojj/p2p/" + overlay.mMqttClientId + "/v1",
                new JSONObject().put("type", "chat").put("msg", new JSONObject().put("_id", "m1").put("title", "hi")));
        waitFor(() -> overlay.getTagLayout().getBubbleCount() == 1);
        // Counted only after the later chat bubble has shown, which gives the duplicate tag time
        // to arrive first.
        assertEquals(1, overlay.getTagLayout().liveLayer.getChildCount());
        publish("videojj/project/p1",
                new JSONObject().put("type", "vote").put("msg", new JSONObject().put("_id", "q1").put("title", "A or B?")));
        // A vote is found by its title text anywhere in the overlay.
        waitFor(() -> find(overlay, android.widget.TextView.class, "A or B?") != null);
        publish("videojj/v1", new JSONObject().put("type", "remove").put("msg", new JSONObject().put("_id", "live1")));
        waitFor(() -> overlay.getTagLayout().liveLayer.getChildCount() == 0);
    }

    @Test
    public void turningToPortraitHidesTagsAndClosesMqtt() throws Exception {
        publish("videojj/v1", new JSONObject().put("type", "tag").put("msg", tag("live2", 1, "", 0, 4)));
        waitFor(() -> overlay.getTagLayout().getTagCount() == 1);
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        overlay.dispatchConfigurationChanged(portrait);
        // After 100 the tags are gone while MQTT stays connected; by 600 in all it must have
        // disconnected.
        advance(100);
        assertEquals(0, overlay.getTagLayout().getTagCount());
        assertTrue(overlay.isMqttConnected());
        advance(500);
        assertFalse(overlay.isMqttConnected());
    }

    @Test
    public void aLivePanelWithAShowActionLeavesWhenItsTimeIsUpOrItIsRemoved() throws Exception {
        publish("videojj/v1", new JSONObject().put("type", "tag").put("msg", tag("sound", 1, "iva-tip-sound", 0, 4).put("showAction", "1")));
        waitFor(() -> overlay.getTagLayout().liveLayer.getChildCount() == 1);
        // A sound panel with showAction 1 must leave on its own within 2100 of clock time.
        advance(2100);
        waitFor(() -> overlay.getTagLayout().liveLayer.getChildCount() == 0);
        JSONObject wave = tag("wave", 1, "iva-tip-wave", 0, 4).put("showAction", "1");
        // A duration of 600000 keeps the wave from timing out during the test, so only the remove
        // message can take it away.
        wave.getJSONObject("location").put("duration", "600000");
        publish("videojj/v1", new JSONObject().put("type", "tag").put("msg", wave));
        waitFor(() -> overlay.getTagLayout().liveLayer.getChildCount() == 1);
        publish("videojj/v1", new JSONObject().put("type", "remove").put("msg", new JSONObject().put("_id", "wave")));
        waitFor(() -> overlay.getTagLayout().liveLayer.getChildCount() == 0);
    }
}
