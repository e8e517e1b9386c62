/*
 * login stores the item and shows the web dialog with this helper as its listener. The redirect
 * either fails at once or hands the token to QqOpenIdTask on the thread pool, which reports back
 * through mainHandler and loginItem. loginItem must be set by login before any answer arrives, and
 * a second login replaces it for answers still pending.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalnera.android.util.ThreadPool;

/**
 * QQ sign-in through QQ's web authorization: the page gives an access token, then the user's
 * openid is looked up with it; the login item hears the openid, token and lifetime.
 */
public class QqLoginHelper implements OAuthWebDialog.Listener {
    static final String APP_ID = "YOUR_QQ_APP_ID";
    static final String REDIRECT_URL = "https://graph.qq.com/oauth2.0/login_success.html";
    static final String AUTHORIZE_URL = "https://graph.qq.com/oauth2.0/authorize?response_type=token&client_id="
            + APP_ID + "&redirect_uri=" + REDIRECT_URL + "&scope=get_user_info&display=mobile";
    static final String OPENID_URL = "https://graph.qq.com/oauth2.0/me";

    private final Activity activity;
    /**
     * Bound to the main looper so QqOpenIdTask can post its result to the UI thread from a pool
     * thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    LoginItem loginItem;

    public QqLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void login(LoginItem item) {
        this.loginItem = item;
        new OAuthWebDialog(activity, AUTHORIZE_URL, REDIRECT_URL, this).show();
    }

    @Override
    public void onRedirect(Bundle values) {
        String token = values.getString("access_token");
        // No token means the page answered with an error; error_description is used when it is
        // present.
        if (TextUtils.isEmpty(token)) {
            String error = values.getString("error_description");
            loginItem.onError(LoginType.QQ, TextUtils.isEmpty(error) ? "QQ授权失败" : error);
        } else {
            // expires_in may be null here; ThirdPartyLoginCallback turns a null lifetime into an
            // empty string.
            ThreadPool.add(new QqOpenIdTask(this, token, values.getString("expires_in")));
        }
    }

    @Override
    public void onCancel() {
        loginItem.onCancel(LoginType.QQ);
    }
}
