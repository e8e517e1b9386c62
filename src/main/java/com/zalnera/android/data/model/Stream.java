/*
 * Holds one stream of a play answer as public fields: format code ft, VIP type, host, url and
 * stream id.
 */
package com.zalnera.android.data.model;

/** A stream of a play answer: its format, host and url. */
public class Stream extends BaseModel {
    public int ft;
    public int vipType;
    public String host;
    public String url;
    public String streamId;
}
