/*
 * Fetches a list of must-have apps with the caller's query parameters and turns the JSON answer
 * into an AppRecommendList. execute() sends the bundle unchanged through JsonRequest.get, which
 * checks the answer and then calls parse(). parse reads the list id and then each app.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import com.zalnera.android.data.model.AppRecommendItem;
import com.zalnera.android.data.model.AppRecommendList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The must-have apps of a list: GET http://android.config.stream.example/applist?listid=..&platform=..&channel=..
 * [&isNav=1]; answer {"listId", "apps":[{id, name, description, iconUrl, downloadUrl, packageName}]}.
 */
public class AppMustRecomListRequest extends JsonRequest<AppRecommendList> {
    public static final String URL = "http://android.config.stream.example/applist";
    private final Bundle params;

    public AppMustRecomListRequest(Bundle params) {
        this.params = params;
    }

    /**
     * Blocks on the network; JsonRequest throws an IOException for a missing, failed or malformed
     * answer.
     */
    public AppRecommendList execute() throws java.io.IOException {
        return get(URL, params);
    }

    @Override
    protected AppRecommendList parse(JSONObject json) throws JSONException {
        AppRecommendList list = new AppRecommendList();
        // When the answer has no listId, the listid the request was sent with is used instead.
        list.listId = json.optString("listId", params.getString("listid"));
        list.apps = list(json.optJSONArray("apps"), new Reader<AppRecommendItem>() {
            @Override
            public AppRecommendItem read(JSONObject j) {
                // Each app object fills a fresh AppRecommendItem through the shared app reader; an
                // entry in apps that is not an object makes the request fail with an IOException.
                return ModelReaders.readApp(j, new AppRecommendItem());
            }
        });
        return list;
    }
}
