/*
 * Loads one template page in the background and shows its modules as views in a pull-to-refresh
 * list. Each load gets a fresh id from loadId and runs as a TemplatePageTask on the ThreadPool.
 * Its answer comes back through onPageLoaded or onPageFailed, which ignore any id but the latest.
 * The list is built on the first successful answer and reused after that, with each answer
 * replacing the adapter's views.
 */
package com.zalnera.androidphone.layout.template.container;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.layout.refreshlist.PullToRefreshListView;
import com.zalnera.androidphone.layout.template.views.BaseView;
import com.zalnera.androidphone.layout.template.views.OverlapImageTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * One template page (by its location) shown as a pull-to-refresh list of module views. Setting
 * the listener loads the page in the background; reload (or pulling the list) loads it again.
 * The listener hears of the list (once), of each module view, and of failures.
 */
public class TemplateContainerImpl {
    public static final int ERROR_NETWORK = 3;
    public static final int ERROR_DATA = 2;

    final Activity activity;
    final String location;
    final int viewFrom;
    final Handler handler = new Handler(Looper.getMainLooper());
    TemplateContainerListener listener;
    PullToRefreshListView listView;
    final TemplateListAdapter adapter = new TemplateListAdapter();
    /**
     * Incremented on every load; only the answer carrying the current value is applied.
     */
    private int loadId = 0;

    public TemplateContainerImpl(Activity activity, String location, int viewFrom) {
        this.activity = activity;
        this.location = location;
        this.viewFrom = viewFrom;
    }

    public void setListener(TemplateContainerListener listener) {
        this.listener = listener;
        // Setting the listener starts the first load, so it should be set once the caller can
        // handle the callbacks.
        load(false);
    }

    public void reload() {
        load(true);
    }

    public boolean hasContent() {
        return !adapter.isEmpty();
    }

    public String getLocation() {
        return location;
    }

    void load(boolean refresh) {
        ThreadPool.add(new TemplatePageTask(this, ++loadId, refresh));
    }

    /** A load's answer, on the UI thread; answers of earlier loads are dropped. */
    void onPageLoaded(int id, List<TemplateData> page) {
        // Stale answers are dropped: after load 1 and then reload as load 2, a late answer for 1
        // fails id != loadId. A finishing activity also skips, so no views are built for it.
        if (id != loadId || activity.isFinishing()) {
            return;
        }
        ArrayList<BaseView> views = new ArrayList<BaseView>();
        for (TemplateData module : page) {
            // Modules whose templateId the factory does not map are skipped; each kept view gets
            // its own click handler.
            BaseView view = TemplateViewFactory.create(activity, module.templateId);
            if (view == null) {
                continue;
            }
            view.setViewFrom(viewFrom);
            view.setLocation(location);
            view.setListener(new TemplateClickHandler(activity, viewFrom));
            // Overlap templates also get a listener that hides the module view when it closes.
            if (view instanceof OverlapImageTemplate) {
                ((OverlapImageTemplate) view).setOverlapListener(new OverlapHideListener(view));
            }
            view.setData(module);
            views.add(view);
        }
        adapter.setViews(views);
        // The list is made only on the first successful answer, with load-more off and a
        // TemplateRefreshListener for this container.
        boolean created = listView == null;
        if (created) {
            listView = new PullToRefreshListView(activity);
            listView.setPullLoadEnable(false);
            listView.setPullAndRefreshListViewListener(new TemplateRefreshListener(this));
            listView.setAdapter(adapter);
        }
        // Ends any pull-refresh spinner; on a list that was not refreshing it just keeps the
        // header collapsed.
        listView.stopRefresh();
        if (listener != null) {
            // onListReady fires once, in the call that made the list; onViewReady fires for every
            // view of every applied answer.
            if (created) {
                listener.onListReady(listView);
            }
            for (BaseView view : views) {
                listener.onViewReady(view, view.getTemplateId());
            }
        }
    }

    void onPageFailed(int id, int level) {
        // Failures follow the same staleness rule; the spinner stops so the user can pull again,
        // and the level reaches onError unchanged.
        if (id != loadId || activity.isFinishing()) {
            return;
        }
        if (listView != null) {
            listView.stopRefresh();
        }
        if (listener != null) {
            listener.onError(level);
        }
    }

    /** Hides an overlap picture once it was tapped. */
    static final class OverlapHideListener implements com.zalnera.androidphone.layout.template.views.OverlapListener {
        final View view;

        OverlapHideListener(View view) {
            this.view = view;
        }

        @Override
        public void onClose() {
            // GONE hides the whole module view given at construction, so it no longer takes space
            // in the list.
            view.setVisibility(View.GONE);
        }
    }
}
