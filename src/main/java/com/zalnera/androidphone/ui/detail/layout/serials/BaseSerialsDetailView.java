/*
 * Holds the state shared by all episode forms: channel, episodes, current episode and chosen
 * groups. setData stores that state and calls refresh. refresh resets the cached download states
 * and redraws the adapter. The grid and list forms call the update helpers. These build page tabs
 * against their own widget, select the current episode and mark the page that holds it. markPage
 * remembers the marked tab, so frequent calls, such as one per scroll, only repaint when the page
 * changes.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.androidphone.ui.detail.VideoClickListener;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.helper.PageInfo;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * A full episode list (a grid or a column) with a row of page tabs above it ("1-30", "31-60" …):
 * a tab moves the list to its page, and the tab of the page in view is marked. Its download forms
 * also keep each episode's download state (-1 not yet read, 0 none, 1 done, 2 running).
 */
public abstract class BaseSerialsDetailView extends LinearLayout {

    /** Episodes on one page of tabs. */
    static final int PAGE_SIZE = 30;

    Context context;
    VideoClickListener videoClickListener;
    DramaClickListener dramaClickListener;
    SerialsCallback callback;
    ChannelDetail channel;
    ArrayList<VideoItem> videos;
    VideoItem currentVideo;
    /**
     * -1 means no page index was given.
     */
    int pageIndex = -1;
    int selectedGroup = -1;
    int selectedSubGroup = -1;
    int selectedTrailerIndex = -1;
    int selectedExtraIndex = -1;
    HorizontalScrollView subsetScrollView;
    LinearLayout subsetNavGroup;
    GridView gridView;
    ListView listView;
    /**
     * Holds one entry per episode and is filled lazily by the adapter. Its length is set by the
     * last refresh, not by the current list.
     */
    int[] downloadStates = new int[0];
    ChannelDetailToastUtil cachedToast;
    ChannelDetailToastUtil cancelToast;
    DownloadAnimator downloadAnimator;
    /**
     * Which tab is marked now; -1 means none since the tabs were last built.
     */
    private int markedPage = -1;

    public BaseSerialsDetailView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * Removes any earlier children first, so calling this again does not stack two copies of the
     * layout.
     */
    protected void initView() {
        removeAllViews();
        inflate(context, R.layout.serials_detail_view, this);
    }

    /**
     * Subclasses call this after initView and look up their widgets from the inflated layout.
     */
    protected void initViews() {
        setBackgroundColor(0xfffafafa);
    }

    public void setData(ChannelDetail channel, ArrayList<VideoItem> videos, VideoItem currentVideo,
                        int pageIndex, int selectedGroup, int selectedSubGroup) {
        this.channel = channel;
        this.videos = videos;
        this.currentVideo = currentVideo;
        this.pageIndex = pageIndex;
        this.selectedGroup = selectedGroup;
        this.selectedSubGroup = selectedSubGroup;
        refresh();
    }

    public abstract BaseAdapter getAdapter();

    /** Reads the download states again, as unknown (-1), for the episodes now shown. */
    public void refresh() {
        // A null episode list gives an empty array, so adapters can check the length without a
        // null check.
        int size = videos == null ? 0 : videos.size();
        downloadStates = new int[size];
        for (int i = 0; i < size; i++) {
            downloadStates[i] = -1;
        }
        // Subclasses that have not built their adapter yet return null, and then nothing is
        // redrawn.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    final void updateGridNavigation() {
        buildTabs(gridView);
    }

    /**
     * Example: the current episode at index 45 gives page 45 / 30 = 1, the "31-60" tab.
     */
    final void updateGridPosition() {
        int index = DetailHelper.indexOfVideo(videos, currentVideo);
        if (gridView != null) {
            gridView.setSelection(index);
        }
        markPage(index / PAGE_SIZE);
    }

    final void updateListNavigation() {
        buildTabs(listView);
    }

    final void updateListPosition() {
        int index = DetailHelper.indexOfVideo(videos, currentVideo);
        if (listView != null) {
            listView.setSelection(index);
        }
        markPage(index / PAGE_SIZE);
    }

    /** Marks the tab of the page that holds the first visible episode. */
    final void onFirstVisible(int firstVisible) {
        markPage(firstVisible / PAGE_SIZE);
    }

    /**
     * The tabs scroll the widget passed in: gridView for grids, listView for lists.
     */
    private void buildTabs(final android.widget.AbsListView list) {
        if (subsetNavGroup == null) {
            return;
        }
        subsetNavGroup.removeAllViews();
        // The old tabs are gone, so the remembered mark is reset. Without this, markPage would
        // skip the page that was marked before.
        markedPage = -1;
        ArrayList<PageInfo> pages = new SerialsPager(videos, PAGE_SIZE, 1, false).getPages();
        // With a single page or none, the tab row is hidden and no tabs are made.
        boolean show = pages != null && pages.size() > 1;
        if (subsetScrollView != null) {
            subsetScrollView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            return;
        }
        for (final PageInfo page : pages) {
            TextView tab = (TextView) inflate(context, R.layout.serials_nav_tab, null);
            // A page with no end shows only its first number.
            tab.setText(page.end == null ? page.begin : page.begin + "-" + page.end);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list != null) {
                        // Jumps to the first episode of the page. Page 2 selects position 60.
                        list.setSelection(page.index * PAGE_SIZE);
                    }
                    markPage(page.index);
                }
            });
            subsetNavGroup.addView(tab);
        }
    }

    private void markPage(int page) {
        // Skips the repaint when the page is already marked, which keeps scroll callbacks cheap.
        if (subsetNavGroup == null || page == markedPage) {
            return;
        }
        markedPage = page;
        for (int i = 0; i < subsetNavGroup.getChildCount(); i++) {
            View tab = subsetNavGroup.getChildAt(i);
            // Child i is treated as page i, since tabs are added in the order getPages returns
            // them.
            tab.setSelected(i == page);
            ((TextView) tab).setTextColor(getResources().getColor(i == page ? R.color.default_bule_color
                    : R.color.serial_item));
        }
    }
}
