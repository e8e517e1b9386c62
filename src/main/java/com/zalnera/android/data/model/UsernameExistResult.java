/*
 * Holds the answer's error code and message behind plain getters and setters. The code is a
 * String, so compare it with equals, not ==.
 */
package com.zalnera.android.data.model;

/** Whether a user name is taken: errorCode "0" means free. */
public class UsernameExistResult {
    private String errorCode;
    private String message;


    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
