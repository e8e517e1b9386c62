/*
 * Shows the person's content as an expandable list of StarGroups below a header view. setData
 * stores the groups and asks the StarGroupAdapter, which is built with this view, to refresh.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zalnera.androidphone.ui.detail.data.model.StarGroup;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * <p>人物相关界面,按组显示数据 </p>
 */
public class StarPlayView extends LinearLayout {

    ExpandableListView listView;

    ArrayList<StarGroup> groups;

    Context context;

    /**
     * 初始化列表并添加头部视图
     */
    public StarPlayView(Context context, StarHeaderView head) {
        super(context);
        this.context = context;
        initView(head);
    }

    private void initView(StarHeaderView head) {
        inflate(context, R.layout.star_play_view, this);
        listView = (ExpandableListView) findViewById(R.id.star_paly_list);
        // The header goes in before setAdapter, which older Android list views require.
        listView.addHeaderView(head);
        StarGroupAdapter adapter = new StarGroupAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setGroupIndicator(null); //expandablelistview隐藏折叠侧箭头
    }

    /**
     * 设置listview数据,封装StarGroup
     */
    public void setData(ArrayList<StarGroup> items) {
        // A null list is ignored and the previous groups are kept.
        if (items == null) {
            return;
        }
        groups = items;
        // The cast uses getExpandableListAdapter because getAdapter returns a wrapper rather than
        // the StarGroupAdapter itself.
        if (listView.getAdapter() != null) {
            ((StarGroupAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
        }


    }
}
