/*
 * The passport server's error code and message, and the user name and token on success.
 */
package com.zalnera.android.data.model;

/** The passport server's answer to a registration. */
public class RegisterResult {
    public String errorCode;
    public String message;
    public String username;
    public String token;
}
