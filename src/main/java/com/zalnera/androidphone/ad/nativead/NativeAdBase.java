/*
 * Holds the state for one native ad item and routes its exposure, click and stat events. init
 * stores the activity, template data, id set, extras and listener and creates the NativeAdHelper,
 * so it must run before any other method. The two monitor methods ask the helper whether the link
 * at an index is an ad slot and, if so, pass a task built on this object to ThreadPool.
 * handleClick shows a notice dialog to two carrier user types and sends the click monitor only for
 * other users. sendStat passes an event name and the AdBundle bound to adData on to
 * NativeAdTracker.
 */
package com.zalnera.androidphone.ad.nativead;

import android.app.Activity;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.ad.AdLinkInfo;
import com.zalnera.android.data.model.ad.AdSlotInfo;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.unicom.UnicomDialogBuilder;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 信息流广告基类
 */
public abstract class NativeAdBase {

    public Activity activity;
    protected HashSet<String> adIds = null;
    protected HashMap<String, String> extras = null;
    public TemplateData adData;
    public AdListener listener;
    /**
     * Created only in init, so every method that uses it fails if init has not run.
     */
    private NativeAdHelper helper;

    public void init(Activity activity, TemplateData adData, HashSet<String> adIds, HashMap<String, String> extras, AdListener listener) {
        this.activity = activity;
        this.adData = adData;
        this.adIds = adIds;
        this.extras = extras;
        this.listener = listener;
        helper = new NativeAdHelper();
    }

    /**
     * 请求曝光监测链接
     */
    public void sendStartMonitor(int index) {
        if (helper.isTargetItem(adData, index)) {
            // The casts cannot fail here: isTargetItem returns true only for an AdSlotInfo whose
            // element at index is an AdLinkInfo.
            LogUtils.error("nativead: sendMonitor: start"+ ((AdLinkInfo) ((AdSlotInfo) adData).adLinks.get(index)).logo);
            // The index is used only for the check and the log; the task receives this whole
            // object.
            ThreadPool.add(new StartMonitorTask(this));
        }
    }

    /**
     * 请求点击监测链接
     */
    public void sendClickMonitor(int index) {
        if (helper.isTargetItem(adData, index)) {
            LogUtils.error("nativead: sendMonitor: click"+ ((AdLinkInfo) ((AdSlotInfo) adData).adLinks.get(index)).logo);
            ThreadPool.add(new ClickMonitorTask(this));
        }
    }

    public void handleClick(int index) {
        // The Unicom check comes first, so a user who matches both carrier checks gets the Unicom
        // text. The dialog button has a null listener, so it only closes the dialog, and no click
        // monitor is sent for these users.
        if (DataSettings.isUnicomUser(activity)) {
            String content = activity.getString(R.string.unicom_virtual_download);
            String btnTxt = activity.getString(R.string.unicom_virtual_return);
            UnicomDialogBuilder virtualDialog = new UnicomDialogBuilder(activity);
            virtualDialog.setMessage(content).setPositiveButton(btnTxt, null);
            virtualDialog.create().show();
        } else if (AccountPreferences.isTeleComUser(activity)) {
            String content = activity.getString(R.string.telecom_virtual_download);
            String btnTxt = activity.getString(R.string.unicom_virtual_return);
            UnicomDialogBuilder virtualDialog = new UnicomDialogBuilder(activity);
            virtualDialog.setMessage(content).setPositiveButton(btnTxt, null);
            virtualDialog.create().show();
        } else {
            // Users of neither carrier get the click monitor, under the same ad-slot check as any
            // other click.
            sendClickMonitor(index);
        }
    }

    protected void sendStat(String stat) {
        // The bundle is null until bindAdInfos has matched one to this slot, and in that case no
        // stat is sent.
        AdBundle ad = helper.getAdInfo(adData);
        if (ad != null) {
            NativeAdTracker.sendTracking(ad, activity, stat);
        }
    }

}
