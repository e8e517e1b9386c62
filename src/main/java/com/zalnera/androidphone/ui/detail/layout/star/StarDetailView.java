/*
 * Shows a person's detail panel, with a title bar, a loading indicator, an empty or no-network
 * panel, and a body list. loadStar checks the id and type, clears any earlier body and calls
 * loadDetail, which counts the request and hands a LoadDetailTask to the thread pool.
 * setStarDetailView turns a StarDetail into StarGroups and adds a StarPlayView for type 1 or a
 * SeiyuuPlayView otherwise, each under a new StarHeaderView.
 */
package com.zalnera.androidphone.ui.detail.layout.star;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.model.StarDetail;
import com.zalnera.android.data.model.StarVideo;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.detail.data.model.StarGroup;
import com.zalnera.androidphone.ui.detail.listener.CloseListener;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * <p>人物详情界面,这边是数据和展示的绑定 </p>
 */
public class StarDetailView extends LinearLayout implements View.OnClickListener {

    Context context;

    private RelativeLayout titleBar;

    private TextView titleText;

    private ImageView closeButton;

    private LinearLayout container;

    private CloseListener closeListener;

    // 声优主演播放界面
    private SeiyuuPlayView seiyuuView;

    // 主演播放界面
    private StarPlayView starPlayView;

    // 加载中界面
    private LinearLayout loadingView;

    private LinearLayout noDetailView;

    private ImageView noNetImage;

    private TextView messageText;

    /**
     * 主演类型，1为普通主演，2为声优主演
     */
    private int type;

    /**
     * This starts empty and type starts at 0, so the first valid loadStar call never matches the
     * same-star check.
     */
    String starId = "";

    /**
     * Only loadDetail changes this counter within this class, adding one per task handed to the
     * thread pool.
     */
    int requestCount = 0;

    DataHandler dataHandler = new DataHandler(this);

    public StarDetailView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView()  {
        inflate(context, R.layout.star_detail_view, this);
        titleBar = (RelativeLayout) findViewById(R.id.title);
        titleText = (TextView) findViewById(R.id.title_text);
        closeButton = (ImageView) findViewById(R.id.close);
        container = (LinearLayout) findViewById(R.id.container);
        loadingView = (LinearLayout) findViewById(R.id.detail_loading);
        noDetailView = (LinearLayout) findViewById(R.id.no_detail);
        noNetImage = (ImageView) findViewById(R.id.no_net_image);
        messageText = (TextView) findViewById(R.id.text);
        // Registering a listener on the root makes it clickable, so taps on blank areas are
        // consumed instead of reaching views behind the panel.
        setOnClickListener(this);
        titleBar.setOnClickListener(this);
        AppHelper.refreshParentView(closeButton);
        // Taps on the empty or error panel go to a RetryClickListener bound to this view.
        noDetailView.setOnClickListener(new RetryClickListener(this));
    }

    final void showEmptyState() {
        noDetailView.setVisibility(VISIBLE);
        messageText.setText(R.string.detail_load_star_null);
    }

    private void showNetError() {
        noDetailView.setVisibility(VISIBLE);
        messageText.setText(R.string.detail_no_net_error);
    }

    /**
     * 将handler接收到的数据设置参数，触发刷新
     *
     * @param starDetail
     */
    final void setStarDetailView(StarDetail starDetail) {
        // A null detail shows the empty-state message instead of a body.
        if (starDetail == null) {
            showEmptyState();
        } else {
            loadingView.setVisibility(GONE);
            StarHeaderView head = new StarHeaderView(context);
            ArrayList<StarGroup> starGroups = new ArrayList<StarGroup>();


            //如果为type为1的数据需要分组显示
            if (type == 1) {
                // Groups are appended in a fixed order: star videos (group type 3), then dramas
                // (1), then numbered dramas (2), each only when its count is positive. For
                // example, a star with 0 videos, 4 dramas and 2 numbered dramas gets two groups,
                // type 1 then type 2.
                if (starDetail.getStarVideoCount() > 0) {
                    StarGroup starGroup = new StarGroup();
                    starGroup.setType(3);
                    ArrayList<StarVideo> starVideos = starDetail.getStarVideos();
                    for (StarVideo video : starVideos) {
                        // Only videos whose type is "21" or "22" are kept, and the group is
                        // dropped if none match.
                        if ("21".equals(video.type) || "22".equals(video.type)) {
                            starGroup.getItems().add(video);
                        }
                    }
                    if (!starGroup.getItems().isEmpty()) {
                        starGroups.add(starGroup);
                    }
                }
                if (starDetail.getDramaCount() > 0) {
                    StarGroup dramaGroup = new StarGroup();
                    dramaGroup.setType(1);
                    dramaGroup.setItems(starDetail.getDramaList());
                    starGroups.add(dramaGroup);
                }

                if (starDetail.getNumDramaCount() > 0) {
                    StarGroup numDramaGroup = new StarGroup();
                    numDramaGroup.setType(2);
                    numDramaGroup.setItems(starDetail.getNumDramaList());
                    starGroups.add(numDramaGroup);
                }
                head.setData(starDetail);
                starPlayView = new StarPlayView(context, head);
                starPlayView.setData(starGroups);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // The body fills the container; loadStar removes it again before the next load.
                container.addView(starPlayView, layoutParams);
            } else {
                //seiyuu
                head.setData(starDetail);
                // The voice-actor list is added to the container even when it gets no data, so the
                // header can still show on its own.
                seiyuuView = new SeiyuuPlayView(context, head);
                StarGroup starGroup = new StarGroup();
                if (starDetail.getSeiyuuCount() > 0) {
                    // The filtered videos go in as one group of type 4, which is set only when at
                    // least one video matches.
                    starGroup.setType(4);
                    ArrayList<StarVideo> starVideos = starDetail.getSeiyuuVideos();
                    for (StarVideo video : starVideos) {
                        if ("21".equals(video.type) || "22".equals(video.type)) {
                            starGroup.getItems().add(video);
                        }
                    }
                    if (starGroup.getItems() != null && !starGroup.getItems().isEmpty()) {
                        seiyuuView.setData(starGroup);
                    }
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                container.addView(seiyuuView, layoutParams);
            }
        }
    }

    public void loadStar(String starId, int type) {
        // A null id, a type other than 1 or 2, or the same type and id as the current star returns
        // without reloading.
        if (starId == null) {
            return;
        }
        if (type != 2 && type != 1) {
            return;
        }
        if (this.type == type && this.starId.equals(starId)) {
            return;
        }
        this.type = type;
        this.starId = starId;
        loadingView.setVisibility(View.VISIBLE);
        noDetailView.setVisibility(GONE);
        // Any body from the previous star is removed before the new one loads.
        if (starPlayView != null) {
            container.removeView(starPlayView);
        }
        if (seiyuuView != null) {
            container.removeView(seiyuuView);
        }
        noDetailView.setVisibility(View.GONE);
        // When offline, the no-network message is shown and no request is made.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadDetail();
        } else {
            showNetError();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the root itself do nothing. Only the title bar closes the panel, and only when a
        // close listener is set.
        if (v == this) {

        } else {
            if (v == titleBar) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }

        }

    }

    final void loadDetail() {
        // When offline this only shows a toast and leaves the current panels as they are.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            noDetailView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            requestCount++;
            ThreadPool.add(new LoadDetailTask(this));
        }
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }
}
