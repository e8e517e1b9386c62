/*
 * Binds a download grid's cells to the owner view's episodes and cached states. Each cell needs a
 * title, a badge and a download mark. The download mark is read from the store only when the
 * cached state is still unknown.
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
 * The cells of a download grid: title, VIP or trailer badge, and the download mark read once per
 * cell from the download store (cached in the view's downloadStates).
 */
class DownloadGridAdapter extends BaseAdapter {

    final BaseSerialsDetailView view;
    final int layout;

    DownloadGridAdapter(BaseSerialsDetailView view, int layout) {
        this.view = view;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        // A null episode list gives an empty grid.
        return view.videos == null ? 0 : view.videos.size();
    }

    @Override
    public Object getItem(int position) {
        return view.videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NumDramaViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(view.context).inflate(layout, null);
            holder = new NumDramaViewHolder(view);
            holder.title = (TextView) convertView.findViewById(R.id.text);
            holder.badge = (ImageView) convertView.findViewById(R.id.icon);
            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.download_icon);
            convertView.setTag(holder);
        } else {
            holder = (NumDramaViewHolder) convertView.getTag();
        }
        VideoItem video = view.videos.get(position);
        holder.title.setText(video.getTitle());
        // The bounds check covers episodes added after the last refresh. With 35 episodes and 30
        // states, cells 30 to 34 show state 0 and are not cached.
        if (position < view.downloadStates.length && view.downloadStates[position] < 0) {
            view.downloadStates[position] = DetailHelper.getDownloadStatus(view.context, video);
        }
        int state = position < view.downloadStates.length ? view.downloadStates[position] : 0;
        SerialsBadges.showDownload(holder.downloadIcon, state);
        // A VIP badge (1) needs channel vt "21" and video vip "1". Otherwise contentType "1" gives
        // a trailer badge (2), and any other case gives 0.
        if (view.channel != null && "21".equals(view.channel.vt) && "1".equals(video.vip)) {
            SerialsBadges.show(holder.badge, 1);
        } else if ("1".equals(video.contentType)) {
            SerialsBadges.show(holder.badge, 2);
        } else {
            SerialsBadges.show(holder.badge, 0);
        }
        return convertView;
    }
}
