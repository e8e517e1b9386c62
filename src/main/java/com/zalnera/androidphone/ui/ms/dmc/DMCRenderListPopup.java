/*
 * Gate before casting: a programme id of 0 or below blocks the cast and shows a short toast, while
 * positive ids pass.
 */
package com.zalnera.androidphone.ui.ms.dmc;

import android.app.Activity;
import android.widget.Toast;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Stops a cast that cannot go ahead: with no programme (id 0) there is nothing a renderer could
 * be given, and a note says so.
 */
public class DMCRenderListPopup {

	/** True (with the note shown) when the cast of this programme cannot go ahead. */
	public static boolean showIfNeeded(Activity activity, long id) {
		if (id > 0) {
			return false;
		}
		// No toast for a missing or finishing activity, but the cast is still blocked.
		if (activity != null && !activity.isFinishing()) {
			Toast.makeText(activity, R.string.dmc_nothing_to_cast, Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	/**
	 * The same check under another name.
	 */
	public static boolean shouldIntercept(Activity activity, long vid) {
		return showIfNeeded(activity, vid);
	}
}
