/*
 * Carries the fields of a profile change and turns them into the request's form bundle.
 */
package com.zalnera.android.data.request;

import android.content.Context;
import android.os.Bundle;

/** The profile fields to change (those left null stay), or one field by name (keyField, keyValue), and who asks. */
public class ModifyUserInfoParam {
    public String username;
    public String token;
    public String nickname;
    public String birthday;
    public String gender;
    public String keyField;
    public String keyValue;

    public ModifyUserInfoParam(Context context) {
    }

    Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString("username", username);
        b.putString("token", token);
        b.putString("nickname", nickname);
        b.putString("birthday", birthday);
        b.putString("gender", gender);
        // The named field is written after the fixed ones, so a keyField of "nickname" replaces
        // nickname. Every fixed key is present in the bundle even when its value is null.
        if (keyField != null) {
            b.putString(keyField, keyValue);
        }
        // format is written last, so a keyField of "format" cannot change it from json.
        b.putString("format", "json");
        return b;
    }
}
