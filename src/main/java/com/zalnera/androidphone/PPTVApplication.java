package com.zalnera.androidphone;

import android.app.Application;

import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.androidphone.config.UpdatePrefs;

/**
 * The app's Application: hands the network layer its context (ServerHosts, the local cache) and
 * holds the newest version that an update check of this run found.
 */
public class PPTVApplication extends Application {
    /** What the last update check of this run found (UpdateManager fills it). */
    public static UpdatePrefs updatePrefs = new UpdatePrefs();

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.appContext = this;
    }
}
