/*
 * PushManager2 passes both the parsed PushMessage and its raw text here.
 */
package com.zalnera.androidphone.push;

/** Hears the messages of a page's push topic (on the main thread). */
public interface PushCallback {
	void onPush(PushMessage pushMessage, String message);
}
