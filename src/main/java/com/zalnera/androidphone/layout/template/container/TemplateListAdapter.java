/*
 * Feeds a ListView with ready-made module views, one per row. The views are kept in order, and
 * ListView recycling is turned off so each row always returns its own view.
 */
package com.zalnera.androidphone.layout.template.container;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnera.androidphone.layout.template.views.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a template page's list: one module view each, shown as it is (not recycled).
 */
class TemplateListAdapter extends BaseAdapter {
    private final ArrayList<BaseView> views = new ArrayList<BaseView>();

    /**
     * Copies the given views into this adapter's own list, so later changes to the caller's list
     * do not reach it. Then it asks the list to redraw.
     */
    void setViews(List<BaseView> newViews) {
        views.clear();
        views.addAll(newViews);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, so an empty adapter still reports 1.
        return Math.max(1, views.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Ignored view types keep ListView from reusing these views as convertView. That is why
        // getView can ignore convertView and return the stored view.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return views.get(position);
    }
}
