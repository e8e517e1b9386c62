/*
 * Hosts an expandable list for the voice-actor detail screen, with a star header on top. setData
 * stores one StarGroup and tells the list's adapter to refresh.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.zalnera.androidphone.ui.detail.data.model.StarGroup;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * <p>声优主演详情播放相关界面 </p>
 */
public class SeiyuuPlayView extends LinearLayout {

    ExpandableListView listView;

    StarGroup group;

    Context context;

    public SeiyuuPlayView(Context context, StarHeaderView starHeadView) {
        super(context);
        this.context = context;
        initView(starHeadView);
    }

    /**
     * 初始化列表并添加头部视图
     *
     * @param starHeadView
     */
    private void initView(StarHeaderView starHeadView) {
        inflate(context, R.layout.star_play_view, this);
        listView = (ExpandableListView) findViewById(R.id.star_paly_list);
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        listView.addHeaderView(starHeadView);
        SeiyuuAdapter adapter = new SeiyuuAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setGroupIndicator(null);    //expandablelistview隐藏折叠侧箭头
    }


    public void setData(StarGroup group) {
        // A null group is ignored and the previous one is kept.
        if (group == null) {
            return;
        }
        this.group = group;
        // On an expandable list, getAdapter returns a wrapper, so the cast goes through
        // getExpandableListAdapter instead.
        if (listView.getAdapter() != null) {
            ((SeiyuuAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
        }


    }
}
