/*
 * Fetches a video's or live channel's play info from a play server at a given IP and converts its
 * play object into a PlayInfo, with streams, bitrates and CDN data keyed by ft. execute builds the
 * URL from ip and the path field, which PlayInfoRequest replaces. A ServerException becomes a
 * PlayInfo that carries only the error code instead of an exception. parsePlayInfo runs the same
 * parse on text obtained elsewhere.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.zalnera.android.data.model.BitrateInfo;
import com.zalnera.android.data.model.CdnInfo;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The play server's answer for a video or live channel: GET http://{ip}/boxplay.api?{params}, the JSON
 * {"play":{"channel":{id,title}, "dataType", "headTime", "tailTime", "danmu", "state", "subState",
 * "startTime", "streams":[{ft, url, host, streamId, vipType, secondary, bitrate, name, cdn:{ip, bwt, serverTime}}]}}
 * (the form the streaming SDK also reads); {"errorCode", "errorType"} when it refuses.
 */
public class PlayInfoRequestLegacy extends JsonRequest<PlayInfo> {
    private final Bundle params;
    private final String ip;
    private final Bundle hostParams;
    /**
     * Package-private and not final, so a subclass in this package can point the same request at
     * another path; it has to be set before execute.
     */
    String path = "/boxplay.api";

    public PlayInfoRequestLegacy(Context context, Bundle params) {
        this(context, params, null, null, 0);
    }

    public PlayInfoRequestLegacy(Context context, Bundle params, String ip, Bundle hostParams, int domainType) {
        this.params = params;
        this.ip = ip;
        this.hostParams = hostParams;
    }

    public PlayInfo execute() throws Exception {
        try {
            return get("http://" + ip + path, params, hostParams, null);
        } catch (ServerException e) {
            PlayInfo refused = new PlayInfo();
            refused.errorCode = String.valueOf(e.code);
            return refused;
        }
    }

    /** The play info of the text, or null when it is empty or not play info. */
    public PlayInfo parsePlayInfo(String text) {
        try {
            // Null text gives null without parsing; malformed JSON, or JSON without a "play"
            // object, ends in the catch below.
            return text == null ? null : parse(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    protected PlayInfo parse(JSONObject json) throws JSONException {
        JSONObject play = json.getJSONObject("play");
        PlayInfo info = new PlayInfo();
        info.rawPlayInfo = json.toString();
        // The elapsed-realtime clock does not jump when the wall clock is changed, so differences
        // between these times and later elapsedRealtime readings stay valid.
        info.receiveTime = SystemClock.elapsedRealtime();
        info.loadTime = info.receiveTime;
        JSONObject ch = play.optJSONObject("channel");
        if (ch != null) {
            info.channel = new PlayInfo.Channel();
            info.channel.id = ch.optString("id");
            info.channel.title = ch.optString("title");
        }
        info.headTime = play.optInt("headTime");
        info.tailTime = play.optInt("tailTime");
        // Null, not an empty string, marks a missing danmu, state or subState.
        info.danmu = play.optString("danmu", null);
        info.state = play.optString("state", null);
        info.subState = play.optString("subState", null);
        info.startTime = play.optLong("startTime");
        info.data = new PlayInfo.Data();
        // A missing dataType counts as "4"; only "3" sends the streams to liveData's items below,
        // and any other value sends them to vodData's streams.
        info.data.dataType = play.optString("dataType", "4");
        // Both containers are always created, so the choice between them in the loop never meets a
        // null.
        info.data.liveData = new PlayInfo.LiveData();
        info.data.vodData = new PlayInfo.VodData();
        JSONArray streams = play.optJSONArray("streams");
        // A missing streams array leaves every stream map and list empty and info.stream null.
        for (int i = 0; streams != null && i < streams.length(); i++) {
            JSONObject s = streams.getJSONObject(i);
            Stream stream = new Stream();
            // ft is the key of every per-stream map below, so of two streams with the same ft only
            // the later stays in bitrates and cdns (and in the primary or secondary map when they
            // share that flag), while both still go into the data list.
            stream.ft = s.optInt("ft");
            stream.url = s.optString("url");
            stream.host = s.optString("host");
            stream.streamId = s.optString("streamId");
            stream.vipType = s.optInt("vipType");
            (s.optBoolean("secondary") ? info.secondaryStreams : info.primaryStreams).put(stream.ft, stream);
            ("3".equals(info.data.dataType) ? info.data.liveData.items : info.data.vodData.streams).add(stream);
            // The first stream in the answer, primary or secondary, becomes the default stream.
            if (info.stream == null) {
                info.stream = stream;
            }
            BitrateInfo b = new BitrateInfo();
            b.ft = stream.ft;
            // optInt yields 0 for a missing bitrate.
            b.bitrate = s.optInt("bitrate");
            b.name = s.optString("name");
            info.bitrates.put(stream.ft, b);
            JSONObject c = s.optJSONObject("cdn");
            // Streams without a cdn object get no entry in cdns.
            if (c != null) {
                CdnInfo cdn = new CdnInfo();
                cdn.ft = stream.ft;
                cdn.ip = c.optString("ip");
                cdn.bwt = c.optString("bwt");
                cdn.serverTime = c.optString("serverTime");
                info.cdns.put(stream.ft, cdn);
            }
        }
        return info;
    }
}
