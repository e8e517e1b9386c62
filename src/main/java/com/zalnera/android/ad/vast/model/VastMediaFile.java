/*
 * A serializable holder of one MediaFile; id and type are package-private, while url is public and
 * can be changed after construction.
 */
package com.zalnera.android.ad.vast.model;

import java.io.Serializable;

/**
 * One MediaFile of a VAST creative: its id, MIME type and address.
 */
public class VastMediaFile implements Serializable {

	String id;

	String type;

	public String url;

	public VastMediaFile(String id, String type, String url) {
		this.id = id;
		this.type = type;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
