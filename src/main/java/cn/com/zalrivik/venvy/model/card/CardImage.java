/*
 * Holds one card picture parsed from JSON: its address and two tracking links, each built by
 * CardLink.fromJson and read back through getters.
 */
package cn.com.zalrivik.venvy.model.card;

import org.json.JSONObject;

/** One picture of a card, with the tracking links pinged when it is shown. */
public class CardImage {
    private String url;
    private CardLink tracker;
    private CardLink extraTracker;

    public static CardImage fromJson(JSONObject o) {
        CardImage image = new CardImage();
        image.url = o.optString("url", null);
        // Both trackers are null when their objects are absent, because CardLink.fromJson returns
        // null for a null object; the url is null when its key is absent.
        image.tracker = CardLink.fromJson(o.optJSONObject("tracker"));
        image.extraTracker = CardLink.fromJson(o.optJSONObject("extraTracker"));
        return image;
    }

    public String getUrl() {
        return url;
    }

    /** The first tracking link (also named getFirstExtra and getFirstTrackLink by the cards). */
    public CardLink getTracker() {
        return tracker;
    }

    public CardLink getExtraTracker() {
        return extraTracker;
    }
}
