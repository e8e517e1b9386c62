/*
 * Fetches a CMS list of live programs for one navigation entry and section from the CMS host, and
 * reads the list's title and live items. Each live item is read with the shared reservation
 * reader, so it becomes a LiveReservation.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.CmsLiveList;
import com.zalnera.android.data.model.CmsLiveParams;

import org.json.JSONException;
import org.json.JSONObject;

/** A CMS list of live programs: GET http://{cms}/api/lives?nav=..[&section=..]; answer {"title", "lives":[..]}. */
public class CmsLiveListRequest extends JsonRequest<CmsLiveList> {
    private final Context context;
    private final CmsLiveParams params;

    public CmsLiveListRequest(Context context, CmsLiveParams params) {
        this.context = context;
        this.params = params;
    }

    public CmsLiveList execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("nav", params.navId);
        b.putString("section", params.sectionCode);
        // cmsUrl keeps only the authority of the configured CMS module URL, so this path replaces
        // that URL's own path.
        return get(cmsUrl(context, "/api/lives"), b);
    }

    @Override
    protected CmsLiveList parse(JSONObject json) throws JSONException {
        CmsLiveList list = new CmsLiveList();
        // title is empty rather than null when absent; a missing lives array gives an empty list.
        list.title = json.optString("title");
        list.lives = list(json.optJSONArray("lives"), ModelReaders.LIVE_RESERVATION);
        return list;
    }
}
