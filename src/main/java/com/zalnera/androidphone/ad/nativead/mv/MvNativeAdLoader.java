/*
 * Turns ad JSON strings into NativeAdInfo objects and writes them into the ad-slot links of an
 * AdSlotInfo. parseNativeAds parses each string with parseNativeAd and drops any that fail.
 * bindAds then walks the links in order, and for each ad-slot link in the two supported templates
 * takes the next parsed ad. It skips an ad whose landing page DataService reports unavailable.
 * getSlotIndex maps a link position to its rank among the ad-slot links.
 */
package com.zalnera.androidphone.ad.nativead.mv;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.ad.AdLinkInfo;
import com.zalnera.android.data.model.ad.AdSlotInfo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ad.nativead.NativeAdBase;
import com.zalnera.androidphone.ad.nativead.NativeAdHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MvNativeAdLoader extends NativeAdHelper {

    /**
     * Returns null for an empty string or invalid JSON. optString turns a missing key into "", so
     * partial objects still produce an info.
     */
    private NativeAdInfo parseNativeAd(String adData) {
        NativeAdInfo adInfo = null;
        if (!TextUtils.isEmpty(adData)) {
            try {
                JSONObject dataJson = new JSONObject(adData);
                if (dataJson != null) {
                    adInfo = new NativeAdInfo();
                    adInfo.setBtnText(dataJson.optString("btntext"));
                    adInfo.setContentImg(dataJson.optString("contentimg"));
                    adInfo.setDesc(dataJson.optString("desc"));
                    adInfo.setExtText(dataJson.optString("ext_text"));
                    adInfo.setLogo(dataJson.optString("logo"));
                    adInfo.setTitle(dataJson.optString("title"));
                    adInfo.setLandingUrl(dataJson.optString("landingurl"));
                }
            } catch (Exception e) {
                LogUtils.error("mv native ad json parse error " + e.getMessage());
            }
        }
        return adInfo;
    }

    /**
     * Returns null for null or empty input. The list can be empty if every string fails to parse.
     */
    private ArrayList<NativeAdInfo> parseNativeAds(ArrayList<String> adDatas) {
        ArrayList<NativeAdInfo> adInfos = null;
        if (adDatas == null || adDatas.size() <= 0) {
            adInfos = null;
            return adInfos;
        }
        adInfos = new ArrayList<NativeAdInfo>();
        for (int i = 0; i < adDatas.size(); i++) {
            NativeAdInfo adInfo = parseNativeAd(adDatas.get(i));
            if (adInfo != null) {
                adInfos.add(adInfo);
            }
        }
        return adInfos;
    }

    /**
     * Returns the rank of the ad-slot link at index, or -1. Example: for links [slot, normal,
     * slot, slot], index 2 and totalSize 2, i=0 raises slotCnt to 1, i=2 matches the index, and
     * the result is 1. With totalSize 1 the rank 1 is too large, so the loop ends and the result
     * is -1. The result is also -1 when index is not an ad slot or the template is unsupported.
     */
    public int getSlotIndex(TemplateData templateData, int index, int totalSize) {
        int slotIndex = -1;
        if (templateData instanceof AdSlotInfo) {
            AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
            List adLinkInfoList = adSlotInfo.adLinks;
            if (adLinkInfoList == null) {
                return slotIndex;
            }
            int cnt = adLinkInfoList.size();
            int slotCnt = 0;
            for (int i = 0; i < cnt; i++) {
                if (adLinkInfoList.get(i) instanceof AdLinkInfo && ("t_horizontal_1".equals(adSlotInfo.templateId) || "t_vertical_1".equals(adSlotInfo.templateId))) {
                    AdLinkInfo adLinkInfo = (AdLinkInfo) adLinkInfoList.get(i);
                    if (adLinkInfo.isAdSlot && i != index) {
                        slotCnt++;
                    }
                    if (adLinkInfo.isAdSlot && slotCnt < totalSize && slotCnt >= 0 && i == index) {
                        slotIndex = slotCnt;
                        break;
                    }
                }
            }
        }
        return slotIndex;
    }

    @Override
    public void bindAds(Context context, NativeAdBase nativeAd, TemplateData templateData, ArrayList<String> adDatas) {
        // The base method is empty, so this call has no effect.
        super.bindAds(context, nativeAd, templateData, adDatas);
        ArrayList<NativeAdInfo> adInfos = parseNativeAds(adDatas);
        if (adInfos == null || adInfos.size() == 0) {// 无广告位数据时
            return;
        }
        if (templateData instanceof AdSlotInfo) {
            AdSlotInfo adSlotInfo = (AdSlotInfo) templateData;
            List adLinkList = adSlotInfo.adLinks;
            if (adLinkList == null) {
                return;
            }
            int cnt = adLinkList.size();
            int slotCnt = 0;
            for (int i = 0; i < cnt; i++) {
                if (adLinkList.get(i) instanceof AdLinkInfo && ("t_horizontal_1".equals(adSlotInfo.templateId) || "t_vertical_1".equals(adSlotInfo.templateId))) {
                    AdLinkInfo adLinkInfo = (AdLinkInfo) adLinkList.get(i);
                    // slotCnt counts parsed ads used up, not slots. Example: for ads [A with an
                    // unavailable landing page, B] and slots s0 and s1, s0 rejects A and stays
                    // unchanged, and s1 receives B. Slots left after the ads run out stay
                    // unchanged.
                    if (adLinkInfo.isAdSlot && slotCnt < adInfos.size()) {// 找到广告替换位置
                        if (!DataService.IsUrlAvailableWithTelecom(context, adInfos.get(slotCnt).getLandingUrl())) {// 落地页测试不可用状态
                            slotCnt++;
                            continue;
                        }
                        adLinkInfo.linkUrl = adInfos.get(slotCnt).getLandingUrl();
                        // 标题
                        if (!TextUtils.isEmpty(adLinkInfo.title)) {
                            adLinkInfo.title = adInfos.get(slotCnt).getTitle();
                        }
                        // 图片
                        if (!TextUtils.isEmpty(adLinkInfo.imageUrl)) {
                            adLinkInfo.imageUrl = adInfos.get(slotCnt).getContentImg();
                        }
                        adLinkInfo.mark = "nativeAdMark";
                        adLinkInfo.logo = adInfos.get(slotCnt).getLogo();
                        adLinkInfo.packageName = "";
                        slotCnt++;
                        // Only the first filled slot sets nativeAd; later slots keep the existing
                        // value.
                        if (adSlotInfo.nativeAd == null) {
                            adSlotInfo.nativeAd = nativeAd;
                        }
                    }
                }
            }
        }

    }
}
