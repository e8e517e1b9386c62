/*
 * Adapts the titbit items of a LiveTitbitView to a plain list. It reads the item list from the
 * view on every call instead of holding a copy, so it reflects the module currently set on the
 * view. Each row is inflated once and later rebound through a TitbitViewHolder kept in the row's
 * tag.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TitbitItem;
import com.zalnera.hebdai.xkj.androidphone.R;

class TitbitAdapter extends BaseAdapter {
    final LiveTitbitView titbitView;

    TitbitAdapter(LiveTitbitView view) {
        this.titbitView = view;
    }

    /**
     * Has no null checks, so callers must stay below getCount.
     */
    public TitbitItem getTitbit(int position) {
        return this.titbitView.titbitModule.items.get(position);
    }

    @Override
    public int getCount() {
        // Counts 0 when either the module or its item list is null, so the list draws empty
        // instead of reaching getTitbit.
        if (titbitView.titbitModule != null && this.titbitView.titbitModule.items != null) {
            return this.titbitView.titbitModule.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getTitbit(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitbitViewHolder titbitViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(this.titbitView.context, R.layout.live_recommend_item, null);
            titbitViewHolder = new TitbitViewHolder(titbitView);
            titbitViewHolder.image = (AsyncImageView)convertView.findViewById(R.id.image);
            titbitViewHolder.title = (TextView)convertView.findViewById(R.id.title);
            titbitViewHolder.mark = (TextView)convertView.findViewById(R.id.mark);
            convertView.setTag(titbitViewHolder);
        } else {
            titbitViewHolder = (TitbitViewHolder) convertView.getTag();
        }
        TitbitItem item = this.getTitbit(position);
        titbitViewHolder.image.setImageUrl(item.imageUrl);
        titbitViewHolder.title.setText(item.title);
        // Both branches set visibility because a recycled row may carry the other state: an empty
        // mark is hidden with GONE, otherwise it is filled and shown with VISIBLE.
        if (TextUtils.isEmpty(item.mark)) {
            titbitViewHolder.mark.setVisibility(8);
        }
        else {
            titbitViewHolder.mark.setText(item.mark);
            titbitViewHolder.mark.setVisibility(0);
        }
        return convertView;
    }
}
