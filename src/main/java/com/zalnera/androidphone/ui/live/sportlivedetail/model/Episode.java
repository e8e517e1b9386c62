/*
 * Plain record of one stream, read from its JSON object. Its fixed serialVersionUID keeps
 * serialized copies readable while the fields keep their names and types.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One live stream of a competition (a feed or a commentary): {"channelId", "title"}. */
public class Episode implements Serializable {
    private static final long serialVersionUID = 1L;

    public long channelId;
    public String title;

    /**
     * Missing keys give 0 and "" instead of failing.
     */
    static Episode read(JSONObject json) {
        Episode episode = new Episode();
        episode.channelId = json.optLong("channelId");
        episode.title = json.optString("title");
        return episode;
    }
}
