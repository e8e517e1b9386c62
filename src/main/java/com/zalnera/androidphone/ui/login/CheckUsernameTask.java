/*
 * Checks off the UI thread whether a phone number is already registered, then reacts on the UI
 * thread. doInBackground queries the data service with its first argument, and onPostExecute
 * either proceeds to the account check or reports the clash. A null result is handled the same as
 * error code "0", so a failed lookup lets registration continue.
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

class CheckUsernameTask extends AsyncTask {
    final String phone;
    final RegisterActivity activity;

    CheckUsernameTask(RegisterActivity registerActivity, String str) {
        this.activity = registerActivity;
        this.phone = str;
    }

    protected UsernameExistResult queryUsernameExist(String... params) {
        return DataService.get(this.activity).getUsernameExistResult(params[0]);
    }

    protected void showExistResult(UsernameExistResult existResult) {
        // Error code "0" or no result means the number is free. checkAccount then continues with
        // the phone given to the constructor, not the execute argument.
        if (existResult == null || "0".equals(existResult.getErrorCode())) {
            this.activity.checkAccount(this.phone);
            return;
        }
        // Otherwise focus returns to the phone field and the server message is shown, URL-decoded
        // as UTF-8. If decoding throws or yields nothing, the built-in already-registered text is
        // used instead.
        this.activity.phoneInput.requestFocus();
        String errorMsg = "";
        try {
            errorMsg = URLDecoder.decode(existResult.getMessage(), "UTF-8");
        } catch (Exception e) {
            LogUtils.error("jdoe " + e, e);
        }
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = this.activity.getString(R.string.phone_has_been_registered);
        }
        ToastUtil.showShortMsg(this.activity, errorMsg);
        // Re-enables the get-code view after the rejection.
        this.activity.getCodeView.setEnabled(true);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryUsernameExist((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        showExistResult((UsernameExistResult) result);
    }
}
