/*
 * Loads one page of a category's channels from the EPG server into a VideoList with count, page
 * and items. The caller's Bundle is the whole query, so paging depends only on the parameters
 * passed in.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.VideoList;

import org.json.JSONException;
import org.json.JSONObject;

/** A page of a category's channels: GET http://{epg}/list.api with the caller's parameters (c, page, pagesize, platform ...). */
public class VideoListRequest extends JsonRequest<VideoList> {
    private final Context context;
    private final Bundle params;

    public VideoListRequest(Context context, Bundle params) {
        this.context = context;
        this.params = params;
    }

    public VideoList execute() throws java.io.IOException {
        return get(epgUrl(context, "/list.api"), params, null, null);
    }

    @Override
    protected VideoList parse(JSONObject json) throws JSONException {
        VideoList list = new VideoList();
        // A missing count or page reads as 0.
        list.count = json.optInt("count");
        list.page = json.optInt("page");
        // Each element of "items" is read with ModelReaders.CHANNEL.
        list.items = list(json.optJSONArray("items"), ModelReaders.CHANNEL);
        return list;
    }
}
