/*
 * Shows every reply to one comment in a pull-to-refresh expandable list, with a header, a close
 * button and a loading layout. setData resets the paging state, swaps in an empty reply list and
 * calls startLoading on the list. When the list fires its refresh or load-more callback,
 * ReplysRefreshListener calls getReplys. getReplys asks CommentSender for ten replies from the
 * lastId cursor and passes the response to ReplysCallback. addReply pushes a new reply onto the
 * top of the current list, but only after setData has created that list.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnera.android.data.commentsv3.CommentSender;
import com.zalnera.android.data.commentsv3.model.Comment;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshExpandableListView;
import com.zalnera.androidphone.ui.detail.listener.CloseListener;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;
import com.zalnera.androidphone.ui.detail.layout.CommentHeaderControler;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class DramaAllReplysView extends LinearLayout {
	
	Context context;
	ItemListener callback;
	
	private RelativeLayout dataLayout;
	private ImageView closeButton;
	CloseListener closeListener;
	View emptyView;
	LinearLayout loadingLayout;
	CommentHeaderControler headerControler;

	PullToRefreshExpandableListView listView;
	
	Comment data;
	List<Comment> replys;
	ReplysAdapter adapter;
	
	/**
	 * Paging cursor passed to requestReplys; setData puts it back to its initial value whenever a
	 * new comment is shown.
	 */
	String lastId = "";
	
	boolean loadingMore = false;
	private String source = "zalnera";

	public DramaAllReplysView(Context context, ItemListener callback2) {
		super(context);
		this.context = context;
		this.callback = callback2;
		initView();
	}
	
	private void initView() {
		inflate(context, R.layout.drama_all_reply_layout, this);
		listView = (PullToRefreshExpandableListView) findViewById(R.id.replys_list);
		dataLayout = (RelativeLayout) findViewById(R.id.data_layout);
		closeButton = (ImageView) findViewById(R.id.close);
		// Removing the group indicator hides the default expand arrows that ExpandableListView
		// draws beside each group.
		listView.setGroupIndicator(null);
		
		// Inflated with no parent, so it is not attached to this view here.
		emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_all_layout, null);
		loadingLayout = (LinearLayout) findViewById(R.id.detail_loading);
		
		headerControler = new CommentHeaderControler(context, listView);
		headerControler.initHeader();
		AppHelper.refreshParentView(closeButton);
		
		listView.setPullAndRefreshListViewListener(new ReplysRefreshListener(this));
		// Pull-down refresh is switched off on the list, while the refresh listener set above
		// stays registered.
		listView.setPullRefreshEnable(false);
		// Setting a listener, even a null one, makes the view clickable, so taps on this view are
		// consumed rather than reaching views behind it.
		setOnClickListener(null);
		closeButton.setOnClickListener(new CloseClickListener(this));
		setupAdapter();
	}
	
	private void notifyAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void setupAdapter() {
		adapter = new ReplysAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * The reply goes in at index 0 so it appears first. It is dropped while replys is still null,
	 * that is, before any setData call.
	 */
	public void addReply(Comment comment) {
		if (replys != null) {
			replys.add(0, comment);
			notifyAdapter();
		}
	}
	
	public void getReplys() {
		if (data != null) {
			// The numeric id becomes a string by concatenation, and "10" is the page size sent
			// with the cursor.
			String id = data.getId() + "";
			new CommentSender().requestReplys(context, id, lastId, "10",  new ReplysCallback(this));
		}
	}
	
	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	} 
	
	/**
	 * A null comment leaves the previous state untouched. Otherwise the header is cleared and a
	 * new empty list replaces the old replies before the adapter is told, so stale rows disappear
	 * while loading shows.
	 */
	public void setData(Comment comment) {
		if (comment == null) {
			return;
		}
		this.data = comment;
		loadingMore = false;
		lastId = "";
		if (headerControler != null) {
			headerControler.setHeaderData(null);
		}
		replys = new ArrayList<Comment>();
		notifyAdapter();
		loadingLayout.setVisibility(View.VISIBLE);
		listView.startLoading();
	}
}
