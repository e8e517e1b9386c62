/*
 * Turns response text into model objects by reading its "msg" member with org.json. The list
 * readers catch parse errors and report them through the return value (null for tags, an empty
 * list for bubbles). The single-object readers pass JSONException on to the caller.
 */
package cn.com.zalrivik.venvy.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.com.zalrivik.venvy.model.chat.CardItem;
import cn.com.zalrivik.venvy.model.iva.IvaInfo;
import cn.com.zalrivik.venvy.model.theme.ThemeResponse;

/**
 * Reads the service's answers: a JSON object with "status" (0 is success) and "msg".
 */
public final class ResponseParser {
    private ResponseParser() {
    }

    /** The status text of one tag, as "msg": {"status": "..."}. */
    public static final class TagInfo {
        /**
         * Null when the "status" member is missing or is JSON null.
         */
        private final String text;

        TagInfo(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /** The tags in "msg": [...]; null when the text is not such an answer. */
    public static List<IvaInfo> parseIvaList(String text) {
        try {
            JSONArray a = new JSONObject(text).getJSONArray("msg");
            List<IvaInfo> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(IvaInfo.fromJson(a.getJSONObject(i)));
            }
            return list;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static TagInfo parseTagInfo(String text) throws JSONException {
        JSONObject msg = new JSONObject(text).getJSONObject("msg");
        // isNull covers a JSON null and optString's null fallback covers a missing member, so both
        // give null rather than the text "null".
        return new TagInfo(msg.isNull("status") ? null : msg.optString("status", null));
    }

    /** One chat bubble from "msg": {"_id": ..., "title": ...}. */
    public static CardItem.Builder parseCardItem(String text) throws JSONException {
        return cardItem(new JSONObject(text).getJSONObject("msg"));
    }

    /** The chat bubbles in "msg": [...]; empty when there are none or the text is no such answer. */
    public static List<CardItem> parseCardItems(String text) {
        List<CardItem> list = new ArrayList<>();
        try {
            JSONArray a = new JSONObject(text).getJSONArray("msg");
            for (int i = 0; i < a.length(); i++) {
                list.add(cardItem(a.getJSONObject(i)).build());
            }
        } catch (JSONException | NullPointerException e) {
            // Clearing drops the items read before the failure, so a bad third element leaves an
            // empty list rather than two items.
            list.clear();
        }
        return list;
    }

    static CardItem.Builder cardItem(JSONObject o) {
        // A missing "_id" or "title" gives null in the builder instead of failing.
        return new CardItem.Builder().id(o.optString("_id", null)).title(o.optString("title", null));
    }

    public static ThemeResponse parseThemeResponse(String text) throws JSONException {
        // Unlike the other readers, this one passes the whole object rather than its "msg" member.
        return ThemeResponse.fromJson(new JSONObject(text));
    }
}
