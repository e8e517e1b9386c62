/*
 * Handles the close-cloud-window event with the same steps that CloseCloudDialogListener takes on
 * dismissal.
 */
package cn.com.zalrivik.venvy.msg;

final class CloseCloudWindowCallback implements CloseCloudWindowListener {

	final VideoOverlayView controller;

	CloseCloudWindowCallback(VideoOverlayView controller) {
		this.controller = controller;
	}

	@Override
	public final void onCloseCloudWindowEvent() {

		if (controller.mCloseCloudWindowListener != null) {
			controller.mCloseCloudWindowListener.onCloseCloudWindow();
		}

		// Shown at 5000 ms and closed at 12000 ms reports 7000.
		long dgDuration = System.currentTimeMillis() - controller.mStartShowDgTime;
		if (controller.mConnectUtils != null) {
			controller.mConnectUtils.reportWindowClose(controller.mContext, controller.mClientId, controller.mLanguage,
					controller.mResolution, controller.mVideoId, controller.mTagId, controller.mDgId, dgDuration);
		}
	}

}
