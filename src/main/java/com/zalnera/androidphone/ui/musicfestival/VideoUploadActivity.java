/*
 * Lets the user pick an mp4 video, name it and start a background upload. onCreate opens the
 * system picker at once. onActivityResult turns the returned file or content uri into a path,
 * checks it with checkVideoFile, and stores it in videoPath with a default name, or else reopens
 * the picker. UploadClickListener then calls startUpload, which shows an UploadingDialog and
 * queues the request with the upload service; the dialog's result listener ends the activity
 * through finishWithResult. If an upload is unfinished, back shows a retry dialog instead of
 * leaving.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.upload.AbstractUploadService;
import com.zalnera.android.upload.UploadException;
import com.zalnera.android.upload.UploadRequest;
import com.zalnera.android.upload.ugc.UgcUploadService;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.android.util.ToastUtils;
import com.zalnera.androidphone.auth.PPTVAuth;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;

/**
 * 音乐节选择视频、上传界面
 */
public class VideoUploadActivity extends BaseActivity {

    private TextView uploadButton;
    EditText nameEdit;

    /**
     * Empty until a picked file passes checkVideoFile; UploadClickListener refuses to upload while
     * it is empty.
     */
    String videoPath = "";

    /**
     * Created on the first startUpload call and reused for later ones.
     */
    private UploadingDialog uploadDialog = null;

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.ugc_video_name_et);
        uploadButton = (TextView) findViewById(R.id.ugc_upload);
        uploadButton.setOnClickListener(new UploadClickListener(this));
    }
    
    
    /**
     * 结束界面，调用方指定了界面时跳转到该界面，否则返回结果
     */
    void finishWithResult(int resultCode) {
        // Callers can name an activity class in an extra. If one is given, that activity is
        // started with the passed extras and any non-zero flags instead of returning a result.
        // With no names extra, the extras bundle still travels back in the result intent along
        // with resultCode.
        Intent intent = new Intent();
        String finishNames = "";
        if (getIntent() != null) {
            Intent preIntent = getIntent();
            if (preIntent.hasExtra("com.zalnera.androidphone.EXTRA_FINISH_ACTIVITY_NAMES")) {
                finishNames = preIntent.getStringExtra("com.zalnera.androidphone.EXTRA_FINISH_ACTIVITY_NAMES");
            }

            if (preIntent.hasExtra("com.zalnera.androidphone.EXTRA_FINISH_ACTIVITY_EXTRAS")) {
                Bundle bundle = preIntent.getBundleExtra("com.zalnera.androidphone.EXTRA_FINISH_ACTIVITY_EXTRAS");
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
            }

            if (preIntent.hasExtra("com.zalnera.androidphone.EXTRA_FINISH_ACTIVITY_FLAGS")) {
                int flags = preIntent.getIntExtra("com.zalnera.androidphone.EXTRA_FINISH_ACTIVITY_FLAGS", 0);
                if (flags != 0) {
                    intent.setFlags(flags);
                }
            }
        }

        if (!TextUtils.isEmpty(finishNames)) {
            intent.setClassName(VideoUploadActivity.this, finishNames);
            startActivity(intent);
        } else {
            setResult(resultCode, intent);
        }
        finish();
    }


    /**
     * Requires login and a network. Without login it starts the login flow and returns, so the
     * user has to tap upload again afterwards.
     */
    final void startUpload(String videoPath, String videoName) {
        if (!AccountPreferences.getLogin(this)) {
            PPTVAuth.login(this, null);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showLongMsg(getApplicationContext(), getString(R.string.network_error));
            return;
        }

        try {
            // The name is URL-encoded as UTF-8 before it goes into the request; if encoding fails,
            // the raw name is used.
            videoName = URLEncoder.encode(videoName, "UTF-8");
        } catch (Exception e) {
            // ignore
        }
        UploadRequest request = new UploadRequest(videoPath, videoName);
        if (uploadDialog == null) {
            uploadDialog = new UploadingDialog(this, request);
            uploadDialog.setUploadListener(new UploadResultHandler(this));
        }

        // The dialog is shown before queuing so that a failure can dismiss it again. On success
        // the method returns and the dialog stays up for progress updates.
        uploadDialog.show();
        try {
            AbstractUploadService.addUploadRequest(this, request, UgcUploadService.class);
            return;
        } catch (UploadException e) {
            ToastUtils.showToast(getApplicationContext(), e.getMessage(), 0);
        } catch (Exception e) {
             LogUtils.error("janedoe addUploadRequest error" + e);
        }
        uploadDialog.dismiss();
    }

    /**
     * 检查所选视频文件合法性
     */
    private boolean checkVideoFile(String videoPath) throws Exception {
        // 是否是mp4文件
        if (TextUtils.isEmpty(videoPath) || !videoPath.trim().toLowerCase(Locale.getDefault()).endsWith(".mp4")) {
            // Only the extension is checked, case-insensitively after trimming; an empty path
            // fails the same way.
            throw new IllegalArgumentException("is not a mp4 file");
        }

        if (!new File(videoPath).exists()) {
            throw new FileNotFoundException("file not exist");
        }

        // 是否是2-5分钟的视频
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        LogUtils.error("janedoe = media info duration=" + duration + "; mime=" + mime);
        long time = ParseUtil.parseLong(duration);
        // Duration is in milliseconds, and the accepted range is 120000 to 300000 inclusive: a
        // 90-second clip (90000) fails and a 3-minute one (180000) passes. Each exception type
        // maps to its own toast in onActivityResult.
        if (time < 1000 * 60 * 2 || time > 1000 * 60 * 5) {
            throw new Exception("请选择2-5分钟时长的视频");
        }
        return true;
    }

    /**
     * Opens a chooser for any video type. If no picker can be started, the activity shows a toast
     * and finishes.
     */
    private void chooseVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        try {
            startActivityForResult(Intent.createChooser(intent, null), 0x0111);
        } catch (Throwable e) {
            LogUtils.error("janedoe = > select video error : " + e, e);
            ToastUtils.showToast(this, "选择视频失败，请重试", 0);
            finish();
        }
    }

    private void chooseVideoAgain() {
        chooseVideo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including backing out of the picker, closes the activity; another
        // request code or missing data reopens the picker.
        if(Activity.RESULT_OK != resultCode){
            finish();
        }
        else if (requestCode == 0x0111 && data != null && data.getData() != null) {
            LogUtils.info("janedoe == > " + data.getData());
            String path = "";
            // File uris carry the path directly. Content uris are resolved through the media DATA
            // column, and a provider without that column makes the activity finish with a hint to
            // pick another way.
            if ("file".equals(data.getScheme())) {
                path = data.getData().getPath();
            } else if ("content".equals(data.getScheme())) {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(data.getData(), null, null, null, null);
                    if (cursor == null || cursor.getCount() == 0) {
                        ToastUtils.showToast(this, "未选中任何视频文件", 0);
                        chooseVideoAgain();
                        return;
                    }
                    LogUtils.info("janedoe => cursor col = " + Arrays.toString(cursor.getColumnNames()));
                    int columnIndex;
                    try {
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    } catch (IllegalArgumentException e) {
                        LogUtils.error("janedoe select video IllegalArgumentException : " + e, e);
                        ToastUtils.showToast(this, "无法读取文件，请切换选择方式", 0);
                        finish();
                        return;
                    }
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                } catch (Exception e) {
                    LogUtils.error("janedoe select video error: " + e, e);
                    ToastUtils.showToast(this, "未知错误~", 0);
                    chooseVideoAgain();
                    return;
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }

            // Only a file that passes every check enables upload and fills the name field with the
            // file name cut to 30 characters, cursor at its end. Any failed check shows its toast
            // and reopens the picker.
            try {
                checkVideoFile(path);
                uploadButton.setEnabled(true);
                videoPath = path;
                String videoName = UploadRequest.getFileName(videoPath);
                if (!TextUtils.isEmpty(videoName)) {
                    if (videoName.length() > 30) {
                        videoName = videoName.substring(0, 30);
                    }
                    nameEdit.setText(videoName);
                    nameEdit.setSelection(videoName.length());
                }
                return;
            } catch (FileNotFoundException e) {
                ToastUtils.showToast(this, "文件不存在", 0);
            } catch (IllegalArgumentException e) {
                ToastUtils.showToast(this, "请选择mp4视频文件", 0);
            } catch (Exception e) {
                ToastUtils.showToast(this, e.getMessage(), 0);
            }
            chooseVideoAgain();
        } else {
            chooseVideoAgain();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks the upload service for a request not yet uploaded. If there is one, the retry
        // dialog replaces the normal back action, and cancelling that dialog finishes the
        // activity.
        UploadRequest notUploadRequest = AbstractUploadService.hasNotUploadRequested(this);
        if (notUploadRequest != null) {
            // 有未完成上传的任务
            UploadRetryHelper retryHelper = new UploadRetryHelper();
            retryHelper.showRetryDialogWithCancel(this, notUploadRequest, new ActivityCancelListener(this));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload);
        // Views must be bound before the picker opens, because onActivityResult writes to
        // uploadButton and nameEdit.
        initViews();
        chooseVideo();
    }
}
