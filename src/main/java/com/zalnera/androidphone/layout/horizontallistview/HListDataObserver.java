/*
 * Sends both adapter notifications, changed and invalidated, to onDataChanged, which drops an
 * out-of-range check and requests a rebuild of the children.
 */
package com.zalnera.androidphone.layout.horizontallistview;

import android.database.DataSetObserver;

/**
 * Lays the HListView out again when its adapter's data changes.
 */
class HListDataObserver extends DataSetObserver {
    final HListView listView;

    HListDataObserver(HListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.onDataChanged();
    }

    @Override
    public void onInvalidated() {
        listView.onDataChanged();
    }
}
