/*
 * Fetches the live programs for one category and period from the EPG host and wraps them, together
 * with the category id, in a LiveList.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.LiveList;
import com.zalnera.android.data.model.param.LiveParams;

import org.json.JSONException;
import org.json.JSONObject;

/** The live programs of a category: GET http://{epg}/live/list.api?category=..&period=..[&status=..]. */
public class LiveListRequest extends JsonRequest<LiveList> {
    private final Context context;
    private final LiveParams params;

    public LiveListRequest(Context context, LiveParams params) {
        this.context = context;
        this.params = params;
    }

    public LiveList execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("category", String.valueOf(params.categoryId));
        b.putString("period", String.valueOf(params.period));
        // status is optional: a negative value leaves it out, so status -1 sends only category and
        // period.
        if (params.status >= 0) {
            b.putString("status", String.valueOf(params.status));
        }
        return get(epgUrl(context, "/live/list.api"), b, null, null);
    }

    @Override
    protected LiveList parse(JSONObject json) throws JSONException {
        LiveList list = new LiveList();
        // When the answer has no categoryId the requested one is used, so the list always carries
        // a category id.
        list.categoryId = json.optInt("categoryId", params.categoryId);
        // Lives are read with the shared LIVE reader; a missing array gives an empty list.
        list.lives = list(json.optJSONArray("lives"), ModelReaders.LIVE);
        return list;
    }
}
