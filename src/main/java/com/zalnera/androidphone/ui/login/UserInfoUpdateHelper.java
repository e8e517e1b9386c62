/*
 * Static helpers that each send one profile change for the logged-in account and return the result
 * synchronously. Every call builds a parameter object and adds the stored username and login
 * token. It then executes the request and returns its ResponseResult, or null if the request
 * threw. By what each sends: fetchByIndex sets gender, fetchByKey the nickname, fetchByField the
 * birthday, and fetchByKeyPair a caller-named field and value. fetchByFile uploads an avatar
 * image.
 */
package com.zalnera.androidphone.ui.login;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.request.ModifyUserInfoParam;
import com.zalnera.android.data.request.ModifyUserInfoRequest;
import com.zalnera.android.data.request.ResponseResult;
import com.zalnera.android.data.request.UploadAvatarParam;
import com.zalnera.android.data.request.UploadAvatarRequest;

import java.io.File;

public class UserInfoUpdateHelper {
    /**
     * The index is sent as the gender string, so 1 becomes "1"; no range check is made.
     */
    public static ResponseResult fetchByIndex(Context context, int userIndex) {
        ModifyUserInfoParam request = new ModifyUserInfoParam(context);
        request.gender = userIndex + "";
        request.username = AccountPreferences.getUsername(context);
        request.token = AccountPreferences.getLoginToken(context);
        ResponseResult userInfo = null;
        try {
            userInfo = new ModifyUserInfoRequest(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * Uploads the image file with 0 as the second argument. An exception is caught without logging
     * and yields null, so null is the only sign of failure.
     */
    public static ResponseResult fetchByFile(Context context, File imageFile) {
        ResponseResult userInfo = null;
        UploadAvatarParam request = new UploadAvatarParam(context);
        request.username = AccountPreferences.getUsername(context);
        request.token = AccountPreferences.getLoginToken(context);

        UploadAvatarRequest userPostImageFetcher = new UploadAvatarRequest(request, imageFile);

        try {
            userInfo = userPostImageFetcher.upload(context, 0);
        } catch (Exception e) {

        }

        return userInfo;
    }

    /**
     * Sends the string as the new nickname; only nickname, username and token are set on the
     * parameters.
     */
    public static ResponseResult fetchByKey(Context context, String parameter) {
        ModifyUserInfoParam request = new ModifyUserInfoParam(context);
        request.nickname = parameter;
        request.username = AccountPreferences.getUsername(context);
        request.token = AccountPreferences.getLoginToken(context);
        ResponseResult userInfo = null;
        try {
            userInfo = new ModifyUserInfoRequest(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * The caller names the field to change through keyField and supplies its new value through
     * keyValue.
     */
    public static ResponseResult fetchByKeyPair(Context context, String keyField, String keyValue) {
        ModifyUserInfoParam request = new ModifyUserInfoParam(context);
        request.keyField = keyField;
        request.keyValue = keyValue;
        request.username = AccountPreferences.getUsername(context);
        request.token = AccountPreferences.getLoginToken(context);

        ResponseResult userInfo = null;
        try {
            userInfo = new ModifyUserInfoRequest(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }

    /**
     * Sends the string unchanged as the birthday, with no format check.
     */
    public static ResponseResult fetchByField(Context context, String field) {
        ModifyUserInfoParam request = new ModifyUserInfoParam(context);
        request.birthday = field;
        request.username = AccountPreferences.getUsername(context);
        request.token = AccountPreferences.getLoginToken(context);

        ResponseResult userInfo = null;
        try {
            userInfo = new ModifyUserInfoRequest(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userInfo;
    }
}
