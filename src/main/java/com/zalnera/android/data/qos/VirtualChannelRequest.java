/*
 * Requests one page of a virtual channel from a host the caller chooses and builds a
 * VirtualChannel from the answer: the total count, the category list, and one video list per site.
 * The query comes from params, while hostParams and the listener are handed on to get alongside
 * it.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.VirtualChannel;
import com.zalnera.android.network.HttpUtils.HttpListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A page of a virtual channel's episodes on one site: GET http://{host}/virtual/detail.api?infoid=..&pagesize=..
 * &nowpage=..&platform=..&siteid=.. (siteid: the site's index). The answer: {"totalCount", "categories":[sites],
 * "sites":{"siteId":[videos]}}.
 */
public class VirtualChannelRequest extends JsonRequest<VirtualChannel> {
    private final String host;
    private final Bundle hostParams;
    private final Bundle params;

    public VirtualChannelRequest(String host, Bundle hostParams, Bundle params) {
        this.host = host;
        this.hostParams = hostParams;
        this.params = params;
    }

    public VirtualChannel execute(HttpListener listener) throws java.io.IOException {
        return get("http://" + host + "/virtual/detail.api", params, hostParams, listener);
    }

    @Override
    protected VirtualChannel parse(JSONObject json) throws JSONException {
        VirtualChannel channel = new VirtualChannel();
        channel.totalCount = json.optInt("totalCount");
        channel.categories = list(json.optJSONArray("categories"), ModelReaders.CATEGORY);
        JSONObject sites = json.optJSONObject("sites");
        // When "sites" is missing the iterator stays null and the loop never runs, so videos is
        // left as VirtualChannel created it.
        for (Iterator<String> it = sites == null ? null : sites.keys(); it != null && it.hasNext(); ) {
            String site = it.next();
            // Each key must be a decimal site id. For example, "3" becomes the map key 3. A
            // non-numeric key throws NumberFormatException, and a value that is not an array
            // throws JSONException.
            channel.videos.put(Integer.parseInt(site), list(sites.getJSONArray(site), ModelReaders.VIDEO));
        }
        return channel;
    }
}
