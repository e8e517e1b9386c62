/*
 * Fetches channels for the jijian list from the EPG host with the caller's parameters and reads
 * them with the shared channel reader.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The channels of a catalogue for the simple (jijian) list, after a channel id: GET
 * http://{epg}/jijian/list.api?cid=..&count=..[&start=vid]; answer {"items":[channels]}.
 */
public class JiJianChannelsRequest extends JsonRequest<ArrayList<ChannelInfo>> {
    private final Bundle params;

    public JiJianChannelsRequest(Bundle params) {
        this.params = params;
    }

    /** The channels, or null when none could be read. */
    public Object execute() {
        // Unlike the other requests, failures do not reach the caller. Any IOException, including
        // a server error or an answer that cannot be read, is logged and becomes null.
        try {
            return get(epgUrl(ContextHolder.appContext, "/jijian/list.api"), params);
        } catch (IOException e) {
            LogUtils.error("jijian channels: " + e);
            return null;
        }
    }

    @Override
    protected ArrayList<ChannelInfo> parse(JSONObject json) throws JSONException {
        return list(json.optJSONArray("items"), ModelReaders.CHANNEL);
    }
}
