/*
 * Immutable value built by PushManager2.onMessage; path is the topic with the push prefix removed.
 */
package com.zalnera.androidphone.push;

/** A message that came on a page's push topic: its id, the page path and its text. */
public class PushMessage {
	public final String id;
	public final String path;
	public final String content;

	public PushMessage(String id, String path, String content) {
		this.id = id;
		this.path = path;
		this.content = content;
	}
}
