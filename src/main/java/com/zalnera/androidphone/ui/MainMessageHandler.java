/*
 * Dispatches the main screen's messages by their what code, calling back into the screen and
 * replacing its dialog field.
 */
package com.zalnera.androidphone.ui;

import android.os.Handler;
import android.os.Message;

import com.zalnera.androidphone.ui.e.SendCoinsDialog;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The main screen's messages: 39318 shows the coins dialog for the page in obj, 39319 starts the
 * background work (3 s after start), 39321 opens the start manual. Messages to a finishing screen
 * are dropped.
 */
class MainMessageHandler extends Handler {
    final MainFragmentActivity activity;

    MainMessageHandler(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 39318:
                // Any coins dialog still showing is dismissed first, so only one is open at a
                // time. obj must be a String, or the cast fails.
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
                activity.dialog = new SendCoinsDialog(activity, R.style.coins_dialog, (String) msg.obj);
                activity.dialog.show();
                break;
            case 39319:
                activity.startBackgroundTask();
                break;
            case 39321:
                activity.openCategoryWeb();
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
