package com.zalnera.android.data.model.password;

/** The answer to a password reset request. */
public class ResetPwdResult {
    public String errorCode;
    public String message;
}
