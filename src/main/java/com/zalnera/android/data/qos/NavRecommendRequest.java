/*
 * Loads the recommendation navigation entries from the EPG server and returns them as a list of
 * RecommendNav. The v2 flag, fixed at construction, only picks which of the two paths is
 * requested, and parse reads both answers the same way. The caller's Bundle is passed on as the
 * query as it stands.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.RecommendNav;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The recommendation navigation: GET http://{epg}/recommend/navs.api?platform=..&userLevel=.. (v2: /recommend/navs2.api). */
public class NavRecommendRequest extends JsonRequest<ArrayList<RecommendNav>> {
    private final Context context;
    private final Bundle params;
    /**
     * True selects the navs2 path; the two-argument constructor leaves it false.
     */
    private final boolean v2;

    public NavRecommendRequest(Context context, Bundle params) {
        this(context, params, false);
    }

    public NavRecommendRequest(Context context, Bundle params, boolean v2) {
        this.context = context;
        this.params = params;
        this.v2 = v2;
    }

    public Object execute() throws java.io.IOException {
        return get(epgUrl(context, v2 ? "/recommend/navs2.api" : "/recommend/navs.api"), params, null, null);
    }

    @Override
    protected ArrayList<RecommendNav> parse(JSONObject json) throws JSONException {
        // Each element of the "navs" array is read with ModelReaders.NAV.
        return list(json.optJSONArray("navs"), ModelReaders.NAV);
    }
}
