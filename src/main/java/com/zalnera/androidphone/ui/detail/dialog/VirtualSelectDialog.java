/*
 * Bottom popup listing categories to choose from. The list is wired at construction. A tap stores
 * the chosen category and a cancel clears it, and either way dismiss passes the selection,
 * possibly null, to the ChannelLoadListener. The listener is called on every dismiss without a
 * null check, so it must be non-null.
 */
package com.zalnera.androidphone.ui.detail.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.data.model.CategoryInfo;
import com.zalnera.androidphone.ui.detail.ChannelLoadListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

public class VirtualSelectDialog extends PopupDialog {

	VirtualAdapter adapter;
	ListView listView;
	Context context;
	List<CategoryInfo> items;
	CategoryInfo selected = null;
	private ChannelLoadListener listener;
	private TextView cancelButton;
	int selectedIndex;
	
	LayoutInflater inflater;

	public VirtualSelectDialog(Context context, List<CategoryInfo> items,int selectIndex,ChannelLoadListener listener) {
		super(context);

		this.context = context;
		this.items = items;
		this.listener = listener;
		this.selectedIndex = selectIndex;
		
		initViews();
	}

	private void initViews() {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(R.layout.select_virtual_view, null));

		listView = (ListView) findViewById(R.id.list);
		adapter = new VirtualAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new VirtualItemClickListener(this));
		this.cancelButton = (TextView)findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new VirtualCancelListener(this));
	}

	/**
	 * Sizes the list to fit every row by measuring the first row unconstrained and multiplying: 4
	 * categories with a 60 px row give 240 px. This takes every row to be as tall as the first;
	 * with no rows nothing changes.
	 */
	final void adjustListHeight() {
		if (listView != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
			int count = listView.getAdapter().getCount();
			if (count > 0) {
				View listItem = listView.getAdapter().getView(0, null, listView);
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			 
				layoutParams.height = count * listItem.getMeasuredHeight();
				listView.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after super.dismiss() on every close, including an outside touch, passing whatever
		// selected holds at that moment.
		this.listener.onChannelLoaded(selected);
	}
}
