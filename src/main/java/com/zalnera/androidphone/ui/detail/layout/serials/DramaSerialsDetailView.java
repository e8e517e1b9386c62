/*
 * Builds the episode panel and chooses its form from the layout mode. setData sets the title. It
 * builds a new episode view only when there is none or the mode changed, and always passes the
 * data on. The close button hands the panel to the action listener.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.VideoClickListener;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The panel with all episodes of a channel, laid over the page: numbered series in a grid (layout
 * mode 1), short videos in a list (4), text titles in a two-column grid (others). Its close button
 * takes it away.
 */
public class DramaSerialsDetailView extends LinearLayout implements View.OnClickListener {

    final Context context;
    final VideoClickListener videoClickListener;
    final DramaClickListener dramaClickListener;
    final ActionListener actionListener;
    BaseSerialsDetailView episodeView;
    /**
     * -1 means no episode view has been built yet.
     */
    int layoutMode = -1;

    public DramaSerialsDetailView(Context context, VideoClickListener videoClickListener,
                                  DramaClickListener dramaClickListener, ActionListener actionListener) {
        super(context);
        this.context = context;
        this.videoClickListener = videoClickListener;
        this.dramaClickListener = dramaClickListener;
        this.actionListener = actionListener;
        setOrientation(VERTICAL);
        inflate(context, R.layout.drama_serials_detail_view, this);
        // Setting a null listener still makes the panel clickable, so taps on it do not reach
        // views beneath.
        setOnClickListener(null);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public void setData(ChannelDetail album, ArrayList<VideoItem> dramas, VideoItem current, int layoutMode,
                        int selectedGroup, int selectedSubGroup) {
        ((TextView) findViewById(R.id.title_text)).setText(album == null ? "" : album.getTitle());
        // The episode view is reused while the mode stays the same. A new form replaces the old
        // one in the container.
        if (episodeView == null || this.layoutMode != layoutMode) {
            this.layoutMode = layoutMode;
            FrameLayout container = (FrameLayout) findViewById(R.id.serials_container);
            container.removeAllViews();
            if (layoutMode == 1) {
                episodeView = new NumDramaSerialsDetailView(context, videoClickListener, dramaClickListener);
            } else if (layoutMode == 4) {
                episodeView = new ShortDramaSerialsDetailView(context, videoClickListener, dramaClickListener);
            } else {
                episodeView = new TextDramaSerialsDetailView(context, videoClickListener, dramaClickListener);
            }
            container.addView(episodeView);
        }
        // The page index is always passed as -1. setData then refreshes the episode view.
        episodeView.setData(album, dramas, current, -1, selectedGroup, selectedSubGroup);
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            // Only the close button is registered with this listener.
            actionListener.onViewReleased(this);
        }
    }
}
