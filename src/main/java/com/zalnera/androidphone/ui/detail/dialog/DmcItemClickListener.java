/*
 * Item tap handler for the device dialog: takes the tapped device from the list's adapter as the
 * selection, redraws the list and dismisses, which passes the device to the dialog's listener.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;

class DmcItemClickListener implements AdapterView.OnItemClickListener {
	final DmcSelectDialog dialog;
	
	DmcItemClickListener(DmcSelectDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.selectedDevice = (DmcDevice) (dialog.listView.getAdapter()
				.getItem(position));
		dialog.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
