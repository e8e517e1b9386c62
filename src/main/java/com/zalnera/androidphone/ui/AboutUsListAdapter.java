/*
 * Adapter that shows each string as one row, reusing convertView when the list passes one in.
 * getView reads the activity's update string and selectedPosition on every call, so the list must
 * be redrawn after either changes for the mark to follow.
 */
package com.zalnera.androidphone.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The rows of the about screen, one per string. The update row carries a "new version" mark while
 * the activity's update check has found one (selectedPosition 1).
 */
class AboutUsListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    final AboutUsActivity activity;
    private final ArrayList<String> items;

    AboutUsListAdapter(Context context, AboutUsActivity activity, ArrayList<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.about_us_list_item, parent, false);
        String item = items.get(position);
        ((TextView) view.findViewById(R.id.about_item_title)).setText(item);
        // Both must hold: a row with any other text never gets the mark, and any selectedPosition
        // other than 1 hides it.
        boolean newVersion = activity.getString(R.string.pptv_update).equals(item) && activity.selectedPosition == 1;
        // Visibility is set both ways on every call because a recycled view may still carry
        // another row's mark.
        view.findViewById(R.id.about_item_new).setVisibility(newVersion ? View.VISIBLE : View.GONE);
        return view;
    }
}
