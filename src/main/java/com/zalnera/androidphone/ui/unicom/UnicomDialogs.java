/*
 * Builds the Unicom terms dialog. It has the terms text, a close button with no listener, which
 * only dismisses, and an open button whose listener starts UnicomActivity before the dialog
 * closes.
 */
package com.zalnera.androidphone.ui.unicom;

import android.app.Activity;
import android.app.Dialog;

import com.zalnera.hebdai.xkj.androidphone.R;

/** The dialogs of the Unicom free-data service. */
public class UnicomDialogs {

    /**
     * Shown before playing on the ordering phone's mobile network outside the free-data access
     * point: it tells the service's terms and offers the Unicom page.
     */
    public static Dialog createDialog(Activity activity) {
        return new UnicomDialogBuilder(activity).setMessage(activity.getString(R.string.unicom_policy))
                .setNegativeButton(activity.getString(R.string.close), null)
                .setPositiveButton(activity.getString(R.string.unicom_open), new UnicomOpenClickListener(activity))
                .create();
    }
}
