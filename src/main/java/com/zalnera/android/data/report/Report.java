/*
 * Base of every statistics report: subclasses add values with put, and toParams flattens the kind,
 * the profile and the values into one Bundle for sending.
 */
package com.zalnera.android.data.report;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/** A statistics report: its kind, the sender's profile and its own values, in the order set. */
public abstract class Report {
    private final String type;
    private final DeviceProfile profile;
    /**
     * A LinkedHashMap keeps the order of first puts; putting a key again replaces its value in
     * place.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    protected Report(String type, DeviceProfile profile) {
        this.type = type;
        this.profile = profile;
    }

    protected void put(String key, Object value) {
        // null stays null, and anything else is stored through String.valueOf, so 42L becomes
        // "42".
        values.put(key, value == null ? null : String.valueOf(value));
    }

    /** "type", then the profile, then the report's own values. */
    public Bundle toParams() {
        Bundle params = new Bundle();
        params.putString("type", type);
        if (profile != null) {
            profile.fill(params);
        }
        for (Map.Entry<String, String> e : values.entrySet()) {
            // Later puts overwrite earlier ones, so a value here replaces a profile key of the
            // same name.
            params.putString(e.getKey(), e.getValue());
        }
        return params;
    }
}
