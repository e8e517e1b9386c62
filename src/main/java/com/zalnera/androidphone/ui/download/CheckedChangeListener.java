/*
 * Keeps the adapter's picked rows in step with one row's check box. The row's cursor position is
 * captured when the listener is made. On each change the listener moves back to that row to read
 * its fields, then adds or removes the row in adapter.checkedItems, keyed by _id. It finishes by
 * asking the adapter to report the new selection.
 */
package com.zalnera.androidphone.ui.download;

import android.database.Cursor;
import android.widget.CompoundButton;

import java.util.HashMap;

/** A row's check box: the row joins or leaves the adapter's picked rows. */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DownloadDMPListAdapter adapter;
	final Cursor cursor;
	final int position;

	CheckedChangeListener(DownloadDMPListAdapter adapter, Cursor cursor) {
		this.adapter = adapter;
		this.cursor = cursor;
		// Captured now because the shared cursor moves on as other rows bind; a later
		// moveToPosition returns to this row.
		this.position = cursor.getPosition();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A closed cursor, or a row no longer there, leaves the selection unchanged.
		if (cursor.isClosed() || !cursor.moveToPosition(position)) {
			return;
		}
		long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
		if (isChecked) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("mimeType", cursor.getString(cursor.getColumnIndexOrThrow("mimetype")));
			map.put("path", cursor.getString(cursor.getColumnIndexOrThrow("_data")));
			map.put("channelId", cursor.getLong(cursor.getColumnIndexOrThrow("channel_vid")));
			// A repeated check of the same _id just replaces its entry, so the count does not
			// grow.
			adapter.checkedItems.put(id, map);
		} else {
			adapter.checkedItems.remove(id);
			// Unchecking any one row means not all rows are picked any more.
			adapter.allSelected = false;
		}
		adapter.updateSelectionState();
	}
}
