/*
 * Binding to the main looper at construction lets the handler be created on any thread, even one
 * without its own looper.
 */
package com.zalnera.android.ad.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Brings the ad loaders' results from their threads to the main thread, to the given callback.
 */
public class AdHandler extends Handler {

	public AdHandler(Handler.Callback callback) {
		super(Looper.getMainLooper(), callback);
	}
}
