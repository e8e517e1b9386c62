/*
 * Keeps one map, shared by the whole process, from a path string to the media details MeetSDK
 * reads from that file. load fills the map once for each path, and get only looks a path up, so
 * get returns null until a load has succeeded.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.net.Uri;
import android.pplive.media.MeetSDK;
import android.pplive.media.player.MediaInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaInfoCache {

	private static Map<String, MediaInfo> cache = new HashMap<String, MediaInfo>();

	public static void load(String path) {
		if (TextUtils.isEmpty(path))
			return;
		boolean hasCache = cache.containsKey(path);
		try {
			if (!hasCache) {
				File file = null;
				// A file: URI is parsed so that only its path part names the file; if the file is
				// missing or the read throws, nothing is stored and a later load tries again.
				if (path.startsWith("file:")) {
					Uri uri = Uri.parse(path);
					file = new File(uri.getPath());
				} else {
					file = new File(path);
				}
				if (file.exists()) {
					MediaInfo info = MeetSDK.getMediaDetailInfo(file);
					cache.put(path, info);
				}
			}
		} catch (Exception e) {
		}

	}

	public static MediaInfo get(String path) {
		if(!TextUtils.isEmpty(path)){
			return cache.get(path);
		}
		return null;
	}

}
