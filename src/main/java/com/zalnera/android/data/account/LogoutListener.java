/*
 * Callback that Account.logout posts after applying the cleared account and posting the state
 * listeners.
 */
package com.zalnera.android.data.account;

/** Told on the main thread once the account is signed out. */
public interface LogoutListener {
    void onLogout();
}
