/*
 * Runs an upgrade check on ThreadPool. check builds the query from each unit's local version,
 * calls the server, and fills an UpdateConfig with every unit whose offered version differs. The
 * outcome is then posted to the listener on the main thread. The local version is the app's
 * version name for UNIT_COMMON. For the other units it comes from the upgrade_units preferences,
 * where UnitDownloadTask stores it through saveVersion after a finished download.
 */
package com.zalnera.androidphone.ui.upgrade;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.utils.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the update server which of the app's units have newer versions than this phone has
 * (the app's own version for the common unit, the recorded one, or "0", for the others):
 * GET CHECK_URL?units=a,b&amp;a=version... answered {"errorCode":0,"units":[{"unit","version","url"}]}.
 */
public class UpgradeManager {
    static final String CHECK_URL = "http://update.example/upgrade_units";
    static final String PREFS = "upgrade_units";

    private static UpgradeManager instance;
    private final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UpgradeManager(Context context) {
        // Keeps the application context, so the singleton holds no activity that the first caller
        // passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context);
        }
        return instance;
    }

    static String localVersion(Context context, UpgradeUnit unit) {
        if (unit == UpgradeUnit.UNIT_COMMON) {
            return AppHelper.getAppVersionName(context);
        }
        // A unit never downloaded reads as "0", so any version the server offers differs from it
        // and counts as new.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(unit.getUnitName(), "0");
    }

    static void saveVersion(Context context, UpgradeUnit unit, String version) {
        // apply writes to disk in the background, but the in-memory value changes at once, so the
        // next localVersion already reads it.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(unit.getUnitName(), version).apply();
    }

    /** Checks the units in the background; the found versions go into config (a new one when null). */
    public void startCheck(final UpgradeUnit[] units, final UpgradeListener listener, UpdateConfig config) {
        final UpdateConfig found = config == null ? new UpdateConfig() : config;
        // The context is set on every check, including on a config passed in, and start() needs it
        // before it does anything.
        found.context = context;
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                // The network work runs here on the pool thread; only the outcome is posted to the
                // main looper.
                final boolean answered = check(units, found);
                if (listener != null) {
                    // With a null listener the check still fills the config, but no one is told.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed check wins over everything else. An answer with no
                            // differing units gives onNoUpgrade.
                            if (!answered) {
                                listener.onCheckFailed();
                            } else if (found.getUnits().isEmpty()) {
                                listener.onNoUpgrade();
                            } else {
                                listener.onUpgradeFound(found);
                            }
                        }
                    });
                }
            }
        });
    }

    /** False when no readable answer came. */
    boolean check(UpgradeUnit[] units, UpdateConfig found) {
        Bundle query = new Bundle();
        StringBuilder names = new StringBuilder();
        for (UpgradeUnit unit : units) {
            // Builds the comma list without a leading comma. For UNIT_PLAYER and UNIT_SDK it gives
            // "player,sdk", and player and sdk are also sent as their own keys carrying their
            // local versions.
            names.append(names.length() == 0 ? "" : ",").append(unit.getUnitName());
            query.putString(unit.getUnitName(), localVersion(context, unit));
        }
        query.putString("units", names.toString());
        query.putString("appid", context.getPackageName());
        BaseLocalModel model = HttpUtils.httpGet(CHECK_URL, HttpUtils.generateQuery(query));
        try {
            JSONObject json = new JSONObject(model.getData());
            // A missing errorCode reads as -1 and counts as failure, like any non-zero code.
            if (json.optInt("errorCode", -1) != 0) {
                return false;
            }
            JSONArray list = json.optJSONArray("units");
            // A missing units array is still a valid answer, with nothing new in it.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                UpgradeUnit unit = UpgradeUnit.fromName(item.optString("unit"));
                String version = item.optString("version");
                // Skips unknown unit names, versions equal to the local one, and items without a
                // url. A version counts as new whenever it differs, not only when it is higher.
                if (unit != null && !version.equals(localVersion(context, unit)) && item.has("url")) {
                    found.add(unit, version, item.getString("url"));
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
