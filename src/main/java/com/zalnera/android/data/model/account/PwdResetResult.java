package com.zalnera.android.data.model.account;

/** The answer to a password reset. */
public class PwdResetResult {
    public String errorCode;
    public String message;
}
