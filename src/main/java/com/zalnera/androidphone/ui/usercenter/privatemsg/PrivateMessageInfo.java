/*
 * A plain holder that PrivateMessageLoader fills; messages starts as an empty list and is never
 * null.
 */
package com.zalnera.androidphone.ui.usercenter.privatemsg;

import com.zalnera.android.data.message.PrivateMessage;

import java.util.ArrayList;
import java.util.List;

/** The user's private messages as loaded: how many there are, how many are unread, and the page. */
public class PrivateMessageInfo {
    /**
     * This is the server's total amount, not the size of messages, which holds one page only.
     */
    public int totalCount;
    public int unreadCount;
    public List<PrivateMessage> messages = new ArrayList<PrivateMessage>();
}
