/*
 * Passes the page's request for a custom-sized button on to the web view's status listener.
 */
package com.zalnera.androidphone.web.component;

import com.zalnera.androidphone.web.ComponentInfo;
import com.zalnera.androidphone.web.NativeContext;

/**
 * The page asks for a button of its own size over the web view: setCustomSizeBtn(width, height,
 * show) goes to the web view's status listener; the answer is "1" when a listener took it.
 */
public class CustomSizeBtnComponent extends BaseWebComponent {

	/** Hears the page's wish for the button. */
	public interface StatusListener {
		void onStatusChanged(boolean show, int width, int height);
	}

	private final ComponentInfo info = new ComponentInfo(null).add(CustomSizeBtnComponent.class, "setCustomSizeBtn");

	@Override
	public ComponentInfo getComponentInfo() {
		return info;
	}

	public String setCustomSizeBtn(NativeContext nc, Object[] args) {
		StatusListener listener = nc == null || nc.webView == null ? null : nc.webView.statusListener;
		if (listener == null || args == null || args.length < 2) {
			return "0";
		}
		// The button shows unless a third argument reads "0" or "false"; a null third argument
		// reads as "null", so the button shows.
		boolean show = args.length < 3 || !"0".equals(String.valueOf(args[2])) && !"false".equals(String.valueOf(args[2]));
		// Sizes are truncated: {"100.7", 50, "0"} gives width 100 and height 50, and hides the
		// button.
		listener.onStatusChanged(show, toInt(args[0]), toInt(args[1]));
		return "1";
	}

	static int toInt(Object value) {
		try {
			// Text that is not a number, null included, gives 0.
			return (int) Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
