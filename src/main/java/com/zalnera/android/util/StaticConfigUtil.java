/*
 * Holds a JSON configuration dictionary both in a static field and in the private app file
 * "static_config". downloadConfig requests the dictionary on the thread pool and, for a non-empty
 * reply, replaces both copies. Each getter first loads the file into memory if the field is still
 * null, then reads one string key, and returns null after logging any failure, including a missing
 * file or a missing key.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class StaticConfigUtil {

    static JSONObject config;

    private static void loadConfig(Context context) throws Exception {
        // The file is read only while nothing is in memory. Only its first line is parsed.
        if (config == null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput("static_config")));
            String data = reader.readLine();
            config = new JSONObject(data);
            reader.close();
        }
    }

    static void saveConfig(Context context, String data) throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, so each save replaces the previous file.
        FileOutputStream out = context.openFileOutput("static_config", 0);
        out.write(data.getBytes());
        out.close();
    }

    public static void downloadConfig(final Context context) {
        if (context != null) {
            ThreadPool.add(new Runnable() {
                @Override
                public void run() {

                    Bundle bundle = new Bundle();
                    bundle.putString("configType", "dictionary");
                    bundle.putString("deviceid", UUIDDatabaseHelper.getInstance(context).getUUID());
                    bundle.putString("devicetype", Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE);
                    bundle.putString("osv", Build.VERSION.RELEASE);
                    bundle.putString("sv", DataService.getLocalVersionName(context));
                    bundle.putString("platform", "android_phone");
                    bundle.putString("appplt", "aph");
                    bundle.putString("appver", DeviceInfo.getAppVersionName(context));
                    bundle.putString("appid", context.getPackageName());
                    bundle.putString("channel", DataService.getReleaseChannel());

                    BaseLocalModel data = HttpUtils.httpGet("https://config.example/generalConfig", HttpUtils.generateQuery(bundle), 10000, false);

                    String res = null;
                    if (data != null) {
                        res = data.getData();
                    }

                    // An empty or failed reply leaves both the memory and file copies unchanged.
                    if (!TextUtils.isEmpty(res)) {
                        try {
                            // Parsing comes first, so invalid JSON changes neither copy. If the
                            // save fails, the in-memory config has already been replaced.
                            config = new JSONObject(res);
                            saveConfig(context, res);
                        } catch (Exception e) {
                            LogUtils.error("staticConfig : " + e.toString());
                        }
                    }
                }
            });
        }
    }

    public static String getWebPlayerDomains(Context context) {

        String domains = null;
        try {
            loadConfig(context);
            // getString throws when the key is absent; the catch below turns that into a null
            // return.
            domains = config.getString("webPlayer_domains");

        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
        return domains;
    }

    public static String getWebPlayerJS(Context context) {

        String webPlayer = null;
        try {
            loadConfig(context);
            webPlayer = config.getString("webPlayer");
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }

        return webPlayer;
    }

}
