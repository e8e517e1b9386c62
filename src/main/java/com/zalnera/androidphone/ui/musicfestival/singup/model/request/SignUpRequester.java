/*
 * Starts a sign-up by storing the caller's callback and queuing a SignUpTask on the shared thread
 * pool; the task's result comes back to that callback through the handler field.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

import android.content.Context;
import android.os.Bundle;

import com.zalnera.android.util.ThreadPool;

public class SignUpRequester extends SignUpApi {

    SignUpCallback callback;
    ResponseHandler handler = new ResponseHandler(this);

    public SignUpRequester(Context context) {
        this.context = context;
    }

    @Override
    public void startSignUp(Bundle params, SignUpCallback callback) {
        // With a null callback, nothing is stored and no task is queued.
        if (callback == null) return;
        this.callback = callback;
        ThreadPool.add(new SignUpTask(this, params));
    }
}
