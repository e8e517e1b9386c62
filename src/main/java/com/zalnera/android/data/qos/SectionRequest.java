/*
 * Loads the sections and streams of a channel from the EPG server into a SectionListResult.
 * execute copies six fields of SectionParams into the query and takes its context for the host
 * from ContextHolder.appContext. parse reads the two arrays independently, so an answer may carry
 * either one without the other.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.section.SectionListResult;
import com.zalnera.android.data.model.section.SectionParams;
import com.zalnera.android.data.qos.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/** The sections and streams of a channel: GET http://{epg}/section/list.api?sectionid=..&platform=..[&channelid, start, count, type]. */
public class SectionRequest extends JsonRequest<SectionListResult> {
    private final SectionParams params;

    public SectionRequest(SectionParams params) {
        this.params = params;
    }

    public SectionListResult execute() throws java.io.IOException {
        Bundle b = new Bundle();
        b.putString("sectionid", params.sectionId);
        b.putString("platform", params.platform);
        // channelid, start, count and type are optional in the query; they are put even when their
        // fields are null.
        b.putString("channelid", params.channelId);
        b.putString("start", params.start);
        b.putString("count", params.count);
        b.putString("type", params.type);
        // epgUrl gets ContextHolder.appContext rather than a context passed in, so that has to be
        // set by the time execute runs.
        return get(epgUrl(ContextHolder.appContext, "/section/list.api"), b, null, null);
    }

    @Override
    protected SectionListResult parse(JSONObject json) throws JSONException {
        SectionListResult r = new SectionListResult();
        r.setSections(list(json.optJSONArray("sections"), ModelReaders.SECTION));
        // Sections and streams use different readers, so the two arrays may hold differently
        // shaped objects.
        r.setStreams(list(json.optJSONArray("streams"), ModelReaders.STREAM));
        return r;
    }
}
