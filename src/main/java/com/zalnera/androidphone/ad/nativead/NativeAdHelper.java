/*
 * Inspects template items to find ad slots and to attach ad data to them. An item is a valid slot
 * only if it is an AdSlotInfo with a non-empty adId, a non-null adLinks list, templateId
 * "t_horizontal_1" or "t_vertical_1", and at least one AdLinkInfo with isAdSlot set. isTargetItem
 * tests one position, and the scanning methods apply it to each position. collectAdIds gathers the
 * ids of valid slots for an ad request. bindAdInfos then matches the returned AdBundles back into
 * adSlotInfo.adBundle by id, and getAdInfo, getAdTitle and getMonitorUrl read that field. bindAds
 * does nothing here and is overridden by MvNativeAdLoader.
 */
package com.zalnera.androidphone.ad.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.ad.AdBundle;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.ad.AdLinkInfo;
import com.zalnera.android.data.model.ad.AdSlotInfo;
import com.zalnera.android.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdHelper {

    /**
     * 获取某一模板下广告id的集合，用于广告请求
     */
    public ArrayList<String> collectAdIds(ArrayList<? extends TemplateData> templateDatas) {
        // Returns null for null or empty input, but an empty list when items exist and none is
        // valid. Example: for three items where only item 1 is a valid slot with adId "a", the
        // result is ["a"]. Duplicate ids are kept.
        ArrayList<String> adPosIds = null;
        if (templateDatas != null && templateDatas.size() != 0) {
            int cnt = templateDatas.size();
            adPosIds = new ArrayList<String>();
            for (int i = 0; i < cnt; i++) {
                TemplateData templateData = templateDatas.get(i);
                if (templateData instanceof AdSlotInfo) {
                    AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
                    if (hasValidSlot(adSlotInfo)) {
                        LogUtils.error("nativead adPosId: " + i + " id: " + adSlotInfo.adId);
                        adPosIds.add(adSlotInfo.adId);
                    }
                }
            }
        } else {
            adPosIds = null;
        }
        return adPosIds;
    }

    /**
     * Empty here. MvNativeAdLoader overrides it to write parsed ads into the slot links.
     */
    public void bindAds(Context context, NativeAdBase nativeAd, TemplateData data, ArrayList<String> adDatas) {

    }

    public void bindAdInfos(ArrayList<? extends TemplateData> templateDatas, ArrayList<AdBundle> adInfos) {
        // Nothing is bound if either list is null or no bundles were returned.
        if (templateDatas != null && adInfos != null && adInfos != null && adInfos.size() > 0) {
            for (int i = 0; i < templateDatas.size(); i++) {
                TemplateData templateData = templateDatas.get(i);
                if (templateData != null && templateData instanceof AdSlotInfo) {
                    AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
                    if (TextUtils.isEmpty(adSlotInfo.adId) || adSlotInfo.adLinks == null) {
                        continue;
                    } else {
                        // The first bundle whose getId equals the slot's adId, ignoring case, is
                        // bound. A slot with no matching bundle keeps whatever adBundle it already
                        // had.
                        for (int index = 0; index < adInfos.size(); index++) {
                            if (hasValidSlot(adSlotInfo) && adSlotInfo.adId.equalsIgnoreCase(adInfos.get(index).getId())) {
                                adSlotInfo.adBundle = adInfos.get(index);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns true only when all checks pass; for a null item or a non-AdSlotInfo it returns
     * false.
     */
    public boolean isTargetItem(TemplateData templateData, int index) {
        boolean result = false;
        if (templateData == null) {
            return false;
        }
        if (templateData instanceof AdSlotInfo) {
            AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
            List adLinkInfoList = adSlotInfo.adLinks;
            if (adLinkInfoList == null) {
                return false;
            }
            if (TextUtils.isEmpty(adSlotInfo.adId)) {
                return false;
            }
            // The index must lie in 0..size-1. For example, with three links, index 3 or -1
            // returns false.
            if (index >= adLinkInfoList.size() || index < 0) {
                return false;
            }
            // Only these two template ids can carry ad slots. Links in any other template never
            // count, even when isAdSlot is set.
            if (adLinkInfoList.get(index) instanceof AdLinkInfo && ("t_horizontal_1".equals(adSlotInfo.templateId) || "t_vertical_1".equals(adSlotInfo.templateId))) {
                AdLinkInfo adLinkInfo = (AdLinkInfo) adLinkInfoList.get(index);
                if (adLinkInfo.isAdSlot) {
                    result = true;
                }
            }
        } else {
            return false;
        }
        return result;
    }

    /**
     * Returns the bound bundle's monitor url as soon as any position passes isTargetItem. It
     * returns null when the item is not a valid slot or no bundle is bound. The loop only decides
     * whether the slot qualifies, because every position yields the same url.
     */
    public String getMonitorUrl(TemplateData templateData) {
        String monitorUrl = null;
        if (templateData == null) {
            return monitorUrl;
        }
        if (templateData instanceof AdSlotInfo) {
            AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
            List adLinkInfoList = adSlotInfo.adLinks;
            if (adLinkInfoList == null) {
                return null;
            }
            if (TextUtils.isEmpty(adSlotInfo.adId)) {
                return null;
            }
            for (int i = 0; i < adLinkInfoList.size(); i++) {
                if (isTargetItem(adSlotInfo, i)) {
                    monitorUrl = adSlotInfo.adBundle == null ? null : adSlotInfo.adBundle.getMonitorUrl();
                    return monitorUrl;
                }
            }
        }
        return monitorUrl;
    }

    /**
     * Returns true at the first item that has any target position. Null elements, items that are
     * not slots, and slots with an empty adId or null links are skipped.
     */
    public boolean containsValidSlot(ArrayList<? extends TemplateData> tempateDatas) {
        boolean result = false;
        if (tempateDatas == null || tempateDatas.size() <= 0) {
            return result;
        }
        int cnt = tempateDatas.size();
        for (int i = 0; i < cnt; i++) {
            TemplateData templateData = tempateDatas.get(i);
            if (templateData == null) {
                continue;
            }
            if (templateData instanceof AdSlotInfo) {
                AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
                if (TextUtils.isEmpty(adSlotInfo.adId)) {
                    continue;
                }
                List adLinkInfoList = adSlotInfo.adLinks;
                if (adLinkInfoList == null) {
                    continue;
                }
                for (int index = 0; index < adLinkInfoList.size(); index++) {
                    if (isTargetItem(adSlotInfo, index)) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Applies to one item the same test that containsValidSlot applies to each list element.
     * collectAdIds and bindAdInfos rely on it.
     */
    public boolean hasValidSlot(TemplateData templateData) {
        boolean result = false;
        if (templateData == null) {
            return result;
        }
        if (templateData instanceof AdSlotInfo) {
            AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
            List adLinkInfoList = adSlotInfo.adLinks;
            if (adLinkInfoList == null) {
                return result;
            }
            if (TextUtils.isEmpty(adSlotInfo.adId)) {
                return result;
            }
            for (int index = 0; index < adLinkInfoList.size(); index++) {
                if (isTargetItem(adSlotInfo, index)) {
                    return true;
                }
            }

        }
        return result;
    }

    /**
     * Gives null for a null item or a non-slot, "" for a slot with no bound bundle, and otherwise
     * the bundle's title.
     */
    public String getAdTitle(TemplateData templateData) {
        String title = null;
        if (templateData == null) {
            return title;
        }
        if (templateData instanceof AdSlotInfo) {
            AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
            if (adSlotInfo.adBundle == null) {
                title = "";
            } else {
                title = adSlotInfo.adBundle.getTitle();
            }
        }
        return title;
    }

    /**
     * A null templateData already fails the instanceof test, so the result is null either way.
     */
    public AdBundle getAdInfo(TemplateData templateData) {
        if (templateData != null && templateData instanceof AdSlotInfo) {
            return ((AdSlotInfo) templateData).adBundle;
        } else {
            return null;
        }
    }

}
