/*
 * On the open-cloud-window event, notifies the controller's open listener if one is set, then
 * reports the window open. Unlike the close path, no duration is sent, and nothing is reported
 * while ConnectUtils is null.
 */
package cn.com.zalrivik.venvy.msg;

final class OpenCloudWindowCallback implements OpenCloudWindowListener {

	final VideoOverlayView controller;

	OpenCloudWindowCallback(VideoOverlayView controller) {
		this.controller = controller;
	}

	@Override
	public final void onOpenCloudWindowEvent() {
		if (controller.mOpenCloudWindowListener != null) {
			controller.mOpenCloudWindowListener.onOpenCloudWindow();
		}
		if (controller.mConnectUtils != null) {
			controller.mConnectUtils.reportWindowOpen(controller.mContext, controller.mClientId, controller.mLanguage,
					controller.mResolution, controller.mVideoId, controller.mTagId, controller.mDgId);

		}
	}

}
