/*
 * Feeds the site list of VirtualSelectDialog, reading its items, inflater and selectedIndex
 * directly. Each change resizes the dialog's list.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.android.data.model.CategoryInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The sites of a virtual channel by name, the one in use (its code is the selected index) marked.
 */
class VirtualAdapter extends BaseAdapter {

    final VirtualSelectDialog dialog;

    VirtualAdapter(VirtualSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // A null item list shows as an empty list rather than failing.
        return dialog.items == null ? 0 : dialog.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Called only for positions under getCount, so items is non-null here.
        return dialog.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses a recycled row when one is given, inflating only when none is.
            convertView = dialog.inflater.inflate(R.layout.select_virtual_item, parent, false);
        }
        CategoryInfo item = dialog.items.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.text);
        text.setText(item.title);
        text.setTextColor(dialog.getContext().getResources().getColor(
                item.code == dialog.selectedIndex ? R.color.new_blue : R.color.detail_black));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every data change also re-measures the dialog's list, so its height follows the number
        // of sites.
        super.notifyDataSetChanged();
        dialog.adjustListHeight();
    }
}
