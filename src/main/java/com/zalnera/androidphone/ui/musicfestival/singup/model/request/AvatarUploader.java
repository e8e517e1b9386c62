/*
 * saveBitmap writes the picture to one fixed cache file, so each save replaces the one before.
 * uploadPic checks the file exists and then queues a PicUploadTask on the thread pool. That task
 * calls post on the pool thread and reports on the main thread. post builds the multipart body
 * with the picture under the "pic" field and sends it with the account's token header.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.musicfestival.singup.model.api.SingUpApi;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The team picture: kept as a JPEG file, and sent to the festival server as a multipart upload
 * whose answer gives the picture's address. The upload runs off the main thread; its answer comes
 * back on it.
 */
public class AvatarUploader {

    final Context context;

    public AvatarUploader(Context context) {
        this.context = context;
    }

    /** The picture as a JPEG in the cache folder; null when there is no picture or it can't be written. */
    public File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Any earlier file at this fixed path is overwritten.
        File file = new File(context.getCacheDir(), "festival_team_pic.jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            LogUtils.error("save festival picture error " + e);
            return null;
        } finally {
            // The stream is closed whether or not writing succeeded. An error on close is only
            // logged and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.error("close festival picture error " + e);
                }
            }
        }
    }

    /** fileName is the name the server keeps; empty gives the file's own name. */
    public void uploadPic(String fileName, File file, UploadCallback callback) {
        // With no file, or a path that no longer exists, onUploadCancel is called at once on the
        // caller's thread and nothing is queued.
        if (file == null || !file.exists()) {
            callback.onUploadCancel();
            return;
        }
        // For example, an empty fileName with the saved file sends the name festival_team_pic.jpg.
        ThreadPool.add(new PicUploadTask(this, TextUtils.isEmpty(fileName) ? file.getName() : fileName, file, callback));
    }

    /** Status and answer of the upload; the picture's address is the answer's "url" when status is 1. */
    BaseLocalModel post(String fileName, File file) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // The file goes as image/jpeg under PARAM_PIC_FILE, with fileName as the part's file name.
        builder.addBinaryBody(SingUpApi.PARAM_PIC_FILE, file, ContentType.create("image/jpeg"), fileName);
        // Blocks the calling thread until the server answers or the request times out;
        // PicUploadTask calls it from the pool.
        return HttpUtils.httpPost(SingUpApi.UPLOAD_PIC_URL, builder.build(), HttpUtils.DEFAULT_TIMEOUT, null, false,
                DataService.get(context).getTokenHeader(), null, true, 0);
    }
}
