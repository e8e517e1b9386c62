/*
 * Fetches the VIP tab's navigation entries from the EPG host that epgUrl builds from the context,
 * sending the caller's bundle as the query, and turns the answer's "navs" array into RecommendNav
 * objects through ModelReaders.NAV.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.RecommendNav;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The recommendation navigation of the VIP tab: GET http://{epg}/vip/navs.api[?params]; answer {"navs":[..]}. */
public class VipRecomListRequest extends JsonRequest<ArrayList<RecommendNav>> {
    private final Context context;
    private final Bundle params;

    public VipRecomListRequest(Context context, Bundle params) {
        this.context = context;
        this.params = params;
    }

    public Object execute() throws java.io.IOException {
        return get(epgUrl(context, "/vip/navs.api"), params);
    }

    @Override
    protected ArrayList<RecommendNav> parse(JSONObject json) throws JSONException {
        // optJSONArray yields null when "navs" is absent or is not an array, and list receives
        // that null as it is.
        return list(json.optJSONArray("navs"), ModelReaders.NAV);
    }
}
