/*
 * Stores the MVIP promotion's cached content and one-time display flags in the shared preferences
 * returned by PreferencesUtils. Every accessor opens the preferences itself, so calls need no
 * setup and share no in-memory state. Each one catches and logs any exception, so a failed read
 * returns its default and a failed write only logs. Writes use commit, which is synchronous and
 * blocks the calling thread until the value is written.
 */
package com.zalnera.androidphone.ui.mvip;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.PreferencesUtils;
import com.zalnera.hebdai.xkj.androidphone.R;

public class MvipPreferences {

    /**
     * Key for the start dialog image URL written by MvipActivityLoadTask.
     */
    private static final String START_DIALOG_BACK = "mvip_start_dialog_bg";
    private static final String PLAYER_DIALOG_BACK = "mvip_player_dialog_bg";
    private static final String BANNER_TEXT = "mvip_banner_text";
    /**
     * Set by onMvipGranted; while true, checkAndFetchMvip does nothing.
     */
    private static final String MVIP_HAS_SHOW_DIALOG = "has_show_mvip_dialog";
    /**
     * Set when the MVIP banner is shown; it also suppresses the avatar cover in MvipManager.
     */
    private static final String MVIP_HAS_SHOW_USER_COVER = "has_show_mvip_user_cover";
    /**
     * Set when the avatar cover is shown, so that cover appears at most once.
     */
    private static final String MVIP_HAS_SHOW_USER_POINT = "has_show_mvip_user_point";
    /**
     * Set when the login cover is shown, making it a one-time hint.
     */
    private static final String MVIP_HAS_SHOW_LOGIN_COVER = "has_show_mvip_login_cover";

    public static void setBannerText(Context context, String text) {
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(BANNER_TEXT, text);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }

    /**
     * Writes the flag under MVIP_HAS_SHOW_DIALOG that checkAndFetchMvip reads; MvipManager passes
     * only true.
     */
    public static void setShowMvipDialog(Context context, boolean isGot) {
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(MVIP_HAS_SHOW_DIALOG, isGot);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }

    /**
     * Returns false when the key is absent or the read fails, so a read error makes the dialog
     * look not yet shown.
     */
    public static boolean hasShownMvipDialog(Context context) {
        boolean ret = false;
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            ret = settings.getBoolean(MVIP_HAS_SHOW_DIALOG, false);
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return ret;
    }

    /**
     * A null text removes the key, since putString treats null like remove, so getStartDialogBg
     * then returns null.
     */
    public static void setStartDialogBg(Context context, String text) {
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(START_DIALOG_BACK, text);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }

    public static void setUserCoverShown(Context context, boolean isGot) {
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(MVIP_HAS_SHOW_USER_COVER, isGot);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }

    /**
     * Read by shouldShowMvip and showUserCover; false when absent or on error.
     */
    public static boolean hasShownUserCover(Context context) {
        boolean ret = false;
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            ret = settings.getBoolean(MVIP_HAS_SHOW_USER_COVER, false);
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return ret;
    }

    public static void setPlayerDialogBg(Context context, String text) {
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(PLAYER_DIALOG_BACK, text);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }

    public static void setUserPointShown(Context context, boolean isGot) {
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(MVIP_HAS_SHOW_USER_POINT, isGot);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }

    /**
     * Defaults to false, so the avatar cover can show until setUserPointShown(true) is stored.
     */
    public static boolean hasShownUserPoint(Context context) {
        boolean ret = false;
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            ret = settings.getBoolean(MVIP_HAS_SHOW_USER_POINT, false);
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return ret;
    }

    public static void setLoginCoverShown(Context context, boolean isGot) {
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(MVIP_HAS_SHOW_LOGIN_COVER, isGot);
            editor.commit();
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
    }

    public static boolean hasShownLoginCover(Context context) {
        boolean ret = false;
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            ret = settings.getBoolean(MVIP_HAS_SHOW_LOGIN_COVER, false);
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return ret;
    }

    public static String getBannerText(Context context) {
        // The bundled tip string is the default, returned when nothing is stored or the read
        // fails; a stored null removed the key, so it falls back here too.
        String ret = context.getResources().getString(R.string.mvip_player_tip);
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            ret = settings.getString(BANNER_TEXT, ret);
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return ret;
    }

    /**
     * Returns null when no URL is stored; callers pass a default drawable alongside this value.
     */
    public static String getStartDialogBg(Context context) {
        String ret = null;
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            ret = settings.getString(START_DIALOG_BACK, ret);
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return ret;
    }

    /**
     * Same null default as the start dialog getter.
     */
    public static String getPlayerDialogBg(Context context) {
        String ret = null;
        try {
            SharedPreferences settings = PreferencesUtils.getPreferences(context);
            ret = settings.getString(PLAYER_DIALOG_BACK, ret);
        } catch (Exception e) {
            LogUtils.error(e + "");
        }
        return ret;
    }
}
