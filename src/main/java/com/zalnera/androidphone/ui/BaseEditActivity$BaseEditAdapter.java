package com.zalnera.androidphone.ui;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.zalnera.androidphone.layout.refreshlist.PinnedPullToRefreshListView$PinnedSectionListAdapter;
import com.zalnera.androidphone.ui.download.DmpSelectionListener;

/**
 * Base for lists that can be edited; subclasses handle selection and deletion and tell the
 * activity of changes through listener.
 */
public abstract class BaseEditActivity$BaseEditAdapter extends BaseAdapter implements PinnedPullToRefreshListView$PinnedSectionListAdapter {
	public Context context; 
	protected boolean editMode = false;
	/**
	 * Null until the activity sets it, so subclasses must check before calling it.
	 */
	protected DmpSelectionListener listener = null;
	
	public BaseEditActivity$BaseEditAdapter(Context context) {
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
	
	public void setEditMode(boolean flag) {
		editMode = flag;
	}
	
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * No rows are pinned unless a subclass overrides this.
	 */
	@Override
	public boolean isItemPinned(int position) {
		return false;
	}

}
