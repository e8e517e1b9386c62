/*
 * The type parameter lets each task's caller receive the signed-in result without a cast.
 */
package com.zalnera.androidphone.ui.login;

/**
 * Told on the main thread how a login task ended: whether it worked, the message to show (the
 * error on failure) and what it signed in (the user, or null).
 */
public interface LoginCallback<T> {
    void onResult(boolean success, String message, T result);
}
