/*
 * Subclasses supply initViews; the initialized flag makes init safe to call more than once, so a
 * later call after the layout is reused never runs initViews again.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the player's side panels: the panel's views are looked up once, in initViews, when
 * init is called after the layout holding them was inflated.
 */
public abstract class VideoBaseWidget extends LinearLayout {
	protected Context context;
	/**
	 * Set before initViews runs, so a call to init from inside initViews does not recurse.
	 */
	private boolean initialized;

	public VideoBaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/** Binds the views the first time; later calls do nothing. */
	public void init() {
		if (!initialized) {
			initialized = true;
			initViews();
		}
	}

	protected abstract void initViews();
}
