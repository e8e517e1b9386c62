/*
 * Parses a card object into a model that is mostly read-only. Plain texts go through Json.string,
 * pictures through Json.images, links through CardLink, and the nested parts through CardExtra and
 * CardAction. Lists tell an absent array (null) apart from an empty one, except links, which is
 * always a list. After parsing, only the type, extra and action can be changed through setters.
 */
package cn.com.zalrivik.venvy.model.card;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card a tag opens: its type (1 baike, 2 news, 3 image, 4 collect, 5 picture, 8 ad, 9 tag,
 * 101 figure, 102 site, 103 goods, 104 red packet, 10004 coupon), texts, pictures, links and
 * items.
 */
public class CardInfo {
    private String id;
    private String tagId;
    private int type;
    private String title;
    private String secondTitle;
    private String thirdTitle;
    private String description;
    private String secondDescription;
    private String thirdDescription;
    private List<CardImage> images;
    private CardLink link;
    private List<CardLink> links = new ArrayList<>();
    private List<CardExtra> extras;
    private CardExtra collect;
    private CardExtra extra;
    private CardAction action;
    private CardAction detail;

    /** Null for a null object. */
    public static CardInfo fromJson(JSONObject o) {
        if (o == null) {
            return null;
        }
        CardInfo c = new CardInfo();
        c.id = Json.string(o, "_id");
        c.tagId = Json.string(o, "tagId");
        // 0 when the key is absent, which matches none of the listed card types.
        c.type = o.optInt("type");
        c.title = Json.string(o, "title");
        c.secondTitle = Json.string(o, "secondTitle");
        c.thirdTitle = Json.string(o, "thirdTitle");
        c.description = Json.string(o, "description");
        c.secondDescription = Json.string(o, "secondDescription");
        c.thirdDescription = Json.string(o, "thirdDescription");
        // Null when there is no images array, and an empty list for an empty one.
        c.images = Json.images(o.optJSONArray("images"));
        c.link = CardLink.fromJson(o.optJSONObject("link"));
        // links starts as an empty list and is never null; an entry that is not an object adds a
        // null, since optJSONObject gives null and CardLink.fromJson returns null for it.
        JSONArray a = o.optJSONArray("links");
        for (int i = 0; a != null && i < a.length(); i++) {
            c.links.add(CardLink.fromJson(a.optJSONObject(i)));
        }
        // Unlike links, extras stays null when the array is absent and is only created when the
        // array is present, so callers must check it for null.
        a = o.optJSONArray("extras");
        if (a != null) {
            c.extras = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                c.extras.add(CardExtra.fromJson(a.optJSONObject(i)));
            }
        }
        c.collect = CardExtra.fromJson(o.optJSONObject("collect"));
        c.extra = CardExtra.fromJson(o.optJSONObject("extra"));
        c.action = CardAction.fromJson(o.optJSONObject("action"));
        c.detail = CardAction.fromJson(o.optJSONObject("detail"));
        return c;
    }

    public String getId() {
        return id;
    }

    public String getTagId() {
        return tagId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getSecondDescription() {
        return secondDescription;
    }

    public String getThirdDescription() {
        return thirdDescription;
    }

    public List<CardImage> getImages() {
        return images;
    }

    public CardLink getLink() {
        return link;
    }

    /**
     * Returns the field's own list, which is never null; changes made through it change this card.
     */
    public List<CardLink> getLinks() {
        return links;
    }

    /**
     * Null when the card had no extras array.
     */
    public List<CardExtra> getExtras() {
        return extras;
    }

    public CardExtra getCollect() {
        return collect;
    }

    public CardExtra getExtra() {
        return extra;
    }

    /**
     * Replaces the parsed extra; setAction below does the same for the action.
     */
    public void setExtra(CardExtra extra) {
        this.extra = extra;
    }

    public CardAction getAction() {
        return action;
    }

    public void setAction(CardAction action) {
        this.action = action;
    }

    /** The red packet's copy text, button text and pictures. */
    public CardAction getDetail() {
        return detail;
    }
}
