/*
 * A model filled once from JSON by fromJson and then only read through getters. Strings go through
 * Json.string, and the lists go through Json.strings and Json.images.
 */
package cn.com.zalrivik.venvy.model.card;

import org.json.JSONObject;

import java.util.List;

/** What a card's button does: its text, description, link, pictures, and the text it copies. */
public class CardAction {
    private String content;
    private List<String> items;
    private String description;
    private String buttonText;
    private String link;
    private String copyText;
    private List<CardImage> images;

    /** Null for a null object. */
    public static CardAction fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        CardAction a = new CardAction();
        a.content = Json.string(o, "content");
        // optJSONArray gives null for a missing key or a non-array value, and that null is what
        // Json.strings receives.
        a.items = Json.strings(o.optJSONArray("items"));
        a.description = Json.string(o, "description");
        a.buttonText = Json.string(o, "buttonText");
        a.link = Json.string(o, "link");
        a.copyText = Json.string(o, "copyText");
        a.images = Json.images(o.optJSONArray("images"));
        return a;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, so a caller's changes show in this action.
     */
    public List<String> getItems() {
        return items;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLink() {
        return link;
    }

    public String getCopyText() {
        return copyText;
    }

    public List<CardImage> getImages() {
        return images;
    }
}
