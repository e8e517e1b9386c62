/*
 * Fetches the categories of the channel list from the EPG host, sends the caller's bundle as the
 * query, and reads each entry with the shared category reader.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.ChannelCategory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The categories of the channel list: GET http://{epg}/category/list.api[?params]; answer {"categories":[..]}. */
public class ChannelCategoryRequest extends JsonRequest<ArrayList<ChannelCategory>> {
    private final Context context;
    private final Bundle params;

    public ChannelCategoryRequest(Context context, Bundle params) {
        this.context = context;
        this.params = params;
    }

    public Object execute() throws java.io.IOException {
        return get(epgUrl(context, "/category/list.api"), params);
    }

    @Override
    protected ArrayList<ChannelCategory> parse(JSONObject json) throws JSONException {
        // A missing categories array gives an empty list; an entry that is not an object makes the
        // request fail with an IOException.
        return list(json.optJSONArray("categories"), ModelReaders.CHANNEL_CATEGORY);
    }
}
