/*
 * Fetches the videos of one catalogue from the EPG host and reads them as RecommendVideo items.
 * execute() builds the query from CatalogParams, and parse reads the items array with the shared
 * reader.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.CatalogParams;
import com.zalnera.android.data.model.RecommendVideo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The videos of a catalogue: GET http://{epg}/catalog/list.api?catalog=..&size=..; answer {"items":[videos]}. */
public class CatalogListRequest extends JsonRequest<ArrayList<RecommendVideo>> {
    private final Context context;
    private final CatalogParams params;

    public CatalogListRequest(Context context, CatalogParams params) {
        this.context = context;
        this.params = params;
    }

    public Object execute() throws java.io.IOException {
        Bundle b = new Bundle();
        // Both values are turned into strings with String.valueOf because the query is built from
        // a Bundle of strings.
        b.putString("catalog", String.valueOf(params.catalogId));
        b.putString("size", String.valueOf(params.size));
        return get(epgUrl(context, "/catalog/list.api"), b);
    }

    @Override
    protected ArrayList<RecommendVideo> parse(JSONObject json) throws JSONException {
        // A missing items array yields an empty list rather than an error.
        return list(json.optJSONArray("items"), ModelReaders.RECOMMEND_VIDEO);
    }
}
