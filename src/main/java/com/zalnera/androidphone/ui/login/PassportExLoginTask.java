/*
 * Logs in with a username and password on a background task: the constructor fills the request
 * params, loginInBackground posts them, decodes and parses the reply and stores the user, and
 * onLoginFinished reports back through the base class. Failures set errorMessage and return false
 * instead of throwing. The password field also acts as a flag: when it ends up empty, the
 * finishing step logs the saved account out.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.LogoutListener;
import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.data.codec.ResponseCodec;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

public class PassportExLoginTask extends LoginAsyncTask {
    /**
     * Kept apart from params so it can be set on the parsed UserInfo before saving; an empty value
     * means a logout at the end.
     */
    private String password = "";

    public PassportExLoginTask(Context context, String str, String str2, LoginCallback<UserInfo> loginCallback) {
        super(context, loginCallback);
        this.params.putString("username", str);
        this.password = str2;
        this.params.putString("password", str2);
        this.params.putString("uid", Account.getUid(context));
        this.params.putString("deviceid", DataCommon.getDeviceId(context, false));
    }

    /**
     * Decodes the reply in mode 1; if decoding throws, the raw text is returned so that parsing
     * still gets a chance.
     */
    private static String decryptLoginResult(String str) {
        try {
            return ResponseCodec.decode(str, 1);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
            return str;
        }
    }

    private void saveLoginUser(UserInfo userInfo) {
        Account.saveUserInfo((Context) this.contextRef.get(), userInfo);
    }

    protected Boolean loginInBackground(Void... voidArr) {
        if (NetworkUtils.isNetworkAvailable(this.contextRef.get())) {
            BaseLocalModel httpGets = HttpUtils.httpPost("https://api.passport.example/v3/login/ex_login.do", this.params);
            // A null response or an empty body counts as a failed request before any decoding is
            // tried.
            if (httpGets == null || TextUtils.isEmpty(httpGets.getData())) {
                this.errorMessage = "登录失败，请重试";
                return Boolean.valueOf(false);
            }
            LogUtils.error("httpUtils--------response received");
            String decryptLoginResult = decryptLoginResult(httpGets.getData());
            LogUtils.debug("passport_ex_login_result received");
            if (TextUtils.isEmpty(decryptLoginResult)) {
                this.errorMessage = "数据解析错误，请重试";
                return Boolean.valueOf(false);
            }
            this.result = Account.parseLoginResult((Context) this.contextRef.get(), decryptLoginResult);
            if (this.result == null) {
                this.errorMessage = "数据解析错误，请重试";
                return Boolean.valueOf(false);
            }
            switch (((UserInfo) this.result).errorCode) {
                case 18:
                    // Clearing the password makes onLoginFinished drop the saved account
                    this.errorMessage = ((UserInfo) this.result).message;
                    this.password = "";
                    return Boolean.valueOf(false);
                default:
                    // Any other code still fails when there is no token, with the server's message
                    // as the error.
                    if (TextUtils.isEmpty(((UserInfo) this.result).token)) {
                        this.errorMessage = ((UserInfo) this.result).message;
                        return Boolean.valueOf(false);
                    }
                    ((UserInfo) this.result).setPassword(this.password);
                    saveLoginUser((UserInfo) this.result);
                    return Boolean.valueOf(true);
            }
        }
        this.errorMessage = "未连接到网络";
        return Boolean.valueOf(false);
    }

    @Override
    protected void onLoginFinished(Boolean bool) {
        super.onLoginFinished(bool);
        // Runs after the base class has handled the result, and logs out whenever the password is
        // empty: after error code 18, or when the task was created with an empty one.
        if (TextUtils.isEmpty(this.password) && this.contextRef.get() != null) {
            Account.logout((Context) this.contextRef.get(), (LogoutListener) null);
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // doInBackground and onPostExecute only forward to loginInBackground and onLoginFinished,
        // so the Boolean passes between them.
        return loginInBackground();
    }

    @Override
    protected void onPostExecute(Object obj) {
        onLoginFinished((Boolean) obj);
    }
}
