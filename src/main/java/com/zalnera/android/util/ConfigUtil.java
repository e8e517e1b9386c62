/*
 * Reads and writes the app's settings in one private preferences file, and every public accessor
 * pairs a key constant with a default that applies while that key is unset. All accessors go
 * through small typed helpers that open the file by name on each call, so this class holds no
 * state of its own. Writes use commit, so a setter returns only after the value has been written
 * to storage. Comma lists are split by getList and ad slots are parsed by parseAd. The discover
 * times come in pairs, and a setter copies the server value into the matching "_local" key.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnera.android.data.model.template.AppLinkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's switches and the configuration the servers hand out, kept in the "config"
 * preferences under the keys below. Host lists (play, EPG, their first and failover hosts, the
 * unicom proxy) live here too, so a test or the start command points them at this machine; lists
 * are stored comma-separated, ad slots as JSON objects {title, posterUrl, link, linkType}.
 */
public class ConfigUtil {
    /**
     * Every accessor here opens the file by this name in private mode; renaming it would leave the
     * values already stored behind in the old file.
     */
    public static final String PREFS = "config";

    /**
     * Of the host keys, only the two "first" keys have setters in this class; the others are only
     * read here.
     */
    public static final String KEY_UNICOM_IP = "unicom_ip";
    public static final String KEY_PLAY_URLS = "play_urls";
    public static final String KEY_EPG_URLS = "epg_urls";
    /**
     * The "first" keys are rewritten through setPlayFirst and setEPGFirst, while their failover
     * partners are only read.
     */
    public static final String KEY_PLAY_FIRST = "play_first";
    public static final String KEY_PLAY_FAILOVER = "play_failover";
    public static final String KEY_EPG_FIRST = "epg_first";
    public static final String KEY_EPG_FAILOVER = "epg_failover";
    /**
     * Read with getInt, so the stored value must be an int; a string such as "30" under this key
     * makes SharedPreferences throw ClassCastException.
     */
    public static final String KEY_HTTP_TIMEOUT = "http_timeout";

    /**
     * This class has setters for the autoplay, mobile download, image and prompt switches and for
     * the casting log; exit_download is only read here.
     */
    public static final String KEY_WIFI_AUTOPLAY = "wifi_autoplay";
    public static final String KEY_MOBILE_AUTOPLAY = "mobile_autoplay";
    public static final String KEY_MOBILE_DOWNLOAD = "mobile_download";
    public static final String KEY_3G_NO_IMAGE = "3g_no_image";
    /**
     * The stored key name differs from the constant's name, so code that reads the file directly
     * must use "donot_show_download_tms".
     */
    public static final String KEY_NO_TMS_PROMPT = "donot_show_download_tms";
    public static final String KEY_EXIT_DOWNLOAD = "exit_download";
    public static final String KEY_DLNA_OPERATE = "dlna_operate";
    public static final String KEY_DLNA_LOG = "dlna_log";

    /**
     * This class only reads these keys, and each getter supplies its own default.
     */
    public static final String KEY_PUSH_ALLOWED = "push_allowed";
    public static final String KEY_BACKGROUND_PUSH = "background_push_allowed";
    public static final String KEY_UMENG_OPEN = "umeng_open";
    public static final String KEY_PLAY_DIRECTLY = "play_directly";
    public static final String KEY_P2P_PLAYMODE = "p2p_playmode";
    public static final String KEY_P2P_NET_MODE = "p2p_net_mode";
    public static final String KEY_3G_P2P_NET_MODE = "3g_p2p_net_mode";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_LOCAL_FULL_PLAYER = "local_full_player";
    public static final String KEY_AD_PLAY_MODE = "ad_play_mode";
    public static final String KEY_SPORTS_OUT_BROWSER = "sports_out_browser";
    public static final String KEY_LIVE_SEEKBACK = "live_seekback";
    public static final String KEY_BLOCK_TIP = "block_tip";
    public static final String KEY_APP_RECOMMEND = "app_recommend";
    public static final String KEY_SAMSUNG_S6 = "show_samsung_s6";
    public static final String KEY_CLD_MODE = "cld_mode";
    /**
     * Read as a raw string with a default from the caller, unlike the site and MVIP lists, which
     * getList splits.
     */
    public static final String KEY_BLACK_CHANNELS = "black_channels";
    public static final String KEY_SITE_IDS = "available_site_ids";
    public static final String KEY_MVIP_CHANNELS = "mvip_channels";
    public static final String KEY_APP_START_LOGO = "app_start_logo";
    public static final String KEY_APP_START_MANUAL = "app_start_manual_url";
    public static final String KEY_SENDQCOINS_ACTIVITY = "sendqcoins_activity";
    public static final String KEY_VIP_PAY_WAY = "vip_buy_pay_way";
    public static final String KEY_VIP_AD = "vip_buy_ad";
    public static final String KEY_SVIP_AD = "svip_buy_ad";
    public static final String KEY_MVIP_AD = "mvip_buy_ad";
    /** Server times of the discover entries' latest news; "_local" keys hold the ones seen. */
    public static final String KEY_DISCOVER_ACT_TIME = "discover_act_time";
    public static final String KEY_DISCOVER_MUSIC_TIME = "discover_music_time";
    public static final String KEY_818_ACT_TIME = "818_act_time";
    /**
     * Appended to a discover key, so "discover_act_time" pairs with "discover_act_time_local" in
     * the same file.
     */
    public static final String LOCAL = "_local";

    /**
     * The platform keeps one SharedPreferences instance per file name, so calling this repeatedly
     * always sees the same in-memory values.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns def only when the key is absent; a stored empty string comes back as it is.
     */
    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * commit writes to storage before returning. A null value removes the key, so the next read
     * gets the default again.
     */
    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    private static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Throws ClassCastException if the key holds a value that is not an int.
     */
    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    /** A comma-separated list; empty when unset. */
    private static String[] getList(Context context, String key) {
        // An unset key and a stored "" both give an empty array, so list callers never receive
        // null.
        String value = getString(context, key, "");
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        // split drops trailing empty items but keeps inner ones. For example, " a, b ,,c," becomes
        // "a", "b", "", "c" after trimming.
        String[] items = value.split(",");
        for (int i = 0; i < items.length; i++) {
            // Trims each item in place, so spaces after commas in the stored value do not reach
            // host or id comparisons.
            items[i] = items[i].trim();
        }
        return items;
    }

    // hosts

    /** The unicom proxy's address; "" (the default) turns the proxy off. */
    public static String getUnicomIP(Context context) {
        return getString(context, KEY_UNICOM_IP, "");
    }

    public static String[] getPlayUrls(Context context) {
        // Candidate play hosts, in the order they were stored; the array is empty when no list was
        // written.
        return getList(context, KEY_PLAY_URLS);
    }

    public static String[] getEpgUrls(Context context) {
        return getList(context, KEY_EPG_URLS);
    }

    /** The play host that answered last; "" when none has. */
    public static String getPlayFirst(Context context) {
        return getString(context, KEY_PLAY_FIRST, "");
    }

    public static void setPlayFirst(Context context, String host) {
        // Stores the host so getPlayFirst returns it next time. Passing null removes the key, and
        // the getter then falls back to "".
        putString(context, KEY_PLAY_FIRST, host);
    }

    public static String getPlayFailover(Context context) {
        // There is no setter for this key here; it returns "" when no failover host was
        // configured.
        return getString(context, KEY_PLAY_FAILOVER, "");
    }

    /** The EPG host that answered last; "" when none has. */
    public static String getEPGFirst(Context context) {
        return getString(context, KEY_EPG_FIRST, "");
    }

    public static void setEPGFirst(Context context, String host) {
        // Same as setPlayFirst, but for the EPG host pair.
        putString(context, KEY_EPG_FIRST, host);
    }

    public static String getEPGFailover(Context context) {
        return getString(context, KEY_EPG_FAILOVER, "");
    }

    /** Seconds a request may take. */
    public static int getHttpTimeout(Context context) {
        // The default of 30 seconds applies only while the key is unset.
        return getInt(context, KEY_HTTP_TIMEOUT, 30);
    }

    // the user's switches

    public static boolean isWifiAutoplayEnabled(Context context) {
        // Autoplay on Wi-Fi defaults to on, while mobile autoplay and mobile download default to
        // off until they are switched on.
        return getBoolean(context, KEY_WIFI_AUTOPLAY, true);
    }

    public static void setWifiAutoplayEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_WIFI_AUTOPLAY, enabled);
    }

    public static boolean isMobileAutoplayEnabled(Context context) {
        return getBoolean(context, KEY_MOBILE_AUTOPLAY, false);
    }

    public static void setMobileAutoplayEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_MOBILE_AUTOPLAY, enabled);
    }

    public static boolean isMobileDownloadEnabled(Context context) {
        return getBoolean(context, KEY_MOBILE_DOWNLOAD, false);
    }

    public static void setMobileDownloadEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_MOBILE_DOWNLOAD, enabled);
    }

    /** Whether images stay unloaded on mobile data. */
    public static boolean is3GNoImage(Context context) {
        return getBoolean(context, KEY_3G_NO_IMAGE, false);
    }

    public static void set3GNoImage(Context context, boolean noImage) {
        putBoolean(context, KEY_3G_NO_IMAGE, noImage);
    }

    /**
     * Returns false until setDonotShowDownloadTms stores true.
     */
    public static boolean donotShowDownloadTms(Context context) {
        return getBoolean(context, KEY_NO_TMS_PROMPT, false);
    }

    public static void setDonotShowDownloadTms(Context context, boolean dontShow) {
        putBoolean(context, KEY_NO_TMS_PROMPT, dontShow);
    }

    /** Whether leaving the app also stops the downloads. */
    public static boolean isExitDownload(Context context) {
        return getBoolean(context, KEY_EXIT_DOWNLOAD, false);
    }

    /** How many casting operations were counted. */
    public static int getDlnaOperate(Context context) {
        // Returns 0 when nothing has been stored yet.
        return getInt(context, KEY_DLNA_OPERATE, 0);
    }

    /** Stores the new count of casting operations. */
    public static void increaseDlnaOprate(Context context, int count) {
        // Writes through its own editor call, because the class has no int put helper.
        prefs(context).edit().putInt(KEY_DLNA_OPERATE, count).commit();
    }

    public static void setDlnaLog(Context context, boolean on) {
        putBoolean(context, KEY_DLNA_LOG, on);
    }

    // server configuration

    public static boolean isPushAllowed(Context context) {
        // Push and background push default to allowed until a stored value turns them off.
        return getBoolean(context, KEY_PUSH_ALLOWED, true);
    }

    public static boolean isBackgroundPushAllowed(Context context) {
        return getBoolean(context, KEY_BACKGROUND_PUSH, true);
    }

    public static boolean isUmengOpen(Context context) {
        return getBoolean(context, KEY_UMENG_OPEN, false);
    }

    /** Whether a VIP's detail page starts playing without the episode list. */
    public static boolean isPlayDirectly(Context context) {
        return getBoolean(context, KEY_PLAY_DIRECTLY, false);
    }

    public static String getP2PPlaymode(Context context) {
        // Stored as a string, unlike the P2P net modes; returns "0" while unset.
        return getString(context, KEY_P2P_PLAYMODE, "0");
    }

    public static int getP2pNetMode(Context context) {
        // Both net modes default to 0 and read separate keys, so the two values can differ.
        return getInt(context, KEY_P2P_NET_MODE, 0);
    }

    public static int get3GP2pNetMode(Context context) {
        return getInt(context, KEY_3G_P2P_NET_MODE, 0);
    }

    /** The P2P engine's limit duration. */
    public static int getDuration(Context context) {
        // Returns 0 while no value has been stored.
        return getInt(context, KEY_DURATION, 0);
    }

    /** 1 plays local files with the app's own full player. */
    public static int getLocalFullPlayer(Context context) {
        // Returns 0 while unset, so the app's own full player is not chosen by default.
        return getInt(context, KEY_LOCAL_FULL_PLAYER, 0);
    }

    /** 1 plays ads with the app's own player. */
    public static int getAdPlayMode(Context context) {
        // Also returns 0 while unset.
        return getInt(context, KEY_AD_PLAY_MODE, 0);
    }

    public static boolean useOutBrowserInSports(Context context) {
        return getBoolean(context, KEY_SPORTS_OUT_BROWSER, false);
    }

    public static boolean isLiveSeekbackEnable(Context context) {
        // Live seek-back, block tips and app recommendations default to on; the sports browser and
        // S6 switches default to off.
        return getBoolean(context, KEY_LIVE_SEEKBACK, true);
    }

    public static boolean isBlockTipEnable(Context context) {
        return getBoolean(context, KEY_BLOCK_TIP, true);
    }

    public static boolean isAppRencommendEnabled(Context context) {
        return getBoolean(context, KEY_APP_RECOMMEND, true);
    }

    public static boolean isShowSamsungS6(Context context) {
        return getBoolean(context, KEY_SAMSUNG_S6, false);
    }

    /**
     * The caller supplies the default, so different callers can fall back to different modes.
     */
    public static String getCldMode(Context context, String def) {
        return getString(context, KEY_CLD_MODE, def);
    }

    /**
     * Returned unsplit, so the caller parses the string itself.
     */
    public static String getBlackChannels(Context context, String def) {
        return getString(context, KEY_BLACK_CHANNELS, def);
    }

    /**
     * Both id lists go through getList, so "1, 2,3" comes back as "1", "2", "3".
     */
    public static String[] getAvailableSiteId(Context context) {
        return getList(context, KEY_SITE_IDS);
    }

    public static String[] getMVipChannel(Context context) {
        return getList(context, KEY_MVIP_CHANNELS);
    }

    /**
     * Both start values default to "".
     */
    public static String getAppStartLogo(Context context) {
        return getString(context, KEY_APP_START_LOGO, "");
    }

    public static String getAppStartManualUrl(Context context) {
        return getString(context, KEY_APP_START_MANUAL, "");
    }

    /** The live q-coin activity's JSON; "" when there is none. */
    public static String getSendqCoinsActivity(Context context) {
        return getString(context, KEY_SENDQCOINS_ACTIVITY, "");
    }

    /** The pay ways offered, comma-separated; "" leaves the page's own. */
    public static String getVipBuyPayWay(Context context) {
        return getString(context, KEY_VIP_PAY_WAY, "");
    }

    /** The VIP page's ad slot for VIP, or for super VIP; null when none is set. */
    public static AppLinkInfo getVipBuyAdInfo(Context context, boolean svip) {
        // svip chooses the super-VIP key. An unset or malformed value gives null instead of
        // throwing.
        return parseAd(getString(context, svip ? KEY_SVIP_AD : KEY_VIP_AD, ""));
    }

    public static AppLinkInfo getMVipBuyAdInfo(Context context) {
        // Parsed the same way as the VIP slots, but read from the MVIP key.
        return parseAd(getString(context, KEY_MVIP_AD, ""));
    }

    private static AppLinkInfo parseAd(String json) {
        // A slot that was never stored reads as the "" default and ends here as null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Throws JSONException for text that is not a JSON object, and the catch below turns
            // that into null.
            JSONObject o = new JSONObject(json);
            AppLinkInfo info = new AppLinkInfo();
            // optString gives "" for a missing field, so a partial object still yields an
            // AppLinkInfo, with empty strings in place of the absent fields.
            info.title = o.optString("title");
            info.posterUrl = o.optString("posterUrl");
            info.link = o.optString("link");
            info.linkType = o.optString("linkType");
            return info;
        } catch (JSONException e) {
            // The error is only logged, so the caller sees the same null as for an unset slot.
            LogUtils.error("ad slot: " + e);
            return null;
        }
    }

    // discover entries: a red dot shows while the server's time sorts after the one seen

    public static String getDiscoverActTime(Context context) {
        // Returns "" while no server time has been stored.
        return getString(context, KEY_DISCOVER_ACT_TIME, "");
    }

    public static String getDiscoverActTimeLocal(Context context) {
        // Returns "" until setDiscoverActTimeLocal first runs.
        return getString(context, KEY_DISCOVER_ACT_TIME + LOCAL, "");
    }

    /** Marks the server's current activity time as seen. */
    public static void setDiscoverActTimeLocal(Context context) {
        // Copies whatever the server key holds right now, so a later server time makes the two
        // values differ again. An unset server key copies "".
        putString(context, KEY_DISCOVER_ACT_TIME + LOCAL, getDiscoverActTime(context));
    }

    public static String getDiscoverMusicTime(Context context) {
        return getString(context, KEY_DISCOVER_MUSIC_TIME, "");
    }

    public static String getDiscoverMusicTimeLocal(Context context) {
        return getString(context, KEY_DISCOVER_MUSIC_TIME + LOCAL, "");
    }

    public static void setDiscoverMusicTimeLocal(Context context) {
        // The same copy, for the music entry's pair of keys.
        putString(context, KEY_DISCOVER_MUSIC_TIME + LOCAL, getDiscoverMusicTime(context));
    }

    public static String get818ActTime(Context context) {
        return getString(context, KEY_818_ACT_TIME, "");
    }

    public static String get818ActTimeLocal(Context context) {
        return getString(context, KEY_818_ACT_TIME + LOCAL, "");
    }

    public static void set818ActTimeLocal(Context context) {
        // The same copy, for the 818 activity's pair of keys.
        putString(context, KEY_818_ACT_TIME + LOCAL, get818ActTime(context));
    }
}
