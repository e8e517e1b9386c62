/*
 * ShowCallback storing a controller and a slot index fixed at construction; it declares no methods
 * of its own.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.listener.ShowCallback;

final class IndexedCallback implements ShowCallback {

	private final int slot;

	final VideoOverlayView controller;

	IndexedCallback(VideoOverlayView controller, int slot) {
		this.controller = controller;
		this.slot = slot;
	}

}
