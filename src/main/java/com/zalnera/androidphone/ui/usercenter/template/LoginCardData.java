/*
 * Keeps one process-wide card object that getInstance resets to its defaults on every call.
 * Callers must fill in messages, points, tickets and sign state after each fetch, and whatever an
 * earlier caller set is lost. Login state is not stored; isLogin reads it from AccountPreferences
 * each time through the held context.
 */
package com.zalnera.androidphone.ui.usercenter.template;

import android.content.Context;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseModel;
import com.zalnera.android.data.model.template.TemplateItem;

/**
 * The user centre's login card: who is signed in, the daily sign-in state, the unread messages,
 * points and tickets. One shared card that each load fills again from its defaults.
 */
public class LoginCardData extends BaseModel {
    private static final long serialVersionUID = 1L;
    private static LoginCardData instance;

    /**
     * getInstance stores the application context, not the caller's, so the shared card does not
     * keep an activity reachable; being transient, it is not serialized.
     */
    private transient Context context;
    public int messageCount;
    public int points;
    public int ticketCount;
    public String level;
    public String levelName;
    public String nickname;
    public String avatarUrl;
    public TemplateItem templateItem;
    private boolean signedToday;
    private boolean signEnabled;
    private String signRecords;

    public static synchronized LoginCardData getInstance(Context context) {
        if (instance == null) {
            instance = new LoginCardData();
        }
        // Every call overwrites every field, even for a caller that already holds the instance:
        // points set to 120 read back as 0 after another getInstance.
        instance.context = context.getApplicationContext();
        instance.messageCount = 0;
        instance.points = 0;
        instance.ticketCount = 0;
        instance.level = null;
        instance.levelName = null;
        instance.nickname = null;
        instance.avatarUrl = null;
        instance.templateItem = null;
        instance.signedToday = false;
        // signEnabled is the only flag that defaults to true.
        instance.signEnabled = true;
        instance.signRecords = null;
        return instance;
    }

    public boolean isLogin() {
        return AccountPreferences.getLogin(context);
    }

    public boolean isSignedToday() {
        return signedToday;
    }

    public void setSignedToday(boolean signedToday) {
        this.signedToday = signedToday;
    }

    public boolean isSignEnabled() {
        return signEnabled;
    }

    public void setSignEnabled(boolean signEnabled) {
        this.signEnabled = signEnabled;
    }

    /** One character per day of the month, '1' for a signed day. */
    public String getSignRecords() {
        return signRecords;
    }

    public void setSignRecords(String signRecords) {
        this.signRecords = signRecords;
    }
}
