/*
 * Converts the tapped list position to an adapter index and hands the row's view to
 * adapter.bindView.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row goes to the adapter at the row's data position (list headers left out): it
 * toggles the row in edit mode and opens it otherwise.
 */
class EditItemClickListener implements AdapterView.OnItemClickListener {
    final BaseEditActivity activity;

    EditItemClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With two headers, list position 2 is index 0; headers give negative indexes and, like
        // footers past getCount, are ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index >= 0 && index < activity.adapter.getCount()) {
            activity.adapter.bindView(view, index);
        }
    }
}
