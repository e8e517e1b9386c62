/*
 * Feeds the posters of one sliding row from the row view's item list. Image URLs pass through the
 * row's image helper, and each poster opens its work through StarVideoOpener.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.android.data.model.StarVideo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * A star's works as posters with their titles; a tap opens the work's detail page.
 */
class StarItemAdapter extends BaseAdapter {

    final StarPlayItemView view;

    StarItemAdapter(StarPlayItemView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        // No items yet means an empty row.
        return view.items == null ? 0 : view.items.size();
    }

    @Override
    public Object getItem(int position) {
        return view.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled poster is rebound in full below: image, title and click listener.
        if (convertView == null) {
            convertView = LayoutInflater.from(view.context).inflate(R.layout.recommend_template_vertical_item, null);
        }
        // The URL goes through the row's imageHelper before loading. The two drawables are the
        // fallback images handed to the image view.
        final StarVideo video = view.items.get(position);
        ((AsyncImageView) convertView.findViewById(R.id.long_video_image)).setImageUrl(
                view.imageHelper.applyResolutionPath(video.imageUrl), R.drawable.img_cover_ver,
                R.drawable.cover_bg_loading_default);
        ((TextView) convertView.findViewById(R.id.drama_name)).setText(video.title);
        // A new listener per bind keeps the tap tied to this position's work.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StarVideoOpener.open(view.context, video);
            }
        });
        return convertView;
    }
}
