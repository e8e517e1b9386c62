package com.zalnera.androidphone.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ToggleButton;

import com.igexin.sdk.PushManager;
import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.vast.AdLocation;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.ReportSender;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.channel.cache.ChannelData;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.AppRecommendItem;
import com.zalnera.android.data.model.AppRecommendList;
import com.zalnera.android.data.model.LoginReport;
import com.zalnera.android.data.model.ReportCache;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.data.push.PushSettings;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.data.sync.SyncAdapterService;
import com.zalnera.android.data.way.WAYService;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.Helpers;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.MD5;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.iresearch.IResearchManager;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.ad.layout.ExitPageAdView;
import com.zalnera.androidphone.push.getui.PushReceiver;
import com.zalnera.androidphone.skin.SkinManager;
import com.zalnera.androidphone.ui.FirstActivity;
import com.zalnera.androidphone.ui.MyFavoriteActivity;
import com.zalnera.androidphone.ui.category.CategoryHelper;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.ui.history.HistoryActivity;
import com.zalnera.androidphone.ui.ms.dmc.DMCUIReceiver;
import com.zalnera.androidphone.ui.ms.remote.RemoteClientUIReceiver;
import com.zalnera.androidphone.ui.stats.ActivityRecorder;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.zalnera.sdk.MediaSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用全局工具方法
 */
public class AppHelper {

    private AppHelper() {

    }

    /**
     * 剔除已安装的应用
     */
    public static AppRecommendList removeInstalledApps(Context context,
                                                       AppRecommendList appList) {
        if (appList == null)
            return null;
        // Works on a copy of the app list, so the caller's AppRecommendList is left untouched;
        // only installed apps are dropped from the copy.
        AppRecommendList newList = new AppRecommendList();
        newList.apps.addAll(appList.apps);
        for (int i = 0; i < newList.apps.size(); i++) {
            final AppRecommendItem app = newList.apps.get(i);
            try {
                // Any exception from the lookup, including NameNotFoundException, is read as "not
                // installed", so the item stays in the list.
                context.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            } catch (final Exception e) {
                continue;
            }
            try {
                // Post-decrement keeps i on the same slot after removal, so the element that
                // shifted into position i is checked on the next pass.
                newList.apps.remove(i--);
            } catch (Exception e1) {}
        }
        return newList;
    }

    /**
     * 将已安装应用移出列表
     *
     * @param addToLast 放在列表最后，不影响排序
     */
    public static AppRecommendList filterInstalledApps(Context context, AppRecommendList appList, boolean addToLast) {
        return filterAppsWithOptions(context, appList, addToLast, false);
    }

    /**
     * Unlike removeInstalledApps, this changes the passed list in place and returns that same
     * object. Installed apps, and with includeDownloaded also apps that already have a download,
     * are taken out and, when addToLast is true, put back at the end in their original relative
     * order; when it is false they are dropped.
     */
    public static AppRecommendList filterAppsWithOptions(Context context, AppRecommendList appList,
                                                         boolean addToLast, boolean includeDownloaded)
    {
        if (appList == null)
            return null;
        ArrayList<AppRecommendItem> installedAppList = new ArrayList<AppRecommendItem>();

        for (int i = 0; i < appList.apps.size(); i++) {
            AppRecommendItem app = appList.apps.get(i);
            try {
                context.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                installedAppList.add(appList.apps.get(i));
                // Decrementing i after removal keeps the loop from skipping the element that moves
                // into the freed slot.
                appList.apps.remove(i--);
            } catch (Exception e) {
                if (includeDownloaded) {
                    if (null != com.zalnera.android.download.helper.DownloadManagerHelper.findDownload(context, app.getDownloadUrl())) {
                        // Only reached when getPackageInfo threw, so i still points at this app
                        // and nothing has been removed yet on this pass.
                        installedAppList.add(appList.apps.get(i));
                        appList.apps.remove(i--);
                    }
                }
            }
        }

        if (addToLast) {
            appList.apps.addAll(installedAppList);
        }
        return appList;
    }

    /**
     * Returns a new instance on every call, so fields such as exitDialog are not shared between
     * callers.
     */
    public synchronized static AppHelper getInstance() {
        return new AppHelper();
    }

    /**
     * Shortens a count with Chinese units. With digit = 1: 123456 gives "12.3万", 250000000 gives
     * "2.5亿", and 9999 is returned unchanged as "9999". Zero and negative input give "0"; a
     * negative digit is treated as 0.
     */
    public static String formatCount(long num, int digit) {
        if (num <= 0) {
            return "0";
        }

        String format = "";

        if (digit < 0) {
            digit = 0;
        }

        if (num >= 100000000) {
            format = "%." + digit + "f亿";
            // Float division, so very large counts lose precision before formatting.
            return String.format(format, num / 100000000f);
        } else if (num >= 10000) {
            format = "%." + digit + "f万";
            return String.format(format, num / 10000f);
        }

        return num + "";
    }

    public static String replaceMacPlaceholder(String str, Context context) {
        if (str.contains("[@mac]")) {
            int start = str.indexOf("[@mac]");
            int end = start + "[@mac]".length();

            String pre = str.substring(0, start);
            String post = str.substring(end);

            String mac = NetworkUtils.getMacAddress(context);
            mac = MD5.MD5_32(mac);

            StringBuffer sb = new StringBuffer(pre);
            sb.append(mac);
            sb.append(post);

            return sb.toString();
        }

        return str;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE;
    }

    private static String joinNonSystemPackages(List<PackageInfo> packages) {
        if (packages == null)
            return null;

        StringBuffer nonSystemPkgNames = new StringBuffer();
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo pkgInfo = packages.get(i);
            // Packages without FLAG_SYSTEM are user-installed; each name is followed by "|", so a
            // non-empty result ends with a trailing separator.
            if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                nonSystemPkgNames.append(pkgInfo.packageName + "|");
            }
        }

        return nonSystemPkgNames.toString();
    }

    private static boolean containsPackage(List<PackageInfo> packages, String pkgName) {
        if (packages == null || TextUtils.isEmpty(pkgName))
            return false;

        for (int i = 0, size = packages.size(); i < size; ++i) {
            if (pkgName.equals(packages.get(i).packageName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reports one 0/1 flag per listed video package plus the "|"-joined names of all non-system
     * packages.
     */
    public static void reportInstalledApps(Context context) {
        com.zalnera.android.data.report.InstalledAppsReport rep = new com.zalnera.android.data.report.InstalledAppsReport(createDeviceProfile(context));

        final List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);

        rep.setYouku(containsPackage(packages, "com.youku.phone") ? 1 : 0);
        rep.setIqiyi(containsPackage(packages, "com.qiyi.video") ? 1 : 0);
        rep.setQqlive(containsPackage(packages, "com.tencent.qqlive") ? 1 : 0);
        rep.setHunantv(containsPackage(packages, "com.hunantv.imgo.activity") ? 1 : 0);
        rep.setLetv(containsPackage(packages, "com.letv.android.client") ? 1 : 0);
        rep.setSohu(containsPackage(packages, "com.sohu.sohuvideo") ? 1 : 0);
        rep.setPps(containsPackage(packages, "tv.pps.mobile") ? 1 : 0);
        rep.setFunshion(containsPackage(packages, "com.funshion.video.mobile") ? 1 : 0);
        rep.setStorm(containsPackage(packages, "com.storm.smart") ? 1 : 0);
        rep.setXunlei(containsPackage(packages, "com.xunlei.kankan") ? 1 : 0);
        rep.setBaiduVideo(containsPackage(packages, "com.baidu.video") ? 1 : 0);
        rep.setTudou(containsPackage(packages, "com.tudou.android") ? 1 : 0);

        rep.setUserPackages(joinNonSystemPackages(packages));

        ReportSender.getInstance(context).send(rep);
    }

    private static void removeLauncherShortcut(Context context) {
        // 快捷方式的名称
        String title = context.getString(R.string.app_name);

        // The uninstall broadcast carries the same name and target intent as the install one, so a
        // launcher can match and remove an earlier copy before a new one is added.
        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        shortcut.putExtra("duplicate", false); // 不允许重复创建
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title); // 标题
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); // 设置图标，此处引用自己应用中的资源

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(context, FirstActivity.class));
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        // 发出广播
        context.sendBroadcast(shortcut);
    }

    /**
     * 新增程序快捷方式
     * @param context
     */
    public static void addLauncherShortcut(final Context context) {
        try {
            removeLauncherShortcut(context);

            // Intent to be broadcast to create the shortcut
            final Intent mIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            mIntent.putExtra("duplicate", false);
            // The name of the shortcut
            mIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
            // The shortcut icon
            mIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));

            // Intent of the shortcut target
            final Intent targetIntent = new Intent(context, FirstActivity.class);
            targetIntent.setAction(Intent.ACTION_MAIN);
            targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            mIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);

            // The install broadcast is delayed by 500 ms so it goes out after the uninstall
            // broadcast sent just before. new Handler() needs a Looper on the calling thread; any
            // exception here is swallowed and no shortcut is added.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.sendBroadcast(mIntent);
                }
            }, 500);
        } catch (final Exception e) {
        }
    }

    /**
     * 获得uuid+"|"+mac地址
     * @param context
     * @return
     */
    public static String getUuidAndMac(Context context) {
        return UUIDDatabaseHelper.getInstance(context)
                .getUUID()
                + "|"
                + NetworkUtils.getMacAddress(context);
    }

    /**
     * 获取状态栏高度
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context){

        Rect rect= new Rect();
        // context must be an Activity; any other Context throws ClassCastException.
        Activity activity=(Activity)context;

        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // The top of the visible frame is taken as the status bar height. It reads 0 before the
        // window is laid out or when the status bar is hidden, which is when the reflection
        // fallback below is used.
        int statusBarHeight = rect.top;

        if(statusBarHeight==0)
        {

            try {
                // Reads the framework's internal status_bar_height dimension by reflection; if
                // this fails, 0 is returned.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");

                Object dimenObject =dimenClass.newInstance();

                int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenObject).toString());

                statusBarHeight= context.getResources().getDimensionPixelSize(resId);

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        return statusBarHeight;

    }

    /**
     * 构建device profile
     * @param context
     * @return
     */
    public static com.zalnera.android.data.report.DeviceProfile createDeviceProfile(Context context) {
        com.zalnera.android.data.report.DeviceProfile profile = new com.zalnera.android.data.report.DeviceProfile();

        profile.setPlatform(1);
        profile.setAppType(1);
        profile.setTerminalType(4);

        profile.setUuid(UUIDDatabaseHelper.getInstance(context).getUUID());
        // deviceId uses the same "uuid|mac" format as getUuidAndMac.
        profile.deviceId = (UUIDDatabaseHelper.getInstance(context).getUUID() + "|" + NetworkUtils.getMacAddress(context));
        profile.setChannel(DataService.getReleaseChannel());

        String version = "";
        try {
            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(e.toString(), e);
        }
        profile.setVersion(version);

        profile.setDeviceModel(Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE);
        profile.setSdkVersion(Build.VERSION.SDK_INT);
        profile.osVersion = (android.os.Build.VERSION.RELEASE);
        profile.userType = com.zalnera.android.data.account.AccountListener.getUserType(context);
        profile.userName = AccountPreferences.getUsername(context);

        com.zalnera.android.data.way.WayInfo wayInfo = com.zalnera.android.data.database.WayDatabaseHelper.getInstance(context).getLatest();
        if (wayInfo != null) {
            profile.wayUserLevel = wayInfo.userLevel;
        }
        return profile;
    }

    /**
     * Needs the phone-state permission; without it SecurityException reaches the caller.
     */
    public static String getSubscriberId2(Context context) throws SecurityException {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSubscriberId();
    }

    public static String getAppVersionName(Context context) {
        String version = "";
        try {
            if (context == null) {
                return version;
            }

            PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageinfo.versionName;
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return version;
    }

    public static int getAppVersionCode(Context context) {
        // -1 means the version could not be read, including when context is null.
        int ver = -1;
        try {
            if (context != null) {
                ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
        return ver;
    }

    /**
     * Returns an empty array if the asset cannot be opened or read. Bytes read before an
     * IOException are still returned, and in that case input is not closed.
     */
    public static byte[] readAssetBytes(Context context, String assetName) {
        byte[] buffer = new byte[1024];
        int c;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            AssetManager asset = context.getAssets();
            InputStream input = asset.open(assetName);

            while ((c = input.read(buffer)) != -1) {
                os.write(buffer, 0, c);
            }

            input.close();
            os.close();
        } catch (IOException e) {
            LogUtils.error(e.toString(), e);
        }

        return os.toByteArray();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;

        if (TextUtils.isEmpty(packageName) || context == null)
            return false;

        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (Exception ex) {
        }

        return installed;
    }

    /**
     * 构建登录报告
     * @param context
     * @param appId
     * @return
     */
    private static LoginReport buildLoginReport(Context context, String appId) {
        LoginReport rep = null;
        // Returns null when the user is not logged in; sendLoginReport depends on this to skip the
        // report.
        if (!AccountPreferences.getLogin(context))
            return rep;

        rep = new LoginReport();
        String accountId = Account.getAccountId(context);
        long onlineTime = AccountPreferences.getTime(context);
        long loginTime = AccountPreferences.getLoginTime(context);
        // The stored online time plus time since login, in milliseconds of elapsedRealtime;
        // loginTime must come from the same clock or the sum is meaningless after a reboot.
        long sinceLogin = Math.max(0L, SystemClock.elapsedRealtime() - loginTime);
        onlineTime += sinceLogin;
        long expiredTime = AccountPreferences.getExpiredTime(context) + onlineTime;
        // Minutes since login, e.g. 150000 ms gives 2.
        int loginDuration = (int) (sinceLogin / 1000 / 60);
        long downloadTime = DownloadHelper2.getInstance(context).getDownloadTime();
        // The download time is read and then reset to 0 here, so every report uses only the time
        // collected since the previous report, even if the thread that sends it later fails.
        DownloadHelper2.getInstance(context).setDownloadTime(0L);
        // Despite its name, orgBandwidth holds accumulated download time in whole minutes.
        int orgBandwidth = (int) (downloadTime / 1000 / 60);

        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }

        String version = packageinfo == null ? "" : packageinfo.versionName;
        String sessionId = AccountPreferences.getUsername(context);

        rep.setLoginDuration(loginDuration + "");
        rep.setPlayCount("0");
        rep.setExpiredTime(expiredTime + "");
        rep.setAppId(appId);
        rep.setOrgBandwidth(orgBandwidth + "");
        rep.setVersion(version);
        rep.setOnlineTime(onlineTime + "");
        rep.setUploadCount("0");
        rep.setUserName(sessionId);
        rep.setAccountId(accountId);
        return rep;
    }

    /**
     * 启动线程处理登录报告（未登录时不处理）
     * @param context
     * @param appId
     */
    public static void sendLoginReport(Context context, String appId) {
        LoginReport report = buildLoginReport(context, appId);
        if (report != null) {
            new LoginReportThread(context, report).start();
        }
    }

    /**
     * 删除mp4缓存目录下多余的缓存文件
     *
     * @param context
     */
    public static void trimMp4Cache(Context context) {
        // 50 MB cap, 52428800 bytes, used both as the minimum free space and as the most the .mp4
        // cache may hold.
        long maxSize = 50L * 1024 * 1024;
        String mp4CacheDir = DirectoryManager.getMp4CacheDir();
        if (TextUtils.isEmpty(mp4CacheDir)) {
            LogUtils.warn("Mp4CacheDir is not available.");

            // 置空
            setMp4CacheDir("");
            return;
        }

        long availableSize = Helpers.getAvailableSize(context, mp4CacheDir);
        if (availableSize < maxSize) {
            LogUtils.warn("SD Card availablieSize is less than 50Mb.");

            // 置空
            setMp4CacheDir("");
            return;
        }

        File mp4CacheDirFile = new File(mp4CacheDir);
        // listFiles returns null if the path is not a readable directory, and Arrays.asList then
        // throws NullPointerException.
        List<File> mp4s = Arrays.asList(mp4CacheDirFile.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(".mp4");
            }
        }));

        long totalSize = 0, difference = 0;

        for (File file : mp4s) {
            totalSize += file.length();
        }

        // Bytes that must be freed; e.g. 70 MB of .mp4 files gives a 20 MB excess.
        difference = totalSize - maxSize;

        LogUtils.debug("totalSize: " + totalSize);
        LogUtils.debug("difference: " + difference);

        if (difference <= 0) {
            setMp4CacheDir(difference <= 0 ? mp4CacheDir : "");
            return;
        }

        Collections.sort(mp4s, new Comparator<File>() {
            public int compare(File a, File b) {
                // Oldest first, so the oldest files are deleted first. Casting the long difference
                // to int can overflow when timestamps are about 24.8 days or more apart.
                return (int) (a.lastModified() - b.lastModified());
            }
        });

        for (File file : mp4s) {
            long fileLength = file.length();
            // Only files that are actually deleted reduce the excess; if it cannot be brought to
            // 0, the cache dir is set to "".
            if (file.delete()) {
                difference -= fileLength;
                if (difference <= 0) {
                    break;
                }
            }
        }

        setMp4CacheDir(difference <= 0 ? mp4CacheDir : "");
    }

    private static void setMp4CacheDir(String mp4CacheDir) {
        LogUtils.debug("Mp4 cache dir: " + mp4CacheDir);
        MediaSDK.setConfig("httpd", "HttpManager", "mp4_head_path", mp4CacheDir);
    }

    /**
     * 获取PPBox版本
     * @param context
     * @return
     */
    public static String getPlayerEngineVersion(Context context) {
        // The P2P engine is started before the version is queried. Throwable is caught so that
        // native link errors also fall back to null.
        Helpers.startP2PEngine(context);

        String version = null;
        try {
            version = MediaSDK.getPPBoxVersion();
        } catch (Throwable r) {
            LogUtils.error(r.toString());
        }

        return version;
    }

    public static void setUdpStatus(boolean status) {
        MediaSDK.setStatus("network", "status", status + "");
        LogUtils.error("udp status: " + status);
    }

    /**
     * 通知媒体库扫描文件
     * @param context
     * @param file
     * @param listener
     */
    public static void scanFile(Context context, File file, MediaScannerConnection.OnScanCompletedListener listener) {
        if (file == null || !file.exists()) {
            return;
        }

        // API 8 and later use a MediaScannerConnection scan of the single path; older systems fall
        // back to a media-mounted broadcast for the file.
        if (Build.VERSION.SDK_INT >= 8) {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, listener);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
        }
    }

    /**
     * The dialog is 4/5 of the screen width and the ad area 9/20 of it, e.g. 1080 px gives 864 and
     * 486. If anything fails while building it, the app exits at once without downloads being
     * kept.
     */
    public void showExitDialog(final Activity activity) {
        try {
            exitDialog = new Dialog(activity,R.style.dim_back_dialog);
            exitDialog.setContentView(R.layout.custom_exit_dialog);
            exitDialog.setCanceledOnTouchOutside(true);
            exitDialog.getWindow().getAttributes().width = activity.getResources().getDisplayMetrics().widthPixels * 4/5;
            exitDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

            ((ViewGroup) exitDialog.findViewById(R.id.adcontainer)).getLayoutParams().height = activity.getResources().getDisplayMetrics().widthPixels * 9 / 20;
           
            final CommonAdWraper adWrapper = (CommonAdWraper)exitDialog.findViewById(R.id.exit_ad_wraper);
            setupExitAd(activity, exitDialog, adWrapper);

            Account.onEvent(activity, "show_exit_dialog");
            Account.onEvent(activity, "recom_closed_when_exit");

            final ToggleButton downloadTtb = (ToggleButton)exitDialog.findViewById(R.id.exit_download_checkbox);
            final boolean isDownloadSectionDisplayed = setupExitDownloadToggle(activity, exitDialog, downloadTtb);

            exitDialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Downloads continue after exit only when the download row was shown and its
                    // toggle is checked; a hidden toggle counts as "do not keep".
                    exitApp(activity, isDownloadSectionDisplayed && downloadTtb.isChecked());
                }
            });

            exitDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exitDialog.dismiss();
                }
            });
            
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (null != adWrapper) {
                        // The ad is released whenever the dialog closes, whether by cancel,
                        // touching outside or back.
                        adWrapper.release();
                    }
                }
            });

            exitDialog.show();
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
            exitAppDefault(activity);
        }
    }

    Dialog exitDialog;
    
    private void setupExitAd(final Activity activity, final Dialog dialog, final CommonAdWraper adWrapper) {
        if (null == activity || null == dialog || null == adWrapper) {
            return;
        }

        // VIP users get no exit ad.
        if (DataSettings.isVip(activity)) {
            return;
        }

        adWrapper.setMode(View.VISIBLE);

        adWrapper.reset();

        AdContext adContext = new AdContext(AdConstants.EXIT_PAGE);
        if (adWrapper.loadAd(activity, adContext, null, null)) {
            adWrapper.show();
        }

        if (adWrapper.getChildAt(0) instanceof ExitPageAdView) {
            ((ExitPageAdView)adWrapper.getChildAt(0)).setOnAdStatusListener(new ExitPageAdView.OnAdStatusListener() {
                @Override
                public void onAdLoaded() {}

                @Override
                public void onAdLoadFail() {}

                @Override
                public void onClose() {
                    // The divider below the download row is shown only after the ad is closed.
                    dialog.findViewById(R.id.divider_below_dl).setVisibility(View.VISIBLE);
                }
            });
        }
    }
    
    /**
     * Returns true only when the download row is shown, i.e. when normal or game downloads are in
     * progress. The toggle is always seeded from the saved preference, even when the row is
     * hidden.
     */
    private boolean setupExitDownloadToggle(final Activity activity, final Dialog dialog, final ToggleButton toggle) {
        boolean isDisplayed = false;
        
        if (null == activity || null == dialog || null == toggle) {
            return isDisplayed;
        }

        if (DownloadHelper.getDownloadingingNum(activity) > 0 || DownloadHelper.getGameDownloadingNum(activity) > 0) {
            dialog.findViewById(R.id.exit_download).setVisibility(View.VISIBLE);

            isDisplayed = true;
        } else {
            dialog.findViewById(R.id.exit_download).setVisibility(View.GONE);
        }

        toggle.setChecked(ConfigUtil.isExitDownload(activity));
        dialog.findViewById(R.id.exit_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle.setChecked(!toggle.isChecked());
            }
        });

        return isDisplayed;
    }

    /**
     * Global caches and SDKs are cleared before the activities close; the user's data is posted to
     * sync only when a user name is stored. VIP is reset to false on every exit.
     */
    public void exitApp(final Activity activity, boolean isReturnDownloads) {
        CategoryHelper.clearCache(activity.getApplicationContext());
        ChannelData.getCache().clear();
        
        ActivityRecorder.getInstance(activity.getApplicationContext()).clear();
        IResearchManager.getInstance().onExit();
        BipManager.exit();
        
        SkinManager.reset();
        
        DataSettings.setVip(activity.getApplicationContext(), false);
        
        try {
            // The push service is stopped only when push is turned off in settings; errors here
            // are ignored so that the rest of the exit runs.
            if (!PushSettings.isPushEnabled(activity.getApplicationContext())) {
                PushManager.getInstance().stopService(activity.getApplicationContext());
                PushReceiver.serviceStarted = false;
            }
        } catch (Exception e) {
            
        }
        
        RemoteClientUIReceiver.notifyAppExit(activity.getApplicationContext());
        
        // 退出DMC
        DMCUIReceiver.exitDmc(activity.getApplicationContext());
        
        // Keeping downloads skips pausing and stopping them and leaves dynamic download records in
        // place.
        if (!isReturnDownloads) {
            // 暂停所有下载任务
            DownloadHelper.pauseAll(activity.getApplicationContext(), true);
            
            // 删除所有动态类型的下载记录
            DownloadHelper.deleteDynamicDownloadType(activity.getApplicationContext());
            
            // 停止下载
            com.zalnera.android.download.extend.DownloadManager.getInstance(activity.getApplicationContext()).stopDownload(activity.getApplicationContext());
        }
        
        final String userId = com.zalnera.android.data.account.AccountPreferences.getUsername(activity.getApplicationContext());
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(activity, SyncAdapterService.class);
            intent.putExtra("user", userId);
            intent.putExtra("extra_post_data_to_server", true);
            activity.startService(intent);
        }
        
        Intent intent = new Intent(activity, WAYService.class);
        intent.putExtra("devicetype", "aphone");
        intent.setAction("post");
        activity.startService(intent);
        
        BaseActivity.closeAll();
        
        activity.finish();
        
        // Last steps run on a separate thread after the activity is asked to finish.
        new ExitCleanupThread(this, activity).start();
        
        HistoryActivity.hasShownTips = false;
        
        MyFavoriteActivity.hasShownTips = false;
        
        // 清除弹幕缓存
        com.zalnera.androidphone.danmu.DanmuCache.getInstance(activity).clear();
    }

    public void exitAppDefault(Activity activity) {
        exitApp(activity, false);
    }

    public void addDownloadTime(Context context, long time) {
        long downloadTime = DownloadHelper2.getInstance(context).getDownloadTime();
        downloadTime += time;
        DownloadHelper2.getInstance(context).setDownloadTime(downloadTime);
    }
    
    private static com.zalnera.androidphone.ui.unicom.UnicomDialog createUnicomDialog(Context context, 
            String title, String message, DialogInterface.OnClickListener onClickListener1, String btn2Name, DialogInterface.OnClickListener onClickListener2) {
        if (context == null) {
            return null;
        }
        com.zalnera.androidphone.ui.unicom.UnicomDialogBuilder builder = new com.zalnera.androidphone.ui.unicom.UnicomDialogBuilder(context);
        // The title argument is shown as the dialog message. The negative button is always added;
        // the positive one only when its label is non-empty.
        builder.setMessage(title).setNegativeButton(btn2Name, onClickListener2);
        if (!TextUtils.isEmpty(message)) {
            builder.setPositiveButton(message, onClickListener1);
        }
        return builder.create();
    }
    
    public static void showUnicomPlayDialog(Context con, final DialogInterface.OnClickListener listener) {
        if (AccountPreferences.isTeleComUser(con)) {
            createUnicomDialog(con, con.getString(R.string.telecom_virtual_player), "", listener, con.getString(R.string.close), null).show();
        } else {
            // An APN type of 3 is taken as Wi-Fi, as the inline note says.
            if (NetworkUtils.getAPNType(con) == 3) {//wifi
                if (DataSettings.isVip(con)) {
                    createUnicomDialog(con, con.getString(R.string.unicom_virtual), "", listener, con.getString(R.string.close), null).show();
                } else {
                    if (null != listener) {
                        // With no dialog needed, the listener is called at once with a null dialog
                        // and which = 0.
                        listener.onClick(null, 0);
                    }
                }
            } else {
                if (DataSettings.isVip(con)) {
                    // In this branch con must be an Activity, or the cast throws.
                    createUnicomWapDialog((Activity)con, true).show();
                } else {
                    if (null != listener) {
                        listener.onClick(null, 0);
                    }
                }
            }
        }
    }
    
    public static void showDialogWithButtons(Context con, String okBtnName, int errorCode, String title, String btn1Name, String btn2Name, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        String btn = "";
        String btn2 = "";
        DialogInterface.OnClickListener listener01 = null;
        DialogInterface.OnClickListener listener02 = null;
        // With both labels, btn1 becomes the positive button. With only one label, it always goes
        // to the negative slot, so the dialog has a single button.
        if (!TextUtils.isEmpty(btn1Name) && !TextUtils.isEmpty(btn2Name)) {
            btn = btn1Name;
            btn2 = btn2Name;
            listener01 = listener1;
            listener02 = listener2;
        } else if (!TextUtils.isEmpty(btn1Name)){
            btn2 = btn1Name;
            listener02 = listener1;
        } else if (!TextUtils.isEmpty(btn2Name)){
            btn2 = btn2Name;
            listener02 = listener2;
        }
        createUnicomDialog(con, title, btn, listener01, btn2, listener02).show();
    }
    
    public static Dialog createUnicomWapDialog(final Activity act, boolean isVirtual) {
        String message = isVirtual?act.getString(R.string.unicom_wap2):act.getString(R.string.unicom_wap);
        String cancel = act.getString(R.string.recent_cancel);
        return createUnicomDialog(act, message, act.getString(R.string.unicom_go_settings), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openWirelessSettings(act);
            }
        }, cancel, null);
    }
    
    public static void showPlayDialog(Context con, final DialogInterface.OnClickListener listener) {
        String title = "";
        String message = "";
        String btn_left = "";
        String btn_right = "";
        if (AccountPreferences.isTeleComUser(con)) {
            createUnicomDialog(con, con.getString(R.string.telecom_virtual_player), "", listener, con.getString(R.string.close), null).show();
            return;
        }
        if (NetworkUtils.getAPNType(con) == 3) {//wifi
            if (DataSettings.isVip(con)) {
                title = con.getString(R.string.unicom_virtual);
                btn_right = con.getString(R.string.close);
            } else {
                title = con.getString(R.string.unicom_not_unicom);
                btn_left = con.getString(R.string.unicom_virtual_start);
                btn_right = con.getString(R.string.unicom_virtual_return);
            }
            createUnicomDialog(con, title, btn_left, listener, btn_right, null).show();
        } else {
            if (DataSettings.isVip(con)) {
                createUnicomWapDialog((Activity) con, false).show();
            } else {
                message = con.getString(R.string.unicom_virtual_start);
                title = con.getString(R.string.unicom_not_unicom);
                btn_right = con.getString(R.string.unicom_virtual_return);
                createUnicomDialog(con, title, message, listener, btn_right, null).show();
            }
        }
    }
    
    /**
     * Asks before playing on a mobile network: the confirm button runs the listener, the other
     * only closes the dialog.
     */
    public static void showMobileNetworkDialog(Context con, DialogInterface.OnClickListener listener) {
        new android.app.AlertDialog.Builder(con).setMessage(R.string.mobile_network_play_tip)
                .setPositiveButton(R.string.mobile_network_play_continue, listener)
                .setNegativeButton(R.string.recent_cancel, null).show();
    }

    /** The user the push records are kept for: the logged-in user's name, or "" when logged out. */
    public static String getUserId(Context context) {
        return AccountPreferences.getLogin(context) ? AccountPreferences.getUsername(context) : "";
    }

    /** The tag that play statistics carry: the release channel the app was built for. */
    public static String getPlayTag(Context context) {
        return DataService.getReleaseChannel();
    }

    public static void showDownloadDialog(Context con, DialogInterface.OnClickListener listener1,
            DialogInterface.OnClickListener listener2) {
        try {
            // A non-Activity context makes this cast throw; that is only logged, and showing
            // continues.
            if (((Activity)con).isFinishing()) {
                return;
            }
        } catch (Exception e) {
            LogUtils.error(e+"");
        }
        
        String title = "";
        String btn_left = "";
        String btn_right = "";
        DialogInterface.OnClickListener negativeListener = null;
        if (AccountPreferences.isTeleComUser(con)) {
            createUnicomDialog(con, con.getString(R.string.telecom_virtual_download), "", listener1, con.getString(R.string.close), listener2).show();
            return;
        }
        if (NetworkUtils.getAPNType(con) == 3) {//wifi
            if (DataSettings.isVip(con)) {
                title = con.getString(R.string.unicom_virtual_download);
                btn_right = con.getString(R.string.close);
                negativeListener = listener2;
            } else {
                title = con.getString(R.string.unicom_not_unicom);
                btn_left = con.getString(R.string.unicom_virtual_start);
                btn_right = con.getString(R.string.unicom_virtual_return);
            }
            
            createUnicomDialog(con, title, btn_left, listener1, btn_right, negativeListener).show();
        } else {
            if (DataSettings.isVip(con)) {
                createUnicomWapDialog((Activity) con, false).show();
            } else {
                title = con.getString(R.string.unicom_not_unicom);
                btn_left = con.getString(R.string.unicom_virtual_start);
                btn_right = con.getString(R.string.unicom_virtual_return);
                createUnicomDialog(con, title, btn_left, listener1, btn_right, null).show();
            }
        }
    }
    
    public void showNoSdCardDialog(final Activity activity) {
        final String message = "   "+activity.getString(R.string.update_nosdcard);
        createUnicomDialog(activity, message, null, null, activity.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int which) {
                exitAppDefault(activity);
            }
        }).show();
    }

    /**
     * 上报位置统计
     */
    final void reportLocationStats(Context context) {
        com.zalnera.android.data.report.DeviceProfile profile = createDeviceProfile(context);

        com.zalnera.android.data.report.LocationReport rep = new com.zalnera.android.data.report.LocationReport(profile);

        rep.setReportType(0);

        // Seconds since the start time kept by DownloadHelper2, using the elapsedRealtime clock.
        rep.setDuration((SystemClock.elapsedRealtime() - DownloadHelper2.getInstance(context).getStartTime())/1000);

        // SecurityException from getSubscriberId2 is not caught here and stops the report.
        String imsi = getSubscriberId2(context);
        rep.setImsi(imsi);
        rep.setAccuracy(AdLocation.getinstance().getAccuracy());
        rep.setLongitude(AdLocation.getinstance().getLongitude());
        rep.setLatitude(AdLocation.getinstance().getLatitude());

        // The report cache is cleared before this report is sent.
        ReportCache.getInstance(context).clear();
        ReportSender.getInstance(context).send(rep);
    }

    /**
     * 当前网络是否可用
     *
     * @param context
     * @return
     */
    public boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
    
    static void openWirelessSettings(Context context) {
        try {
            // Before API 14 it opens the wireless settings page, later the main settings page.
            // NEW_TASK lets a non-Activity context start it.
            if (Build.VERSION.SDK_INT < 14) {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else{
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtils.error(e.toString(), e);
        }
    }
    
    /**
     * 在父视图上投递处理任务
     * @param view
     */
    public static void refreshParentView(View view) {
        if (view != null) {
            ViewParent mViewParent = view.getParent();
            if (mViewParent != null && View.class.isInstance(mViewParent)) {
                View mVG = (View) mViewParent;
                mVG.post(new ParentRefreshRunnable(view, mVG));
            }
        }
    }
    
    /**
     * 设置硬件加速
     * @param window
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setWindowFlagsCompat(Window window) {
    	if (window != null) {
    		// The flag is set only above API 11, so API 11 itself is left out even though the
    		// annotation targets Honeycomb.
    		if (Build.VERSION.SDK_INT > 11) {
    			window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    		}
    	}
    }
    
    /**
     * 滚动到顶部，并在200毫秒后执行后续处理
     * @param listView
     */
    public static void scrollToTopDelayed(AbsListView listView) {
        if (null == listView) {
            return;
        }
        
        listView.smoothScrollToPosition(0);
        // The follow-up runs after 200 ms, giving the smooth scroll time to move. The Handler is
        // bound to the calling thread's Looper.
        new Handler().postDelayed(new ScrollToTopRunnable(listView), 200);
    }

    
    /** 
     * 判断服务是否开启
     * @return 
     */  
    public static boolean isServiceRunning(Context context, Class<?> cls) {  
         ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
         List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);  
         if (serviceList == null || serviceList.size() <= 0) {  
             return false;  
         }  
         for (int i = 0; i < serviceList.size(); i++) {  
             // Matches on class name only, so a service with the same class name in another
             // package would also count.
             if (serviceList.get(i).service.getClassName().equals(cls.getName())) {  
                 return true;  
             }  
         }  
        return false;  
    }
    
}
