/*
 * Builds the client parameters appended to play request URLs: platform, package name, app version
 * and this install's UUID, each URL-encoded. Every pair starts with "&", so the string must follow
 * a query that has already begun.
 */
package com.zalnera.android.data;

import android.content.Context;

import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.util.DeviceInfo;

import java.net.URLEncoder;

/** The client parameters that play requests carry besides their own, as "&key=value" pairs. */
public class RequestParams {
    public static String getExtraParams(Context context) {
        return "&appplt=aph"
                + "&appid=" + URLEncoder.encode(context.getPackageName())
                + "&appver=" + URLEncoder.encode(String.valueOf(DeviceInfo.getAppVersionName(context)))
                + "&uuid=" + URLEncoder.encode(UUIDDatabaseHelper.getInstance(context).getUUID());
    }
}
