/*
 * Validates the upload form before starting: a video must have been picked and the trimmed name
 * must be non-empty, and each failure shows a short toast. Only when both pass does it call
 * startUpload with the path and the trimmed name.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.util.ToastUtils;

class UploadClickListener implements View.OnClickListener {
    final VideoUploadActivity activity;

    UploadClickListener(VideoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(activity.videoPath)) {
            ToastUtils.showToast(activity.getApplicationContext(), "请先选择视频", 0);
            return;
        }

        String name = activity.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(activity.getApplicationContext(), "请填写视频名称", 0);
        } else {
            activity.startUpload(activity.videoPath, name);
        }
    }
}
