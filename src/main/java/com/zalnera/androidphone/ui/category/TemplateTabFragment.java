/*
 * Keeps one root view for the fragment's whole life and swaps the page list inside it. loadPage
 * records the location, clears the old list and starts a TemplateContainerImpl, whose
 * TemplateTabListener later adds the list or shows the empty view. Subclasses add their own views
 * in onViewsCreated and call loadPage again to change location.
 */
package com.zalnera.androidphone.ui.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalnera.androidphone.layout.TitleBar;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.container.TemplateContainerImpl;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A main tab that shows the template page of one location, as the discover tab does: loading
 * view, then the page's list (or the empty view). The root view is built once and reused.
 */
public abstract class TemplateTabFragment extends Fragment {
    View rootView;
    View loadingView;
    View emptyView;
    ViewGroup container;
    TemplateContainerImpl templateContainer;
    /** The list of the page now shown, null before it is ready. */
    PullToRefreshListView listView;
    /**
     * The current page location. loadPage may set it before the views exist, and onCreateView then
     * loads it instead of the default.
     */
    String location;
    /**
     * True from view creation until the next onResume, so that resume does not reload the page
     * that has just started loading.
     */
    private boolean justCreated = false;

    /** The location of the tab's first page. */
    protected abstract String getDefaultLocation();

    /** The tab's code for statistics, handed to the page's cells. */
    protected abstract int getViewFrom();

    protected abstract int getTitleRes();

    protected int getLayoutRes() {
        return R.layout.template_tab_fragment;
    }

    /** Called once, after the views are found and before the first page loads. */
    protected void onViewsCreated(View root) {
    }

    /** Shows the page of the location in place of the one shown now. */
    void loadPage(String pageLocation) {
        // Stored first, before the listener is made, because the listener captures it to tell its
        // own reports apart from those of later pages.
        location = pageLocation;
        if (rootView == null || getActivity() == null) {
            return;
        }
        // The previous page's list leaves the container at once, and its listener drops any late
        // report for it.
        if (listView != null) {
            container.removeView(listView);
            listView = null;
        }
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        templateContainer = new TemplateContainerImpl(getActivity(), pageLocation, getViewFrom());
        templateContainer.setListener(new TemplateTabListener(this));
    }

    /** A tap on the tab that is already shown: the page goes back to its top. */
    public void scrollToTop() {
        AppHelper.scrollToTopDelayed(listView);
    }

    /** Level 3 is a network error; others are data errors. */
    void showError(int level) {
        // A detached or finishing fragment shows no notice.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Toast.makeText(getActivity(), level == 3 ? R.string.network_err : R.string.data_err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (rootView == null) {
            justCreated = true;
            // Built only once; later calls reuse it, so the loaded page survives its view being
            // destroyed and created again.
            rootView = inflater.inflate(getLayoutRes(), null);
            container = (ViewGroup) rootView.findViewById(R.id.container);
            loadingView = rootView.findViewById(R.id.category_loading);
            emptyView = rootView.findViewById(R.id.empty);
            TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
            titleBar.setBackViewVisibility(View.GONE);
            titleBar.setText(getTitleRes());
            onViewsCreated(rootView);
            loadPage(location != null ? location : getDefaultLocation());
        }
        // A view can have only one parent, so the kept root is detached from its previous
        // container before it is returned again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the tab refreshes its page; the first resume follows the first load.
        if (!justCreated && templateContainer != null) {
            templateContainer.reload();
        }
        justCreated = false;
    }
}
