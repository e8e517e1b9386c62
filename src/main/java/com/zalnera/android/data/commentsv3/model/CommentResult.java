/*
 * Base of the list and page results. The shared RESULT parser fills both fields for posts and
 * likes, with errorCode 0 when absent.
 */
package com.zalnera.android.data.commentsv3.model;

/** The comment server's answer: 0 when it went well. */
public class CommentResult {
    private int errorCode;
    private String message;


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
