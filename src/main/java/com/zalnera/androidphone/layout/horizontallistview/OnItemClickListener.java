/*
 * Callback for a tap on one item, with parent, item view, position and id.
 */
package com.zalnera.androidphone.layout.horizontallistview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
