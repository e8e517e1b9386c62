/*
 * Fetches one day's programme list of the TV channel from the EPG server and turns the answer into
 * an MtbuTVList. execute builds the query from the MtbuTVParams given at construction, and parse
 * reads the same params again for a fallback, so they must stay set for the request's whole life.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.MtbuTVList;
import com.zalnera.android.data.model.MtbuTVParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The programmes of the TV channel for one day: GET http://{epg}/tv/programs.api?id=..&category=.. (the callers pass
 * the day, yyyy-MM-dd, as id and the platform as category); answer {"id", "programs":[..]}.
 */
public class MtbuTVListRequest extends JsonRequest<MtbuTVList> {
    private final MtbuTVParams params;

    public MtbuTVListRequest(MtbuTVParams params) {
        this.params = params;
    }

    public MtbuTVList execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("id", params.id);
        b.putString("category", params.epgCategory);
        return get(epgUrl(ContextHolder.appContext, "/tv/programs.api"), b);
    }

    @Override
    protected MtbuTVList parse(JSONObject json) throws JSONException {
        MtbuTVList list = new MtbuTVList();
        // An answer without "id" keeps the id that was asked for, so the list is still labelled
        // with its day.
        list.id = json.optString("id", params.id);
        // Each element of the "programs" array is read with ModelReaders.PROGRAM.
        list.setPrograms(list(json.optJSONArray("programs"), ModelReaders.PROGRAM));
        return list;
    }
}
