/*
 * errorCode is a String, so "0" must be matched with equals; message holds the server's text.
 */
package com.zalnera.android.data.model.account;

/** The answer to a password reset code request: its code (0: sent) and message. */
public class PwdResetResult {
    public String errorCode;
    public String message;
}
