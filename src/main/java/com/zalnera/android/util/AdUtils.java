/*
 * Static helpers with no state of their own. Times are kept in the "ad_times" preferences through
 * PreferencesUtils, one key per ad position id plus "ipdx_sync". Material names come from the MD5
 * of the address, so hadLocalAdMaterial can find a download by the same name it was saved under.
 * The bitmap helpers decode a stored image and cut it to a wanted shape around its centre.
 */
package com.zalnera.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.vast.model.VastAd;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files of the ad module: stored texts, the cache names of ad materials and whether they are
 * stored, when each position last showed an ad, and when the IP location was last synced.
 */
public class AdUtils {

	private static final String PREFS = "ad_times";
	/**
	 * One day in ms: 24 × 60 × 60 × 1000 = 86400000.
	 */
	private static final long IPDX_SYNC_INTERVAL = 24 * 60 * 60 * 1000L;

	/** The file's text; null when there is no such file. */
	public static String getFileContent(File file) {
		return file.exists() ? FileUtil.getStringFromFile(file) : null;
	}

	public static void saveFile(String content, File file, boolean append) throws IOException {
		OutputStream out = new FileOutputStream(file, append);
		try {
			// The text is always written as UTF-8, whatever the device default. append true adds
			// to the end; false replaces the file.
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** The name a material is downloaded under: the MD5 of its address, with its extension. */
	public static String getMtrFileCacheName(String url) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(url);
		// When no extension can be read from the address, the name is the bare hash with no dot.
		return MD5.MD5_32(url) + (TextUtils.isEmpty(ext) ? "" : "." + ext);
	}

	/** As getMtrFileCacheName, for a VAST media file: the MD5 also covers the file's id. */
	public static String getMtrFileCacheNameForVastAd(String url, String mediaId) {
		String ext = MimeTypeMap.getFileExtensionFromUrl(url);
		// The "|" keeps id "a" with url "bc" apart from id "ab" with url "c". A null id still
		// hashes, as the text "null|" followed by the url.
		return MD5.MD5_32(mediaId + "|" + url) + (TextUtils.isEmpty(ext) ? "" : "." + ext);
	}

	/** The format of a material: its MIME subtype ("mp4" of video/mp4), else its extension. */
	public static String getVastAdMestrialFormat(String mimeType, String url) {
		if (!TextUtils.isEmpty(mimeType) && mimeType.indexOf('/') > 0) {
			// "video/mp4" gives "mp4"; a type with no '/' or a leading '/' falls back to the
			// address.
			return mimeType.substring(mimeType.indexOf('/') + 1);
		}
		return MimeTypeMap.getFileExtensionFromUrl(url);
	}

	/**
	 * Whether the ad's media file is downloaded here (a finished download whose file exists); when
	 * it is, the ad's localPath is set to it.
	 */
	public static boolean hadLocalAdMaterial(Context context, VastAd ad) {
		if (ad == null || ad.mediaFile == null || TextUtils.isEmpty(ad.mediaFile.getUrl())) {
			return false;
		}
		// The lookup is by this cache name, so it only finds a download saved under exactly the
		// same name.
		DownloadInfo info = DownloadHelper.getAdDownloadInfoByName(context,
				getMtrFileCacheNameForVastAd(ad.mediaFile.getUrl(), ad.mediaFile.getId()));
		// A record marked done whose file has gone counts as not stored, and localPath is then
		// left as it was.
		if (info != null && info.mControl == DownloadInfo.CONTROL_DONE && new File(info.mFileName).exists()) {
			ad.localPath = info.mFileName;
			return true;
		}
		return false;
	}

	public static void setLastAdWatchTime(AdContext adContext, Context context) {
		// Keyed by position id, so each position keeps its own time, and each call overwrites the
		// one before.
		PreferencesUtils.setPreferences(context, PREFS, adContext.getPositionId(), System.currentTimeMillis());
	}

	/** Seconds since the position last showed an ad to its end, -1 when it never did. */
	public static long getDurationSinceLastAd(AdContext adContext, Context context) {
		long last = PreferencesUtils.getPreference(context, PREFS, adContext.getPositionId(), -1L);
		// A time stored 90500 ms ago gives 90, since integer division drops the part second.
		return last < 0 ? -1 : (System.currentTimeMillis() - last) / 1000;
	}

	public static boolean isTimeToIPDXSync(Activity activity) {
		// The default 0 makes the gap huge on the first call, so a sync is due at once.
		long last = PreferencesUtils.getPreference(activity, PREFS, "ipdx_sync", 0L);
		return System.currentTimeMillis() - last >= IPDX_SYNC_INTERVAL;
	}

	public static void setLastIPDXSyncTime(Activity activity) {
		PreferencesUtils.setPreferences(activity, PREFS, "ipdx_sync", System.currentTimeMillis());
	}

	public static Bitmap getBitmapByLocalPath(Context context, String path) {
		// decodeFile gives null for a file it cannot decode, and that null passes through the
		// cropping overload unchanged.
		return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * The image, cut in its middle to the width/height ratio given when it is wider or taller
	 * than that.
	 */
	public static Bitmap getBitmapByLocalPath(Context context, String path, float ratio) {
		Bitmap bitmap = getBitmapByLocalPath(context, path);
		// ratio is width over height; 0 or less skips cutting.
		if (bitmap == null || ratio <= 0) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// A 400×200 image with ratio 1 gives cut 200 and keeps x from 100 to 300; a 200×400 image
		// with ratio 1 keeps y from 100 to 300.
		if (w > h * ratio) {
			int cut = Math.round(h * ratio);
			return Bitmap.createBitmap(bitmap, (w - cut) / 2, 0, cut, h);
		}
		if (w < h * ratio) {
			int cut = Math.round(w / ratio);
			return Bitmap.createBitmap(bitmap, 0, (h - cut) / 2, w, cut);
		}
		// When the shape already matches, the decoded bitmap itself is returned.
		return bitmap;
	}
}
