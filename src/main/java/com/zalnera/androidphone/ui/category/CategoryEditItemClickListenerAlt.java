/*
 * Same selection toggle as the plain listener but bound to the alternate holder type: a click
 * flips the item's flag between 0 and 1 and mirrors it into the check box and selectedMap.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

import com.zalnera.android.data.model.CategoryEditItem;

class CategoryEditItemClickListenerAlt implements View.OnClickListener {

	final CategoryEditAdapter adapter;
	final CategoryEditItem item;
	final CategoryEditAltHolder holder;

	CategoryEditItemClickListenerAlt(CategoryEditAdapter adapter, final CategoryEditItem item, final CategoryEditAltHolder holder) {

		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (item.getSelected() == 1) {
			holder.checkBox.setChecked(false);
			item.setSelected(0);
			adapter.selectedMap.put(item.getId(), 0);
		} else {
			holder.checkBox.setChecked(true);
			item.setSelected(1);
			adapter.selectedMap.put(item.getId(), 1);
		}
		// Asks the adapter to redraw all rows so they pick up the new selection.
		adapter.notifyDataSetChanged();
	}
}
