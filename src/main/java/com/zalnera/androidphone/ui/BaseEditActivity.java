/*
 * Base screen for a list whose rows can be selected and deleted in an edit mode, built on the
 * activity_base_edit layout. onCreate inflates the layout, finds the views, gets the adapter from
 * the subclass's createAdapter, and then binds the listeners, so createAdapter runs before any
 * listener exists. The edit-mode flag lives in the adapter. updateEditMode makes the edit button
 * and edit bar match it, and updateSelection keeps the delete and select-all labels in step with
 * the selection. BaseEditAdapter is the contract a subclass fills in for selection, deletion and
 * reloading.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.androidphone.layout.EditButton;
import com.zalnera.androidphone.layout.EmptyView;
import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.layout.refreshlist.PinnedPullToRefreshListView;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.ui.download.DmpSelectionListener;
import com.zalnera.hebdai.xkj.androidphone.R;

public abstract class BaseEditActivity extends BaseFragmentActivity {
	protected PullToRefreshListView listView = null;
	protected EditButton editButton;
	protected View editLayout;
	protected TextView selectAllButton;
	protected TextView deleteButton;
	/**
	 * Set by initViews from createAdapter; every edit-mode and loading method reads it, so it must
	 * not be used before onCreate.
	 */
	public BaseEditAdapter adapter;
	public EmptyView emptyView = null;
	protected View progressView = null;
	
	public HeaderHolder headerHolder = null;
	
	/**
	 * A positive count enables delete and adds the count, e.g. 3 gives the delete text followed by
	 * "(3)"; zero disables it and shows the bare text. The select-all button offers "unselect all"
	 * once everything is selected.
	 */
	void updateSelection(int count, boolean isAllSelected) {
		if (count > 0) {
			deleteButton.setEnabled(true);
			deleteButton.setText(getString(R.string.delete)+"("+count+")");
		} else {
			deleteButton.setEnabled(false);
			deleteButton.setText(getString(R.string.delete));
		}
		selectAllButton.setText(isAllSelected ? R.string.unselect_all : R.string.select_all);
	}
	
	/**
	 * Pull-to-load and pull-to-refresh are turned off. The title comes from the EXTRA_TITLE_STR
	 * extra, and an empty or missing one falls back to getDefaultTitle.
	 */
	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		emptyView = (EmptyView) findViewById(R.id.list_empty);
		listView.setEmptyView(emptyView);
		adapter = createAdapter();
		listView.setAdapter(adapter);
		
		editButton = (EditButton) findViewById(R.id.edit_btn);
		editLayout = findViewById(R.id.edit_layout);
		selectAllButton = (TextView) findViewById(R.id.select_all_button);
		deleteButton = (TextView) findViewById(R.id.delete_button);
		
		progressView = findViewById(R.id.progress);
		
		CharSequence title = getIntent().getStringExtra("EXTRA_TITLE_STR");
		if (TextUtils.isEmpty(title)) {
			title = getDefaultTitle();
		}
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setText(title);
	}
	
	/**
	 * Must follow initViews, because it uses editButton, adapter and the list found there.
	 */
	private void bindListeners() {
		findViewById(R.id.title_bar_back).setOnClickListener(new EditBackClickListener(this));
		editButton.setOnClickListener(new EditButtonClickListener(this));
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		listView.setOnItemClickListener(new EditItemClickListener(this));
		adapter.setSelectionListener(new EditSelectionListener(this));
		findViewById(R.id.tips_close_button).setOnClickListener(new TipsCloseClickListener(this));
		findViewById(R.id.tips).setOnClickListener(new TipsClickListener(this));
	}

	/**
	 * Passes id 0, so only the visibility changes and the tip text stays as it was.
	 */
	public void setTipsVisibility(int visibility) {
    	setTips(visibility, 0);
    }
    
    /**
     * Sets the tip text only for a positive string resource id.
     */
    public void setTips(int visibility, int id) {
    	 findViewById(R.id.tips).setVisibility(visibility);
    	 if (id > 0) {
    	 ((TextView)findViewById(R.id.tips_tv)).setText(id);
    	 }
    }
	
	/**
	 * Subclasses override this; without an override and without the extra, the title is empty.
	 */
	protected CharSequence getDefaultTitle() {
		return "";
	}
	
	/**
	 * While loading an empty list, the empty view is detached so it does not show under the
	 * spinner; when loading ends it is always reattached, and shown only if the list is empty.
	 */
	public void setLoadingState(boolean loading) {
		if (loading) {
			progressView.setVisibility(View.VISIBLE);
			if (adapter.isEmpty()) {
				emptyView.setVisibility(View.GONE);
				listView.setEmptyView(null);
			}
		} else {
			listView.setEmptyView(emptyView);
			progressView.setVisibility(View.GONE);
			emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
	
	public abstract BaseEditAdapter createAdapter();
	
	/**
	 * An empty adapter forces edit mode off whatever was asked, and the edit button is disabled
	 * while the list is empty. Entering edit mode resets the labels to a zero count but does not
	 * clear the adapter's selection.
	 */
	protected void updateEditMode(boolean editMode) {
		if (adapter.isEmpty()) {
			adapter.setEditMode(false);
		} else {
			adapter.setEditMode(editMode);
		}
		adapter.notifyDataSetChanged();
		if (adapter.isEditMode()) {
			editButton.setEdit(true);
			editLayout.setVisibility(View.VISIBLE);
			updateSelection(0, false);
		} else {
			editButton.setEdit(false);
			editLayout.setVisibility(View.GONE);
		}
		editButton.setDisable(adapter.isEmpty());
	}

	@Override
	public void onBackPressed() {
		// Back first leaves edit mode and only closes the screen when edit mode is already off.
		if (adapter.isEditMode()) {
			updateEditMode(false);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_edit);
		initViews();
		bindListeners();
	}

	/**
	 * Subclasses supply the rows and the selection handling; this class holds only the edit flag
	 * and the selection listener.
	 */
	public static abstract class BaseEditAdapter extends BaseAdapter implements PinnedPullToRefreshListView.PinnedSectionListAdapter {
		public Context context; 
		protected boolean editMode = false;
		/**
		 * Null until BaseEditActivity.bindListeners sets it.
		 */
		protected DmpSelectionListener listener = null;
		
		public BaseEditAdapter(Context context) {
			super();
			this.context = context;
		}
		
		public abstract void bindView(View arg1, int arg2);
		
		public void setSelectionListener(DmpSelectionListener listener) {
			this.listener = listener;
		}
		
		public abstract void selectAll(boolean value);
		
		public abstract boolean isAllSelected();
		
		public abstract void deleteSelected();
		
		public abstract void clearSelection();

		/** Reads the rows again from where they are kept. */
		public abstract void reloadData();
		
		/**
		 * Stores the flag only; the caller must call notifyDataSetChanged, as updateEditMode does.
		 */
		public void setEditMode(boolean flag) {
			editMode = flag;
		}
		
		public boolean isEditMode() {
			return editMode;
		}

		/**
		 * No row is pinned unless a subclass overrides this.
		 */
		@Override
		public boolean isItemPinned(int position) {
			return false;
		}

	}

}
