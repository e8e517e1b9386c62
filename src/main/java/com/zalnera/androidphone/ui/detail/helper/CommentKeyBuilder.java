/*
 * A static helper with no state: a given kind is used as is, e.g. buildKey("8", "live") gives
 * "live_8".
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.text.TextUtils;

/**
 * The key under which the comment server files a video's comments: the kind ("vod" unless given)
 * and the id, as in "vod_123".
 */
public class CommentKeyBuilder {

    public static String buildKey(String id, String kind) {
        return (TextUtils.isEmpty(kind) ? "vod" : kind) + "_" + id;
    }
}
