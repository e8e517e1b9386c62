/*
 * Plain holder; danmu may be null, so callers check failed and danmu before use.
 */
package com.zalnera.androidphone.danmu.data;

/**
 * The outcome of fetching bullet comments: the comments, or failed when the request did not answer.
 */
public class DanmuResult {
    public boolean failed;
    public Danmu danmu;
}
