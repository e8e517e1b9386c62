/*
 * Plain holder for a pushed message: a channel id, a time value, and the text, which is reached
 * only through its getter and setter.
 */
package com.zalnera.android.data.entertainment;

/** A pushed message for an entertainment channel. */
public class EntertainmentMessage {
    public String channelId;
    public long time;
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
