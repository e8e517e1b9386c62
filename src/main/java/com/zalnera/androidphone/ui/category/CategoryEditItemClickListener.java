/*
 * Toggles one editable category row's selection on click, keeping three copies of the state in
 * step: the row's check box, the item's selected flag and the adapter's selectedMap keyed by item
 * id.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

import com.zalnera.android.data.model.CategoryEditItem;

class CategoryEditItemClickListener implements View.OnClickListener {

    final CategoryEditAdapter adapter;
    final CategoryEditItem item;
    final CategoryEditHolder holder;

    CategoryEditItemClickListener(CategoryEditAdapter adapter, final CategoryEditItem item, final CategoryEditHolder holder) {

        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Any value other than 1, including 0, counts as unselected and flips to 1.
        if (item.getSelected() == 1) {
            holder.checkBox.setChecked(false);
            item.setSelected(0);
            adapter.selectedMap.put(item.getId(), 0);
        } else {
            holder.checkBox.setChecked(true);
            item.setSelected(1);
            adapter.selectedMap.put(item.getId(), 1);
        }
        adapter.notifyDataSetChanged();
    }
}
