/*
 * Wires the shared download grid for text-titled episodes. DownloadGridView gets two columns and
 * the wide serials_item_big cell, and cell taps go to a listener made for this view.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.widget.AdapterView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The episodes with text titles, two to a row, for choosing downloads.
 */
public class TextDramaDownloadView extends DownloadGridView {

    public TextDramaDownloadView(Context context, ChannelDetail album, ArrayList<VideoItem> videos,
                                 VideoItem currentVideo, SerialsCallback callback, int selectedGroup,
                                 int selectedSubGroup) {
        // The last two arguments are the column count and the cell layout. The numbered variant
        // passes 5 and serials_item2.
        super(context, album, videos, currentVideo, callback, selectedGroup, selectedSubGroup, 2,
                R.layout.serials_item_big);
    }

    @Override
    AdapterView.OnItemClickListener createItemClickListener() {
        // Each call returns a new listener, bound to this view.
        return new TextDramaDownloadItemClickListener(this);
    }
}
