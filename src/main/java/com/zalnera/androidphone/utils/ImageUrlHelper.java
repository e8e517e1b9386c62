/*
 * Rewrites image links by replacing or removing their first size segment, which is "/cp" or "/sp"
 * followed by digits. The instance methods share replaceSize, which keeps the URL around the match
 * and either forces a prefix or keeps the original one. The size comes from the screen width, read
 * once at construction.
 */
package com.zalnera.androidphone.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks the size of the picture server's images. Their links carry a size segment such as
 * "/cp120/" or "/sp308/" before the file name; this helper swaps it for the size that suits the
 * screen (308 for screens at least 720 px wide, else 120) or takes it out.
 */
public class ImageUrlHelper {

    /**
     * Only the first match in a link is ever changed.
     */
    private static final Pattern SIZE_SEGMENT = Pattern.compile("/(cp|sp)(\\d+)/");
    static final int LARGE_SCREEN_WIDTH = 720;

    private final int screenWidth;

    public ImageUrlHelper(Context context) {
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * E.g. a width of 1080 px gives "308", and 480 px gives "120".
     */
    String preferredSize() {
        return screenWidth >= LARGE_SCREEN_WIDTH ? "308" : "120";
    }

    /**
     * Null or empty links, and links with no segment, come back unchanged. E.g. ".../sp120/a.jpg"
     * with a null prefix and size "308" becomes ".../sp308/a.jpg", and with prefix "cp" it becomes
     * ".../cp308/a.jpg".
     */
    private static String replaceSize(String url, String prefix, String size) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Matcher m = SIZE_SEGMENT.matcher(url);
        if (!m.find()) {
            return url;
        }
        String p = prefix == null ? m.group(1) : prefix;
        return url.substring(0, m.start()) + "/" + p + size + "/" + url.substring(m.end());
    }

    /** Any size segment becomes "/cp308/". */
    public String normalizeToCp308(String url) {
        return replaceSize(url, "cp", "308");
    }

    /** The size segment keeps its kind and takes the screen's size. */
    public String applyResolutionPath(String url) {
        return replaceSize(url, null, preferredSize());
    }

    /** Live programme covers: the screen's size as a "cp" segment. */
    public String adjustQualityPath(String url) {
        return replaceSize(url, "cp", preferredSize());
    }

    /** Favourite covers: the same as applyResolutionPath. */
    public String convert(String url) {
        return applyResolutionPath(url);
    }

    /** Takes the size segment out, leaving the full-size image's link. */
    public static String stripPathSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Matcher m = SIZE_SEGMENT.matcher(url);
        // The slashes on both sides collapse into one, e.g. ".../cp120/a.jpg" becomes ".../a.jpg".
        return m.find() ? url.substring(0, m.start()) + "/" + url.substring(m.end()) : url;
    }
}
