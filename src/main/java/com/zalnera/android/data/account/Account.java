/*
 * Keeps sign-in state in the "account" preferences and counts analytics events in the "events"
 * preferences. Server answers go through parse into a UserInfo. saveUserInfo writes that UserInfo
 * and logout clears it, and both then call notifyListeners, which copies the listener list under
 * its lock and calls every listener on the main thread. refresh runs refreshNow on ThreadPool;
 * refreshNow fetches the profile with the stored username and token, parses it and saves it
 * through the same path. The many event methods are aliases that all end in onEvent(context, id,
 * label).
 */
package com.zalnera.android.data.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.data.model.UserInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in state: reads the passport server's answers, keeps the account in
 * {@link AccountPreferences}, signs out, refreshes the profile, tells listeners; and counts the
 * app's analytics events in the "events" preferences.
 */
public class Account {
    public static final String PROFILE_URL = "https://api.passport.example/v3/query/userprofile.do?";
    public static final String EVENTS = "events";

    /**
     * Guarded by synchronizing on the list itself. notifyListeners calls a copy, so a listener may
     * add or remove itself while it is being called.
     */
    private static final List<AccountStateListener> listeners = new ArrayList<AccountStateListener>();
    /**
     * Every callback is posted to the main looper, whatever thread signs in, signs out or
     * refreshes.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addListener(AccountStateListener listener) {
        synchronized (listeners) {
            // Null and already-registered listeners are ignored, so each listener hears a change
            // at most once.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeListener(AccountStateListener listener) {
        synchronized (listeners) {
            // Removing a listener that is not registered does nothing.
            listeners.remove(listener);
        }
    }

    private static void notifyListeners() {
        final List<AccountStateListener> copy;
        synchronized (listeners) {
            // The snapshot is taken now, so a listener added after this call but before the post
            // runs is not told of this change.
            copy = new ArrayList<AccountStateListener>(listeners);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AccountStateListener l : copy) {
                    l.onAccountUpdated();
                }
            }
        });
    }

    // ---- the passport server's answers ----

    /**
     * {"errorCode":0,"message":"","result":{"username","token","userid","nickname","facePic",
     * "gender","birthday","province","city","level","isVip","vipValidDate","isYearVip","vipGrade",
     * "isMVip"}}. Null for text that is not such JSON; a non-zero errorCode gives only the code and
     * message.
     */
    static UserInfo parse(String json, String loginType) {
        // Null or empty text gives null without an attempt to parse it.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            UserInfo info = new UserInfo();
            // A missing errorCode counts as 0, so an answer that has only a result is read as a
            // success.
            info.errorCode = o.optInt("errorCode", 0);
            info.message = o.optString("message", "");
            JSONObject r = o.optJSONObject("result");
            // An error or a missing "result" returns the info with only errorCode and message set,
            // and loginType left null. Example: {"errorCode":3,"message":"x"} gives errorCode 3
            // and nothing else, so callers must check errorCode before using other fields.
            if (info.errorCode != 0 || r == null) {
                return info;
            }
            info.loginType = loginType;
            // The null fallback leaves absent fields null, and saveUserInfo reads null as "keep
            // the stored value".
            info.username = r.optString("username", null);
            info.token = r.optString("token", null);
            info.uid = r.optString("userid", null);
            info.nickname = r.optString("nickname", null);
            info.avatarUrl = r.optString("facePic", null);
            info.gender = r.optString("gender", null);
            info.birthday = r.optString("birthday", null);
            info.province = r.optString("province", null);
            info.city = r.optString("city", null);
            info.level = r.optString("level", null);
            // vipFlag is set only when "isVip" is present, and saveUserInfo changes VIP state only
            // then, so an answer without it keeps the stored VIP state. Only "1" counts as VIP;
            // "0" or any other text gives false.
            if (r.has("isVip")) {
                info.vipFlag = r.optString("isVip");
                info.isVip = "1".equals(info.vipFlag);
                info.isYearVip = "1".equals(r.optString("isYearVip"));
                info.vipValidDate = r.optString("vipValidDate", null);
                info.vipGrade = r.optString("vipGrade", null);
            }
            // Read outside the isVip check: a missing "isMVip" gives false, and saveUserInfo never
            // stores a false MVIP.
            info.isMVip = "1".equals(r.optString("isMVip"));
            return info;
        } catch (Exception e) {
            LogUtils.error("user info: " + e);
            return null;
        }
    }

    /** The answer to a username and password sign-in. */
    public static UserInfo parseLoginResult(Context context, String json) {
        // Tags the account as a passport sign-in; the tag is stored as the login type that
        // isThirdPartLogin and isImeiLogin later compare against.
        return parse(json, AccountPreferences.LOGIN_PASSPORT);
    }

    /** The answer to the MVIP sign-in by this phone's identity. */
    public static UserInfo parseUserInfo(Context context, String json) {
        return parse(json, AccountPreferences.LOGIN_IMEI);
    }

    /** The profile that completes a third-party sign-in. */
    public static UserInfo parseUserProfile(Context context, String json) {
        return parse(json, AccountPreferences.LOGIN_THIRD_PART);
    }

    // ---- the stored account ----

    private static void put(SharedPreferences.Editor e, String key, String value) {
        // Null values are skipped rather than removed, so a partial UserInfo never erases stored
        // data; an empty string, however, is stored.
        if (value != null) {
            e.putString(key, value);
        }
    }

    /**
     * Stores what the user info holds and marks the account signed in; fields it leaves null keep
     * their stored values, and VIP state changes only when it carries a VIP flag.
     */
    public static void saveUserInfo(Context context, UserInfo info) {
        if (info == null) {
            return;
        }
        SharedPreferences prefs = AccountPreferences.prefs(context);
        SharedPreferences.Editor e = prefs.edit();
        // The sign-in time is set only when not already signed in, so a refresh does not restart
        // the span that logout adds to the online time.
        if (!prefs.getBoolean(AccountPreferences.LOGIN, false)) {
            e.putLong(AccountPreferences.LOGIN_TIME, SystemClock.elapsedRealtime());
        }
        e.putBoolean(AccountPreferences.LOGIN, true);
        put(e, AccountPreferences.LOGIN_TYPE, info.loginType);
        put(e, AccountPreferences.USERNAME, info.username);
        put(e, AccountPreferences.TOKEN, info.token);
        put(e, AccountPreferences.PASSWORD, info.password);
        put(e, AccountPreferences.UID, info.uid);
        put(e, AccountPreferences.NICKNAME, info.nickname);
        put(e, AccountPreferences.AVATAR_URL, info.avatarUrl);
        put(e, AccountPreferences.BIRTHDAY, info.birthday);
        put(e, AccountPreferences.PROVINCE, info.province);
        put(e, AccountPreferences.CITY, info.city);
        put(e, AccountPreferences.LEVEL, info.level);
        // Gender is stored as an int. Text such as " 2 " is trimmed and stored as 2, while text
        // that is not a number is logged and the stored gender stays.
        if (!TextUtils.isEmpty(info.gender)) {
            try {
                e.putInt(AccountPreferences.GENDER, Integer.parseInt(info.gender.trim()));
            } catch (NumberFormatException ex) {
                LogUtils.error("gender: " + info.gender);
            }
        }
        if (info.vipFlag != null) {
            e.putBoolean(AccountPreferences.VIP, info.isVip);
            e.putBoolean(AccountPreferences.YEAR_VIP, info.isYearVip);
            // A VIP answer without a valid date stores "", which isTrueVip treats as not yet run
            // out.
            e.putString(AccountPreferences.VIP_VALID_DATE, info.vipValidDate == null ? "" : info.vipValidDate);
            put(e, AccountPreferences.VIP_GRADE, info.vipGrade);
        }
        // MVIP is only ever set to true here; only logout removes it.
        if (info.isMVip) {
            e.putBoolean(AccountPreferences.MVIP, true);
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // change, so listeners that read them on the main thread see the new values.
        e.apply();
        notifyListeners();
    }

    /** A username with a password or token to sign in again with. */
    public static boolean hasLoginInfo(Context context) {
        // Example: username "a" with an empty password but token "t" gives true; an empty username
        // always gives false.
        return !TextUtils.isEmpty(AccountPreferences.getUsername(context))
                && (!TextUtils.isEmpty(AccountPreferences.getPassword(context))
                        || !TextUtils.isEmpty(AccountPreferences.getLoginToken(context)));
    }

    /**
     * Signs out: the username stays for the next sign-in, the credentials and the user's data go,
     * and the time online is added up.
     */
    public static void logout(Context context, final LogoutListener listener) {
        SharedPreferences prefs = AccountPreferences.prefs(context);
        SharedPreferences.Editor e = prefs.edit();
        // Online time is added only while signed in, so a second logout does not count the same
        // span twice. Example: login_time 1000, now 61000 and stored 5000 give 65000. Math.max
        // keeps a negative span from lowering the total.
        if (prefs.getBoolean(AccountPreferences.LOGIN, false)) {
            long online = prefs.getLong(AccountPreferences.ONLINE_TIME, 0L) + Math.max(0L, SystemClock.elapsedRealtime()
                    - prefs.getLong(AccountPreferences.LOGIN_TIME, 0L));
            e.putLong(AccountPreferences.ONLINE_TIME, online);
        }
        // USERNAME, LOGIN_TIME, ONLINE_TIME, MVIP_GOT, AUTO_LOGIN and the toast flags are not in
        // this list and survive sign-out.
        String[] cleared = {AccountPreferences.LOGIN_TYPE, AccountPreferences.PASSWORD, AccountPreferences.TOKEN,
                AccountPreferences.UID, AccountPreferences.NICKNAME, AccountPreferences.AVATAR_URL,
                AccountPreferences.PENDING_AVATAR_URL, AccountPreferences.AVATAR_STATUS, AccountPreferences.GENDER,
                AccountPreferences.BIRTHDAY, AccountPreferences.PROVINCE, AccountPreferences.CITY,
                AccountPreferences.LEVEL, AccountPreferences.LEVEL_NAME, AccountPreferences.VIP,
                AccountPreferences.YEAR_VIP, AccountPreferences.VIP_VALID_DATE, AccountPreferences.VIP_GRADE,
                AccountPreferences.MVIP};
        for (String key : cleared) {
            e.remove(key);
        }
        e.putBoolean(AccountPreferences.LOGIN, false);
        e.apply();
        // State listeners are posted before the logout listener, and both run on the main thread
        // in that order.
        notifyListeners();
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    /**
     * Fetches the signed-in user's profile again and stores it, in the background; the listener
     * (may be null) hears whether it worked.
     */
    public static void refresh(Context context, final AccountListener listener) {
        // Only the application context is captured, so the background task does not hold on to an
        // activity.
        final Context app = context.getApplicationContext();
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // Runs on a ThreadPool thread because refreshNow makes a blocking network request.
                final boolean ok = refreshNow(app);
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRefreshed(ok);
                        }
                    });
                }
            }
        });
    }

    static boolean refreshNow(Context context) {
        // A signed-out account fails at once without a request.
        if (!AccountPreferences.getLogin(context)) {
            return false;
        }
        Bundle query = new Bundle();
        query.putString("username", AccountPreferences.getUsername(context));
        query.putString("token", AccountPreferences.getLoginToken(context));
        query.putString("format", "json");
        BaseLocalModel model = HttpUtils.httpGet(PROFILE_URL, HttpUtils.generateQuery(query, false));
        // A null HTTP answer reaches parse as null and ends as false. The null login type leaves
        // the stored login type unchanged on save.
        UserInfo info = parse(model == null ? null : model.getData(), null);
        if (info == null || info.errorCode != 0) {
            return false;
        }
        // The account is still the one that asked; its credentials are not the profile's to change.
        info.username = null;
        info.token = null;
        // Saving also posts the state listeners to the main thread before this returns true.
        saveUserInfo(context, info);
        return true;
    }

    public static boolean isVip(Context context) {
        // Needs both the sign-in flag and the stored VIP flag; expiry is not checked, unlike
        // isAdFree.
        return AccountPreferences.getLogin(context) && AccountPreferences.isVip(context);
    }

    /** A VIP whose VIP has not run out sees no ads. */
    public static boolean isAdFree(Context context) {
        return AccountPreferences.isTrueVip(context);
    }

    public static int getUserType(Context context) {
        // 1 for a signed-in VIP and 0 otherwise, whether or not the VIP has run out.
        return isVip(context) ? 1 : 0;
    }

    /** The passport's id of the signed-in account, "" when unknown. */
    public static String getAccountId(Context context) {
        // Empty until a parsed answer carried "userid"; logout removes the value.
        return AccountPreferences.prefs(context).getString(AccountPreferences.UID, "");
    }

    /** This install's id, which the passport takes as the sign-in's "uid". */
    public static String getUid(Context context) {
        return UUIDDatabaseHelper.getInstance(context).getUUID();
    }

    // ---- analytics events ----

    /** Counts the event (and the event with its label) in the "events" preferences. */
    public static void onEvent(Context context, String id, String label) {
        // A null context or an empty id is ignored, and nothing is counted.
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        SharedPreferences events = context.getSharedPreferences(EVENTS, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = events.edit();
        // Example: id "play" with label "x" adds 1 to the key "play" and 1 to the key "play:x"; an
        // empty label counts only "play".
        e.putInt(id, events.getInt(id, 0) + 1);
        if (!TextUtils.isEmpty(label)) {
            String key = id + ":" + label;
            e.putInt(key, events.getInt(key, 0) + 1);
        }
        e.apply();
        LogUtils.debug("event " + id + (label == null ? "" : " [" + label + "]"));
    }

    /**
     * The overloads below differ only in name or in passing a null label; each ends in the
     * three-argument onEvent.
     */
    public static void onEvent(Context context, String id) {
        onEvent(context, id, null);
    }

    public static void onEventWithLabel(Context context, String id, String label) {
        onEvent(context, id, label);
    }

    public static void logEvent(Context context, String id) {
        onEvent(context, id, null);
    }

    public static void logEvent(Context context, String id, String label) {
        onEvent(context, id, label);
    }

    public static void recordEvent(Context context, String id) {
        onEvent(context, id, null);
    }

    public static void recordEvent(Context context, String id, String label) {
        onEvent(context, id, label);
    }

    public static void trackEvent(Context context, String id, String label) {
        onEvent(context, id, label);
    }

    public static void reportEvent(Context context, String id, String label) {
        onEvent(context, id, label);
    }

    public static void sendEvent(Context context, String id) {
        onEvent(context, id, null);
    }
}
