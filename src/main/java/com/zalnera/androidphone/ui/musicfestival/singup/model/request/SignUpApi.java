/*
 * Subclasses implement startSignUp to send the form Bundle. getContext only returns the
 * package-visible context field, which nothing shown here assigns.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

import android.content.Context;

import android.os.Bundle;

/**
 * Sends the filled sign-up form to the festival server; the answer goes to the callback.
 */
public abstract class SignUpApi {

    Context context;

    public abstract void startSignUp(Bundle params, SignUpCallback callback);

    public Context getContext() {
        return context;
    }
}
