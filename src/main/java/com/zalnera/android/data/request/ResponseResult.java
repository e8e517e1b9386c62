/*
 * Filled by PassportRequest.parse for each passport request that extends it.
 */
package com.zalnera.android.data.request;

/** The passport server's answer to a change: errorCode "0" when done, else the code and its (URL-encoded) message. */
public class ResponseResult {
    public String errorCode;
    public String message;
}
