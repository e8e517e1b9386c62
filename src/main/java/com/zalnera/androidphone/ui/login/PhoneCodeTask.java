/*
 * Runs the existence lookup off the main thread. Then, on the main thread, it either starts the
 * given SendCodeTask on a new thread or shows why the number can't be used. The caller passes the
 * phone number as the first execute argument.
 */
package com.zalnera.androidphone.ui.login;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.UsernameExistResult;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.net.URLDecoder;

/**
 * Before a bind code is sent, checks that no account has the number yet; a free number (or no
 * answer) goes on to the send task, a taken one is refused with the passport's message.
 */
class PhoneCodeTask extends AsyncTask {
    final BoundPhoneActivity activity;
    final SendCodeTask sendTask;

    PhoneCodeTask(BoundPhoneActivity boundPhoneActivity, SendCodeTask sendTask) {
        this.activity = boundPhoneActivity;
        this.sendTask = sendTask;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return DataService.get(this.activity).getUsernameExistResult((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        UsernameExistResult existResult = (UsernameExistResult) result;
        // Error code "0" means the lookup found no account. A null result also continues, so a
        // failed lookup doesn't block sending.
        if (existResult == null || "0".equals(existResult.getErrorCode())) {
            new Thread(this.sendTask).start();
            return;
        }
        String errorMsg = "";
        try {
            // The passport's message arrives URL-encoded; if decoding fails, errorMsg stays empty
            // and the stock phone_has_been_registered text is shown.
            errorMsg = URLDecoder.decode(existResult.getMessage(), "UTF-8");
        } catch (Exception e) {
            LogUtils.error("" + e, e);
        }
        ToastUtil.showShortMsg(this.activity, TextUtils.isEmpty(errorMsg) ? this.activity.getString(R.string.phone_has_been_registered) : errorMsg);
        // Re-enabled so another number can be tried.
        this.activity.getCodeView.setEnabled(true);
    }
}
