/*
 * Feeds SerialsNumDramaView's episode list to the horizontal row. Each bind sets the title and a
 * fresh tap listener. It then asks SerialsBadges for the playing and watched look and for a badge
 * from DetailHelper's play state, using the view's current episode, page index and album.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The numbered episode cells of the horizontal row: the one playing is marked when no group is
 * chosen, watched ones are greyed, badges as the play state says; a tap plays the episode.
 */
class NumDramaAdapter extends BaseAdapter {

    final SerialsNumDramaView view;

    NumDramaAdapter(SerialsNumDramaView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        // A null list gives an empty row.
        return view.dramas == null ? 0 : view.dramas.size();
    }

    @Override
    public Object getItem(int position) {
        return view.dramas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SerialsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(view.context).inflate(R.layout.serials_item2, null);
            // The right-hand gap is set once, when the cell is inflated; recycled cells keep it.
            convertView.setPadding(0, 0, view.itemPadding, 0);
            holder = new SerialsViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (SerialsViewHolder) convertView.getTag();
        }
        final VideoItem video = view.dramas.get(position);
        holder.text.setText(video.getTitle());
        // A new listener is set each bind, so a recycled cell plays its current episode, not its
        // earlier one.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.videoClickListener != null) {
                    view.videoClickListener.onVideoPlay(v, video);
                }
            }
        });
        // Compares by identity with currentDrama, and marks only when neither group nor sub-group
        // is chosen (both -1).
        SerialsBadges.markPlaying(holder.text, video == view.currentDrama && view.selectedGroup == -1
                && view.selectedSubGroup == -1, video.getPlayRecord().isPlayed());
        // With no current episode, vid 0 is passed.
        SerialsBadges.show(holder.icon, DetailHelper.getVideoPlayState(video,
                view.currentDrama == null ? 0 : view.currentDrama.getVid(), view.pageIndex, position, view.album));
        return convertView;
    }
}
