/*
 * On dialog dismissal, tells the controller's close listener if one is set, then reports the
 * window close with the time shown, computed as now minus mStartShowDgTime in milliseconds; no
 * report is sent while ConnectUtils is null.
 */
package cn.com.zalrivik.venvy.msg;

import android.content.DialogInterface;

final class CloseCloudDialogListener implements DialogInterface.OnDismissListener {

	final VideoOverlayView controller;

	CloseCloudDialogListener(VideoOverlayView controller) {
		this.controller = controller;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {

		if (controller.mCloseCloudWindowListener != null) {
			controller.mCloseCloudWindowListener.onCloseCloudWindow();
		}

		long dgDuration = System.currentTimeMillis() - controller.mStartShowDgTime;
		if (controller.mConnectUtils != null) {
			controller.mConnectUtils.reportWindowClose(controller.mContext, controller.mClientId, controller.mLanguage,
					controller.mResolution, controller.mVideoId, controller.mTagId, controller.mDgId, dgDuration);
		}
	}

}
