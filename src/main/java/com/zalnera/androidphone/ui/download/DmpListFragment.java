/*
 * Lists finished video downloads through a cursor adapter. The fragment is the adapter's selection
 * listener: it updates its own select-all and delete buttons, then forwards each event to the
 * callback set by the activity. editMode is remembered, so a setEditMode call made before the view
 * exists is applied in onCreateView. The cursor opened in onCreateView is closed in onDestroyView.
 */
package com.zalnera.androidphone.ui.download;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.data.database.DatabaseHelper;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The downloaded videos, to play here; in edit mode rows are picked (all at once with select all)
 * and deleted with their files.
 */
public class DmpListFragment extends Fragment implements DmpSelectionListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	DownloadDMPListAdapter adapter;
	private DmpSelectionListener callback;
	private ListView listView;
	private TextView emptyView;
	private View editLayout;
	private TextView selectAllButton;
	private TextView deleteButton;
	/**
	 * Survives view recreation, and is applied again in onCreateView.
	 */
	private boolean editMode;

	public void setCallback(DmpSelectionListener callback) {
		this.callback = callback;
	}

	/** The finished video downloads, oldest first. */
	static Cursor queryVideos(DatabaseHelper db) {
		// Sorted by "_id", so rows appear in the order the downloads were added.
		return db.query(DownloadHelper.TABLE, null, "control=? AND mimetype LIKE 'video/%'",
				new String[] {String.valueOf(DownloadInfo.CONTROL_DONE)}, "_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.download_dmp_list_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.dmp_list);
		emptyView = (TextView) view.findViewById(R.id.dmp_empty);
		editLayout = view.findViewById(R.id.dmp_edit_layout);
		selectAllButton = (TextView) view.findViewById(R.id.dmp_select_all);
		deleteButton = (TextView) view.findViewById(R.id.dmp_delete);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		// the table is made by the download library on first use
		DownloadHelper.query(getActivity(), "_id<0");
		// The cursor comes straight from the database, after the query above has run.
		adapter = new DownloadDMPListAdapter(getActivity(), queryVideos(DatabaseHelper.getInstance(getActivity())));
		adapter.setSelectionListener(this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);
		// Applies any edit mode set before the view existed, and resets the buttons to no
		// selection.
		setEditMode(editMode);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The adapter owns the cursor opened in onCreateView; it is closed here so a recreated
		// view starts with a new one.
		if (adapter != null && adapter.getCursor() != null) {
			adapter.getCursor().close();
		}
	}

	public void setEditMode(boolean edit) {
		editMode = edit;
		// Before onCreateView there are no views to update; the flag alone is kept.
		if (adapter == null) {
			return;
		}
		adapter.setEditMode(edit);
		editLayout.setVisibility(edit ? View.VISIBLE : View.GONE);
		// Entering or leaving edit mode starts from an empty selection.
		onSelectionChanged(0, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.onItemClick(parent, view, position, id);
	}

	@Override
	public void onClick(View v) {
		if (v == selectAllButton) {
			adapter.toggleSelectAll();
			// A toggle that clears every pick is reported here so the buttons return to their idle
			// state.
			if (adapter.checkedItems.isEmpty()) {
				onSelectionChanged(0, false);
			}
		} else if (v == deleteButton) {
			adapter.deleteSelected();
			// Deleted rows are dropped from the selection before the count is shown again.
			adapter.clearSelection();
			// Only when rows remain are the buttons reset to "none picked".
			if (adapter.getCount() > 0) {
				onSelectionChanged(0, false);
			}
		}
	}

	@Override
	public void onSelectionChanged(int count, boolean isAllSelected) {
		// Delete is enabled only when at least one row is picked; its label shows the count, as in
		// dmp_delete_count with 2.
		deleteButton.setEnabled(count > 0);
		deleteButton.setText(count > 0 ? getString(R.string.dmp_delete_count, count) : getString(R.string.dmp_delete));
		selectAllButton.setText(isAllSelected ? R.string.dmp_unselect_all : R.string.dmp_select_all);
		if (callback != null) {
			callback.onSelectionChanged(count, isAllSelected);
		}
	}

	@Override
	public void onEmpty() {
		if (callback != null) {
			callback.onEmpty();
		}
	}
}
