/*
 * Sets up a grid form of the episode list for downloads. It stores the data, inflates the shared
 * layout, then wires the grid to a DownloadGridAdapter and a subclass's tap listener. It finishes
 * by building the page tabs and sizing the download states.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The episodes in a grid for choosing downloads: a tap starts an episode's download, or cancels
 * a running one; a downloaded one only says so. The forms differ in columns, cell and tap handler.
 */
abstract class DownloadGridView extends BaseSerialsDetailView {

    private final int columns;
    private final int cellLayout;
    private DownloadGridAdapter gridAdapter;

    DownloadGridView(Context context, ChannelDetail album, ArrayList<VideoItem> videos, VideoItem currentVideo,
                     SerialsCallback callback, int selectedGroup, int selectedSubGroup, int columns, int cellLayout) {
        super(context);
        this.channel = album;
        this.videos = videos;
        this.currentVideo = currentVideo;
        this.callback = callback;
        this.selectedGroup = selectedGroup;
        this.selectedSubGroup = selectedSubGroup;
        // Columns and cell layout are stored before initView, because initViews reads them.
        this.columns = columns;
        this.cellLayout = cellLayout;
        // The order matters: initViews looks up widgets that only exist after the inflate, and
        // refresh then sizes downloadStates.
        initView();
        initViews();
        refresh();
    }

    /**
     * This is called from this class's constructor, before the subclass's own field initialisers
     * run.
     */
    abstract AdapterView.OnItemClickListener createItemClickListener();

    @Override
    protected void initViews() {
        super.initViews();
        subsetScrollView = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
        subsetNavGroup = (LinearLayout) findViewById(R.id.subset_nav_radioGroup);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setNumColumns(columns);
        gridView.setVisibility(View.VISIBLE);
        gridAdapter = new DownloadGridAdapter(this, cellLayout);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(createItemClickListener());
        // Tabs are built after gridView is set, so a tab tap can scroll the grid.
        updateGridNavigation();
    }

    @Override
    public BaseAdapter getAdapter() {
        return gridAdapter;
    }
}
