/*
 * Parses one tag object into its timing, position, type and card, then answers whether and when it
 * should be on screen. A caller parses with fromJson, drops tags that fail shouldShow, calls
 * prepare once to pull a red packet's start earlier, and checks isShownAt against the playback
 * position. Location and tag are always present objects, so getLocation and getTag never return
 * null.
 */
package cn.com.zalrivik.venvy.model.iva;

import android.text.TextUtils;

import org.json.JSONObject;

import cn.com.zalrivik.venvy.data.tag.IvaLayout;
import cn.com.zalrivik.venvy.model.card.CardAction;
import cn.com.zalrivik.venvy.model.card.CardExtra;
import cn.com.zalrivik.venvy.model.card.CardInfo;
import cn.com.zalrivik.venvy.model.card.CardLink;

/**
 * One tag of the video: when it shows (start and end in ms of playback), where (x and y as parts
 * of the video), how (tag type, tip mode, click effect, layout) and the card it opens.
 */
public class IvaInfo {
    private String id;
    private String title;
    private String tagType;
    private int tipMode;
    private String clickEffect;
    /**
     * Kept as strings, and "0" both before parsing and when the key is absent.
     */
    private String cardIndex = "0";
    private String showAction = "0";
    /**
     * Both are 0 when absent, which makes shouldShow false because end must be greater than start.
     */
    private long start;
    private long end;
    private CardLink linkInfo;
    private IvaLayout layout;
    /**
     * Never null: an absent location object leaves x and y at 0 and duration at "0".
     */
    private Location location = new Location();
    private Tag tag = new Tag();
    private CardInfo cardInfo;
    private CardAction action;
    private CardExtra extra;

    /** Where a tag stands and, for a live push, how long it stays (ms). */
    public static class Location {
        double x;
        double y;
        String duration = "0";

        public double getXRatio() {
            return x;
        }

        public double getYRatio() {
            return y;
        }

        public String getDuration() {
            return duration;
        }
    }

    /** The tag behind the shown item: its id and type (1 click, 2 prompt, 3 image, 4 and 5 live). */
    public static class Tag {
        String tagId;
        int tagType;

        public String getTagId() {
            return tagId;
        }

        public int getTagType() {
            return tagType;
        }
    }

    public static IvaInfo fromJson(JSONObject o) {
        IvaInfo i = new IvaInfo();
        i.id = o.optString("_id", null);
        i.title = o.optString("title", null);
        i.tagType = o.optString("tagType", null);
        i.tipMode = o.optInt("tipMode");
        i.clickEffect = o.optString("clickEffect", null);
        i.cardIndex = o.optString("cardIndex", "0");
        i.showAction = o.optString("showAction", "0");
        i.start = o.optLong("start");
        i.end = o.optLong("end");
        i.linkInfo = CardLink.fromJson(o.optJSONObject("link"));
        i.layout = IvaLayout.fromJson(o.optJSONObject("layout"));
        JSONObject loc = o.optJSONObject("location");
        if (loc != null) {
            // optDouble gives NaN, not 0, when x or y is missing from a location object that is
            // present.
            i.location.x = loc.optDouble("x");
            i.location.y = loc.optDouble("y");
            i.location.duration = loc.optString("duration", "0");
        }
        JSONObject tag = o.optJSONObject("tag");
        if (tag != null) {
            i.tag.tagId = tag.optString("_id", null);
            // 0 when the tag object has no type, which is none of the listed tag types.
            i.tag.tagType = tag.optInt("type");
        }
        // A missing card leaves cardInfo null, and that makes isValid false.
        i.cardInfo = CardInfo.fromJson(o.optJSONObject("card"));
        i.action = CardAction.fromJson(o.optJSONObject("action"));
        i.extra = CardExtra.fromJson(o.optJSONObject("extra"));
        return i;
    }

    /** A tag is usable when it has an id and a card. */
    public boolean isValid() {
        // TextUtils.isEmpty treats both a null id and an empty id as missing.
        return !TextUtils.isEmpty(id) && cardInfo != null;
    }

    /** Kept from the list when it is usable and its time span is not empty. */
    public boolean shouldShow() {
        // Example: start 2000 with end 2000 is dropped, while start 2000 with end 2001 is kept.
        return isValid() && end > start;
    }

    /**
     * A red packet comes on screen its layout's delay before it opens, so that its countdown runs
     * down to the moment it opens; the show time moves earlier by that delay (not before 0).
     */
    public void prepare() {
        if (layout != null) {
            // Example: start 5000 with delay 3000 becomes 2000, and start 1000 with delay 3000
            // becomes 0. Each call moves start again, so call it only once per tag; end is left
            // unchanged.
            start = Math.max(0, start - Math.round(layout.getDelay()));
        }
    }

    /** True while the playback position is within [start, end). */
    public boolean isShownAt(long position) {
        // Half-open: with start 2000 and end 5000, position 4999 is shown and position 5000 is
        // not.
        return position >= start && position < end;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTagType() {
        return tagType;
    }

    public int getTipMode() {
        return tipMode;
    }

    public String getClickEffect() {
        return clickEffect;
    }

    public String getCardIndex() {
        return cardIndex;
    }

    public String getShowAction() {
        return showAction;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public CardLink getLinkInfo() {
        return linkInfo;
    }

    public IvaLayout getLayout() {
        return layout;
    }

    public Location getLocation() {
        return location;
    }

    public Tag getTag() {
        return tag;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public CardAction getAction() {
        return action;
    }

    public CardExtra getExtra() {
        return extra;
    }
}
