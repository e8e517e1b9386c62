/*
 * Item tap handler for the category dialog: stores the tapped CategoryInfo from the list's adapter
 * as the selection, redraws the list and dismisses, which hands the selection to the channel load
 * listener.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.android.data.model.CategoryInfo;

class VirtualItemClickListener implements AdapterView.OnItemClickListener {

	final VirtualSelectDialog dialog;
	
	VirtualItemClickListener(VirtualSelectDialog dialog) {this.dialog = dialog;}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.dialog.selected = (CategoryInfo) dialog.listView.getAdapter().getItem(position);
		dialog.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
