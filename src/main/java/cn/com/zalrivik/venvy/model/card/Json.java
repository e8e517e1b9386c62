/*
 * Static helpers that turn optional JSON arrays and fields into lists and strings, returning null
 * when the input is absent.
 */
package cn.com.zalrivik.venvy.model.card;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reading helpers shared by the card models. */
final class Json {
    private Json() {
    }

    static List<CardImage> images(JSONArray a) {
        if (a == null) {
            return null;
        }
        List<CardImage> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(CardImage.fromJson(a.optJSONObject(i)));
        }
        return list;
    }

    static List<String> strings(JSONArray a) {
        if (a == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    /**
     * isNull is checked first, so a missing key and an explicit JSON null both give null instead
     * of text from optString.
     */
    static String string(JSONObject o, String name) {
        return o.isNull(name) ? null : o.optString(name, null);
    }
}
