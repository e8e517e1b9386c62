/*
 * Turns catalogue items into DownloadInfo rows, hands them to DownloadManager, and acts on
 * finished app downloads. addTask copies the item's fields and picks a file name. addDownload and
 * resumeDownload go on with, or install, a row that already exists for the address instead of
 * adding a second one. Installing and opening each send a click statistic on a background pool
 * thread.
 */
package com.zalnera.android.download.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.discover.AppMarketActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads of apps (and other files the app offers): adding them from a DownloadItem, finding
 * them by address or app id, and installing or opening an app once it is downloaded.
 */
public class DownloadManagerHelper {

    /**
     * The MIME type set on app downloads and on the install intent.
     */
    static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    /**
     * Statistics endpoint; the action, category and id go to it as query parameters.
     */
    static final String CLICK_STAT_URL = "http://m.appstore.example/download/stat";

    public static int addTask(Context context, DownloadItem item) {
        // Wraps the item in a builder with no listener.
        return addTask(context, new DownloadTaskBuilder().setItem(item));
    }

    /** Adds the item's download; an app's file is named after it with ".apk". */
    public static int addTask(Context context, DownloadTaskBuilder builder) {
        DownloadItem item = builder.item;
        DownloadInfo info = new DownloadInfo();
        info.mUri = item.getUrl();
        info.mTitle = item.getTitle();
        info.appIcon = item.getIconUrl();
        // The item's app id when it has one, else its plain id, becomes appSid, which
        // getDownloadInfo matches.
        info.appSid = !TextUtils.isEmpty(item.getAppId()) ? item.getAppId() : item.getId();
        info.channelType = item.type;
        // Without a file name on the item, the last path segment of the address is used; e.g. a
        // path ending /files/game gives game.
        String name = !TextUtils.isEmpty(item.getFileName()) ? item.getFileName() : Uri.parse(item.getUrl()).getLastPathSegment();
        if ("app".equals(item.type)) {
            info.mMimeType = APK_MIME_TYPE;
            // e.g. game becomes game.apk. A null name stays null, and targetFile then guesses a
            // name from the address.
            if (name != null && !name.endsWith(".apk")) {
                name += ".apk";
            }
        }
        // The name is stored as mHint, which DownloadManager uses as the file name in the download
        // folder.
        info.mHint = name;
        return DownloadManager.getInstance(context).addTask(info, builder.listener);
    }

    /** Adds the item's download, or carries on with the one there is. */
    public static void addDownload(Context context, DownloadItem item) {
        // The item's key is matched as an address against rows in any state, so a finished
        // download is installed instead of fetched again.
        DownloadInfo info = findDownload(context, item.getKey());
        if (info == null) {
            addTask(context, item);
        } else {
            resumeDownload(context, info.mId, "");
        }
    }

    /**
     * Adds the item's download when DownloadHelper.check allows it, or once its prompt is confirmed;
     * started in the app market, its tip banner shows the item's title.
     */
    public static void startDownload(final Context context, final DownloadItem item) {
        // Only a true result adds the task here; when a prompt is confirmed, the confirm listener
        // adds it instead.
        if (DownloadHelper.check(context, true, true, (dialog, which) -> addTask(context, item), null, false)) {
            addTask(context, item);
            // The tip is shown only when the caller is the app market screen.
            if (context instanceof AppMarketActivity) {
                ((AppMarketActivity) context).showTips(item.getTitle());
            }
        }
    }

    /** The download (in any state) of this address, else null. */
    public static DownloadInfo findDownload(Context context, String url) {
        // Rows come in id order, so the oldest row for the address wins.
        ArrayList<DownloadInfo> found = DownloadHelper.query(context, "uri=?", url);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The download of this app id, or of this address, else null. */
    public static DownloadInfo getDownloadInfo(Context context, String key) {
        // The same key is tried both as an app id and as an address; the oldest matching row wins.
        ArrayList<DownloadInfo> found = DownloadHelper.query(context, "app_sid=? OR uri=?", key, key);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A finished download is installed; an unfinished one goes on. */
    public static void resumeDownload(Context context, int id, String from) {
        DownloadInfo info = DownloadHelper.getTask(context, id);
        if (info == null) {
            return;
        }
        // DownloadManager does not treat a finished row as a task, so the finished file is
        // installed instead of resumed.
        if (info.mControl == DownloadInfo.CONTROL_DONE) {
            installDownloaded(context, id, from);
        } else {
            DownloadManager.getInstance(context).resumeTask(id);
        }
    }

    /** Opens the downloaded app when it is installed, else installs it. */
    public static void handleDownloaded(Context context, int id, String from) {
        DownloadInfo info = DownloadHelper.getTask(context, id);
        if (info == null) {
            return;
        }
        // With no package name, the app cannot be looked up and goes to install.
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // entry.
        Intent launch = TextUtils.isEmpty(info.appPackage) ? null
                : context.getPackageManager().getLaunchIntentForPackage(info.appPackage);
        if (launch != null) {
            // NEW_TASK is needed because context need not be an activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            sendClickStatistic(context, "open", from, info.appSid);
        } else {
            installDownloaded(context, id, from);
        }
    }

    /** Starts installing the downloaded file; false when there is no such file. */
    public static boolean installDownloaded(Context context, int id, String from) {
        DownloadInfo info = DownloadHelper.getTask(context, id);
        // Returns false when the row, its path or the file on disk is missing.
        if (info == null || info.mFileName == null || !new File(info.mFileName).exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The intent always carries the APK type, whatever the row's MIME type is.
        intent.setDataAndType(Uri.fromFile(new File(info.mFileName)), APK_MIME_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        sendClickStatistic(context, "install", from, info.appSid);
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // An empty or null name is false without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // An unknown package throws NameNotFoundException, which is the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Tells the app store what was done (click, install, open) with which app, from where. */
    public static void sendClickStatistic(Context context, String action, String category, String id) {
        // The values are put into a Bundle now, so the background run sends the values of this
        // call.
        final Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("category", category);
        params.putString("id", id);
        // Sent off the caller's thread. A null reply is only logged, and nothing is retried.
        ThreadPool.add(new Runnable() {
            @Override
            public void run() {
                if (HttpUtils.httpGet(CLICK_STAT_URL, HttpUtils.generateQuery(params), 10000) == null) {
                    LogUtils.error("download stat not sent: " + params);
                }
            }
        });
    }
}
