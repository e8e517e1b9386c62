/*
 * Keeps building and sending apart: createIntent can be called alone to get the intent. launch
 * returns true once startActivity accepts the intent, and false for null input or when no activity
 * matches.
 */
package com.zalnera.androidphone.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalnera.android.util.LogUtils;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.zalnera.plugin.PluginType;

/**
 * Starts a plugin's screen: each kind is reached through its own intent action
 * ("com.zalnera.plugin.action." + the kind's name); when no installed plugin answers it, a toast
 * says the plugin is not available.
 */
public class PluginLauncher {

    public static final String ACTION_PREFIX = "com.zalnera.plugin.action.";

    public static Intent createIntent(Context context, PluginType type) {
        Intent intent = new Intent(ACTION_PREFIX + type.name());
        // Only activities inside this app's own package can answer the intent.
        intent.setPackage(context.getPackageName());
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static boolean launch(Context context, PluginType type) {
        // Null input returns false without a log line or a toast.
        if (context == null || type == null) {
            return false;
        }
        try {
            context.startActivity(createIntent(context, type));
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtils.error("plugin " + type + " not available");
            Toast.makeText(context, R.string.plugin_not_available, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
