/*
 * Bean for one private message. It holds the id, read flag, creation time, receiver and type, all
 * as strings, plus a content object, each behind a getter and setter pair.
 */
package com.zalnera.android.data.message;

/** A private message to the user. */
public class PrivateMessage {
    private String id;
    /**
     * isRead is a String rather than a boolean, so callers compare its text instead of testing it.
     */
    private String isRead;
    private String createTime;
    private String receiver;
    private String type;
    /**
     * content is a separate object and stays null until it is set.
     */
    private PrivateMessageContent content;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public PrivateMessageContent getContent() {
        return content;
    }

    public void setContent(PrivateMessageContent content) {
        this.content = content;
    }
}
