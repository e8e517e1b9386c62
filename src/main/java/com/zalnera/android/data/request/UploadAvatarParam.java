/*
 * Holds the username and token that UploadAvatarRequest sends as text fields.
 */
package com.zalnera.android.data.request;

import android.content.Context;

/** Whose avatar is uploaded. */
public class UploadAvatarParam {
    public String username;
    public String token;

    public UploadAvatarParam(Context context) {
    }
}
