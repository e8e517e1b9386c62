package com.zalnera.androidphone.ui.history;

import android.app.Activity;

/** A screen that links open; a plain one. */
public class HistoryActivity extends Activity {

	/** Whether the sign-in tip over the history was shown in this run (reset as the app quits). */
	public static boolean hasShownTips = false;
}
