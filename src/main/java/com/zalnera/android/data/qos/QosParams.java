/*
 * Captures, at the moment get is called, the context of one play-quality report: the shared
 * QosDevice, the network type, the user's type and name, and the wall-clock time. Each get builds
 * a new snapshot, so its values do not follow later changes.
 */
package com.zalnera.android.data.qos;

import android.content.Context;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.NetworkUtils;

/** The context of a play-quality report, read when it is made: the device, the network and the user. */
public class QosParams {
    public final QosDevice device;
    /** NetworkUtils' APN type (APN_NONE, APN_NET, APN_WAP, APN_WIFI). */
    public final int network;
    public final int userType;
    public final String userName;
    public final long time;

    private QosParams(Context context) {
        device = QosDevice.getInstance(context);
        network = NetworkUtils.getAPNType(context);
        userType = Account.getUserType(context);
        userName = AccountPreferences.getUsername(context);
        // Wall-clock milliseconds, fixed when the snapshot is made.
        time = System.currentTimeMillis();
    }

    public static QosParams get(Context context) {
        return new QosParams(context);
    }
}
