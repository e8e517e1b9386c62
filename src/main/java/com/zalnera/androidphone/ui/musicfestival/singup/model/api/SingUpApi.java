/*
 * Fixed endpoints and field names for the festival sign-up server, shared by the picture upload,
 * the phone check and the sign-up form. buildSignUpParams is its only behaviour.
 */
package com.zalnera.androidphone.ui.musicfestival.singup.model.api;

import android.os.Bundle;

/**
 * The festival sign-up server's API: where its requests go and the names of the form's fields.
 */
public class SingUpApi {

    /**
     * All three endpoints are built on this one host, so changing it moves every request.
     */
    public static final String HOST = "https://api.festival.example";
    public static final String SEND_CODE_URL = HOST + "/api/sendcode";
    public static final String CHECK_CODE_URL = HOST + "/api/checkcode";
    public static final String UPLOAD_PIC_URL = HOST + "/api/upload";

    /**
     * PARAM_PHONE and PARAM_CODE name the fields both in the phone-check requests and in the
     * sign-up bundle.
     */
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_PIC_FILE = "pic";

    /** The form as the sign-up request sends it; members that were left out are not sent. */
    public Bundle buildSignUpParams(String picUrl, String teamName, String slogan, String address, String leader,
            String[] members, String phone, String code, String paperNum) {
        Bundle params = new Bundle();
        // Apart from the members, every field is put even when it is null or empty.
        params.putString("pic", picUrl);
        params.putString("name", teamName);
        params.putString("slogan", slogan);
        params.putString("area", address);
        params.putString("leader", leader);
        for (int i = 0; i < members.length; i++) {
            if (members[i] != null && members[i].length() > 0) {
                // The key keeps the slot's number, so an empty slot leaves a gap instead of moving
                // later members up.
                params.putString("member" + (i + 1), members[i]);
            }
        }
        params.putString(PARAM_PHONE, phone);
        params.putString(PARAM_CODE, code);
        params.putString("idcard", paperNum);
        return params;
    }
}
