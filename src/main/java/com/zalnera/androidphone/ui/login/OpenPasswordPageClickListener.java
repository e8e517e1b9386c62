/*
 * Opens the passport password web page through CategoryLauncher by wrapping a fixed URL in an
 * html5 AppLinkInfo.
 */
package com.zalnera.androidphone.ui.login;

import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.ui.category.CategoryLauncher;

class OpenPasswordPageClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenPasswordPageClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        // A new AppLinkInfo is built on each click, with only url and type set.
        AppLinkInfo appLinkInfo = new AppLinkInfo();
        appLinkInfo.url = "http://aplus.passport.example/h5password/input/";
        appLinkInfo.type = "html5";
        CategoryLauncher.launch(this.activity, appLinkInfo, -1);
    }
}
