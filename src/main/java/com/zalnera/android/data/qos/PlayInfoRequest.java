/*
 * Requests play info from the cloud play path while reusing all of PlayInfoRequestLegacy's sending
 * and parsing.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

/** The cloud play server's answer for a video: GET http://{ip}/cloudplay.api?id={vid}&{params}, read as boxplay.api's. */
public class PlayInfoRequest extends PlayInfoRequestLegacy {
    public PlayInfoRequest(Context context, String vid, Bundle params, String ip, Bundle hostParams, int domainType) {
        // The video id goes into a copy of the caller's params, so their Bundle is left unchanged;
        // path is switched after super returns and before any execute.
        super(context, withId(params, vid), ip, hostParams, domainType);
        path = "/cloudplay.api";
    }

    private static Bundle withId(Bundle params, String vid) {
        Bundle b = new Bundle(params);
        b.putString("id", vid);
        return b;
    }
}
