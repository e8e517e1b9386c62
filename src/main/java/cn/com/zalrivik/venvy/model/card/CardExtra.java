/*
 * A model filled once from JSON by fromJson and read through getters. It uses the same Json
 * helpers as CardAction, but takes its id from "_id" and adds like fields.
 */
package cn.com.zalrivik.venvy.model.card;

import org.json.JSONObject;

import java.util.List;

/** An item of a card (a liked picture, a collect set, a coupon) or a tag's extra. */
public class CardExtra {
    private String id;
    private String type;
    private String content;
    private List<String> items;
    private List<CardImage> images;
    private String likeCount;
    private String likeUrl;

    /** Null for a null object. */
    public static CardExtra fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        CardExtra e = new CardExtra();
        // The key is "_id", not "id".
        e.id = Json.string(o, "_id");
        e.type = Json.string(o, "type");
        e.content = Json.string(o, "content");
        // optJSONArray gives null for a missing key or non-array value, and that null is what
        // Json.strings and Json.images receive.
        e.items = Json.strings(o.optJSONArray("items"));
        e.images = Json.images(o.optJSONArray("images"));
        // Kept as the text Json.string returns; callers must parse it to use it as a number.
        e.likeCount = Json.string(o, "likeCount");
        e.likeUrl = Json.string(o, "likeUrl");
        return e;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<String> getItems() {
        return items;
    }

    public List<CardImage> getImages() {
        return images;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getLikeUrl() {
        return likeUrl;
    }
}
