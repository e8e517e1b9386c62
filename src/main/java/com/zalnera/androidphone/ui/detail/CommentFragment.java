/*
 * Fragment that hosts a DetailCommentView. The view is built in onCreateView from the inflater's
 * context, using the stored title and red-style flag, and later calls are passed on to it.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommentFragment extends Fragment {

	protected Context context;
	protected DetailCommentView commentView;
	private String title;
	/**
	 * Read only when the view is created, so setRedStyle must be called before onCreateView to
	 * take effect.
	 */
	private boolean redStyle = false;

	public CommentFragment() {

	}

	public CommentFragment(String title) {
		this.title = title;
	}

	protected DetailCommentView createCommentView(String title) {
		DetailCommentView commentView = new DetailCommentView(context, title, 1, null);
		commentView.setRedStyle(redStyle);
		return commentView;
	}

	public void reset() {
		if (commentView != null) {
			commentView.reset();
		}
	}

	public void setRedStyle(boolean b) {
		this.redStyle = b;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void updateTitle(String title) {
		this.title = title;
		// Before the view exists, only the stored title changes, and the view picks it up when it
		// is created.
		if (commentView != null) {
			commentView.updateTitle(title);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();
		commentView = createCommentView(title);
		return commentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Relies on onCreateView having already set commentView.
		commentView.resume();
	}
}
