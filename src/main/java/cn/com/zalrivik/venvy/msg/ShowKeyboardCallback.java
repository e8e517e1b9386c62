/*
 * Relays the show-keyboard event to the controller's keyboard listener, if one is set.
 */
package cn.com.zalrivik.venvy.msg;

final class ShowKeyboardCallback implements ShowKeyboardListener {

	final VideoOverlayView controller;

	ShowKeyboardCallback(VideoOverlayView controller) {
		this.controller = controller;
	}

	@Override
	public final void onShowKeyboardEvent() {
		if (controller.mShowKeyboardListener != null) {
			controller.mShowKeyboardListener.onShowKeyboard();
		}
	}
}
