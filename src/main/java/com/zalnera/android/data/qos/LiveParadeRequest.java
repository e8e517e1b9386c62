/*
 * Fetches a range of one live channel's programme entries, chosen by offset and count, from the
 * EPG host and reads each entry into a ParadeItem.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.ParadeItem;
import com.zalnera.android.data.model.ParadeParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** A live channel's parade (programme guide): GET http://{epg}/live/parade.api?id=..&offset=..&count=..; answer {"items":[..]}. */
public class LiveParadeRequest extends JsonRequest<ArrayList<ParadeItem>> {
    private final Context context;
    private final ParadeParams params;

    public LiveParadeRequest(Context context, ParadeParams params) {
        this.context = context;
        this.params = params;
    }

    public Object execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("id", params.id);
        // offset and count go into the query as strings through String.valueOf, as the Bundle
        // query needs.
        b.putString("offset", String.valueOf(params.offset));
        b.putString("count", String.valueOf(params.count));
        return get(epgUrl(context, "/live/parade.api"), b);
    }

    @Override
    protected ArrayList<ParadeItem> parse(JSONObject json) throws JSONException {
        // ModelReaders has no reader for ParadeItem, so one is written here. Every field is read
        // as a string, and absent ones become empty strings. A missing items array gives an empty
        // list.
        return list(json.optJSONArray("items"), new Reader<ParadeItem>() {
            @Override
            public ParadeItem read(JSONObject j) {
                ParadeItem p = new ParadeItem();
                p.id = j.optString("id");
                p.title = j.optString("title");
                p.startTime = j.optString("startTime");
                p.endTime = j.optString("endTime");
                return p;
            }
        });
    }
}
