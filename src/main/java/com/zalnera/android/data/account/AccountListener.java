/*
 * Callback for the result of Account.refresh, with a helper that gives the user type.
 */
package com.zalnera.android.data.account;

import android.content.Context;

/** Told on the main thread how {@link Account#refresh} ended. */
public interface AccountListener {
    /**
     * True only if the profile was fetched, parsed without an error and saved.
     */
    void onRefreshed(boolean success);

    /** The user type sent with plays and reports: 1 for a signed-in VIP, 0 otherwise. */
    static int getUserType(Context context) {
        return Account.getUserType(context);
    }
}
