/*
 * Applies the settings screen's background results to its views. Message 1 ends a cache clear: it
 * hides the progress overlay, calls startTmsCheck and shows a done toast. Message 2 carries the
 * formatted cache size from CacheSizeTask.
 */
package com.zalnera.androidphone.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.util.ToastUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

class ClearCacheHandler extends Handler {
    final SettingsActivity activity;

    ClearCacheHandler(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive once the activity is finishing are dropped, so a closing screen's
        // views are never touched.
        if (!activity.isFinishing()) {
            switch (msg.what) {
            case 1:
                activity.findViewById(R.id.progress_layout).setVisibility(View.GONE);
                activity.startTmsCheck();
                ToastUtils.showToast(activity, R.string.clear_cache_done, 0);
                if ("deft".toLowerCase().contains("appmanager")) {
                    activity.promptTmsInstall();
                    break;
                }
                break;
            case 2:
                // msg.obj must be the String that CacheSizeTask built; any other type fails the
                // cast.
                TextView valueView = (TextView) activity.findViewById(R.id.settings_clear_value);
                valueView.setText((String) msg.obj);
                break;
        }
        }
    }
}
