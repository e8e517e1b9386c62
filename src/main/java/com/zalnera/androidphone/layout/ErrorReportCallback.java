/*
 * Feedback-send callback that stops the fragment's feedback progress indicator. It then posts
 * message 19 to the fragment's handler, with 0 for success and -1 for failure.
 */
package com.zalnera.androidphone.layout;

import com.zalnera.androidphone.ui.feedback.FeedbackCallback;

class ErrorReportCallback implements FeedbackCallback{
	final PlaybackErrorReportClickListener reportClickListener;

	ErrorReportCallback(final PlaybackErrorReportClickListener reportClickListener){
		this.reportClickListener = reportClickListener;
	}

	@Override
	public void onResult(boolean result) {
		reportClickListener.fragment.feedbackProgress.finish();
		// PlayerMessageHandler turns message 19 into a toast, choosing the text by whether this
		// value is -1.
		reportClickListener.fragment.handler.sendMessage(reportClickListener.fragment.handler.obtainMessage(19, result ? 0 : -1));
	}
}
