/*
 * Receives the outcome of the automatic login that RegisterHandler starts after a successful
 * registration, and drives the register screen from it. On cancel or error it returns the
 * fast-login result. On success it hides the progress overlay (8 is View.GONE) and opens the
 * profile-edit screen. It reaches the screen only through the handler's weak reference.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.content.Intent;

import com.zalnera.android.data.model.UserInfo;
import com.zalnera.androidphone.auth.IAuthUiListener;
import com.zalnera.hebdai.xkj.androidphone.R;

class AutoLoginListener implements IAuthUiListener {
    final RegisterHandler handler;

    AutoLoginListener(RegisterHandler registerHandler) {
        this.handler = registerHandler;
    }

    public void onCancel() {
        ((RegisterActivity) this.handler.activityRef.get()).returnFastLoginResult();
    }

    public void onComplete(UserInfo userInfo) {
        ((RegisterActivity) this.handler.activityRef.get()).findViewById(R.id.progress_layout).setVisibility(8);
        Intent intent = new Intent((Context) this.handler.activityRef.get(), RegisterInfoEditActivity.class);
        // Copies the register screen's own extras, if any, onto the edit screen's intent. Request
        // code 402 routes the edit screen's result back to the register screen.
        if (((RegisterActivity) this.handler.activityRef.get()).getIntent().getExtras() != null) {
            intent.putExtras(((RegisterActivity) this.handler.activityRef.get()).getIntent().getExtras());
        }
        ((RegisterActivity) this.handler.activityRef.get()).startActivityForResult(intent, 402);
    }

    public void onError(String message) {
        ((RegisterActivity) this.handler.activityRef.get()).returnFastLoginResult();
    }
}
