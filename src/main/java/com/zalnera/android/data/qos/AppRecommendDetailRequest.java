/*
 * Fetches the detail of one recommended app with the caller's parameters and builds an
 * AppRecommendDetail from the answer's app object and its picture list.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.AppRecommendDetail;
import com.zalnera.android.data.model.AppRecommendItem;

import org.json.JSONException;
import org.json.JSONObject;

/** One recommended app: GET http://android.config.stream.example/appdetail?softID=..; answer {"app":{..}, "pictures":[urls]}. */
public class AppRecommendDetailRequest extends JsonRequest<AppRecommendDetail> {
    public static final String URL = "http://android.config.stream.example/appdetail";
    private final Bundle params;

    public AppRecommendDetailRequest(Bundle params) {
        this.params = params;
    }

    public AppRecommendDetail execute() throws java.io.IOException {
        return get(URL, params);
    }

    @Override
    protected AppRecommendDetail parse(JSONObject json) throws JSONException {
        AppRecommendDetail detail = new AppRecommendDetail();
        // getJSONObject makes app required: an answer without it throws a JSONException, which
        // parseAnswer turns into an IOException.
        detail.app = ModelReaders.readApp(json.getJSONObject("app"), new AppRecommendItem());
        // pictures is optional; when it is absent the list is empty rather than null.
        detail.pictures = strings(json.optJSONArray("pictures"));
        return detail;
    }
}
