/*
 * Reads and writes the signed-in account's fields in the "account" preferences. Account makes the
 * multi-field writes on sign-in and sign-out in a single edit, while each single putter here
 * applies its own edit. String getters give "" for absent keys. VIP validity compares the stored
 * date with today's date, and the telecom state is read again from a JSON file in the request
 * cache on every call.
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.FileUtil;
import com.zalnera.android.util.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The signed-in account as the app keeps it, in the "account" preferences; {@link Account} writes
 * it on sign-in and sign-out. The telecom free-flow state is the file telecom.txt in the request
 * cache, which the telecom order query writes.
 */
public class AccountPreferences {
    public static final String PREFS = "account";

    /**
     * Stored as the login type; isThirdPartLogin and isImeiLogin compare against these values.
     */
    public static final String LOGIN_PASSPORT = "passport";
    public static final String LOGIN_THIRD_PART = "third";
    public static final String LOGIN_IMEI = "imei";

    /**
     * Preference keys, package-private so that Account and AccountHelper can change several of
     * them in one edit.
     */
    static final String LOGIN = "login";
    static final String LOGIN_TYPE = "login_type";
    static final String USERNAME = "username";
    static final String PASSWORD = "password";
    static final String TOKEN = "token";
    static final String UID = "uid";
    static final String NICKNAME = "nickname";
    static final String AVATAR_URL = "avatar_url";
    static final String PENDING_AVATAR_URL = "pending_avatar_url";
    static final String AVATAR_STATUS = "avatar_status";
    static final String GENDER = "gender";
    static final String BIRTHDAY = "birthday";
    static final String PROVINCE = "province";
    static final String CITY = "city";
    static final String LEVEL = "level";
    static final String LEVEL_NAME = "level_name";
    static final String VIP = "vip";
    static final String YEAR_VIP = "year_vip";
    static final String VIP_VALID_DATE = "vip_valid_date";
    static final String VIP_GRADE = "vip_grade";
    static final String MVIP = "mvip";
    static final String MVIP_GOT = "mvip_got";
    static final String AUTO_LOGIN = "auto_login";
    /**
     * LOGIN_TIME holds an elapsedRealtime value, which can only be compared with readings taken in
     * the same boot.
     */
    static final String LOGIN_TIME = "login_time";
    static final String ONLINE_TIME = "online_time";
    static final String EXPIRED_TIME = "expired_time";
    static final String SHOW_NICKNAME_TOAST = "show_nickname_toast";
    static final String SHOW_AVATAR_TOAST = "show_avatar_toast";

    /**
     * Each call looks up the same named preferences, which the platform keeps in memory after the
     * first load.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // Gives "" rather than null for an absent key, so callers can compare or URL-encode the
        // result directly.
        return prefs(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // Each call applies its own edit, so several calls in a row make separate writes.
        prefs(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getLogin(Context context) {
        return prefs(context).getBoolean(LOGIN, false);
    }

    public static String getUsername(Context context) {
        return getString(context, USERNAME);
    }

    public static void putUsername(Context context, String username) {
        putString(context, USERNAME, username);
    }

    public static String getPassword(Context context) {
        return getString(context, PASSWORD);
    }

    public static void putPassword(Context context, String password) {
        putString(context, PASSWORD, password);
    }

    public static String getLoginToken(Context context) {
        return getString(context, TOKEN);
    }

    public static boolean getAutoLogin(Context context) {
        // Defaults to true when the key has never been written.
        return prefs(context).getBoolean(AUTO_LOGIN, true);
    }

    public static boolean isThirdPartLogin(Context context) {
        // An absent type reads as "", so both login type checks give false.
        return LOGIN_THIRD_PART.equals(getString(context, LOGIN_TYPE));
    }

    public static boolean isImeiLogin(Context context) {
        return LOGIN_IMEI.equals(getString(context, LOGIN_TYPE));
    }

    public static boolean isThirdPartOrImeiLogin(Context context) {
        return isThirdPartLogin(context) || isImeiLogin(context);
    }

    public static String getNickName(Context context) {
        return getString(context, NICKNAME);
    }

    public static String getAvatarURL(Context context) {
        return getString(context, AVATAR_URL);
    }

    /** An uploaded avatar that is still being reviewed. */
    public static String getPendingAvatarURL(Context context) {
        return getString(context, PENDING_AVATAR_URL);
    }

    /** 0 while an uploaded avatar is being reviewed, 1 once it is shown, -1 without one. */
    public static int getAvatarStatus(Context context) {
        // The -1 default also applies after logout, which removes this key.
        return prefs(context).getInt(AVATAR_STATUS, -1);
    }

    /** 0 unknown, 1 male, 2 female. */
    public static int getGender(Context context) {
        // After logout this key is removed, and the result is 0.
        return prefs(context).getInt(GENDER, 0);
    }

    public static void putGender(Context context, int gender) {
        prefs(context).edit().putInt(GENDER, gender).apply();
    }

    public static String getBirthday(Context context) {
        return getString(context, BIRTHDAY);
    }

    public static void putBirthday(Context context, String birthday) {
        putString(context, BIRTHDAY, birthday);
    }

    public static String getProvince(Context context) {
        return getString(context, PROVINCE);
    }

    public static String getCity(Context context) {
        return getString(context, CITY);
    }

    public static String getLevel(Context context) {
        return getString(context, LEVEL);
    }

    public static boolean isVip(Context context) {
        return prefs(context).getBoolean(VIP, false);
    }

    public static boolean isYearVip(Context context) {
        return prefs(context).getBoolean(YEAR_VIP, false);
    }

    /** The VIP's last valid day, "yyyy-MM-dd" (a time may follow). */
    public static String getVipValidDate(Context context) {
        return getString(context, VIP_VALID_DATE);
    }

    public static String getVipGrade(Context context) {
        return getString(context, VIP_GRADE);
    }

    /** A signed-in VIP whose VIP has not run out. */
    public static boolean isTrueVip(Context context) {
        if (!getLogin(context) || !isVip(context)) {
            return false;
        }
        String date = getVipValidDate(context);
        // A missing or short date counts as still valid, so a VIP with no date stays a true VIP.
        if (TextUtils.isEmpty(date) || date.length() < 10) {
            return true;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Compares the first ten characters as text, which orders zero-padded yyyy-MM-dd values
        // like dates. A valid day equal to today still counts, because the test is >= 0. Today
        // comes from the device clock in the default time zone.
        return date.substring(0, 10).compareTo(today) >= 0;
    }

    /** "1" for a VIP that has not run out, "0" otherwise. */
    public static String getTVip(Context context) {
        return isTrueVip(context) ? "1" : "0";
    }

    /** A VIP granted to this phone by the MVIP offer. */
    public static boolean isMVip(Context context) {
        return prefs(context).getBoolean(MVIP, false);
    }

    /** Whether this phone has claimed its MVIP. */
    public static boolean hasGotMVip(Context context) {
        return prefs(context).getBoolean(MVIP_GOT, false);
    }

    public static void setMVipGot(Context context, boolean got) {
        putBoolean(context, MVIP_GOT, got);
    }

    public static void setShowNickNameToast(Context context, boolean show) {
        putBoolean(context, SHOW_NICKNAME_TOAST, show);
    }

    public static void setShowAvatarToast(Context context, boolean show) {
        putBoolean(context, SHOW_AVATAR_TOAST, show);
    }

    /** SystemClock.elapsedRealtime() at the last sign-in. */
    public static long getLoginTime(Context context) {
        // 0 before any sign-in.
        return prefs(context).getLong(LOGIN_TIME, 0L);
    }

    /** The time online (ms) counted before the last sign-in. */
    public static long getTime(Context context) {
        // Logout adds each session's span here, so the current session is not included until
        // sign-out.
        return prefs(context).getLong(ONLINE_TIME, 0L);
    }

    public static long getExpiredTime(Context context) {
        return prefs(context).getLong(EXPIRED_TIME, 0L);
    }

    /** The passport cookie for requests made as the user, null when signed out. */
    public static String getCookieInfo(Context context) {
        if (!getLogin(context)) {
            // Signed out gives null rather than an empty cookie.
            return null;
        }
        // Both values are URL-encoded; an absent token leaves nothing after "ppToken=".
        return "PPName=" + URLEncoder.encode(getUsername(context)) + "; ppToken=" + URLEncoder.encode(getLoginToken(context));
    }

    private static JSONObject readTelecomState() {
        String dir = DirectoryManager.getRequestCache();
        // Without a request cache directory there is no state.
        File file = dir == null ? null : new File(dir, "telecom.txt");
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            // The whole file is read as one JSON object; malformed content is logged and treated
            // as absent.
            return new JSONObject(FileUtil.getStringFromFile(file));
        } catch (Exception e) {
            LogUtils.error("telecom state: " + e);
            return null;
        }
    }

    /** A China Telecom user whose traffic is free (the order query's "freeflow" is "1"). */
    public static boolean isTeleComUser(Context context) {
        JSONObject state = readTelecomState();
        // Only the exact string "1" counts; a missing key reads as "".
        return state != null && "1".equals(state.optString("freeflow"));
    }

    /** The URL patterns free for telecom users, or null when none are known. */
    public static String[] getAdWhiteList() {
        JSONObject state = readTelecomState();
        String list = state == null ? null : state.optString("adwhitelist", null);
        // Example: "a,b" gives {"a","b"}, and "a,b," also gives two entries because split drops
        // trailing empty strings. A missing or empty list gives null, not an empty array.
        return TextUtils.isEmpty(list) ? null : list.split(",");
    }
}
