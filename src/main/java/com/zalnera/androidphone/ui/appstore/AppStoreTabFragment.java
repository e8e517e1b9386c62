/*
 * Builds a FrameLayout whose only child at first is a centred loading message, and creates a
 * TemplateContainerImpl for the store location with a StoreListener that fills the frame. When the
 * container reports its list, the list goes in beneath the message and the message hides. When it
 * reports an error, the message returns with the network or data error text. The listener reads
 * root and messageView, so onCreateView must run before any listener call.
 */
package com.zalnera.androidphone.ui.appstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.container.TemplateContainerImpl;
import com.zalnera.androidphone.layout.template.container.TemplateContainerListener;
import com.zalnera.hebdai.xkj.androidphone.R;

/** The app market's page: the app store's template page, or a note when it cannot be had. */
public class AppStoreTabFragment extends Fragment {

	static final String LOCATION = "app://app.example/v4/appstore";

	FrameLayout root;
	TextView messageView;
	TemplateContainerImpl templateContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = new FrameLayout(getActivity());
		messageView = new TextView(getActivity());
		messageView.setGravity(android.view.Gravity.CENTER);
		messageView.setText(R.string.share_loading);
		root.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		templateContainer = new TemplateContainerImpl(getActivity(), LOCATION, 41);
		templateContainer.setListener(new StoreListener(this));
		return root;
	}

	/** The template page's answer: its list replaces the note, or the note tells the error. */
	static class StoreListener extends TemplateContainerListener {
		final AppStoreTabFragment fragment;

		StoreListener(AppStoreTabFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onError(int level) {
			fragment.messageView.setVisibility(View.VISIBLE);
			// Only ERROR_NETWORK gets the network text; every other level shows the data error.
			fragment.messageView.setText(level == TemplateContainerImpl.ERROR_NETWORK ? R.string.network_err : R.string.data_err);
		}

		@Override
		public void onViewReady(View view, String tag) {
		}

		@Override
		public void onListReady(PullToRefreshListView view) {
			fragment.messageView.setVisibility(View.GONE);
			// The list may be reported more than once. Adding a view that already has a parent
			// throws, so it is added only the first time. Index 0 keeps it under the message view,
			// which a later error can show again.
			if (view.getParent() == null) {
				fragment.root.addView(view, 0);
			}
		}
	}
}
