/*
 * Fetches the navigation entries shown over the covers for a given platform from the EPG host, and
 * reads each with the shared nav reader.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.RecommendNav;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The navigation shown over the covers: GET http://{epg}/cover/navs.api?platform=..; answer {"navs":[..]}. */
public class CoverRecommendNavsRequest extends JsonRequest<ArrayList<RecommendNav>> {
    private final Context context;
    private final String platform;

    public CoverRecommendNavsRequest(Context context, String platform) {
        this.context = context;
        this.platform = platform;
    }

    public Object execute() throws java.io.IOException {
        Bundle b = new Bundle();
        // platform is sent exactly as the caller passed it; it is not taken from
        // DataCommon.platform as in other requests.
        b.putString("platform", platform);
        return get(epgUrl(context, "/cover/navs.api"), b);
    }

    @Override
    protected ArrayList<RecommendNav> parse(JSONObject json) throws JSONException {
        // A missing navs array gives an empty list.
        return list(json.optJSONArray("navs"), ModelReaders.NAV);
    }
}
