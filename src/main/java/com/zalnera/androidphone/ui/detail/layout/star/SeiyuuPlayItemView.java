/*
 * Lays out a horizontal row of three vertical poster cards, each with an image and a title, for
 * the voice-actor detail screen. setData inflates the cards and sizes them from the screen width.
 * bindItems then fills the first cards with the given videos and hides the rest. Each card keeps
 * its ItemHolder as its tag, which is how bindItems finds the image and title views again.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.StarVideo;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.utils.ImageUrlHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * <p>声优主演详细界面的播放列表 </p>
 */
public class SeiyuuPlayItemView extends LinearLayout {

    // 播放列表数据
    private ArrayList<StarVideo> items;

    Context context;

    private ImageUrlHelper imageHelper;

    public SeiyuuPlayItemView(Context context) {
        super(context);
        this.context = context;
        imageHelper = new ImageUrlHelper(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 声优主演详情界面中播放列表的三个竖版条形布局
     */
    private void addItemViews() {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an Activity, because the screen width comes from its window manager.
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();

        int distance_1 = getResources().getDimensionPixelSize(R.dimen.category_recommend_distance);

        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.big_text);
        int length = 3;
        for (int i = 0; i < length; i++) {
            ItemHolder holder = new ItemHolder(this);
            View view = inflater.inflate(R.layout.recommend_template_vertical_item, null);
            // Only the last card drops its right padding, so the row has two gaps between three
            // cards.
            if (i == 2) {
                view.setPadding(0, 0, 0, paddingBottom);
            } else {
                view.setPadding(0, 0, distance_1, paddingBottom);
            }
            holder.image = (AsyncImageView) view.findViewById(R.id.long_video_image);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Two gaps are taken from the screen width and the rest is split in three, with a 3:4
            // poster ratio. For example, a 1080 px screen with a 30 px gap gives (1080 - 60) / 3 =
            // 340 px wide and 340 * 4 / 3 = 453 px high.
            int width = (screenWidth - distance_1 * 2) / 3;
            int height = width * 4 / 3;
            lp.width = width;
            lp.height = height;

            holder.title = (TextView) view.findViewById(R.id.drama_name);
            RelativeLayout.LayoutParams titleLp = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
            titleLp.width = width;

            view.setTag(holder);
            addView(view);
        }
    }

    /**
     * 对条目进行数据绑定,要播放的条目数更新,setData时调用
     */
    public void bindItems(ArrayList<StarVideo> data) {
        if (data == null) {
            LogUtils.error("set data error");
            return;
        }
        items = data;
        int length = getChildCount();
        int size = items.size();
        // Every child is visited, so children past the list's size are set to GONE. For example,
        // two videos show cards 0 and 1 and hide card 2.
        for (int i = 0; i < length; i++) {
            StarVideo item = null;
            if (i >= size) {
                item = null;
            } else {
                item = items.get(i);
            }
            if (item == null) {
                getChildAt(i).setVisibility(View.GONE);
            } else {
                getChildAt(i).setVisibility(View.VISIBLE);
                ItemHolder holder = (ItemHolder) getChildAt(i).getTag();
                holder.image.setImageUrl(imageHelper.applyResolutionPath(item.imageUrl), R.drawable.img_cover_ver,
                        R.drawable.cover_bg_loading_default);
                holder.title.setText(item.title);
                // A new listener on each bind ties the card to its current video.
                getChildAt(i).setOnClickListener(new ItemClickListener(this, item));
            }
        }
    }

    public void setData(ArrayList<StarVideo> data) {
        this.items = data;
        addItemViews();
        bindItems(data);
    }
}
