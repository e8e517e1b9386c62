package com.zalnera.android.data.model;

/** One HTTP answer: its status code, body text, and until when (ms) a cached copy stays fresh. */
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
}
