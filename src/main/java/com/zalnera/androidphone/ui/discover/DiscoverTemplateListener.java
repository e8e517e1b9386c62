package com.zalnera.androidphone.ui.discover;

import android.view.View;

import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.container.TemplateContainerListener;

/**
 * Moves the fragment from its loading state to the list, or to the empty view when an error
 * occurs.
 */
class DiscoverTemplateListener extends TemplateContainerListener {
	
	final DiscoverFragment fragment;
	
	DiscoverTemplateListener(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int level) {
		fragment.loadingView.setVisibility(View.GONE);
		fragment.showError(level);
		fragment.emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onViewReady(View view, String tag) {
	}
	
	@Override
	public void onListReady(PullToRefreshListView view) {
		fragment.loadingView.setVisibility(View.GONE);
		
		// Index 1 places the list at position 1 among the container's children.
		fragment.container.addView(view, 1);
		
		// The empty view is hidden only when the container reports content. It is left as it
		// was when no content exists.
		if (fragment.templateContainer.hasContent()) {
			fragment.emptyView.setVisibility(View.GONE);
		}
	}
}
