/*
 * Turns message codes into screen actions for the remote download list. Code 0 dismisses the
 * progress dialog and copies the activity's pendingResult into the adapter for the selected tab.
 * Code 1 asks the activity for a new list, code 2 handles a failed exchange, and code 3 closes the
 * screen. Codes 0 and 2 post code 1 again five seconds later, but only when a pendingResult was
 * present, so polling lasts only while results keep arriving.
 */
package com.zalnera.androidphone.ui.ms.remote;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

/**********************
 * Handler
 **********************/
class RemoteDownloadHandler extends Handler {
    final RemoteDownloadListActivity activity;

    RemoteDownloadHandler(RemoteDownloadListActivity activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity is finishing, no message is handled, so no further code 1 is posted
        // and polling stops.
        if(activity.isFinishing()){
            return;
        }

        switch (msg.what) {
            case 0 :
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    if (activity.pendingResult != null) {
                        if (activity.downloadingTab.isSelected()) {
                            activity.downloadingAdapter.setDownloads(activity.pendingResult.downloads);
                        } else {
                            activity.downloadedAdapter.setDownloads(activity.pendingResult.downloads);
                        }
                        activity.updateViews();
                        // Because the result is cleared here, a later code 2 that finds no new
                        // result does not post a second poll.
                        activity.pendingResult = null;
                        this.sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
            case 1 :
                activity.requestDownloads();
                break;
            case 2:
                    // Failure is reported only while the dialog is visible, so failures during
                    // later polls, after the dialog was dismissed, stay silent.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        // 通信失败
                        LogUtils.error("RemoteClient_app RemoteDownloadListActivity updatedownload failed");
                        Account.reportEvent(activity,"remoteclient","与远端设备通信失败"); // 与远端设备通信失败
                        Toast.makeText(activity, R.string.dlna_remote_error, Toast.LENGTH_LONG).show();
                        activity.progressDialog.dismiss();
                    }
                    if (activity.pendingResult != null) {
                        activity.pendingResult = null;
                        this.sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
            case 3:
                Toast.makeText(activity, R.string.dlna_remote_break, Toast.LENGTH_LONG).show();
                // The handler returns right after finish; the isFinishing check above then drops
                // any message still queued.
                activity.finish();
                return;
        }
    }
}
