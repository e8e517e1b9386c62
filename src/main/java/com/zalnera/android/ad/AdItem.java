/*
 * Holds a material's fixed address and kind, plus a download state that is written after creation.
 */
package com.zalnera.android.ad;

import java.io.Serializable;

/**
 * One material of an ad bundle: its address, its kind (a VastAdType) and, once downloaded, its
 * local file.
 */
public class AdItem implements Serializable {

	private final String url;

	public final int contentType;

	public volatile boolean downloaded;

	public volatile String localPath;

	public AdItem(String url, int contentType) {
		this.url = url;
		this.contentType = contentType;
	}

	public String getUrl() {
		return url;
	}

	/** The local file of a downloaded material, else null. */
	public String getFilePath() {
		// Both fields are volatile, so writing localPath before downloaded lets a thread that sees
		// downloaded true also see the path.
		return downloaded ? localPath : null;
	}
}
