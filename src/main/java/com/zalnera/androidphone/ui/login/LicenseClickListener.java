/*
 * Opens the user licence in the info screen when tapped, and marks the licence checkbox as
 * accepted in the same step.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Intent;
import android.view.View;

import com.zalnera.androidphone.ui.usercenter.InfoActivity;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

class LicenseClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    LicenseClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    public void onClick(View v) {
        this.activity.licenseCheck.setSelected(true);
        // Reads the whole license.txt asset and decodes it with the platform default charset. The
        // title goes both as a resource id and as a one-element array matching the one-element
        // content array.
        byte[] buffer = AppHelper.readAssetBytes(this.activity, "license.txt");
        String content = new String(buffer);
        Intent intent = new Intent(this.activity, InfoActivity.class);
        intent.putExtra("EXTRA_TITLE_RES", R.string.registry_user_license);
        intent.putExtra("EXTRA_TITLE_ARRAY", new String[]{this.activity.getString(R.string.registry_user_license)});
        intent.putExtra("EXTRA_CONTENT_ARRAY", new String[]{content});
        this.activity.startActivity(intent);
    }
}
