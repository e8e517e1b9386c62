/*
 * Binds downloaded DMP videos from a cursor to list rows and keeps the delete selection. Outside
 * edit mode a row click plays the row's file. In edit mode a click toggles the row's checkbox, and
 * the selection listener hears the count and whether all rows are chosen. toggleSelectAll and
 * clearSelection change the selection in bulk, and deleteSelected removes each chosen file,
 * requeries the cursor and reports when nothing is left.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.HashMap;

public class DownloadDMPListAdapter extends ResourceCursorAdapter {
	/** 选中的项 */
	public HashMap<Long, HashMap<String, Object>> checkedItems = new HashMap<Long, HashMap<String, Object>>();
	

	/**
	 * When true, every row is drawn checked regardless of checkedItems; clearSelection and
	 * entering edit mode reset it.
	 */
	boolean allSelected = false;
	private DmpSelectionListener selectionListener;
	private Context context;
	
	private final int sizeColumn;
	private final int titleColumn;
	private final int channelColumn;
	private final int videoTitleColumn;
	
	private boolean inEditMode;

	public DownloadDMPListAdapter(Context context, Cursor c) {
		super(context, R.layout.download_dmp_list_item, c);
		// Column indices are looked up once here; getColumnIndexOrThrow throws
		// IllegalArgumentException if the cursor lacks a column.
		this.titleColumn = c.getColumnIndexOrThrow("title");
		this.sizeColumn = c.getColumnIndexOrThrow("total_bytes");
		
		this.channelColumn = c.getColumnIndexOrThrow("channel_name");
		this.videoTitleColumn = c.getColumnIndexOrThrow("video_title");
		
		this.context = context;
	}
	
	private void playVideo(final String path) {
		Intent intent = new Intent(context, VideoPlayerFragmentActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(path));
		intent.putExtra("view_from", 31);
		context.startActivity(intent);
	}
	
	/**
	 * Reports only in edit mode with a listener set. It can set allSelected but never clears it:
	 * for example, 3 rows with 3 checked sets the flag and reports (3, true).
	 */
	final void updateSelectionState() {
		if (inEditMode && selectionListener != null) {
			boolean b = isAllSelected();
			if (b) {
				allSelected = true;
			}
			
			selectionListener.onSelectionChanged(checkedItems.size(), b);
		}
	}
	
	private void notifyIfEmpty() {
		if (getCount() == 0 && selectionListener != null) {
			selectionListener.onEmpty();
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The checkbox itself takes no clicks, so row taps toggle it here, and the change listener
		// attached in bindView sees the new state.
		if (inEditMode) {
        	//点一下变选中变未选中状态，再点就还原
			ViewHolder vh = (ViewHolder)v.getTag();
        	boolean checked = vh.checkBox.isChecked();
        	vh.checkBox.setChecked(!checked);
        	return;
        }
		
		// Any failure while reading the path or starting playback is caught, and the tap then does
		// nothing.
		try {
			final Cursor cursor = this.getCursor();
			cursor.moveToPosition(position);
			final String id2 = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
			playVideo(id2);
		} catch (Exception e) {
		}
	}
	
	public void setSelectionListener(DmpSelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	public void setEditMode(boolean inEditMode) {
		this.inEditMode = inEditMode;
		// Entering edit mode starts from an empty selection; leaving it keeps the map, and the
		// refresh shows or hides the checkboxes.
		if (inEditMode) {
			this.checkedItems.clear();
			allSelected = false;
		}
		this.notifyDataSetChanged();
	}
	
	public boolean isAllSelected() {
		int count = this.getCount();
		// An empty list is never all selected: 0 rows gives false even with 0 checked.
		return (count > 0) && (this.checkedItems.size() == count);
	}
	
	public void toggleSelectAll() {
		if (this.isAllSelected()) {
			this.clearSelection();
		} else {
			allSelected = true;
			Cursor cursor = this.getCursor();
			if (cursor != null) {
				this.checkedItems.clear();
				// moveToFirst followed by the do-while visits every row once, so 3 rows give 3
				// entries; a row whose read throws is skipped, which leaves the map short.
				cursor.moveToFirst();
				do {
					try {
						HashMap<String, Object> map = new HashMap<String, Object>();
						long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
						String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
						map.put("mimeType", cursor.getString(cursor
								.getColumnIndexOrThrow("mimetype")));
						map.put("path", path);
						map.put("channelId", cursor.getLong(cursor
								.getColumnIndexOrThrow("channel_vid")));
						this.checkedItems.put(id, map);
					} catch (Exception e) {
					}
				} while (cursor.moveToNext());
				
				updateSelectionState();
				this.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder)view.getTag();
		
		if (inEditMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		

		HashMap<String, Object> data = checkedItems.get(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
		if (allSelected) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(data != null);
		}
		
		
		String size = Formatter.formatFileSize(this.context, cursor.getLong(sizeColumn));
		holder.sizeView.setText(size);
		String title = cursor.getString(this.titleColumn);
		
		holder.titleView.setText(title);
		
		// Making the checkbox unclickable and unfocusable lets the row itself receive the tap and
		// the item click.
		holder.checkBox.setClickable(false);
		holder.checkBox.setFocusable(false);
		holder.checkBox.setFocusableInTouchMode(false);
		
		// A fresh listener is attached on each bind because recycled views move between rows.
		holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, cursor));
	}

	/** 取消选择已经选择的项目 */
	public void clearSelection() {
		allSelected = false;
		this.checkedItems.clear();
		notifyDataSetChanged();
	}
	
	public void deleteSelected() { //删除
		final HashMap<Long, HashMap<String, Object>> selection = this.checkedItems;
		if (selection.size() == 0) {
			// 没有用户选择的项目
			return;
		}
		// Keys are copied to an array before deleting, and each id is passed along with its stored
		// path.
		Long[] subList = new Long[selection.size()]; // 用户所选择的列表
		selection.keySet().toArray(subList);
		for (int i = 0; i < subList.length; i++) {
			HashMap<String, Object> map = selection.get(subList[i]);
			final Long id = (Long) subList[i];
			final String path = (String) map.get("path");
			DownloadFileDeleter.delete(this.context, id.longValue(), path);
		}
		// Requery reloads the rows after the deletions, and notifyIfEmpty tells the listener when
		// none remain.
		this.getCursor().requery();
		notifyIfEmpty();
	}
	
	@Override
	public View newView(Context context,
			Cursor cursor, ViewGroup parent) {
		View view = super.newView(context, cursor, parent);
		// The holder caches the three child views, so bindView reads them from the tag instead of
		// searching each time.
		ViewHolder holder = new ViewHolder();
		holder.titleView = (TextView)view.findViewById(R.id.download_title);
		holder.sizeView = (TextView)view.findViewById(R.id.download_size);
		holder.checkBox = (CheckBox)view.findViewById(R.id.delete_check);
		
		view.setTag(holder);
		return view;
	}
}
