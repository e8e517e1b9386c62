/*
 * These are int constants rather than an enum, so ad types compare with ==, and fromMimeType maps
 * a MIME string to one of them.
 */
package com.zalnera.android.ad.vast.model;

/**
 * The kind of an ad's creative, taken from its media file's MIME type.
 */
public class VastAdType {
	public static final int UNKNOWN = 0;
	public static final int IMAGE = 1;
	public static final int VIDEO = 2;

	/** IMAGE for image/*, VIDEO for video/*, UNKNOWN for anything else. */
	public static int fromMimeType(String mimeType) {
		if (mimeType == null) {
			return UNKNOWN;
		}
		// The type is trimmed and lower-cased first, so " Video/MP4" counts as VIDEO.
		String type = mimeType.trim().toLowerCase();
		if (type.startsWith("image/")) {
			return IMAGE;
		}
		if (type.startsWith("video/")) {
			return VIDEO;
		}
		return UNKNOWN;
	}
}
