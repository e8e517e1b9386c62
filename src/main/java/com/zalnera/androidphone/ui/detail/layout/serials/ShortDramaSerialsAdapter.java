/*
 * Binds the short-drama episode list from the view's videos; each row shows a cover, duration,
 * play count and title. Tapping a row clears any trailer or extra selection and plays that
 * episode. The row holding the view's currentVideo object gets the playing-style title, as long as
 * no trailer or extra is selected.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

class ShortDramaSerialsAdapter extends BaseAdapter {
    
    final ShortDramaSerialsDetailView view;
    
    ShortDramaSerialsAdapter(ShortDramaSerialsDetailView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        return view.videos == null ? 0 : view.videos.size();
    }

    @Override
    public Object getItem(int position) {
        return view.videos == null ? null : view.videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShortDramaViewHolder holder;
        // videos must be non-null here; getCount reports 0 when it is null, so the list asks for
        // no rows then.
        final VideoItem videoItem = view.videos.get(position);
        if(convertView == null) {
            // The holder is built once per inflated row and kept as its tag; on reuse only the
            // bindings below run, so each field they touch is set on both sides of every branch.
            holder = new ShortDramaViewHolder(view);
            
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_template_horizontal_item2, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.dramaName = (TextView) convertView.findViewById(R.id.drama_name);
            holder.image = (AsyncImageView) convertView.findViewById(R.id.short_video_image);
            holder.playNumLayout = (LinearLayout) convertView.findViewById(R.id.play_num_layout);
            holder.watchNum = (TextView) convertView.findViewById(R.id.watch_num);
            
            convertView.setTag(holder);
        } else {
            holder = (ShortDramaViewHolder) convertView.getTag();
        }
        
        String title = videoItem.getTitle();
        String imgUrl = videoItem.sloturl;
        double duration = videoItem.durationSecond;
        // The duration is cut to whole seconds before formatting, e.g. 125.9 becomes 125.
        holder.time.setText(DetailHelper.formatDuration((int)duration));
        String playNum = AppHelper.formatCount(videoItem.pv, 1);
        // A formatted count of "0" hides the whole play-count block instead of showing zero.
        if("0".equals(playNum)) {
            holder.playNumLayout.setVisibility(View.GONE);
        } else {
            holder.playNumLayout.setVisibility(View.VISIBLE);
            holder.watchNum.setText(playNum);
        }
        holder.image.setImageUrl(DetailHelper.replaceCoverSize(imgUrl, false), R.drawable.img_cover_hor, R.drawable.cover_bg_loading_small);
        holder.container.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Both selections are cleared before playing so the playing highlight returns to
                // episodes; the listener gets -1 for each.
                view.selectedTrailerIndex = -1;
                view.selectedExtraIndex = -1;
                
                if (view.dramaClickListener != null) {
                    view.dramaClickListener.onTrailerSelected(-1);
                    view.dramaClickListener.onExtraSelected(-1);
                }
                
                if (view.videoClickListener != null) {
                    view.videoClickListener.onVideoPlay(v, videoItem);
                }
            }
        });
        
        // Identity comparison: only the exact currentVideo object is highlighted, and a selected
        // trailer or extra suppresses it.
        if (view.currentVideo != null && view.currentVideo == videoItem && view.selectedTrailerIndex == -1 && view.selectedExtraIndex == -1) {
            SpannableString spanTitle = DetailHelper.buildPlayingTitle(title, view.context);
            holder.dramaName.setText(spanTitle);
            holder.dramaName.setTextColor(view.context.getResources().getColor(R.color.default_bule_color));
        }else{
            holder.dramaName.setText(title);
            holder.dramaName.setTextColor(view.context.getResources().getColor(R.color.serial_item));
        }
        
        return convertView;
    }

}
