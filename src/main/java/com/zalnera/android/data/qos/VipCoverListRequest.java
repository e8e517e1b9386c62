/*
 * Fetches the VIP tab's cover items from the EPG server, with the caller's Bundle as the query,
 * and returns them as a list.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.CoverItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The covers of the VIP tab: GET http://{epg}/vip/covers.api[?params]; answer {"covers":[..]}. */
public class VipCoverListRequest extends JsonRequest<ArrayList<CoverItem>> {
    private final Context context;
    private final Bundle params;

    public VipCoverListRequest(Context context, Bundle params) {
        this.context = context;
        this.params = params;
    }

    public Object execute() throws java.io.IOException {
        // Unlike VideoListRequest, this calls the two-argument get, which passes no host
        // parameters.
        return get(epgUrl(context, "/vip/covers.api"), params);
    }

    @Override
    protected ArrayList<CoverItem> parse(JSONObject json) throws JSONException {
        // Each element of "covers" is read with ModelReaders.COVER.
        return list(json.optJSONArray("covers"), ModelReaders.COVER);
    }
}
