/*
 * Receives the kind PushMessageType.of gives for the topic's path, along with the text.
 */
package com.zalnera.androidphone.push;

/** Hears the messages of a push topic by their kind (on the main thread). */
public interface PushMessageListener {
	void onMessage(PushMessageType type, String data);
}
