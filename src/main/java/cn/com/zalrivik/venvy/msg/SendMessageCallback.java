/*
 * Forwards a send-message event to the controller's handler as message code 400001 carrying the
 * target id; nothing is sent while the handler is null.
 */
package cn.com.zalrivik.venvy.msg;

import android.os.Message;

final class SendMessageCallback implements SendMessageListener {

	final VideoOverlayView controller;

	SendMessageCallback(VideoOverlayView controller) {
		this.controller = controller;
	}

	/*
	 * 发送监听
	 */
	@Override
	public final void onSendMessageEvent(String targetId) {
		if (controller.mHander != null) {
			Message message = new Message();
			message.obj = targetId;
			message.what = 400001;
			controller.mHander.sendMessage(message);
		}
	}

}
