/*
 * Calls DataService.getMessage for page "1", then copies the returned list into a new
 * PrivateMessageInfo while counting the unread entries. The caller gets either a filled info or
 * null, never a partly filled one.
 */
package com.zalnera.androidphone.ui.usercenter.privatemsg;

import android.content.Context;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.message.PrivateMessage;
import com.zalnera.android.data.message.PrivateMessageResult;

/**
 * Loads the first page of the signed-in user's private messages (of one type, or of every type
 * when the type is null) and counts the unread ones ("isRead" 0). Runs the request on the calling
 * thread; null when the passport answered an error.
 */
public class PrivateMessageLoader {
    static final String DEFAULT_PAGE_SIZE = "20";

    private final Context context;
    private final String type;
    private final String pageSize;

    public PrivateMessageLoader(Context context, String type, String pageSize) {
        this.context = context;
        this.type = type;
        this.pageSize = pageSize;
    }

    public PrivateMessageInfo load() {
        // A null type is sent as an empty string and a null page size as DEFAULT_PAGE_SIZE; the
        // page number is always "1".
        PrivateMessageResult result = DataService.get(context).getMessage(type == null ? "" : type,
                pageSize == null ? DEFAULT_PAGE_SIZE : pageSize, "1");
        // A null result is treated the same as a non-zero errorCode.
        if (result == null || result.getErrorCode() != 0) {
            return null;
        }
        PrivateMessageInfo info = new PrivateMessageInfo();
        info.totalCount = result.getTotalAmount();
        // A null list leaves messages empty and unreadCount 0. unreadCount counts only this page's
        // messages, not every message in totalCount.
        if (result.getList() != null) {
            for (PrivateMessage message : result.getList()) {
                info.messages.add(message);
                if ("0".equals(message.getIsRead())) {
                    info.unreadCount++;
                }
            }
        }
        return info;
    }
}
