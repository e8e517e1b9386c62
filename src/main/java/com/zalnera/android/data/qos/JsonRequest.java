/*
 * Base for the content requests: a subclass builds a URL and query, calls get or post, and
 * supplies parse to turn the checked JSON object into its model. get and post hand the raw answer
 * to parseAnswer, which runs read and then parse and turns any JSONException into an IOException.
 * The static list, strings and Reader helpers let subclasses and ModelReaders read arrays in one
 * way.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.network.HttpUtils.HttpListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A GET to a content server whose answer is a JSON object, through HttpUtils. The answer is read
 * by parse(); no answer, an HTTP status other than 200, an empty body, text that is not JSON or a
 * server error ({"errorCode": n, "message": m} with n != 0) end in an IOException (a
 * ServerException for the last, with the server's code).
 */
public abstract class JsonRequest<T> {
    /** The server's own error: its code and message. */
    public static class ServerException extends IOException {
        public final int code;

        public ServerException(int code, String message) {
            // The message is the code, a colon and the server's text, e.g. code 3 with "bad id"
            // reads "3: bad id".
            super(code + ": " + message);
            this.code = code;
        }
    }

    /** "http://" + the EPG host (from the settings) + path. */
    protected static String epgUrl(Context context, String path) {
        return "http://" + DataCommon.getDomainEPG(context) + path;
    }

    /** "http://" + the CMS host (from the settings) + path. */
    protected static String cmsUrl(Context context, String path) {
        // Only the authority (host and any port) of the configured CMS module URL is kept; its
        // scheme, path and query are dropped and the given path is appended.
        return "http://" + android.net.Uri.parse(DataCommon.getCMSModuleUrl(context)).getEncodedAuthority() + path;
    }

    protected T get(String url, Bundle params) throws IOException {
        // Plain form of the request, with no Host header and no listener.
        return get(url, params, null, null);
    }

    protected T get(String url, Bundle params, Bundle hostParams, HttpListener listener) throws IOException {
        HashMap<String, String> headers = null;
        // A Host header is added only when hostParams has a non-empty host; otherwise headers
        // stays null and no extra header is sent.
        if (hostParams != null && !TextUtils.isEmpty(hostParams.getString("host"))) {
            headers = new HashMap<String, String>();
            headers.put("Host", hostParams.getString("host"));
        }
        // The query string is built from params by HttpUtils.generateQuery, and listener is passed
        // through unchanged.
        BaseLocalModel answer = HttpUtils.httpGet(null, url, HttpUtils.generateQuery(params), 0, false, headers,
                false, listener);
        return parseAnswer(answer);
    }

    protected T post(String url, Bundle params) throws IOException {
        return parseAnswer(HttpUtils.httpPost(url, params));
    }

    /** The answer's object, after the checks above. */
    public static JSONObject read(BaseLocalModel answer) throws IOException {
        return read(answer, false);
    }

    /** As read(answer); with errorsAnswer a server error is the answer (for callers that read its code). */
    public static JSONObject read(BaseLocalModel answer, boolean errorsAnswer) throws IOException {
        // The order matters: a null answer is caught before its fields are read, and the body is
        // parsed only after the status is 200 and the body is non-empty.
        if (answer == null) {
            throw new IOException("no answer");
        }
        if (answer.getErrorCode() != 200) {
            throw new IOException("status " + answer.getErrorCode());
        }
        if (TextUtils.isEmpty(answer.getData())) {
            throw new IOException("empty answer");
        }
        try {
            JSONObject json = new JSONObject(answer.getData());
            // An absent errorCode counts as 0. For example, {"errorCode":3,"message":"x"} throws
            // ServerException with code 3, unless errorsAnswer is true, in which case the object
            // is returned as the answer.
            int code = json.optInt("errorCode", 0);
            if (code != 0 && !errorsAnswer) {
                // ServerException is an IOException, not a JSONException, so it passes through the
                // catch below unchanged.
                throw new ServerException(code, json.optString("message"));
            }
            return json;
        } catch (JSONException e) {
            throw new IOException("not JSON: " + e.getMessage(), e);
        }
    }

    /** Whether the server's own errors are parsed as answers rather than thrown. */
    protected boolean errorsAnswer() {
        // A subclass returns true here when its parse must see error answers; every request shown
        // keeps false.
        return false;
    }

    protected T parseAnswer(BaseLocalModel answer) throws IOException {
        // The JSONException catch covers only parse; any failure in read is already an
        // IOException.
        JSONObject json = read(answer, errorsAnswer());
        try {
            return parse(json);
        } catch (JSONException e) {
            throw new IOException("bad answer: " + e.getMessage(), e);
        }
    }

    protected abstract T parse(JSONObject json) throws JSONException;

    /** Each object of the array (none for null) read by the reader. */
    protected static <E> ArrayList<E> list(JSONArray array, Reader<E> reader) throws JSONException {
        ArrayList<E> out = new ArrayList<E>();
        // The null check sits in the loop condition, so a null array yields an empty list. An
        // element that is not an object throws a JSONException, which parseAnswer reports as a bad
        // answer.
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(reader.read(array.getJSONObject(i)));
        }
        return out;
    }

    /** The strings of the array (none for null). */
    protected static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> out = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // optString does not throw, so a non-string element is kept as text rather than
            // failing the read.
            out.add(array.optString(i));
        }
        return out;
    }

    /**
     * Turns one JSON object into a model; ModelReaders holds the shared readers, and a request may
     * pass its own anonymous one instead.
     */
    protected interface Reader<E> {
        E read(JSONObject json) throws JSONException;
    }
}
