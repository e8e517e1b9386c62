/*
 * Fetches several channels' details in one call from the EPG host and wraps them in a
 * ChannelListDetail. execute joins the ids into one query value; parse reads each channel object
 * with the same reader that ChannelDetailRequest uses.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.ChannelListDetail;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Several channels at once: GET http://{epg}/detail/list.api?vids=a,b&platform=..; answer {"channels":[details]}. */
public class ChannelListDetailRequest extends JsonRequest<ChannelListDetail> {
    private final Context context;
    private final ArrayList<String> vids;

    public ChannelListDetailRequest(Context context, ArrayList<String> vids) {
        this.context = context;
        this.vids = vids;
    }

    public ChannelListDetail execute() throws java.io.IOException {
        Bundle b = new Bundle();
        // The ids are joined with commas, e.g. ["11", "12"] becomes vids=11,12; an empty list
        // sends an empty value.
        b.putString("vids", TextUtils.join(",", vids));
        b.putString("platform", DataCommon.platform.toString());
        return get(epgUrl(context, "/detail/list.api"), b);
    }

    @Override
    protected ChannelListDetail parse(JSONObject json) throws JSONException {
        ChannelListDetail detail = new ChannelListDetail();
        // A missing channels array gives an empty list.
        detail.channels = list(json.optJSONArray("channels"), ModelReaders.CHANNEL_DETAIL);
        return detail;
    }
}
