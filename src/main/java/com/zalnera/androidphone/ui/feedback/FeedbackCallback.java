/*
 * Receives whether the feedback server accepted a report.
 */
package com.zalnera.androidphone.ui.feedback;

/** Hears whether a report was taken (off the main thread). */
public interface FeedbackCallback {
	void onResult(boolean result);
}
