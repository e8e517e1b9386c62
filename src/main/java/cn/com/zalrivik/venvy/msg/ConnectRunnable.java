/*
 * Clears mMqttHttp, runs the controller's connect, then sends message code 30001 to its handler
 * once connect returns.
 */
package cn.com.zalrivik.venvy.msg;

final class ConnectRunnable implements Runnable {

	final VideoOverlayView controller;

	ConnectRunnable(VideoOverlayView controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.mMqttHttp = false;
		controller.connect();
		controller.mHander.sendEmptyMessage(30001);
	}

}
