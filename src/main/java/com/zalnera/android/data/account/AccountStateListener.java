/*
 * Callback that Account posts to the main thread after each saved sign-in or refresh and after
 * each sign-out.
 */
package com.zalnera.android.data.account;

/** Told on the main thread whenever the stored account changes (sign-in, refresh, sign-out). */
public interface AccountStateListener {
    void onAccountUpdated();
}
