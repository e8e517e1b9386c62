/*
 * Plain mutable holder. The two-argument constructor leaves imageUrl null, which callers that show
 * avatars must allow for.
 */
package com.zalnera.androidphone.ui.share;

/** A friend on a share target. */
public class ShareUser {
	public String id;
	public String name;
	public String imageUrl;

	public ShareUser(String id, String name) {
		this(id, name, null);
	}

	public ShareUser(String id, String name, String imageUrl) {
		this.id = id;
		this.name = name;
		this.imageUrl = imageUrl;
	}
}
