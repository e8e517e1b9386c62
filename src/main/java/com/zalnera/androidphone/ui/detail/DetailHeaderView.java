/*
 * Fills the detail page's header from one ChannelDetail and handles its buttons. bind stores the
 * detail, episode list, current episode and layout mode, then sets the texts and decides which
 * buttons show; openDownloads later reuses those stored values. Every button click except download
 * goes to the ActionListener as is; download builds a DramaSerialsDownloadView, hands it to the
 * listener with onViewPressed, and its close button hands it back with onViewReleased.
 */
package com.zalnera.androidphone.ui.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.EpisodeIntro;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.sync.SyncManager;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.androidphone.ui.detail.layout.ShowAllView;
import com.zalnera.androidphone.ui.detail.layout.serials.DramaSerialsDownloadView;
import com.zalnera.androidphone.ui.detail.listener.ActionListener;
import com.zalnera.androidphone.ui.detail.listener.CloseListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The top of the detail page: title, kind, rating and cast, the introduction (a few lines that
 * open in full) and the current episode's introduction, and the buttons: favourite, share, rate,
 * download, cast and, for a paid programme, buy. The buttons go to the page's action listener;
 * download lays the download panel over the page.
 */
public class DetailHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * May be null, in which case every click is ignored.
     */
    final ActionListener actionListener;
    private final TextView titleView;
    private final TextView infoView;
    private final ShowAllView introView;
    private final TextView playIntroView;
    private final ImageView collectView;
    private final View downloadView;
    private final View buyView;
    private ChannelDetail detail;
    private ArrayList<VideoItem> videos;
    private VideoItem current;
    private int layoutMode;
    DramaSerialsDownloadView downloadPanel;

    public DetailHeaderView(Context context, ActionListener actionListener) {
        super(context);
        this.actionListener = actionListener;
        setOrientation(VERTICAL);
        inflate(context, R.layout.detail_header_view, this);
        titleView = (TextView) findViewById(R.id.title);
        infoView = (TextView) findViewById(R.id.info);
        // The introduction uses a ShowAllView, placed inside intro_container.
        introView = new ShowAllView(context);
        ((LinearLayout) findViewById(R.id.intro_container)).addView(introView);
        playIntroView = (TextView) findViewById(R.id.play_intro);
        collectView = (ImageView) findViewById(R.id.detail_collect);
        downloadView = findViewById(R.id.detail_download);
        buyView = findViewById(R.id.detail_buy);
        // All six buttons share this view as click listener, and onClick tells them apart by id.
        int[] buttons = {R.id.detail_collect, R.id.detail_share, R.id.detail_mark, R.id.detail_download,
                R.id.detail_dlna, R.id.detail_buy};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void bind(ChannelDetail detail, ArrayList<VideoItem> videos, VideoItem current, int layoutMode,
                     boolean denyDownload, EpisodeIntro playInfo) {
        this.detail = detail;
        this.videos = videos;
        this.current = current;
        this.layoutMode = layoutMode;
        // With no detail the values are still stored, but nothing on screen changes.
        if (detail == null) {
            return;
        }
        titleView.setText(detail.getTitle());
        StringBuilder info = new StringBuilder(DetailHelper.getCategoryName(detail.getType()));
        // Rating and cast are skipped when empty or the literal string null. Example: mark 8.5
        // with an empty act shows the category name, two spaces, then 8.5.
        if (!TextUtils.isEmpty(detail.mark) && !"null".equals(detail.mark)) {
            info.append("  ").append(detail.mark);
        }
        if (!TextUtils.isEmpty(detail.act) && !"null".equals(detail.act)) {
            info.append("  ").append(detail.act);
        }
        infoView.setText(info);
        introView.setText(detail.content == null ? "" : detail.content);
        introView.setVisibility(TextUtils.isEmpty(detail.content) ? View.GONE : View.VISIBLE);
        // Only the first value in the intros map's iteration order is shown; no play info or an
        // empty map hides the line.
        String intro = playInfo == null || playInfo.intros.isEmpty() ? null
                : playInfo.intros.values().iterator().next();
        playIntroView.setText(intro == null ? "" : intro);
        playIntroView.setVisibility(TextUtils.isEmpty(intro) ? View.GONE : View.VISIBLE);
        boolean collected = false;
        // A failing SyncManager lookup counts as not collected, so bind goes on.
        try {
            collected = SyncManager.getInstance(getContext()).isCollected(detail.getVid() + "");
        } catch (Exception e) {
            collected = false;
        }
        collectView.setImageResource(collected ? R.drawable.collected_new : R.drawable.collect_new);
        // Download is hidden when denied or when there are no episodes to offer.
        downloadView.setVisibility(denyDownload || videos == null || videos.isEmpty() ? View.GONE : View.VISIBLE);
        // Buy shows only when pay is exactly 1.
        buyView.setVisibility(detail.pay == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (actionListener == null) {
            return;
        }
        if (v.getId() == R.id.detail_download) {
            openDownloads();
        } else {
            actionListener.onViewClicked(v);
        }
    }

    /**
     * Uses the detail, episodes, current episode and mode from the last bind; before any bind they
     * are null and 0.
     */
    final void openDownloads() {
        downloadPanel = new DramaSerialsDownloadView(getContext(), detail, videos, current, layoutMode,
                new CloseListener() {
                    @Override
                    public void onClose() {
                        // Reads the field at close time, so it releases whichever panel
                        // downloadPanel holds then.
                        actionListener.onViewReleased(downloadPanel);
                    }
                });
        actionListener.onViewPressed(downloadPanel);
    }
}
