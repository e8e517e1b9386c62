/*
 * Holds one HTTP answer as an error code, the body text and an expiry value. Callers such as
 * UserProfileHandler read the body through getData.
 */
package com.zalnera.android.data.model;

/** One HTTP answer: the status (errorCode), the body (data) and when a kept copy expires. */
public class BaseLocalModel {
    private int errorCode;
    private String data;
    private long expire;


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    /**
     * This boxed overload turns a null expiry into 0 instead of failing on unboxing.
     */
    public void setExpire(Long expire) {
        this.expire = expire == null ? 0 : expire;
    }
}
