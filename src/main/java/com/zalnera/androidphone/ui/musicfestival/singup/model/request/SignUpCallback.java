/*
 * Receives the sign-up request's outcome: success with no data, or an integer error code.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

/**
 * The sign-up's answer: finished, or the server's error status.
 */
public interface SignUpCallback {

    void onSignUpFinish();

    void onSignUpError(int errorCode);
}
