/*
 * Swaps a compound button's background whenever its checked state changes, using the context held
 * by the owning FastFilterStyler to load the drawables.
 */
package com.zalnera.androidphone.ui.filter;

import android.widget.CompoundButton;

import com.zalnera.hebdai.xkj.androidphone.R;

class CheckedBackgroundListener implements CompoundButton.OnCheckedChangeListener {

	final FastFilterStyler owner;

	CheckedBackgroundListener(FastFilterStyler owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked buttons get the title background, and unchecked ones get a transparent color
		// resource, which clears the highlight.
		if (isChecked) {
			buttonView.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.title_bg));
		} else {
			buttonView.setBackgroundDrawable(owner.context.getResources().getDrawable(android.R.color.transparent));
		}
	}
}
