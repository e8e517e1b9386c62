/*
 * Coordinates ad loading and ad material downloads for one ad position, handing every result back
 * through an AdHandler. Loads and fetches run on new threads via VastAdLoadTask, VastAdFetchTask
 * and ExitAdLoadTask, each posting message 0 with the request id in arg1. Material preparation
 * either reuses a file already recorded by DownloadHelper or queues a download whose listener
 * answers later. Exit ads are kept in the private file exitadinfo by Java serialization, so
 * ExitAdLoadTask can answer from the stored bundle while a fresh fetch runs. The requestId stored
 * by startVastLoad is later used as the ad index in downloadAd.
 */
package com.zalnera.androidphone.ad.vast;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.handler.AdHandler;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.model.VastAdType;
import com.zalnera.android.ad.vast.model.VastMediaFile;
import com.zalnera.android.ad.vast.events.VastRequestBase;
import com.zalnera.android.data.DataService;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class AdPlayManager {

    /**
     * Used for file access, the download manager, download records and network checks.
     */
    final Context context;
    /**
     * Decides what every load and fetch task requests and which branch ExitAdLoadTask and
     * VastAdLoadTask take.
     */
    final AdContext adPosition;

    /**
     * Receives every message posted by the tasks and download listeners. When the caller passes
     * null, the constructor puts in a handler whose callback swallows all messages, so later posts
     * need no null check.
     */
    AdHandler handler;

    /**
     * Only the latest task of each kind is kept. cancelLoads reaches the two load tasks, and
     * startVastFetch cancels its own predecessor.
     */
    private VastAdLoadTask vastLoadTask;
    private ExitAdLoadTask exitLoadTask;
    private VastAdFetchTask vastFetchTask;
    /** The impression of the last load; downloads started for it answer with it. */
    private int requestId;

    public AdPlayManager(Context context, AdContext adPosition,
            AdHandler handler) {
        this.context = context;
        this.adPosition = adPosition;
        this.handler = handler;
        if (this.handler == null) {
            this.handler = new AdHandler(new NoopHandlerCallback(this));
        }
    }

    /**
     * Overwrites exitadinfo with the serialized bundle. Passing null writes a null object, so
     * loadExitAdInfo later returns null. Errors are only logged, and both streams are closed with
     * close errors ignored.
     */
    void saveExitAdInfo(AdBundle adBundle) {
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        try {
            fos = context.openFileOutput("exitadinfo", Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fos);
            out.writeObject(adBundle);
        } catch (Exception e) {
            LogUtils.error("adlog: save exit ad info fails: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads back what saveExitAdInfo wrote. A missing file, a read error or an object that is not
     * an AdBundle is logged and gives null.
     */
    final AdBundle loadExitAdInfo() {
        FileInputStream fis = null;
        ObjectInputStream in = null;
        try {
            fis = context.openFileInput("exitadinfo");
            in = new ObjectInputStream(fis);
            AdBundle adBundle = (AdBundle) in.readObject();
            return adBundle;
        } catch (Exception e) {
            LogUtils.error("adlog: get exit ad info fails: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Returns at once; ExitAdFetchTask only updates the stored exit ad and posts nothing to the
     * handler.
     */
    public void fetchExitAd() {
        Thread thread = new Thread(new ExitAdFetchTask(this));
        thread.start();
    }

    /**
     * Unlike startVastLoad, this does not store requestId on the manager; only the task's message
     * carries it.
     */
    public void startExitAdLoad(int requestId) {
        exitLoadTask = new ExitAdLoadTask(this);
        exitLoadTask.requestId = requestId;
        Thread thread = new Thread(exitLoadTask);
        thread.start();
    }

    /**
     * Makes the bundle's first item ready and answers through the handler with adIndex in arg1.
     * The answer is message 2 when a stored file is reused, message 3 when the item has no URL, or
     * comes later from AdDownloadListener for a queued download. For the first index, a message 3
     * is armed 3000 ms ahead as a timeout and removed when the answer is sent.
     */
    public void prepareAdMaterial(int adIndex, AdBundle adInfo,
            boolean isFirstAdIndex) {
        if (isFirstAdIndex) {
            Message expireMsg = handler
                    .obtainMessage(3, adIndex,
                            0, adInfo);
            handler.sendMessageDelayed(expireMsg, 3000L);
        }
        AdItem adItem = adInfo.getItems().get(0);
        if (adItem != null && !TextUtils.isEmpty(adItem.getUrl())) {
            // The cache name derived from the URL is the lookup key, so the same URL finds the
            // same download record.
            String key = AdUtils.getMtrFileCacheName(adItem.getUrl());
            boolean needDownload = true;
            DownloadInfo downloadInfo = DownloadHelper.getAdDownloadInfoByName(
                    context, key);
            // A record with control value 3 whose file still exists is reused. If the file is
            // gone, the record is deleted and a fresh download is queued; any other record, or
            // none, also leads to a download.
            if (downloadInfo != null
                    && downloadInfo.mControl == 3) {
                if (new File(downloadInfo.mFileName).exists()) {
                    adInfo.hasMaterial = true;
                    adItem.downloaded = true;
                    adItem.localPath = downloadInfo.mFileName;
                    needDownload = false;
                } else {
                    DownloadHelper.delete(context, downloadInfo.mId);
                }
            } else if (downloadInfo != null
                    && downloadInfo.mControl != 3) {
                needDownload = true;
            }
            if (needDownload) {
                DownloadInfo addInfo = new DownloadInfo();
                // The hint is the same cache name used as the lookup key above.
                addInfo.mHint = AdUtils.getMtrFileCacheName(adItem.getUrl());
                addInfo.mMimeType = "vas_ad";
                addInfo.lastControl = 1;
                addInfo.appLink = adItem.getUrl();
                DownloadManager.getInstance(context).addTask(addInfo,
                        new AdDownloadListener(this, adItem, adInfo,
                                isFirstAdIndex, adIndex));
            } else {
                // Reached only when a stored file was found, so localPath is already set.
                adInfo.hasMaterial = true;
                adItem.downloaded = true;
                if (isFirstAdIndex) {
                    handler.removeMessages(3);
                }
                Message msg = handler.obtainMessage(
                        2, adIndex,
                        0, adInfo);
                handler.sendMessage(msg);
            }
        } else {
            // Reached with a null item too, which is still reported as a failure.
            if (adItem != null) {
                adItem.downloaded = false;
            }
            adInfo.hasMaterial = false;
            if (isFirstAdIndex) {
                handler.removeMessages(3);
            }
            Message msg = handler.obtainMessage(
                    3, adIndex, 0, adInfo);
            handler.sendMessage(msg);
        }
    }

    /**
     * A cancelled fetch still posts if it finishes, but as message -1 and only for the VAST ad
     * type, so the new task's message 0 is the one carrying fresh results.
     */
    public void startVastFetch(int requestId, VastRequestBase request) {
        if (vastFetchTask != null) {
            vastFetchTask.cancel();
            vastFetchTask = null;
        }
        vastFetchTask = new VastAdFetchTask(this);
        vastFetchTask.requestId = requestId;
        vastFetchTask.request = request;
        Thread thread = new Thread(vastFetchTask);
        thread.start();
    }

    /**
     * Same reuse-or-download flow as prepareAdMaterial, applied to the VAST ad's media file. Only
     * the first index gets any message, and its 10000 ms timeout is armed only when
     * needCheckTimeOut is set. Other indexes just have started and localPath updated or a download
     * queued. reportAd passes both flags false to prefetch without any answer.
     */
    public void prepareVastMaterial(int adIndex, VastAd vastItem,
            boolean needCheckTimeOut, boolean isFirstAdIndex) {
        if (isFirstAdIndex && needCheckTimeOut) {
            Message expireMsg = handler
                    .obtainMessage(3, adIndex,
                            0, vastItem);
            handler.sendMessageDelayed(expireMsg,
                    10000L);
        }
        VastMediaFile vastAd = vastItem.mediaFile;
        if (vastAd != null && !TextUtils.isEmpty(vastAd.getUrl())) {
            // Only image and video creatives are downloaded; any other type is reported as failed.
            if (vastItem.adType != VastAdType.IMAGE
                    && vastItem.adType != VastAdType.VIDEO) {
                vastItem.started = false;
                if (isFirstAdIndex) {
                    if (needCheckTimeOut) {
                        handler.removeMessages(3);
                    }
                    Message msg = handler.obtainMessage(
                            3, adIndex, 0,
                            vastItem);
                    handler.sendMessage(msg);
                }
            } else {
                // The cache name here also includes the media file id, not only the URL.
                String key = AdUtils.getMtrFileCacheNameForVastAd(
                        vastAd.getUrl(), vastAd.getId());
                boolean needDownload = true;
                DownloadInfo downloadInfo = DownloadHelper
                        .getAdDownloadInfoByName(context, key);
                // Same reuse rule as for ordinary ads: control value 3 plus an existing file; a
                // stale record is deleted before downloading again.
                if (downloadInfo != null
                        && downloadInfo.mControl == 3) {
                    if (new File(downloadInfo.mFileName).exists()) {
                        vastItem.started = true;
                        vastItem.localPath = downloadInfo.mFileName;
                        needDownload = false;
                    } else {
                        DownloadHelper.delete(context, downloadInfo.mId);
                    }
                } else if (downloadInfo != null
                        && downloadInfo.mControl != 3) {
                    needDownload = true;
                }
                if (needDownload) {
                    DownloadInfo addInfo = new DownloadInfo();
                    addInfo.mHint = AdUtils.getMtrFileCacheNameForVastAd(
                            vastAd.getUrl(), vastAd.getId());
                    addInfo.mMimeType = "vas_ad";
                    addInfo.lastControl = 1;
                    addInfo.appLink = vastAd.getUrl();
                    DownloadManager.getInstance(context).addTask(addInfo,
                            new VastAdDownloadListener(this, vastAd, vastItem,
                                    isFirstAdIndex, needCheckTimeOut, adIndex));
                } else {
                    vastItem.started = true;
                    if (isFirstAdIndex) {
                        if (needCheckTimeOut) {
                            handler.removeMessages(3);
                        }
                        Message msg = handler
                                .obtainMessage(
                                        2,
                                        adIndex, 0, vastItem);
                        handler.sendMessage(msg);
                    }
                }
            }
        } else {
            vastItem.started = false;
            if (isFirstAdIndex) {
                if (needCheckTimeOut) {
                    handler.removeMessages(3);
                }
                Message msg = handler.obtainMessage(
                        3, adIndex, 0, vastItem);
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * True when material is stored locally. Also true for a video ad on WiFi when its media file
     * is null or DataService.IsUrlAvailableWithTelecom returns false for its URL. Every other case
     * returns false.
     */
    public boolean canPlayWithoutDownload(VastAd item) {
        if (AdUtils.hadLocalAdMaterial(context, item)) {
            LogUtils.info("adlog: hadLocalAdMaterial -- canAdPlayWithoutDownloadMaterial");
            return true;
        } else {
            // WiFi 和视频贴片情况下可以边下边播
            if (item.adType == VastAdType.VIDEO && isWifiConnected()) {
                VastMediaFile vastAd = item.mediaFile;
                if (vastAd == null
                        || !DataService.IsUrlAvailableWithTelecom(context,
                                vastAd.getUrl())) {
                    LogUtils.info("adlog: VIDEO -- canAdPlayWithoutDownloadMaterial");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only flags the latest load tasks. A task already past its final cancel check still posts
     * message 0, and fetch tasks are not touched here.
     */
    public void cancelLoads() {
        if (vastLoadTask != null) {
            vastLoadTask.cancel();
        }
        if (exitLoadTask != null) {
            exitLoadTask.cancel();
        }
    }

    /**
     * The earlier load task is not cancelled here; it is only replaced in the field, and its
     * result can still arrive with its own request id.
     */
    public void startVastLoad(int requestId, VastRequestBase request) {
        this.requestId = requestId;
        vastLoadTask = new VastAdLoadTask(this);
        vastLoadTask.requestId = requestId;
        vastLoadTask.request = request;
        Thread thread = new Thread(vastLoadTask);
        thread.start();
    }

    public boolean isWifiConnected() {
        return NetworkUtils.isWifiNetwork(context);
    }

    /**
     * Fetches the chosen ad's material for the current impression; the answer comes as message 2
     * or 3. False when the ad has nothing to fetch.
     */
    public boolean downloadAd(VastAd ad) {
        if (ad == null || ad.mediaFile == null || TextUtils.isEmpty(ad.mediaFile.getUrl())) {
            return false;
        }
        // The load's request id serves as adIndex, so the answer's arg1 matches the arg1 of the
        // load's message 0; the timeout is checked and the message is sent as for the first index.
        prepareVastMaterial(requestId, ad, true, true);
        return true;
    }

    /**
     * An ad that played from the network (played) or failed is kept for next time: its material
     * is fetched in the background, with no answer for the impression.
     */
    public void reportAd(int impressionId, VastAd ad, boolean played, boolean fromCache) {
        // Ads taken from cache, ads that already have material, and ads that can play without a
        // download are skipped.
        if (ad != null && !fromCache && !ad.hasMaterial && !canPlayWithoutDownload(ad)) {
            prepareVastMaterial(impressionId, ad, false, false);
        }
    }
}
