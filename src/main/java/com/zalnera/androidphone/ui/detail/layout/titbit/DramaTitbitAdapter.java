/*
 * Adapts the TitbitVideo list held by DramaTitbitView into horizontal-list cells showing cover,
 * duration, play count and title. Every call reads the items and selectedIndex fields straight
 * from that view. Rows are recycled through a view holder stored as the convertView tag. Each bind
 * attaches a fresh DramaTitbitItemClickListener that captures the current item and position. The
 * selected position is drawn with the playing-title span and the highlight color.
 */
package com.zalnera.androidphone.ui.detail.layout.titbit;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.TitbitVideo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.androidphone.utils.ImageUrlHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

class DramaTitbitAdapter extends BaseAdapter {
    final DramaTitbitView view;

    DramaTitbitAdapter(DramaTitbitView view) {
        this.view = view;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no cells.
        return view.items == null ? 0 : view.items.size();
    }

    @Override
    public Object getItem(int position) {
        return view.items == null ? null : view.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DramaTitbitViewHolder holder;
        // A new row is inflated with a null parent and its children are looked up once and cached
        // in the holder. A recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new DramaTitbitViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.drama_titbit_item, null);

            holder.container = (RelativeLayout)convertView.findViewById(R.id.container);
            holder.coverImage = (AsyncImageView)convertView.findViewById(R.id.short_video_image);
            holder.timeView = (TextView)convertView.findViewById(R.id.time);
            holder.nameView = (TextView)convertView.findViewById(R.id.drama_name);
            holder.watchNumView = (TextView)convertView.findViewById(R.id.watch_num);
            holder.playNumLayout = (LinearLayout)convertView.findViewById(R.id.play_num_layout);

            convertView.setTag(holder);
        } else {
            holder = (DramaTitbitViewHolder)convertView.getTag();
        }

        // Unlike getItem, this reads the list with no null check; getCount returning 0 for a null
        // list keeps a null list from reaching this line.
        TitbitVideo item = view.items.get(position);

        // A new listener on each bind ties the click to this cell's current item, since a recycled
        // row may have shown another position before.
        holder.container.setOnClickListener(new DramaTitbitItemClickListener(this, item, position));

        holder.coverImage.setImageUrl(new ImageUrlHelper(view.context).normalizeToCp308(item.imageUrl),
                R.drawable.img_cover_hor, R.drawable.cover_bg_loading_small);


        // The duration string is parsed with ParseUtil.parseInt and formatted by DetailHelper; the
        // click listener parses the same string as a double.
        int duration = ParseUtil.parseInt(item.duration);
        String timeDesc = DetailHelper.formatDuration(duration);

        holder.timeView.setText(timeDesc);
        // When formatCount yields "0", the whole play-count block is hidden instead of showing
        // zero.
        String desc = AppHelper.formatCount(item.pv, 1);
        if("0".equals(desc)) {
            holder.playNumLayout.setVisibility(View.GONE);
        } else {
            holder.playNumLayout.setVisibility(View.VISIBLE);
            holder.watchNumView.setText(desc);
        }
        // Both branches set text and color, so a recycled row that was highlighted loses the
        // highlight when rebound to an unselected position.
        if (position == view.selectedIndex) {
            SpannableString spannableString = DetailHelper.buildPlayingTitle(item.getDisplayTitle(), view.context);

            holder.nameView.setText(spannableString);
            holder.nameView.setTextColor(view.context.getResources().getColor(R.color.default_bule_color));
        } else {
            holder.nameView.setText(item.getDisplayTitle());
            holder.nameView.setTextColor(view.context.getResources().getColor(R.color.serial_item));
        }

        return convertView;
    }
}
