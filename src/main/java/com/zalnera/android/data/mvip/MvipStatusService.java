/*
 * Sends one GET with the device identifiers and reads the JSON reply into an MvipStatusResult.
 * Every failure collapses to null: no response, an empty body, a non-zero errorCode, a missing
 * result or bad JSON. Callers therefore cannot tell the causes apart.
 */
package com.zalnera.android.data.mvip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import org.json.JSONObject;

/**
 * Asks the passport whether this phone (by IMEI, Android id and MAC, as the MVIP sign-in names
 * it) has claimed its MVIP: {"errorCode":0,"result":{"status":1}}.
 */
public class MvipStatusService {
    public static final String URL = "https://api.passport.videosite.example/v3/registerLogin/mvip_status.do";

    /** The status, or null when the query fails. */
    public MvipStatusResult queryStatus(Context context) {
        Bundle params = new Bundle();
        params.putString("imei", DataCommon.getDeviceId(context));
        params.putString("androidId", DeviceInfo.getAndroidID(context));
        params.putString("mac", NetworkUtils.getMacAddress(context));
        params.putString("format", "json");
        // The model is null-checked before its data is read, so a failed request ends in the
        // empty-data branch.
        BaseLocalModel model = HttpUtils.httpGets(URL, params);
        String data = model == null ? null : model.getData();
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(data);
            JSONObject r = o.optJSONObject("result");
            // A missing errorCode reads as -1, so it counts as a failure, not a success.
            if (o.optInt("errorCode", -1) != 0 || r == null) {
                return null;
            }
            MvipStatusResult result = new MvipStatusResult();
            // A missing status reads as 0, the same as not claimed.
            result.status = r.optInt("status");
            return result;
        } catch (Exception e) {
            LogUtils.error("mvip status: " + e);
            return null;
        }
    }
}
