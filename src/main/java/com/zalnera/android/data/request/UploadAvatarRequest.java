/*
 * Uploads a picture file for the user in UploadAvatarParam as a multipart form, and reads the
 * answer with PassportRequest's parsing through parseAnswer.
 */
package com.zalnera.android.data.request;

import android.content.Context;

import com.zalnera.android.network.HttpUtils;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;

/**
 * Uploads the signed-in user's avatar: POST https://api.passport.example/v3/update/facepic.do as multipart/form-data
 * (username, token, format=json and the picture as "file").
 */
public class UploadAvatarRequest extends PassportRequest {
    public static final String URL = BASE + "/update/facepic.do";
    private final UploadAvatarParam param;
    private final File image;

    public UploadAvatarRequest(UploadAvatarParam param, File image) {
        this.param = param;
        this.image = image;
    }

    /** Sends the picture, trying again up to retries times after an I/O failure. */
    public ResponseResult upload(Context context, int retries) throws java.io.IOException {
        MultipartEntityBuilder form = MultipartEntityBuilder.create();
        ContentType text = ContentType.create("text/plain", "UTF-8");
        // A null username or token is sent as an empty field instead of being passed on as null.
        form.addTextBody("username", param.username == null ? "" : param.username, text);
        form.addTextBody("token", param.token == null ? "" : param.token, text);
        form.addTextBody("format", "json", text);
        // The file is always labelled image/jpeg and sent under its own file name, whatever its
        // content.
        form.addBinaryBody("file", image, ContentType.create("image/jpeg"), image.getName());
        // retries is passed as HttpUtils.httpPost's last argument; every other argument is fixed
        // here.
        return parseAnswer(HttpUtils.httpPost(URL, form.build(), 0, null, false, null, null, true, retries));
    }
}
