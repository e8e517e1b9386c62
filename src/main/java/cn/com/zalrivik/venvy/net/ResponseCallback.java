/*
 * HttpRequest.execute(callback) calls exactly one of these per request, on the main thread.
 * Subclasses must supply onResponse and may replace the logging in onFailure.
 */
package cn.com.zalrivik.venvy.net;

import android.util.Log;

/**
 * Told of an HTTP answer on the main thread.
 */
public abstract class ResponseCallback {
    /** The body of a 2xx answer. */
    public abstract void onResponse(String text);

    /** The request failed (no answer, or a status that is not 2xx); logged unless overridden. */
    public void onFailure(Exception e) {
        Log.w("venvy", "request failed", e);
    }
}
