/*
 * Reads and stores the free-data pack flag and a few app-wide switches in one private preferences
 * file. It also answers questions about the SIM, the access point and the app process from system
 * services. Free-data status is derived, never stored: it needs both the stored pack flag and a
 * SIM whose operator code is in the matching list. Several public methods return that same derived
 * value.
 */
package com.zalnera.android.data.settings.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.util.List;

/**
 * The carrier's free-data state (China Unicom's data pack and its order), the SIM's carrier, and
 * a few app-wide switches. Stored in the "data_settings" preferences.
 */
public class DataSettings {
    public static final String PREFS = "data_settings";
    public static final String UNICOM_VIP = "unicom_vip";
    public static final String LOCAL_MODE = "local_mode";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String VIA_PHONE_TYPE = "via_phone_type";
    public static final String UDP_ENABLED = "udp_enabled";
    public static final String PLAY_CHECK_DISABLED = "play_check_disabled";
    public static final String TMS_PROMPT_DISABLED = "tms_prompt_disabled";
    public static final String MOBILE_DATA_ALLOWED = "mobile_data_allowed";

    private static SharedPreferences prefs(Context context) {
        // The file is opened on each call; MODE_PRIVATE keeps it to this app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the user holds the carrier's free-data pack. */
    public static boolean isVip(Context context) {
        return prefs(context).getBoolean(UNICOM_VIP, false);
    }

    public static void setVip(Context context, boolean vip) {
        // Storing true does not by itself make data free, because isFreeData also needs a matching
        // SIM.
        prefs(context).edit().putBoolean(UNICOM_VIP, vip).apply();
    }

    /** The SIM's MCC+MNC, "" when there is none. */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator becomes "", so callers never receive
        // null.
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (Exception e) {
            LogUtils.debug("imsi not readable: " + e);
            return null;
        }
    }

    /**
     * Each code is compared by exact string match. The "" of a missing SIM matches none, so a
     * device without a SIM counts as neither carrier.
     */
    private static boolean operatorIn(Context context, String... codes) {
        String op = getOperator(context);
        for (String code : codes) {
            if (code.equals(op)) {
                return true;
            }
        }
        return false;
    }

    /** A China Unicom SIM. */
    public static boolean isUnicom(Context context) {
        return operatorIn(context, "46001", "46006", "46009");
    }

    /** A China Telecom SIM. */
    public static boolean isTelecom(Context context) {
        return operatorIn(context, "46003", "46005", "46011");
    }

    /** A Unicom SIM with the free-data pack: its mobile traffic is free. */
    public static boolean isFreeData(Context context) {
        // Both must hold: a stored pack flag with a SIM from another carrier reads false, and the
        // flag is not cleared.
        return isUnicom(context) && isVip(context);
    }

    /**
     * isFreeNetwork, isUnicomUser and isEnabled all return exactly isFreeData's value.
     */
    public static boolean isFreeNetwork(Context context) {
        return isFreeData(context);
    }

    public static boolean isUnicomUser(Context context) {
        return isFreeData(context);
    }

    /** Whether requests go through the carrier's free-data service. */
    public static boolean isEnabled(Context context) {
        return isFreeData(context);
    }

    /** How the free-data order was made: 1 ordered in the app, 99 ordered elsewhere, 0 none. */
    public static int getLocalMode(Context context) {
        return prefs(context).getInt(LOCAL_MODE, 0);
    }

    public static String getPhoneNumber(Context context) {
        // An empty string when no number is stored.
        return prefs(context).getString(PHONE_NUMBER, "");
    }

    /** The ordering phone's kind: 1 and 2 are the carrier's own numbers. */
    public static int getViaPhoneType(Context context) {
        // 0 when nothing is stored.
        return prefs(context).getInt(VIA_PHONE_TYPE, 0);
    }

    public static int getApnType(Context context) {
        return NetworkUtils.getAPNType(context);
    }

    /** 1 on a WAP access point, 0 otherwise. */
    public static int getApnState(Context context) {
        return NetworkUtils.getAPNType(context) == NetworkUtils.APN_WAP ? 1 : 0;
    }

    public static boolean isUdpEnabled(Context context) {
        // Defaults to true, unlike the other switches here, which default to false.
        return prefs(context).getBoolean(UDP_ENABLED, true);
    }

    /** Whether the player's periodic play check is off. */
    public static boolean isDisabled(Context context) {
        // Defaults to false, so the check runs until it is switched off.
        return prefs(context).getBoolean(PLAY_CHECK_DISABLED, false);
    }

    public static boolean isTmsPromptDisabled(Context context) {
        return prefs(context).getBoolean(TMS_PROMPT_DISABLED, false);
    }

    public static boolean isMobileDataAllowed(Context context) {
        return prefs(context).getBoolean(MOBILE_DATA_ALLOWED, false);
    }

    public static boolean isAdFree(Context context) {
        // Answered by Account, not by these preferences.
        return Account.isAdFree(context);
    }

    /** Whether the app's process is in the foreground. */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // A missing service or a null process list gives false.
        if (processes == null) {
            return false;
        }
        // Only the process named after the package matches, which is the app's default process.
        String name = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (TextUtils.equals(name, p.processName)
                    && p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
