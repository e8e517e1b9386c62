/*
 * Passes sign-up results from the network task to the requester's callback. A message whose what
 * field is 1 becomes onSignUpFinish, and any other value becomes onSignUpError with that value as
 * the code. The requester is held only weakly.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ResponseHandler extends Handler {

    private WeakReference<SignUpRequester> presenterRef = null;

    public ResponseHandler(SignUpRequester presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message is dropped when the requester has been collected or no callback has been
        // stored yet, for example before startSignUp has run.
        if (null == msg || null == presenterRef || null == presenterRef.get() || presenterRef.get().callback == null)
            return;

        SignUpRequester presenter = presenterRef.get();
        // status 1 means success, any other status is passed on as an error code
        switch (msg.what) {
            case 1:
                presenter.callback.onSignUpFinish();
                break;

            default:
                presenter.callback.onSignUpError(msg.what);
                break;
        }

    }
}
