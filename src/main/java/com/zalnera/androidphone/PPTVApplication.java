/*
 * At process start, publishes the application context to ContextHolder before anything else runs,
 * then gives DataService the release channel string from resources. The static updatePrefs starts
 * empty each run and lives as long as the process.
 */
package com.zalnera.androidphone;

import android.app.Application;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.qos.ContextHolder;
import com.zalnera.androidphone.config.UpdatePrefs;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The app's Application: hands the network layer its context (ServerHosts, the local cache) and
 * the data layer the release channel that the app ships with (R.string.release_channel), and
 * holds the newest version that an update check of this run found.
 */
public class PPTVApplication extends Application {
    /** What the last update check of this run found (UpdateManager fills it). */
    public static UpdatePrefs updatePrefs = new UpdatePrefs();

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.appContext = this;
        DataService.setReleaseChannel(getString(R.string.release_channel));
    }
}
