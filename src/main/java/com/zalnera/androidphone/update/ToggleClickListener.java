/*
 * Lets a tap anywhere on a settings row flip the row's toggle button to the opposite of its
 * current state.
 */
package com.zalnera.androidphone.update;

import android.view.View;
import android.widget.ToggleButton;

/** A tap on the row flips its toggle. */
class ToggleClickListener implements View.OnClickListener {
	final ToggleButton toggle;

	ToggleClickListener(ToggleButton toggle) {
		this.toggle = toggle;
	}

	@Override
	public void onClick(View v) {
		toggle.setChecked(!toggle.isChecked());
	}
}
