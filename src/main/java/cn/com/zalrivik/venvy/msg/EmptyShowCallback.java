/*
 * ShowListener that holds a controller reference and declares no methods of its own.
 */
package cn.com.zalrivik.venvy.msg;

import cn.com.zalrivik.venvy.listener.ShowListener;

final class EmptyShowCallback implements ShowListener {

	final VideoOverlayView controller;

	EmptyShowCallback(VideoOverlayView controller) {
		this.controller = controller;
	}

}
