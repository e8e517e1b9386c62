/*
 * Shows the discover page. On first view creation it inflates a layout with a loading indicator
 * and builds a template container for the discover address, whose listener replaces the loading
 * view with content, or with an error toast and the empty view. The root view is kept for the
 * fragment's lifetime, and each resume after the first reloads the template.
 */
package com.zalnera.androidphone.ui.discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.layout.template.container.TemplateContainerImpl;
import com.zalnera.androidphone.layout.template.container.TemplateContainerListener;
import com.zalnera.hebdai.xkj.androidphone.R;

public class DiscoverFragment extends Fragment {

	private View rootView;
	private Context context;

	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	
	View loadingView;
	View emptyView;
	ViewGroup container;
	
	TemplateContainerListener containerListener = new DiscoverTemplateListener(this);
	/**
	 * True from initViews until the next onResume, so the resume that follows creation does not
	 * reload a template that was just requested.
	 */
	private boolean justCreated = false;

	TemplateContainerImpl templateContainer;

	private void loadTemplate() {
		String url = "app://app.example/v4/discover";
		templateContainer = new TemplateContainerImpl(getActivity(), url, 41);
		templateContainer.setListener(containerListener);
	}
	
	void showError(int level) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Level 3 shows the network error text; any other level shows the data error text.
		if (level == 3) {
			Toast.makeText(getActivity(), R.string.network_err, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), R.string.data_err, Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initViews(LayoutInflater inflater) {
		context = getActivity();
		justCreated = true;

		rootView = inflater.inflate(R.layout.discover_fragment, null);
		container = (ViewGroup) rootView.findViewById(R.id.container);
		
		TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
		titleBar.setBackViewVisibility(View.GONE);
		
		loadingView = rootView.findViewById(R.id.category_loading);
		loadingView.setVisibility(View.VISIBLE);
		
		emptyView = rootView.findViewById(R.id.empty);
		emptyView.setVisibility(View.GONE);

		loadTemplate();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only the first call inflates; later calls return the same cached view.
		if (rootView == null) {
			initViews(inflater);
		}

		// A view may have only one parent, so the cached root is detached from its old container
		// before it is returned again.
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!justCreated && templateContainer != null) {
			templateContainer.reload();
		}
		
		justCreated = false;
	}

}
