/*
 * Toggles the adapter that BaseEditActivity shares between all rows selected and none. Then it
 * calls notifyDataSetChanged so the check marks redraw.
 */
package com.zalnera.androidphone.ui;

import android.view.View;

/**
 * Selects every row, or clears the selection when all are selected already. The adapter reports
 * the new count to the activity through its selection listener.
 */
class SelectAllClickListener implements View.OnClickListener {
    final BaseEditActivity activity;

    SelectAllClickListener(BaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseEditActivity.BaseEditAdapter adapter = activity.adapter;
        if (adapter.isAllSelected()) {
            adapter.clearSelection();
        } else {
            adapter.selectAll(true);
        }
        // Runs after either branch, so every visible row rebinds with the new selection.
        adapter.notifyDataSetChanged();
    }
}
