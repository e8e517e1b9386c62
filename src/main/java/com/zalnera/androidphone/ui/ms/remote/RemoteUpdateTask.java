/*
 * Runs once with a remote reply string: it closes the activity's progress dialog and, unless the
 * reply is exactly "0", logs the failure, reports a remote-communication event and shows an error
 * toast.
 */
package com.zalnera.androidphone.ui.ms.remote;

import android.widget.Toast;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

class RemoteUpdateTask implements Runnable {
    final RemoteDownloadController controller;
    final String result;

    RemoteUpdateTask(RemoteDownloadController controller, String result) {
        this.controller = controller;
        this.result = result;
    }

    public void run() {
        if (controller.activity.progressDialog != null) {
            controller.activity.progressDialog.dismiss();
        }

        // A null reply also fails this test, so it counts as an error.
        if (!"0".equals(result)) {
            LogUtils.error("RemoteClient_app RemoteDownloadListActivity updatedownload failed");
            Account.reportEvent(controller.activity, "remoteclient", "与远端设备通信失败"); // 与远端设备通信失败
            Toast.makeText(controller.activity,
                    R.string.dlna_remote_error, Toast.LENGTH_LONG).show();
        }
    }
}
