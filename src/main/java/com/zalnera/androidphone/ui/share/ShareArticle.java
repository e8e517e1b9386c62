/*
 * Plain holder with public mutable fields. ShareParams.getArticle builds one only when a title or
 * description exists.
 */
package com.zalnera.androidphone.ui.share;

/** What a share shows: title, description and picture. */
public class ShareArticle {
	public String title;
	public String description;
	public String imageUrl;

	public ShareArticle(String title, String description, String imageUrl) {
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
	}
}
