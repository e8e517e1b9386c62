/*
 * Plain holder for the phone number and code type of the request.
 */
package com.zalnera.android.data.model.password;

/** A request for a password reset code. */
public class ResetPwdParams {
    public String phone;
    public String type;
}
