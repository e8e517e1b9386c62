/*
 * login stores the item, then tries the Weibo app's single sign-on screen and falls back to
 * OAuthWebDialog when the app is missing or its screen can't be started. Both paths end in
 * onRedirect. The app's result extras come through handleActivityResult, which the screen must
 * forward, and the web page's redirect parameters come through the dialog. loginItem holds the
 * caller of the current attempt.
 */
package com.zalnera.androidphone.ui.login.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URLEncoder;

/**
 * Weibo sign-in: through the Weibo app's single sign-on when it is installed (its answer comes
 * back to the login screen's onActivityResult under request code 32973), else through Weibo's web
 * authorization page.
 */
public class SinaLoginHelper implements OAuthWebDialog.Listener {
    static final String APP_KEY = "YOUR_SINA_APP_KEY";
    static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    static final String CLIENT_PACKAGE = "com.sina.weibo";
    static final int REQUEST_CODE_SSO = 32973;

    private final Activity activity;
    private LoginItem loginItem;

    public SinaLoginHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package isn't installed, which gives
     * the false case.
     */
    public static boolean isClientInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void login(LoginItem item) {
        this.loginItem = item;
        if (isClientInstalled(activity)) {
            Intent intent = new Intent();
            intent.setClassName(CLIENT_PACKAGE, "com.sina.weibo.SSOActivity");
            intent.putExtra("appKey", APP_KEY);
            intent.putExtra("redirectUri", REDIRECT_URL);
            intent.putExtra("packagename", activity.getPackageName());
            try {
                // The result goes to the activity passed in, not to this helper, so that
                // activity's onActivityResult must call handleActivityResult.
                activity.startActivityForResult(intent, REQUEST_CODE_SSO);
                return;
            } catch (Exception e) {
                // an old Weibo app without single sign-on: the web page below is used instead
            }
        }
        // The redirect address is encoded as a query value here, while the dialog matches
        // navigations against its plain form.
        new OAuthWebDialog(activity, "https://api.weibo.com/oauth2/authorize?client_id=" + APP_KEY
                + "&response_type=token&redirect_uri=" + URLEncoder.encode(REDIRECT_URL) + "&display=mobile",
                REDIRECT_URL, this).show();
    }

    /** The Weibo app's answer: the token extras on success, "error" when it refused. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other screens' results pass through untouched, and a result that arrives with no login
        // under way (loginItem null) is ignored.
        if (requestCode != REQUEST_CODE_SSO || loginItem == null) {
            return;
        }
        // Any result other than RESULT_OK, or one with no data, is reported as a cancel rather
        // than an error.
        if (resultCode != Activity.RESULT_OK || data == null) {
            loginItem.onCancel(LoginType.SINA);
        } else {
            onRedirect(data.getExtras() == null ? new Bundle() : data.getExtras());
        }
    }

    @Override
    public void onRedirect(Bundle values) {
        String token = values.getString("access_token");
        String uid = values.getString("uid");
        // Both values are required, because uid is what onComplete passes on as the user's id.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(uid)) {
            String error = values.getString("error_description");
            loginItem.onError(LoginType.SINA, TextUtils.isEmpty(error) ? "微博授权失败" : error);
        } else {
            loginItem.onComplete(LoginType.SINA, uid, token, values.getString("expires_in"));
        }
    }

    @Override
    public void onCancel() {
        loginItem.onCancel(LoginType.SINA);
    }
}
