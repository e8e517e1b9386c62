/*
 * Shows a horizontal, scrollable row of cast members for a drama detail page. The constructor
 * inflates the layout and attaches an adapter built with this view. setData then stores the star
 * list, picks the star type from the channel type and asks the adapter to redraw.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.StarItem;
import com.zalnera.androidphone.layout.horizontallistview.HListView;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * <p>剧集详情主演 </p>
 */
public class DramaStarView extends LinearLayout {

    Context context;

    private HListView listView;

    private DramaStarAdapter adapter;

    ArrayList<StarItem> data;

    StarDetailView detailView;

    ActionListener listener;

    /**
     * 主演类型，频道类型为"3"时为2，否则为1
     */
    int starType;

    public DramaStarView(Context context, ActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.star_layout, this);
        listView = (HListView) findViewById(R.id.star_horizontal_listview);
        // The adapter is given this view rather than a list, so setData swaps fields on this view
        // and then notifies the adapter.
        adapter = new DramaStarAdapter(this);
        listView.setAdapter(adapter);
        // A transparent selector hides the default pressed highlight on items.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOrientation(VERTICAL);   // 设置此view的属性
        setBackgroundColor(0xfffafafa);
    }

    /**
     * 将获取的数据设置到adapter中
     *
     * @param starList
     * @param channelDetail
     */
    public void setData(ArrayList<StarItem> starList, ChannelDetail channelDetail) {
        // Both arguments are required; if either is null, the previous data and star type stay
        // unchanged.
        if (starList == null || channelDetail == null) {
            return;
        }
        if ("3".equals(channelDetail.getType())) {
            starType = 2;
        } else {
            starType = 1;
        }
        data = starList;
        if (listView.getAdapter() != null) {
            ((DramaStarAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
