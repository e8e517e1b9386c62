/*
 * Fetches the episode introductions for one channel and episode title from the EPG host and
 * collects them into EpisodeIntro's map, keyed by title. The context comes from ContextHolder, so
 * that must be set first.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.episode.EpisodeIntroRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The introductions of a channel's episodes: GET http://{epg}/episode/intro.api?id={channel}&title={episode};
 * answer {"intros":{"episode title":"text"}}.
 */
public class DetailEpisodeIntroRequest extends JsonRequest<EpisodeIntro> {
    private final EpisodeIntroRequest ids;

    public DetailEpisodeIntroRequest(EpisodeIntroRequest ids) {
        this.ids = ids;
    }

    public EpisodeIntro execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("id", ids.channelId);
        b.putString("title", ids.title);
        return get(epgUrl(ContextHolder.appContext, "/episode/intro.api"), b);
    }

    @Override
    protected EpisodeIntro parse(JSONObject json) throws JSONException {
        EpisodeIntro intro = new EpisodeIntro();
        JSONObject intros = json.optJSONObject("intros");
        // A missing intros object leaves the iterator null and skips the loop, so the result has
        // an empty map. Otherwise each key is stored with its text, e.g. {"Ep 1":"Pilot"} maps Ep
        // 1 to Pilot.
        for (Iterator<String> it = intros == null ? null : intros.keys(); it != null && it.hasNext(); ) {
                String title = it.next();
            intro.intros.put(title, intros.getString(title));
        }
        return intro;
    }
}
