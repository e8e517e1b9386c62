/*
 * Tracks every activity that registers itself in a static list of weak references, so that
 * closeAll can finish them together, and forwards each pause and resume to several analytics
 * managers and to one optional static listener. Subclasses get this through the lifecycle
 * overrides. Other activities can call the static onActivityCreate, onActivityPause and
 * onActivityResume helpers directly. The page value from the launching intent is stored per
 * instance, and a static hook runs on each back press.
 */
package com.zalnera.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.util.cloudytrace.CloudytraceManager;
import com.zalnera.android.util.iresearch.IResearchManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract  class BaseActivity extends Activity {
    public static final String PAGE_NOW = "page_now";
    private String mPageNow;
    private static IBipInterface mBipInterface;

    /**
     * The references are weak so that a destroyed activity can still be garbage collected. Entries
     * are removed only by closeAll, so cleared references stay in the list until then.
     */
    private static ArrayList<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

    public static void closeAll() {

        for (int i = 0; i < activityList.size(); i++) {
            // A cleared reference returns null from get(), so such entries are skipped rather than
            // finished.
            if (activityList.get(i) != null) {
                Activity aty = activityList.get(i).get();
                if (aty != null) {
                    aty.finish();
                }
            }
        }
        activityList.clear();
    }

    // Umeng statistics are sent when enabled, or for a fixed sample of devices
    private static boolean isCommit(Activity activity) {
        // The hash remainder selects one bucket of sixteen; for example, hash 21 gives 21 % 16 =
        // 5, so that device reports. A negative hashCode gives a negative remainder, which never
        // equals 5.
        return ConfigUtil.isUmengOpen(activity) || ((UUIDDatabaseHelper.getInstance(activity).getUUID().hashCode() % 16) == 5);
    }

    private static final int MAX = 16;
    private static final int FIX = 5;

    public static void onActivityCreate(Activity activity) {
        activityList.add(new WeakReference<Activity>(activity));
    }

    public static void onActivityPause(Activity activity) {
        IResearchManager.getInstance().onPause(activity);
        CloudytraceManager.getInstance().pause(activity);
        // Both conditions are required for Umeng to be called. Exceptions are caught here so that
        // the listener below is still notified.
        if (isCommit(activity) && !DataCommon.IS_ENABLE_NET_WARNING) {
            try {
                MobclickAgent.onPause(activity);
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
        if (listener != null) {
            listener.onPause();
        }
    }

    public static void onActivityResume(Activity activity) {
        IResearchManager.getInstance().onResume(activity);
        CloudytraceManager.getInstance().resume(activity);
        if (isCommit(activity) && !DataCommon.IS_ENABLE_NET_WARNING) {
            try {
                MobclickAgent.onResume(activity);
            } catch (Exception e) {
                LogUtils.error(e.toString(), e);
            }
        }
        if (listener != null) {
            listener.onResmue();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The value is null when the launching intent carries no PAGE_NOW extra.
        mPageNow = intent.getStringExtra(PAGE_NOW);
        onActivityCreate(this);
        LogUtils.debug("current activity:" + getClass().getSimpleName());
    }

    public String getPageNow() {
        return mPageNow;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onActivityResume(this);
    }

    public static void setBipInterface(IBipInterface listener) {
        mBipInterface = listener;
    }

    @Override
    public void onBackPressed() {
        // The hook runs before super.onBackPressed(), which may finish the activity.
        if (mBipInterface != null) {
            mBipInterface.setReferPage();
        }
        super.onBackPressed();
    }

    private static onActivityListener listener;

    public static void setOnActivityListener(onActivityListener l) {
        listener = l;
    }

    public interface onActivityListener {

        public abstract void onPause();

        public abstract void onResmue();
    }

}
