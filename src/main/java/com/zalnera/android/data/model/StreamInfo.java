/*
 * Keeps the stream description as one raw string in data, unparsed.
 */
package com.zalnera.android.data.model;

/** A live stream's own data (the SDK's stream description). */
public class StreamInfo {
    public String data;
}
