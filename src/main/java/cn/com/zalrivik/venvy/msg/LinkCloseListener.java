/*
 * When the link web dialog is dismissed, tells the presenter's outside link listener through
 * onLinkClose if one is set; with no listener the dismissal does nothing.
 */
package cn.com.zalrivik.venvy.msg;

import android.content.DialogInterface;

final class LinkCloseListener implements DialogInterface.OnDismissListener {
	final MessageHandler handler;
	private final VideoOverlayView presenter;

	LinkCloseListener(MessageHandler handler, VideoOverlayView presenter) {
		this.handler = handler;
		this.presenter = presenter;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if(null != presenter.mOutsideLinkClickClickListener) {
			presenter.mOutsideLinkClickClickListener.onLinkClose();
		}
	}
}
