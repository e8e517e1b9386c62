/*
 * Shows one scrollable row of posters for a group on the person detail screen, backed by a
 * StarItemAdapter built with this view. setData stores the videos, shows the bold divider and asks
 * the adapter to redraw; hideDivider lets a caller hide the divider again.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.StarVideo;
import com.zalnera.androidphone.layout.horizontallistview.HListView;
import com.zalnera.androidphone.utils.ImageUrlHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * <p>主演和电影界面中的海报墙条目(可滑动) </p>
 */
public class StarPlayItemView extends LinearLayout {

    Context context;

    // 该条目下相关数据
    ArrayList<StarVideo> items;

    ImageUrlHelper imageHelper;

    private HListView listView;

    private View dividerBold;

    public StarPlayItemView(Context context) {
        super(context);
        this.context = context;
        imageHelper = new ImageUrlHelper(context);
        setOrientation(VERTICAL);
        initView();
    }

    /**
     * 初始化本条目下的listview
     */
    private void initView() {
        inflate(context, R.layout.star_play_item_view, this);
        listView = (HListView) findViewById(R.id.star_play_item_listview);
        dividerBold = findViewById(R.id.divider_bold);
        StarItemAdapter adapter = new StarItemAdapter(this);
        listView.setAdapter(adapter);   // 设置listView的adapter
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public void hideDivider() {
        // The null check makes this a no-op if the layout has no divider view.
        if (dividerBold != null) {
            dividerBold.setVisibility(View.GONE);
        }
    }

    /**
     * 更新海报墙
     *
     * @param starItems
     */
    public void setData(ArrayList<StarVideo> starItems) {
        // A null list is ignored, leaving the previous items and divider state in place.
        if (starItems == null) {
            return;
        }
        // Every successful setData makes the divider visible again, so hideDivider must be called
        // after it for the divider to stay hidden.
        dividerBold.setVisibility(VISIBLE);
        items = starItems;
        if (listView.getAdapter() != null) {
            ((StarItemAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

}
