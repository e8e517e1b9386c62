/*
 * Fetches the current exit ad on a background thread and stores it for ExitAdLoadTask to read
 * later. It asks AdManager for ads of the exit type and saves the first bundle through
 * saveExitAdInfo. If a matching downloaded file exists, the bundle is marked as having material
 * and saved again. Otherwise a download is queued, and its ExitAdDownloadListener saves the bundle
 * again on success. A null or empty answer saves null, which clears the stored exit ad.
 */
package com.zalnera.androidphone.ad.vast;

import android.text.TextUtils;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.AdItem;
import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.events.VastRequestBase;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.AdUtils;

import java.io.File;
import java.util.List;

class ExitAdFetchTask implements Runnable {

    final AdPlayManager owner;

    ExitAdFetchTask(final AdPlayManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdManager adManager = AdManager.getInstance(owner.context, (VastRequestBase) null);
        List<AdBundle> result = adManager.getAds(new AdContext(
                AdConstants.EXIT_AD_TYPE));
        if (result != null && !result.isEmpty()) {
            AdBundle adBundle = result.get(0);

            // Saved before the download, so the stored info has hasMaterial unset until it is
            // saved again below (material already on disk) or by the listener.
            owner.saveExitAdInfo(adBundle);

            // A bundle with no items, or whose first item has no URL, stays saved with hasMaterial
            // unset and no download.
            if (adBundle.getItems() != null && !adBundle.getItems().isEmpty()) {
                AdItem adItem = adBundle.getItems().get(0);
                if (adItem != null && !TextUtils.isEmpty(adItem.getUrl())) {
                    // 是否需要下载素材
                    String key = AdUtils.getMtrFileCacheName(adItem.getUrl());
                    DownloadInfo downloadInfo = DownloadHelper
                            .getAdDownloadInfoByName(owner.context, key);
                    // Reused only when the control value is 3 and the file exists. Otherwise a new
                    // task is added even when an old record exists, and that record is not deleted
                    // here.
                    if (downloadInfo != null
                            && downloadInfo.mControl == 3) {
                        if (new File(downloadInfo.mFileName).exists()) {
                            adBundle.hasMaterial = true;
                            owner.saveExitAdInfo(adBundle);
                            return;
                        }
                    }
                    DownloadInfo addInfo = new DownloadInfo();
                    addInfo.mHint = key;
                    addInfo.mMimeType = "vas_ad";
                    addInfo.lastControl = 1;
                    addInfo.appLink = adItem.getUrl();
                    DownloadManager.getInstance(owner.context).addTask(addInfo,
                            new ExitAdDownloadListener(this, adItem, adBundle));
                }
            }
        } else {
            owner.saveExitAdInfo(null);
        }
    }
}
