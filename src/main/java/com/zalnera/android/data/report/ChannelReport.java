/*
 * Builds a report of the given type about one programme, with no device profile. It carries the
 * programme's vid, title and type, the user's action and the stored username.
 */
package com.zalnera.android.data.report;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelInfo;

/** What the user did with a programme ("action"), with the programme and the account. */
public class ChannelReport extends Report {

    public ChannelReport(Context context, String type, ChannelInfo channel, String action) {
        super(type, null);
        put("vid", channel.getVid());
        put("title", channel.getTitle());
        put("ctype", channel.getType());
        put("action", action);
        put("username", AccountPreferences.getUsername(context));
    }
}
