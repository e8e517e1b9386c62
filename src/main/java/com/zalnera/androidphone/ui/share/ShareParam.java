/*
 * Sets only type, url and title; with no description, getText yields the title alone.
 */
package com.zalnera.androidphone.ui.share;

/** A page to share by its address and title (the ad pages' name for it). */
public class ShareParam extends ShareParams {

	public ShareParam(int type, String url, String title) {
		this.type = type;
		this.url = url;
		this.title = title;
	}
}
