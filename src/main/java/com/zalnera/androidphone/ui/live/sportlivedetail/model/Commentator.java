/*
 * read maps one JSON object with optString and optLong, so missing keys take org.json's defaults
 * instead of failing; a missing liveId reads as 0.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONObject;

/** Who comments a live stream of the match: {"name", "liveId"} (the stream's channel id). */
public class Commentator {
    public String name;
    public long liveId;

    static Commentator read(JSONObject json) {
        Commentator commentator = new Commentator();
        commentator.name = json.optString("name");
        commentator.liveId = json.optLong("liveId");
        return commentator;
    }
}
