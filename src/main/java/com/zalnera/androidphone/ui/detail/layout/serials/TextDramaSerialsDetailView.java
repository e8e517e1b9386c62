/*
 * Shows every episode of a text-titled series in a two-column grid, with subgroup navigation above
 * it. The constructor stores the two click listeners and builds the views. setData then takes the
 * episodes and refreshes navigation and grid position. The nested adapter reads the view's episode
 * list, current episode, page index and trailer and extra indices directly on every bind, so
 * whatever setData leaves there is what the cells show.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.VideoClickListener;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.listener.DramaClickListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * All episodes with text titles in a two-column grid, the one playing marked.
 */
public class TextDramaSerialsDetailView extends BaseSerialsDetailView {

    /**
     * Column count for the grid, applied in initViews.
     */
    static final int COLUMNS = 2;
    /**
     * Created once in initViews and returned by getAdapter.
     */
    private GridVideoAdapter gridAdapter;

    public TextDramaSerialsDetailView(Context context, VideoClickListener videoClickListener,
                                      DramaClickListener dramaClickListener) {
        super(context);
        // The listeners are stored before the views are built, so they are in place when the grid
        // is first filled.
        this.videoClickListener = videoClickListener;
        this.dramaClickListener = dramaClickListener;
        initView();
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        subsetScrollView = (HorizontalScrollView) findViewById(R.id.subset_horizontal_list);
        subsetNavGroup = (LinearLayout) findViewById(R.id.subset_nav_radioGroup);
        gridView = (GridView) findViewById(R.id.gridview);
        // Set in code, so COLUMNS overrides any column count the layout declares.
        gridView.setNumColumns(COLUMNS);
        gridView.setVisibility(View.VISIBLE);
        // The one adapter this view uses; getAdapter hands out this same instance.
        gridAdapter = new GridVideoAdapter(this);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void setData(ChannelDetail channel, ArrayList<VideoItem> videos, VideoItem currentVideo,
                        int pageIndex, int selectedGroup, int selectedSubGroup) {
        // The base call comes first, so the navigation and position updates after it work on the
        // new data.
        super.setData(channel, videos, currentVideo, pageIndex, selectedGroup, selectedSubGroup);
        updateGridNavigation();
        updateGridPosition();
    }

    @Override
    public BaseAdapter getAdapter() {
        return gridAdapter;
    }

    /** The grid's cells: title, badge, and the mark of the episode playing. */
    static class GridVideoAdapter extends BaseAdapter {

        /**
         * The adapter keeps no copy of the data; it reads the episodes, current video and indices
         * from this view.
         */
        final TextDramaSerialsDetailView detailView;

        GridVideoAdapter(TextDramaSerialsDetailView detailView) {
            this.detailView = detailView;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid can be attached before setData supplies
            // episodes.
            return detailView.videos == null ? 0 : detailView.videos.size();
        }

        @Override
        public Object getItem(int position) {
            // The grid asks only for positions below getCount, so the list is non-null whenever
            // this is called.
            return detailView.videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SerialsViewHolder holder;
            // A new cell is inflated without a parent, and its two views are cached in the holder
            // tag. A recycled cell reuses that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(detailView.context).inflate(R.layout.serials_item_big, null);
                holder = new SerialsViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (android.widget.ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (SerialsViewHolder) convertView.getTag();
            }
            VideoItem episode = detailView.videos.get(position);
            holder.text.setText(episode.getTitle());
            // The click goes on the title view, not on the cell. A fresh listener per bind ties it
            // to this position's episode, so a recycled cell never acts for its old episode.
            holder.text.setOnClickListener(new TextDramaGridClickListener(this, episode));
            // Compared by identity: the episode must be the same object as currentVideo. It also
            // counts as playing only when neither a trailer nor an extra is selected (both indices
            // -1).
            boolean playing = episode == detailView.currentVideo && detailView.selectedTrailerIndex == -1
                    && detailView.selectedExtraIndex == -1;
            // Watched is always false here, so every title that is not playing gets the plain
            // colour.
            SerialsBadges.markPlaying(holder.text, playing, false);
            // With no current video, vid 0 is passed. The resulting state picks the badge, for
            // example 3 shows the new badge and 0 hides it.
            int state = DetailHelper.getVideoPlayState(episode, detailView.currentVideo == null ? 0
                    : detailView.currentVideo.getVid(), detailView.pageIndex, position, detailView.channel);
            SerialsBadges.show(holder.icon, state);
            return convertView;
        }
    }
}
