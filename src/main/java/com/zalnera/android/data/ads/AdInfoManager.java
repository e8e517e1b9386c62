/*
 * Reads the quality list ad's JSON from the "ads" preferences on each call and turns it into an
 * AdInfo; nothing is cached between calls.
 */
package com.zalnera.android.data.ads;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

/**
 * The quality list's ad, as the configuration handed it out: the "ads" preferences' key
 * "quality_ad" holds {"text","imageUrl","linkUrl"}.
 */
public class AdInfoManager {
    public static final String PREFS = "ads";
    public static final String QUALITY_AD = "quality_ad";

    /** The ad, or null when none is configured or it has no text. */
    public static AdInfo getAdInfo(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(QUALITY_AD, null);
        // A missing or empty value gives null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            AdInfo info = new AdInfo();
            info.text = o.optString("text", null);
            info.imageUrl = o.optString("imageUrl", null);
            info.linkUrl = o.optString("linkUrl", null);
            // Absent fields stay null. An ad with a picture and a link but no text is still
            // dropped: {"imageUrl":"i"} gives null.
            return TextUtils.isEmpty(info.text) ? null : info;
        } catch (Exception e) {
            // Malformed JSON is logged and treated as no ad.
            LogUtils.error("quality ad: " + e);
            return null;
        }
    }
}
