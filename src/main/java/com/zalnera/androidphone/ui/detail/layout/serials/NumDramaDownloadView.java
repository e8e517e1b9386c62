package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The episodes of a numbered series in a five-column grid for choosing downloads: a tap starts an
 * episode's download, or cancels a running one; a downloaded one only says so.
 */
public class NumDramaDownloadView extends BaseSerialsDetailView {

    static final int COLUMNS = 5;
    private DownloadGridAdapter gridAdapter;

    public NumDramaDownloadView(Context context, ChannelDetail album, ArrayList<VideoItem> videos,
                                VideoItem currentVideo, SerialsCallback callback, int selectedGroup,
                                int selectedSubGroup) {
        super(context);
        this.channel = album;
        this.videos = videos;
        this.currentVideo = currentVideo;
        this.callback = callback;
        this.selectedGroup = selectedGroup;
        this.selectedSubGroup = selectedSubGroup;
        initView();
        initViews();
        refresh();
    }

    @Override
    protected void initViews() {
        super.initViews();
        subsetScrollView = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
        subsetNavGroup = (LinearLayout) findViewById(R.id.subset_nav_radioGroup);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setNumColumns(COLUMNS);
        gridView.setVisibility(View.VISIBLE);
        gridAdapter = new DownloadGridAdapter(this, R.layout.serials_item2);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new NumDramaItemClickListener(this));
        updateGridNavigation();
    }

    @Override
    public BaseAdapter getAdapter() {
        return gridAdapter;
    }
}
