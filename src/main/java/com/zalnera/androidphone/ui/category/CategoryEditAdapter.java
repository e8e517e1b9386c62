/*
 * Takes the editor's items once in the constructor, splits them into a shown block and a hidden
 * block, and seeds selectedMap with every id. getView binds each row with one of two layouts and
 * holders, chosen by getItemViewType. Each row gets a fresh click listener carrying this adapter,
 * the item and the holder.
 */
package com.zalnera.androidphone.ui.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnera.android.data.model.CategoryEditItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The category editor's rows: the channels shown on the home page first, then the hidden ones,
 * each with a check box. A tap toggles it; selectedMap holds every channel's choice (1 shown, 0
 * hidden) for CategoryHelper.saveSelection.
 */
class CategoryEditAdapter extends BaseAdapter {
    /**
     * Package-visible so the click listeners and the caller that saves can reach it. For duplicate
     * ids, the last item's value is kept.
     */
    final HashMap<String, Integer> selectedMap = new HashMap<String, Integer>();
    private final ArrayList<CategoryEditItem> items = new ArrayList<CategoryEditItem>();
    /** Rows before this index were shown when the editor opened. */
    private int shownCount = 0;
    private final LayoutInflater inflater;

    CategoryEditAdapter(Context context, List<CategoryEditItem> list) {
        inflater = LayoutInflater.from(context);
        for (CategoryEditItem item : list) {
            // Selected items are inserted at shownCount, keeping their order. For A (shown), B
            // (hidden), C (shown), the rows become A, C, B with shownCount 2. Any selected value
            // other than 1 counts as hidden.
            if (item.getSelected() == 1) {
                items.add(shownCount++, item);
            } else {
                items.add(item);
            }
            selectedMap.put(item.getId(), item.getSelected() == 1 ? 1 : 0);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CategoryEditItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled views within their own layout, so the holder casts in
        // getView always match.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The split is fixed at construction; toggling a row later does not move it between
        // blocks.
        return position < shownCount ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryEditItem item = items.get(position);
        View view = convertView;
        if (getItemViewType(position) == 0) {
            CategoryEditHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.category_edit_item, parent, false);
                holder = new CategoryEditHolder(view);
                view.setTag(holder);
            } else {
                holder = (CategoryEditHolder) view.getTag();
            }
            holder.title.setText(item.getTitle());
            holder.checkBox.setChecked(item.getSelected() == 1);
            // A new listener on every bind, so a recycled view always acts on the item it now
            // shows.
            view.setOnClickListener(new CategoryEditItemClickListener(this, item, holder));
        } else {
            CategoryEditAltHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.category_edit_item_alt, parent, false);
                holder = new CategoryEditAltHolder(view);
                view.setTag(holder);
            } else {
                holder = (CategoryEditAltHolder) view.getTag();
            }
            holder.title.setText(item.getTitle());
            holder.checkBox.setChecked(item.getSelected() == 1);
            view.setOnClickListener(new CategoryEditItemClickListenerAlt(this, item, holder));
        }
        return view;
    }
}
