/*
 * Shows the shared simple dialog layout, filled from the intent extras. Its two button listeners
 * then either queue a download built from the same extras or leave the screen.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.download.helper.DownloadManagerHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Asks before a download: the intent's "title" and "content" show; confirm (for "type" 0, the
 * default) adds the download of "url" (with "appid" for an app) and finishes with RESULT_OK;
 * cancel finishes with result 0.
 */
public class DownloadDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_dialog_activity);
        ((TextView) findViewById(R.id.simple_dialog_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.simple_dialog_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.simple_dialog_confirm).setOnClickListener(new DownloadDialogConfirmListener(this));
        findViewById(R.id.simple_dialog_cancel).setOnClickListener(new DownloadDialogCancelListener(this));
    }

    /**
     * Builds a fresh DownloadItem from the intent on each call, with the title also used as the
     * download's name. It sets RESULT_OK but does not finish the activity itself.
     */
    void startDownload() {
        DownloadItem item = new DownloadItem();
        item.setTitle(getIntent().getStringExtra("title"));
        item.setUrl(getIntent().getStringExtra("url"));
        // If "appid" is present, the item is marked as an app download. Without it, the item keeps
        // its default type.
        String appId = getIntent().getStringExtra("appid");
        if (appId != null) {
            item.setAppId(appId);
            item.type = "app";
        }
        DownloadManagerHelper.addDownload(this, item);
        setResult(RESULT_OK);
    }
}
