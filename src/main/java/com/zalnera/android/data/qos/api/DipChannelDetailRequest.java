/*
 * Fetches a paid channel's payment state from the pay server, using the caller's bundle as the
 * query, and maps the answer onto a CommentInfo. The flags and the info text are read first. Then
 * come the optional price block, read into a PriceInfo, the optional single video, and each entry
 * of the optional "lives" array, both read through readVideo into VideoPriceInfo. A missing block
 * leaves the matching CommentInfo setter uncalled.
 */
package com.zalnera.android.data.qos.api;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.model.pay.PriceInfo;
import com.zalnera.android.data.model.pay.VideoPriceInfo;
import com.zalnera.android.data.qos.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a paid channel is paid for, and its prices: GET http://pay.video.example/dip/channel?channelid=..[&username=..].
 * The answer: {"pay", "bought", "expired", "info", "price":{id,title,price,discountPrice,vipPrice,promotePrice},
 * "video":{vid, price}}.
 */
public class DipChannelDetailRequest extends JsonRequest<CommentInfo> {
    public static final String URL = "http://pay.video.example/dip/channel";
    private final Bundle params;

    public DipChannelDetailRequest(Context context, Bundle params) {
        this.params = params;
    }

    public CommentInfo fetch() throws java.io.IOException {
        // Only the query bundle is given; the two extra arguments of get stay null.
        return get(URL, params, null, null);
    }

    @Override
    protected CommentInfo parse(JSONObject json) throws JSONException {
        CommentInfo info = new CommentInfo();
        info.setPay(json.optBoolean("pay"));
        info.setBought(json.optBoolean("bought"));
        info.setExpired(json.optBoolean("expired"));
        // Unlike the price fields, a missing "info" stays null rather than becoming an empty
        // string.
        info.setInfo(json.optString("info", null));
        JSONObject p = json.optJSONObject("price");
        if (p != null) {
            PriceInfo price = new PriceInfo();
            price.setId(p.optString("id"));
            price.setTitle(p.optString("title"));
            // Each missing price reads as 0, so a price of 0 cannot be told apart from an absent
            // one.
            price.setPrice(p.optDouble("price", 0));
            price.setDiscountPrice(p.optDouble("discountPrice", 0));
            price.setVipPrice(p.optDouble("vipPrice", 0));
            price.setPromotePrice(p.optDouble("promotePrice", 0));
            info.setPriceInfo(price);
        }
        JSONObject v = json.optJSONObject("video");
        if (v != null) {
            info.setVideoInfo(readVideo(v));
        }
        org.json.JSONArray lives = json.optJSONArray("lives");
        if (lives != null) {
            java.util.ArrayList<VideoPriceInfo> list = new java.util.ArrayList<VideoPriceInfo>();
            for (int i = 0; i < lives.length(); i++) {
                list.add(readVideo(lives.optJSONObject(i)));
            }
            info.setLiveInfos(list);
        }
        return info;
    }

    private static VideoPriceInfo readVideo(JSONObject v) {
        VideoPriceInfo video = new VideoPriceInfo();
        // A missing vid, price or previewTime reads as 0.
        video.setVid(v.optLong("vid"));
        video.setPrice(v.optDouble("price", 0));
        video.setPreviewTime(v.optInt("previewTime"));
        return video;
    }
}
