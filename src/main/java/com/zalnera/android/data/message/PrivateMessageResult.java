/*
 * Bean for one page of private messages: an error code, a total count and a message text beside
 * the list of messages on the page.
 */
package com.zalnera.android.data.message;

import java.util.List;

/** A page of the user's private messages. */
public class PrivateMessageResult {
    private int errorCode;
    /**
     * totalAmount is separate from the size of list, which holds only this page.
     */
    private int totalAmount;
    private String message;
    /**
     * list stays null until it is set.
     */
    private List<PrivateMessage> list;


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PrivateMessage> getList() {
        return list;
    }

    public void setList(List<PrivateMessage> list) {
        this.list = list;
    }
}
