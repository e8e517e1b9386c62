/*
 * A ProgressBar that every constructor puts into indeterminate mode, so whether it is built in
 * code or inflated from XML, with or without a style, it never shows a fixed value.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The player's spinning loading indicator, also shown while a web page loads. */
public class PlayerProgress extends ProgressBar {
	public PlayerProgress(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public PlayerProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}

	public PlayerProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setIndeterminate(true);
	}
}
