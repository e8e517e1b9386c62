/*
 * Response callback with an empty onResponse; any reply passed to it is dropped.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.net.ResponseCallback;

final class IgnoreResponseHandlerB extends ResponseCallback {

	final VideoOverlayView controller;

	IgnoreResponseHandlerB(VideoOverlayView controller) {
		this.controller = controller;
	}

	@Override
	public final void onResponse(String text) {

	}
}
