/*
 * Checks a server for app updates, picks the entry covering the installed version code, and drives
 * the dialog, download and install. requestUpdateInfo fetches and parses the entries.
 * getUpdateModel, findMatchingUpdate and handleUpdate each pick the first entry whose version
 * range contains the current code and apply the channel allow and deny lists; handleUpdate then
 * saves the choice and either shows the dialog or downloads directly. mAppFrom 1 is the startup
 * check and 2 the manual one; model 0 means no update, 1 a reminder, and 3 an update whose dialog
 * cannot be cancelled and whose refusal exits the app.
 */
package com.zalnera.androidphone.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.BundleInfo;
import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.download.helper.DownloadManagerHelper;
import com.zalnera.android.download.helper.DownloadTaskBuilder;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.PreferencesUtils;
import com.zalnera.android.util.ToastUtils;
import com.zalnera.androidphone.PPTVApplication;
import com.zalnera.androidphone.config.UpdatePrefs;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

    /**
     * Shared with ApkInstallRunnable; downloadUpdate creates it on demand.
     */
    public static final File APK_DIR = new File(Environment.getExternalStorageDirectory(), "vendor/apk/");
    /**
     * Set to the name of the last main update queued for download; bundle downloads leave it
     * unchanged.
     */
    public static String currentApkName = "";

    /**
     * Returns 0 when there is nothing to show. Only the first entry whose range holds the current
     * code is used: with version 120 and ranges 100-110 then 111-130, the second decides and later
     * ones are ignored.
     */
    public static int getUpdateModel(ArrayList<UpdateInfo> values, Activity activity, int mAppFrom) {
        int model = 0;
        if (values != null && activity != null && !activity.isFinishing()) {
            int versionCode = AppHelper.getAppVersionCode(activity);
            for (UpdateInfo info : values) {
                if (info.minVersionCode <= versionCode && versionCode <= info.maxVersionCode) {
                    // Any model other than 2 or 3 is overwritten to 1 on the shared entry, so
                    // later callers see the changed value.
                    if (info.model != 3 && info.model != 2) {
                        info.model = 1;
                    }
                    String aparRequestChannel = DataService.getReleaseChannel();
                    // An allow-listed channel takes the entry's model even if it is also
                    // deny-listed, because this check comes first.
                    if (info.whiteChannels != null && info.whiteChannels.contains(aparRequestChannel)) {
                        model = info.model;
                    } else if (info.blackChannels != null && info.blackChannels.contains(aparRequestChannel)) {
                        model = 0;
                    } else if (mAppFrom == 1
                            && info.model == 1
                            && UpdateHelper.isApkDownloaded(activity, info.distVersionName, false)) {
                        // At startup, a reminder whose APK is already downloaded yields 0.
                        model = 0;
                    } else {
                        model = info.model;
                    }
                    break;
                }
            }
        }
        return model;
    }

    /**
     * Uses the same first-match rule as getUpdateModel but returns the entry itself. A deny-listed
     * channel or no match gives null, as does a finishing activity; unlike getUpdateModel, it does
     * not check whether the APK was downloaded.
     */
    public static UpdateInfo findMatchingUpdate(ArrayList<UpdateInfo> values, Activity activity) {
        UpdateInfo record = null;
        if (values != null) {
            int versionCode = AppHelper.getAppVersionCode(activity);
            for (UpdateInfo info : values) {
                if (info.minVersionCode <= versionCode && versionCode <= info.maxVersionCode) {
                    if (info.model != 3 && info.model != 2) {
                        info.model = 1;
                    }
                    LogUtils.error("###########444");
                    String aparRequestChannel = DataService.getReleaseChannel();
                    if (info.whiteChannels != null && info.whiteChannels.contains(aparRequestChannel)) {
                        record = info;
                        break;
                    }
                    if (info.blackChannels != null && info.blackChannels.contains(aparRequestChannel)) {
                        break;
                    }
                    record = info;
                    break;
                }
                LogUtils.error("无更新");
            }
        }
        // activity.isFinishing is reached only when an entry was found.
        return record == null || activity.isFinishing() ? null : record;
    }

    /**
     * 请求更新
     */

    public static ArrayList<UpdateInfo> requestUpdateInfo(Context context, int mAppFrom) {
        // The request blocks, so this belongs off the main thread. Any failure, including a
        // missing required field, returns null.
        ArrayList<UpdateInfo> value;
        try {
            final Bundle bundle = new Bundle();
            UUIDDatabaseHelper h = UUIDDatabaseHelper.getInstance(context);
            bundle.putString("deviceid", h.getUUID());
            bundle.putString("devicetype", Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE);
            bundle.putString("osv", Build.VERSION.RELEASE);
            bundle.putString("sv", AppHelper.getAppVersionName(context));
            bundle.putString("platform", "android_phone");
            bundle.putString("appplt", "aph");
            bundle.putString("appver", AppHelper.getAppVersionName(context));
            bundle.putString("appid", context.getPackageName());
            bundle.putString("channel", DataService.getReleaseChannel());
            String url = null;
            // Mode 2 uses the manual endpoint; mode 1 and any other value use the regular check.
            switch (mAppFrom) {
                case 1:
                    url = "http://update.example/check_update";
                    break;
                case 2:
                    url = "http://update.example/manual_update";
                    break;
                default:
                    url = "http://update.example/check_update";
                    break;
            }

            long st = SystemClock.elapsedRealtime();
            // The timeout from ConfigUtil is in seconds and is converted to milliseconds here.
            final String data = HttpUtils.httpGet(url, HttpUtils.generateQuery(bundle), ConfigUtil.getHttpTimeout(context) * 1000).getData();
            LogUtils.error("downloadupdate用时：" + (SystemClock.elapsedRealtime() - st));
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            // The response is an object whose values are each one update entry; the keys are used
            // only for lookup.
            JSONObject json = new JSONObject(data);

            ArrayList<UpdateInfo> m = new ArrayList<UpdateInfo>();
            String key = null;
            JSONObject jsonElement = null;
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                key = it.next();
                UpdateInfo value0 = new UpdateInfo();
                jsonElement = json.getJSONObject(key);
                // getInt and getString throw when a field is missing, which aborts the whole parse
                // through the outer catch.
                value0.maxVersionCode = jsonElement.getInt("maxVersionCode");
                value0.minVersionCode = jsonElement.getInt("minVersionCode");
                value0.distVersionCode = jsonElement.getInt("distVersionCode");
                value0.distVersionName = jsonElement.getString("distVersionName");
                value0.url = jsonElement.getString("url");
                value0.description = jsonElement.getString("description");
                value0.model = jsonElement.getInt("model");
                // Channel lists are optional: a missing field is only logged and the list stays
                // null. A value like "a|b" becomes [a, b].
                try {
                    String blackChannels = jsonElement.getString("whiteChannels");
                    if (!TextUtils.isEmpty(blackChannels)) {
                        value0.whiteChannels = new ArrayList<>(Arrays.asList(blackChannels.split("\\|")));
                    }
                } catch (JSONException e) {
                    LogUtils.error(e.toString(), e);
                }
                try {
                    String blackChannels = jsonElement.getString("blackChannels");
                    if (!TextUtils.isEmpty(blackChannels)) {
                        value0.blackChannels = new ArrayList<>(Arrays.asList(blackChannels.split("\\|")));
                    }
                } catch (JSONException e) {
                    LogUtils.error(e.toString(), e);
                }
                LogUtils.error(value0.toString());
                m.add(value0);
            }
            return m;
        } catch (Exception e) {
            LogUtils.error("e.toString:" + e.toString());
        }
        return null;
    }

    /**
     * Deletes the files in APK_DIR that ApkFileFilter accepts, logging each result; nothing
     * happens if the directory is absent.
     */
    public static void deleteApkFiles() {
        if (APK_DIR.exists()) {
            File[] apks = APK_DIR.listFiles(new ApkFileFilter());
            for (File f : apks) {
                boolean result = f.delete();
                LogUtils.info("delete apk file => " + result);
            }
        }
    }


    /**
     * 手动检查更新
     */
    public static void checkUpdateManually(Activity activity) {
        if (null != activity && !activity.isFinishing()) {
            ToastUtils.showToast(activity, R.string.manual_update_start, Toast.LENGTH_SHORT);
            // UpdateCheckTask runs the request in mode 2 on the shared thread pool, so it is not
            // queued behind serial AsyncTasks, and receives the activity as its Context.
            AsyncTask query = new UpdateCheckTask(2, new ManualUpdateCallback(activity));
            query.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{activity});
        }
    }

    /**
     * 有更新，启动下载
     */

    protected static void downloadUpdate(Activity activity, UpdateInfo updateInfo, int mAppFrom) {
        // Reached from the update button, and from handleUpdate when no dialog is wanted.
        LogUtils.error("有更新2");
        // Downloads need mounted external storage; otherwise a no-SD-card dialog is shown and
        // nothing starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            AppHelper.getInstance().showNoSdCardDialog(activity);
            LogUtils.error("无sdcard");
        } else {
            if (!APK_DIR.exists())
                APK_DIR.mkdirs();
            LogUtils.error("有更新3");
            LogUtils.error("updateInfo.url: " + updateInfo.url);
            // A startup model 3 update bypasses the download manager: the app exits and installs
            // from the URL on a new thread.
            if (mAppFrom == 1 && updateInfo.model == 3) {
                new Thread(new ApkInstallRunnable(activity, updateInfo)).start();
            } else {
                // The name is the URL text between the last slash and the last dot:
                // ".../app-2.1.apk" gives "app-2.1".
                String apkName = updateInfo.url.substring(updateInfo.url.lastIndexOf("/") + 1, updateInfo.url.lastIndexOf("."));
                String apkUrl = DownloadHelper2.getInstance(activity).getDownloadDir() + File.separator + apkName + ".apk";
                File apkFile = new File(apkUrl);
                // An APK already present in the download directory is installed instead of fetched
                // again.
                if (apkFile.exists()) {
                    ApkInstaller.install(activity, apkFile);
                } else {
                    DownloadItem item = new DownloadItem();
                    currentApkName = apkName;
                    item.setTitle(apkName);
                    item.setFileName(apkName);
                    item.setUrl(updateInfo.url);
                    item.type = "app";
                    // The task is tracked by an UpdateDownloadListener built with this activity.
                    DownloadManagerHelper.addTask(activity, new DownloadTaskBuilder().setItem(item).setListener(new UpdateDownloadListener(activity)));
                }
            }
        }
    }

    /**
     * Builds and shows the update dialog; the button and cancel listeners own the follow-up
     * actions and dismiss it.
     */
    public static void showUpdateDialog(final Activity act, final UpdateInfo info, final int mAppFrom, BundleInfo... bundles) {
        if (act == null || act.isFinishing()) {
            return;
        }
        LayoutInflater inflater = act.getLayoutInflater();
        View updateView = inflater.inflate(R.layout.update_dialog, null);
        final Dialog updateDialog = new Dialog(act, R.style.dim_back_dialog);
        updateDialog.setContentView(updateView);

        DisplayMetrics currentMetrics = act.getResources().getDisplayMetrics();
        // Width is fixed at 290 dp: at density 3.0 that is 870 pixels.
        updateDialog.getWindow().getAttributes().width = (int) (290 * currentMetrics.density);

        TextView changeLog = (TextView) updateView.findViewById(R.id.update_info_content);
        changeLog.setText(info.description);
        ((TextView) updateView.findViewById(R.id.update_info)).setText(act.getString(R.string.update_msg, info.distVersionName));

        // At startup, a reminder is flagged as shown as soon as the dialog opens, and a model 3
        // dialog cannot be dismissed with the back key.
        if (mAppFrom == 1) {
            if ((info.model == 1)) {
                UpdateHelper.remindUpdate(act, info.distVersionName, true);
            } else if (info.model == 3) {
                updateDialog.setCancelable(false);
            }
        }

        View bundle_view = updateView.findViewById(R.id.app_bundle_view);
        final ToggleButton bundle_check = (ToggleButton) updateView.findViewById(R.id.app_bundle_check);
        TextView bundle_text = (TextView) updateView.findViewById(R.id.app_bundle_text);

        // The bundle row appears only when the first bundle is non-null and its channels include
        // this release channel, and not when the device is on mobile data with mobile downloads
        // allowed; the row starts checked.
        if (bundles != null && bundles.length > 0 && bundles[0] != null) {
            BundleInfo mBundleInfo = bundles[0];
            if (NetworkUtils.isMobileNetwork(act) && DataSettings.isMobileDataAllowed(act)) {
                bundle_view.setVisibility(View.GONE);
            } else if (mBundleInfo.channels.contains(DataService.getReleaseChannel())) {
                bundle_view.setOnClickListener(new ToggleClickListener(bundle_check));
                bundle_view.setVisibility(View.VISIBLE);
                bundle_check.setChecked(true);
                bundle_text.setText(mBundleInfo.description);
            } else {
                bundle_view.setVisibility(View.GONE);
            }
        } else {
            bundle_view.setVisibility(View.GONE);
        }


        // This hint is independent of the bundle logic and is shown whenever the device is on a
        // mobile network.
        if (NetworkUtils.isMobileNetwork(act)) {
            updateView.findViewById(R.id.update_mobile_network_hint).setVisibility(View.VISIBLE);
        }

        View button = updateView.findViewById(R.id.update_btn);
        View cancel = updateView.findViewById(R.id.update_cancel);
        // The toggle is passed even when its row is hidden, so the button listener then reads
        // whatever state the layout gives it.
        button.setOnClickListener(new UpdateButtonListener(act, info, mAppFrom, bundle_check, bundles, updateDialog));
        cancel.setOnClickListener(new UpdateCancelListener(mAppFrom, info, act, updateDialog));
        updateDialog.show();
    }


    /**
     * Returns true only when an entry was acted on: update true shows the dialog, and false
     * downloads at once.
     */
    public static boolean handleUpdate(ArrayList<UpdateInfo> values, final Activity activity, final boolean update, int mAppFrom, BundleInfo... bundles) {
        String msg;
        if (values == null || activity == null || activity.isFinishing()) {
            ToastUtils.showToast(activity, R.string.no_update_information, Toast.LENGTH_SHORT);
            return false;
        }
        int versionCode = AppHelper.getAppVersionCode(activity);
        for (UpdateInfo info : values) {
            msg = activity.getString(R.string.the_latest_update, AppHelper.getAppVersionName(activity));
            if (info.minVersionCode <= versionCode && versionCode <= info.maxVersionCode) {
                if (info.model != 3 && info.model != 2) {
                    info.model = 1;
                }
                LogUtils.error("###########444");
                String aparRequestChannel = DataService.getReleaseChannel();
                // Because && binds tighter than ||, this passes when the channel is allow-listed
                // or is not in a deny list; only a deny-listed channel that is not allow-listed
                // falls through.
                if (info.whiteChannels != null && info.whiteChannels.contains(aparRequestChannel)
                        || info.blackChannels == null || !info.blackChannels.contains(aparRequestChannel)) {
                    if (activity.isFinishing()) {
                        return false;
                    }

                    //保存更新配置
                    SharedPreferences.Editor editor = PreferencesUtils.getEditor(activity);
                    editor.putString("update_url", info.url);
                    editor.putString("update_description", info.description);
                    // distVersionCode is widened to a long for storage.
                    editor.putLong("update_version", info.distVersionCode);
                    editor.commit();
                    UpdatePrefs upload = PPTVApplication.updatePrefs;
                    upload.description = info.description;
                    upload.url = info.url;
                    upload.version = info.distVersionCode;
                    LogUtils.error("upload.url = " + info.url);
                    LogUtils.error("upload.description = " + info.description);
                    if (update) {
                        showUpdateDialog(activity, info, mAppFrom, bundles);
                    } else {
                        downloadUpdate(activity, info, mAppFrom);
                    }
                    return true;
                }
                // A deny-listed channel reports the current version as the latest and stops; later
                // entries are not checked.
                ToastUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
                return false;
            } else {
                ToastUtils.showToast(activity, msg, Toast.LENGTH_SHORT);
                LogUtils.error("无更新");
            }
        }
        return false;
    }

    /**
     * Uses the same naming and reuse rule as downloadUpdate, but the title comes from the bundle,
     * no listener is attached, currentApkName is left alone, and no storage check is made.
     */
    static void downloadBundleApk(Activity activity, BundleInfo info) {
        String apkName = info.url.substring(info.url.lastIndexOf("/") + 1, info.url.lastIndexOf("."));
        String apkUrl = DownloadHelper2.getInstance(activity).getDownloadDir() + File.separator + apkName + ".apk";
        File apkFile = new File(apkUrl);
        if (apkFile.exists()) {
            ApkInstaller.install(activity, apkFile);
        } else {
            DownloadItem item = new DownloadItem();
            item.setTitle(info.title);
            item.setFileName(apkName);
            item.setUrl(info.url);
            item.type = "app";
            DownloadManagerHelper.addTask(activity, item);
        }
    }
}
