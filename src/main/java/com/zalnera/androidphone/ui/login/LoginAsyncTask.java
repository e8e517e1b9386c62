/*
 * The params are built once in the constructor, so a subclass adds its own keys to the same bundle
 * before the task runs. The context is held weakly so a long request doesn't keep a closed screen
 * alive, while the callback is held strongly. doInBackground returns a Boolean, which
 * onPostExecute passes to onLoginFinished.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.util.PackageUtils;

import java.lang.ref.WeakReference;

/**
 * Base of the passport login tasks. The request parameters start with the common ones and the
 * device id; a subclass fills result (the signed-in user) or errorMessage in the background and
 * the callback hears the outcome on the main thread.
 */
public abstract class LoginAsyncTask extends AsyncTask {
    protected final WeakReference<Context> contextRef;
    protected final Bundle params;
    protected Object result;
    protected String errorMessage;
    private final LoginCallback callback;

    public LoginAsyncTask(Context context, LoginCallback callback) {
        this.contextRef = new WeakReference<Context>(context);
        this.callback = callback;
        this.params = buildCommonParams(context);
        this.params.putString("deviceid", DataCommon.getDeviceId(context, true));
    }

    /** The app's identity that every passport request carries. */
    protected Bundle buildCommonParams(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "aph");
        bundle.putString("appplt", "aph");
        bundle.putString("appid", context.getPackageName());
        bundle.putString("appver", PackageUtils.getVersionName(context));
        bundle.putString("format", "json");
        return bundle;
    }

    /** A null outcome (the task could not tell) counts as a failure. */
    @SuppressWarnings("unchecked")
    protected void onLoginFinished(Boolean success) {
        if (callback != null) {
            // The callback is raw-typed here, so result reaches it as whatever object the subclass
            // stored.
            callback.onResult(Boolean.TRUE.equals(success), errorMessage, result);
        }
    }

    @Override
    protected void onPostExecute(Object success) {
        // The cast requires doInBackground to return a Boolean or null; any other type throws
        // here.
        onLoginFinished((Boolean) success);
    }
}
