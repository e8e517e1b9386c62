/*
 * Keeps the recommendation page dots in step with the recommendation content view by highlighting
 * the dot whose index matches the selected position.
 */
package com.zalnera.androidphone.layout;

import android.view.View;
import android.widget.AdapterView;

class SwitchPointItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PlayerMessageHandler handler;
	final SwitchPoint point;

	SwitchPointItemSelectedListener(final PlayerMessageHandler handler, final SwitchPoint point){
		this.handler = handler;
		this.point = point;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as the dot index; when nothing is selected, the current
		// highlight stays as it is.
		point.setSelectedSwitchBtn(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}
}
