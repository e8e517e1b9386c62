/*
 * Returns the text of the Unicom toasts from string resources. The order tip depends on whether
 * DataSettings reports the free-data service at the moment of the call.
 */
package com.zalnera.androidphone.ui.unicom;

import android.content.Context;

import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.hebdai.xkj.androidphone.R;

/** The toasts of the Unicom free-data service. */
public class UnicomTips {

    /** After an order: whether the phone now has the free-data service. */
    public static String getOrderTip(Context context) {
        return context.getString(DataSettings.isFreeData(context) ? R.string.unicom_order_done : R.string.unicom_order_none);
    }

    /** When signing in to the service failed: playing goes on over ordinary data. */
    public static String getLoginTip(Context context) {
        return context.getString(R.string.unicom_login_failed);
    }
}
