/*
 * Holds, per unit and in the order added, the version and download address that
 * UpgradeManager.check found. It also holds the application context that startCheck sets. start
 * hands one UnitDownloadTask per unit to ThreadPool.
 */
package com.zalnera.androidphone.ui.upgrade;

import android.content.Context;

import com.zalnera.android.util.ThreadPool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The newer versions an upgrade check found, unit by unit (version and download address);
 * start() fetches them in the background, each into the app's "upgrade" folder, and records the
 * version of each one fetched.
 */
public class UpdateConfig {
    Context context;
    final Map<UpgradeUnit, String> versions = new LinkedHashMap<UpgradeUnit, String>();
    final Map<UpgradeUnit, String> urls = new LinkedHashMap<UpgradeUnit, String>();

    void add(UpgradeUnit unit, String version, String url) {
        // Adding a unit again replaces its version and address but keeps its place in the order.
        versions.put(unit, version);
        urls.put(unit, url);
    }

    public List<UpgradeUnit> getUnits() {
        // Returns a copy in insertion order; changing the list does not change the config.
        return new ArrayList<UpgradeUnit>(versions.keySet());
    }

    public String getVersion(UpgradeUnit unit) {
        return versions.get(unit);
    }

    /** Starts fetching every unit found; does nothing before a check has filled the config. */
    public void start() {
        if (context == null) {
            return;
        }
        for (UpgradeUnit unit : getUnits()) {
            ThreadPool.add(new UnitDownloadTask(context, unit, versions.get(unit), urls.get(unit)));
        }
    }
}
