/*
 * Fetches a channel's five feature lists by video id from the EPG host, reads them as Video items,
 * and stores each list in a Playlist. The context comes from ContextHolder, so it must be set
 * before execute.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.DetailFeatureRequest;
import com.zalnera.android.data.model.Playlist;

import org.json.JSONException;
import org.json.JSONObject;

/** A channel's feature lists: GET http://{epg}/detail/feature.api?vid=..; answer {"first":[videos] .. "fifth":[videos]}. */
public class DetailFeatureQueryRequest extends JsonRequest<Playlist> {
    private final DetailFeatureRequest request;

    public DetailFeatureQueryRequest(DetailFeatureRequest request) {
        this.request = request;
    }

    public Playlist execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("vid", request.videoId);
        return get(epgUrl(ContextHolder.appContext, "/detail/feature.api"), b);
    }

    @Override
    protected Playlist parse(JSONObject json) throws JSONException {
        Playlist p = new Playlist();
        // All five arrays, first through fifth, are read the same way. A missing array gives an
        // empty list for its slot, so every setter always receives a non-null list.
        p.setFirstList(list(json.optJSONArray("first"), ModelReaders.VIDEO));
        p.setSecondList(list(json.optJSONArray("second"), ModelReaders.VIDEO));
        p.setThirdList(list(json.optJSONArray("third"), ModelReaders.VIDEO));
        p.setFourthList(list(json.optJSONArray("fourth"), ModelReaders.VIDEO));
        p.setFifthList(list(json.optJSONArray("fifth"), ModelReaders.VIDEO));
        return p;
    }
}
