/*
 * Thin alias that forwards to ShareDialog.showShareResult, so its toast texts and null-context
 * return apply unchanged.
 */
package com.zalnera.androidphone.ui.share;

import android.content.Context;

/** Says how a share ended (the ad pages' name for it). */
public class ShareResultHelper {

	public static void showResult(Context context, int channel, int code) {
		ShareDialog.showShareResult(context, channel, code);
	}
}
