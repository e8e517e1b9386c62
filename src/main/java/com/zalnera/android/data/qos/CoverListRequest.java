/*
 * Fetches one page of covers for a catalogue and layout from the EPG host and reads each as a
 * CoverItem. The query carries catalogue, layout, page and count, and adds hot only when it is
 * asked for.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.CoverItem;
import com.zalnera.android.data.model.param.CoverParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The covers of a catalogue: GET http://{epg}/cover/list.api?catalog=..&layout=..&page=..&count=... */
public class CoverListRequest extends JsonRequest<ArrayList<CoverItem>> {
    private final Context context;
    private final CoverParams params;

    public CoverListRequest(Context context, CoverParams params) {
        this.context = context;
        this.params = params;
    }

    public Object execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("catalog", String.valueOf(params.catalogId));
        b.putString("layout", String.valueOf(params.layout));
        b.putString("page", String.valueOf(params.page));
        b.putString("count", String.valueOf(params.count));
        // A negative hasHot leaves hot out of the query, and 0 or more is sent. For example,
        // hasHot 1 gives hot=1, while hasHot -1 sends nothing.
        if (params.hasHot >= 0) {
            b.putString("hot", String.valueOf(params.hasHot));
        }
        return get(epgUrl(context, "/cover/list.api"), b, null, null);
    }

    @Override
    protected ArrayList<CoverItem> parse(JSONObject json) throws JSONException {
        // Covers come from the covers array; a missing array gives an empty list.
        return list(json.optJSONArray("covers"), ModelReaders.COVER);
    }
}
