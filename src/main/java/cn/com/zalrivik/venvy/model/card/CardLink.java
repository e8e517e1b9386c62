/*
 * Parses a link object into three optional addresses read through getters; getUrl and getLink both
 * return the same url field.
 */
package cn.com.zalrivik.venvy.model.card;

import org.json.JSONObject;

/** A link of a card: its address, and for ads a primary one with a fallback. */
public class CardLink {
    private String url;
    private String primaryUrl;
    private String fallbackUrl;

    /** Null for a null object. */
    public static CardLink fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        CardLink link = new CardLink();
        // Each address is null when its key is absent, and a null object yields no link at all.
        link.url = o.optString("url", null);
        link.primaryUrl = o.optString("primaryUrl", null);
        link.fallbackUrl = o.optString("fallbackUrl", null);
        return link;
    }

    public String getUrl() {
        return url;
    }

    /** The tag's own link (IvaView reads it as the link info's link). */
    public String getLink() {
        return url;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }
}
