/*
 * Keeps VAST XML on disk per key and turns it back into offline ads. SaveXmlTask and DeleteXmlTask
 * run through ThreadPool, and they and loadAds all hold the static LOCK, so writes, deletes and
 * reads never interleave. loadAds decrypts and parses the file, keeps unexpired ads with position
 * 0 (and, when asked, local material), then numbers them through offlineIndex.
 */
package com.zalnera.android.ad.vast.offline;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.android.ad.AdManager;
import com.zalnera.android.ad.vast.VastParser;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.ad.vast.events.VastRequestBase;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.DirectoryManager;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.android.util.ThreeDESUtil;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class OfflineAdStore {
	/**
	 * Must equal the value SaveXmlTask passes to ThreeDESUtil.Encode, or stored XML cannot be
	 * decrypted.
	 */
	private final int cipherType = 5;

	final static Object LOCK = new Object();

	final String getFilePath(String xmlKey) {
		String filePath;
		if (TextUtils.isEmpty(xmlKey)) {
			filePath = null;
		} else {
			// The file name is the key's hashCode, so "ab" maps to 3105 (97 × 31 + 98); negative
			// hashes keep their minus sign, and keys with equal hashes share one file.
			String fileName = xmlKey.hashCode() + "";
			filePath = DirectoryManager.getOfflineAdPath() + "/" + fileName;
			LogUtils.debug("adlog: getFilePathByFileName-- " + filePath);
		}
		return filePath;
	}

	/*
	 * 广告最后一天展示期限 +24小时的时间戳
	 */
	private long parseEndTime(String endTime) {
		// Stays 0 for an empty or unparsable date, which is never after the current time, so
		// loadAds treats such ads as expired; parsing uses the default time zone.
		long endTimeL = 0;
		if (!TextUtils.isEmpty(endTime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date endDate = sdf.parse(endTime);
				endTimeL = endDate.getTime() + 24 * 60 * 60 * 1000; // 下一天凌晨执行
			} catch (Exception e) {
				LogUtils.error("adlog: getEndTime ParseException: "
						+ e.getMessage());
			}
		}
		return endTimeL;
	}

	/**
	 * Returns null for an empty key, a missing or unreadable file, empty content, no position-0
	 * ads or any exception, but an empty list when the expiry or material checks remove every ad.
	 */
	public ArrayList<VastAd> loadAds(Context context, String xmlKey, boolean mapp) {
		synchronized (LOCK) {
			try {
				if (TextUtils.isEmpty(xmlKey))
					return null;
				String xmlFilePath = getFilePath(xmlKey);
				File readFile = new File(xmlFilePath);
				if (!readFile.exists() || !readFile.canRead()) {
					LogUtils.error("adlog:getUsefullAdInfo file !exists || !canRead ");
					return null;
				}
				// 'Decode from URL' result:
				String encodeStr = AdUtils.getFileContent(readFile);
				// Undoes SaveXmlTask's percent-encoding before decryption, reversing the save
				// steps in order.
				encodeStr = URLDecoder.decode(encodeStr, "utf-8");
				if (TextUtils.isEmpty(encodeStr)) {
					return null;
				}
				String xmlContent = ThreeDESUtil.Decode(encodeStr, cipherType);				
				LogUtils.debug("adlog: get xml file content: " + xmlContent);
				if (TextUtils.isEmpty(xmlContent))
					return null;

				VastParser parser = new VastParser(xmlContent);
				ArrayList<VastAd> ads = parser.parse();
				AdManager adManager = AdManager.getInstance(context,
						(VastRequestBase) null);
				List<VastAd> mergedAdList = adManager.processAds(ads);
				for (int i = 0; i < ads.size(); i++) {
					VastAd ad = ads.get(i);

					LogUtils.debug("adlog: " + ad.getTitle());
					adManager.processAd(ad, mergedAdList, i, false);
				}
				ArrayList<VastAd> temp_list = new ArrayList<VastAd>();
				// 移除优先级非0的广告
				for (int i = 0; i < ads.size(); i++) {
					VastAd ad = ads.get(i);
					if (ad.position == 0) {
						temp_list.add(ad);
					}
				}
				for (int i = 0; i < temp_list.size(); i++) {
					VastAd ad = temp_list.get(i);
					ad.offlineIndex=i;
					if(ad.getNextAd()!=null){
						ad.getNextAd().offlineIndex=i;
					}
				}
					if((temp_list==null||temp_list.size()<=0)) return null;
					
				// 判断是否过期
				ArrayList<VastAd> result = new ArrayList<VastAd>();
				for (int i = 0, end = temp_list.size(); i < end; i++) {
					if (temp_list.get(i) == null)
						continue;
					long endTimeL = parseEndTime(temp_list.get(i).expireDate);
					if (endTimeL > System.currentTimeMillis()) {
						result.add(temp_list.get(i));
					} else {
						LogUtils.error("adlog: offline ad out date");
					}
				}
				// 判断是否有ready
				if (mapp&&result.size() > 0) {
					Iterator<VastAd> iterator = result.iterator();
					while (iterator != null && iterator.hasNext()) {
						VastAd vastAd = iterator.next();
						if (vastAd == null
								|| !AdUtils.hadLocalAdMaterial(context, vastAd)) {
							LogUtils.debug("adlog: no material remove: "
									+ vastAd.getTitle());
							iterator.remove();
						}
					}
				}
				// 重新设置 offlineIndex
				for (int i = 0; i < result.size(); i++) {
					VastAd ad = result.get(i);
					ad.offlineIndex = i;
					if (ad.getNextAd() != null) {
						ad.getNextAd().offlineIndex = i;
					}
				}
				return result;
			} catch (Exception e) {
				LogUtils.error("" + e.getMessage());
			}
			return null;
		}
	}

	// 存xml
	public void saveXml(String xmlKey, String xmlContent) {
		ThreadPool.add(new SaveXmlTask(this, xmlKey, xmlContent));
	}

	// 判断当前xml里是否有广告，没有的话则删掉xml数据
	public void deleteXml(Context context, String xmlKey, boolean mlogo) {
		// mlogo becomes DeleteXmlTask's force flag: true deletes at once, false only when hasAds
		// finds nothing.
		ThreadPool.add(new DeleteXmlTask(this, xmlKey, mlogo, context));
	}
	
	/**
	 * 判断当前xml中是否有可展示的广告
	 */
	public boolean hasAds(Context context, String xmlKey, boolean mlogo) {
		// Passes mlogo as mapp, so true also requires local material.
		ArrayList<VastAd> ads = loadAds(context, xmlKey, mlogo);
		return ads != null && ads.size() > 0;
	}
}
