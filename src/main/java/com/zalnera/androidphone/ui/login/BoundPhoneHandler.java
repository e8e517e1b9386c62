/*
 * Turns the bind screen's background results into UI changes on the handler's thread. It holds the
 * screen only weakly, so a queued message can't keep a closed screen alive, and it drops messages
 * once the screen is gone or finishing. The countdown it starts is kept in countDownTimer.
 */
package com.zalnera.androidphone.ui.login;

import android.os.Handler;
import android.os.Message;

import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.lang.ref.WeakReference;

/**
 * The bind screen's answers: a sent code (257) starts the get-code countdown; a done bind marks
 * the screen done and leaves it; a failed one shows why.
 */
class BoundPhoneHandler extends Handler {
    static final int BIND_DONE = 1;
    static final int BIND_FAILED = 2;

    final WeakReference<BoundPhoneActivity> activityRef;
    CodeCountDownTimer countDownTimer;

    BoundPhoneHandler(BoundPhoneActivity activity) {
        this.activityRef = new WeakReference<BoundPhoneActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BoundPhoneActivity activity = this.activityRef.get();
        // A screen that was collected or is closing gets no UI updates; without this check the
        // views below could be touched after the screen has left.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 257:
                activity.getCodeView.setEnabled(true);
                // Concatenating with an empty string turns whatever object the sender put in obj
                // into the text shown.
                ToastUtil.showShortMsg(activity, msg.obj + "");
                activity.getCodeView.setTextColor(activity.getResources().getColor(R.color.detail_light_gray));
                this.countDownTimer = new CodeCountDownTimer(60000, 1000, activity.getCodeView);
                this.countDownTimer.start();
                return;
            case BIND_DONE:
                // done is set before onBackPressed, so it is already true while the screen leaves.
                activity.done = true;
                ToastUtil.showShortMsg(activity, R.string.bind_done);
                activity.onBackPressed();
                return;
            case BIND_FAILED:
                // The bind button is re-enabled so the user can try again; a failure without a
                // message falls back to the generic bind_failed text.
                activity.findViewById(R.id.btn_bd).setEnabled(true);
                ToastUtil.showShortMsg(activity, msg.obj == null ? activity.getString(R.string.bind_failed) : msg.obj + "");
                return;
            default:
                return;
        }
    }
}
