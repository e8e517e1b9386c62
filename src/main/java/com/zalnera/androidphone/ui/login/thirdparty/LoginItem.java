/*
 * The type argument tells one shared implementation which third party is calling.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

/**
 * Told how a third party's sign-in ended. On success it hands the user's id at the third party,
 * the access token and its lifetime in seconds; WeChat hands only its one-time code (as uid).
 */
public interface LoginItem {
    void onComplete(LoginType type, String uid, String token, String expiresIn);

    void onError(LoginType type, String message);

    void onCancel(LoginType type);
}
