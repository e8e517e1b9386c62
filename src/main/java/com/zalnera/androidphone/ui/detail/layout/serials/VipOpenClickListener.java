/*
 * Dismisses the given dialog and routes to the in-app VIP user-center page when its button is
 * tapped.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.app.Dialog;
import android.view.View;

import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.androidphone.utils.ActivityRouter;

class VipOpenClickListener implements View.OnClickListener {

    final DramaSerialsDownloadView downloadView;

    final Dialog dialog;

    VipOpenClickListener(DramaSerialsDownloadView dramaSerialsDownloadView, Dialog dlg) {
        this.downloadView = dramaSerialsDownloadView;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

        AppLinkInfo info = new AppLinkInfo();
        // The link is built by hand; only type and url are set before it is handed to
        // ActivityRouter.
        info.type = "native";
        info.url = "app://vendor.example/v4/usercenter/vip";
        ActivityRouter.handleNativeUri(downloadView.context, info, 0);
    }
}
