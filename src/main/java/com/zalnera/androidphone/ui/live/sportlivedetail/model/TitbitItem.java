/*
 * Reads one clip from its object. A missing vid gives 0 and missing texts give empty strings, so
 * the reader never fails on absent keys.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONObject;

/** A clip of the match: {"vid", "title", "imageUrl", "mark"} (mark: a corner label). */
public class TitbitItem {
    public long vid;
    public String title;
    public String imageUrl;
    public String mark;

    static TitbitItem read(JSONObject json) {
        TitbitItem item = new TitbitItem();
        item.vid = json.optLong("vid");
        item.title = json.optString("title");
        item.imageUrl = json.optString("imageUrl");
        item.mark = json.optString("mark");
        return item;
    }
}
