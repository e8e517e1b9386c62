/*
 * Posts an operator pay order with the pay password to the pay server and returns the answer as a
 * flat map of strings. parse copies every top-level key, so callers read whatever fields the
 * server sends.
 */
package com.zalnera.android.data.qos;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Pays an operator order with the pay password: POST http://pay.video.example/unicom/pay (orderid, woorderid,
 * paypwd); the answer's fields as a map of strings ("resultCode", "message" ...).
 */
public class SubstitutionPayRequest extends JsonRequest<HashMap<String, String>> {
    public static final String URL = "http://pay.video.example/unicom/pay";
    private final Bundle params;

    public SubstitutionPayRequest(Bundle params) {
        this.params = params;
    }

    public Object execute() throws java.io.IOException {
        return post(URL, params);
    }

    @Override
    protected HashMap<String, String> parse(JSONObject json) throws JSONException {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            // Values are read with getString, so the map holds each field as text; a value that
            // getString cannot give as a string makes parse throw and no map is returned.
            map.put(key, json.getString(key));
        }
        return map;
    }
}
