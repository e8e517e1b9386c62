/*
 * Starts hidden in both constructors. setBoxPlay decides visibility from the play info's error
 * code and requests a layout when the logo is shown. Every layout pass while visible reports the
 * logo's top and bottom to the registered callback, together with the toggle flag given at
 * registration.
 */
package com.zalnera.androidphone.ui.videoplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.network.ParseUtil;

/**
 * The channel logo over the video. It shows only while a stream's play info is set and carries no
 * error, and then reports where it was laid out.
 */
public class PlayerLogo extends ImageView {
	private PlayInfo boxPlay;
	private AdLogoCallback adLogoCallback;
	private boolean hasToggleView;

	public PlayerLogo(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public PlayerLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void setAdLogoCallback(AdLogoCallback callback, boolean hasToggleView) {
		this.adLogoCallback = callback;
		this.hasToggleView = hasToggleView;
	}

	/** Null hides the logo; play info with an error code does too. */
	public void setBoxPlay(PlayInfo boxPlay) {
		this.boxPlay = boxPlay;
		// An empty error code, or one that parses to 0, counts as no error: "0" shows the logo and
		// "404" hides it.
		boolean show = boxPlay != null && (TextUtils.isEmpty(boxPlay.errorCode) || ParseUtil.parseInt(boxPlay.errorCode, 0) == 0);
		setVisibility(show ? VISIBLE : GONE);
		if (show) {
			// The new layout pass makes onLayout report the position again.
			requestLayout();
		}
	}

	public PlayInfo getBoxPlay() {
		return boxPlay;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getVisibility() == VISIBLE && adLogoCallback != null) {
			// top and bottom are relative to the parent view.
			adLogoCallback.onAdLogoLayout(top, bottom, hasToggleView);
		}
	}
}
