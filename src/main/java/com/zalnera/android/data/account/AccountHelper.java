/*
 * Writes the user centre's profile fields into the account preferences and leaves any field the
 * profile lacks as it was stored. It also passes its events to Account's counter.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.android.data.model.UserProfile;

/** The user centre's hand in the stored account. */
public class AccountHelper {

    /** Stores the profile's level, nickname and avatar; a null profile changes nothing. */
    public static void saveProfile(Context context, UserProfile profile) {
        if (profile == null) {
            return;
        }
        SharedPreferences.Editor e = AccountPreferences.prefs(context).edit();
        // Only non-null fields are written, though an empty string still overwrites. These writes
        // do not notify Account's state listeners.
        if (profile.level != null) {
            e.putString(AccountPreferences.LEVEL, profile.level);
        }
        if (profile.levelName != null) {
            e.putString(AccountPreferences.LEVEL_NAME, profile.levelName);
        }
        if (profile.nickname != null) {
            e.putString(AccountPreferences.NICKNAME, profile.nickname);
        }
        if (profile.avatarUrl != null) {
            e.putString(AccountPreferences.AVATAR_URL, profile.avatarUrl);
        }
        e.apply();
    }

    public static void onEvent(Context context, String id) {
        // Counts the event with no label.
        Account.onEvent(context, id, null);
    }
}
