/*
 * Holds a horizontal list of titbit videos and the selected index. Its package-private fields are
 * read directly by DramaTitbitAdapter and DramaTitbitItemClickListener. setData installs a new
 * adapter when the list object changes, or otherwise refreshes the existing one. Either way, a
 * change of selection alone redraws the highlight.
 */
package com.zalnera.androidphone.ui.detail.layout.titbit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;

import com.zalnera.android.data.model.TitbitVideo;
import com.zalnera.androidphone.layout.horizontallistview.HListView;
import com.zalnera.androidphone.ui.detail.callback.VideoClickListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * 华语天碟：小视频整体容器
 */
public class DramaTitbitView extends LinearLayout {
    HListView listView;
    ArrayList<TitbitVideo> items;
    VideoClickListener listener;
    int selectedIndex = -1;
    Context context;

    public DramaTitbitView(Context context, VideoClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.drama_titbit_view, this);

        listView = (HListView)findViewById(R.id.titbit_horizontal_listview);
        // A transparent selector and a zero cache color hint keep the list from drawing its own
        // pressed or scrolling background.
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        setBackgroundColor(0xfffafafa);
    }


    /**
     * A null list is ignored entirely, and selected is not applied either. The same list object
     * with an adapter already in place triggers notifyDataSetChanged, so contents changed in place
     * are shown as well.
     */
    public void setData(ArrayList<TitbitVideo> data, int selected) {
        if (data == null) {
            return;
        }
        selectedIndex = selected;
        if (listView.getAdapter() == null || items != data) {
            this.items = data;
            DramaTitbitAdapter adapter = new DramaTitbitAdapter(DramaTitbitView.this);
            listView.setAdapter(adapter);
        } else {
            this.items = data;
            ((DramaTitbitAdapter)listView.getAdapter()).notifyDataSetChanged();
        }
    }
}
