/*
 * Wires the shared download grid for numbered episodes. DownloadGridView gets five columns and the
 * compact serials_item2 cell, and taps on cells go to a listener made for this view.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.widget.AdapterView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The episodes of a numbered series, five to a row, for choosing downloads.
 */
public class NumDramaDownloadView extends DownloadGridView {

    public NumDramaDownloadView(Context context, ChannelDetail album, ArrayList<VideoItem> videos,
                                VideoItem currentVideo, SerialsCallback callback, int selectedGroup,
                                int selectedSubGroup) {
        // The last two arguments are the column count and the cell layout. The text-title variant
        // passes 2 and serials_item_big instead.
        super(context, album, videos, currentVideo, callback, selectedGroup, selectedSubGroup, 5,
                R.layout.serials_item2);
    }

    @Override
    AdapterView.OnItemClickListener createItemClickListener() {
        // Each call returns a new listener, bound to this view.
        return new NumDramaItemClickListener(this);
    }
}
