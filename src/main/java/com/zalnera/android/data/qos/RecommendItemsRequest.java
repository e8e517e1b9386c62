/*
 * Fetches recommended related videos for the caller's parameters and returns them with their count
 * as a DetailDataResult. The class holds no fields: execute takes the parameters on each call.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.data.model.DetailDataResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recommended videos: GET http://recommend.video.example/recommend?src=..&video=..&uid=..&num=..&removeVideoIds=..
 * (and the caller's other parameters); answer {"count", "items":[related videos]}.
 */
public class RecommendItemsRequest extends JsonRequest<DetailDataResult> {
    public static final String URL = "http://recommend.video.example/recommend";

    public DetailDataResult execute(Context context, Bundle params) throws java.io.IOException {
        return get(URL, params);
    }

    @Override
    protected DetailDataResult parse(JSONObject json) throws JSONException {
        DetailDataResult r = new DetailDataResult();
        // Each element of "items" is read with ModelReaders.RELATED.
        r.setItems(list(json.optJSONArray("items"), ModelReaders.RELATED));
        // A missing count falls back to the number of items read, e.g. five items and no count
        // give 5.
        r.setCount(json.optInt("count", r.getItems().size()));
        return r;
    }
}
