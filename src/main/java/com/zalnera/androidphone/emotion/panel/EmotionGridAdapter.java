/*
 * Adapter with one cell per emotion plus a final delete cell. Positions below the emotion count
 * index straight into EmotionHelper's tables, and the last position is the delete key.
 */
package com.zalnera.androidphone.emotion.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalnera.androidphone.emotion.EmotionHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The cells of the emotion panel: every emotion, then the delete key.
 */
class EmotionGridAdapter extends BaseAdapter {
    final Context context;

    EmotionGridAdapter(Context context) {
        this.context = context;
    }

    boolean isDeleteKey(int position) {
        return position == EmotionHelper.getEmotionCount();
    }

    @Override
    public int getCount() {
        return EmotionHelper.getEmotionCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Gives the emotion code for a cell and null for the delete key, so callers must check
        // isDeleteKey before using the item.
        return isDeleteKey(position) ? null : EmotionHelper.getCode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when one is given. Every cell is inflated from the same layout,
        // so a reused view is cast to ImageView.
        ImageView image = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.emotion_item_image, parent, false));
        image.setImageResource(isDeleteKey(position) ? R.drawable.emotion_delete : EmotionHelper.getIcon(position));
        image.setContentDescription(isDeleteKey(position) ? context.getString(R.string.emotion_delete)
                : EmotionHelper.getCode(position));
        return image;
    }
}
