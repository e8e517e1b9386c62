/*
 * An IntentService that runs one full or post-only sync per intent on its worker thread, handling
 * intents one at a time, and then broadcasts ACTION_SYNC_FINISH. The outcome goes only to the log:
 * listeners get the broadcast whether the sync worked, failed or had no user.
 */
package com.zalnera.android.data.sync;

import android.app.IntentService;
import android.content.Intent;

import com.zalnera.android.util.LogUtils;

/**
 * Syncs the account's favourites and play history with the server after sign-in ("user": the
 * account), or only sends what changed here ("extra_post_data_to_server" true, as the app exits),
 * then tells the lists with ACTION_SYNC_FINISH.
 */
public class SyncAdapterService extends IntentService {
    public static final String ACTION_SYNC_FINISH = "com.zalnera.android.ACTION_SYNC_FINISH";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_POST_ONLY = "extra_post_data_to_server";

    public SyncAdapterService() {
        super("SyncAdapterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            // A null intent returns without sending the broadcast.
            return;
        }
        boolean ok = SyncManager.getInstance(this).sync(intent.getStringExtra(EXTRA_USER),
                intent.getBooleanExtra(EXTRA_POST_ONLY, false));
        LogUtils.debug("sync " + (ok ? "done" : "failed"));
        sendBroadcast(new Intent(ACTION_SYNC_FINISH));
    }
}
