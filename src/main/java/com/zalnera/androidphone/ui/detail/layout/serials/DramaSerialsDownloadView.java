/*
 * Builds the download panel: quality buttons, the running-download count, and an episode form
 * chosen by layout mode. All forms share one SerialsDownloadCallback and a DownloadAnimator aimed
 * at the count. When the host is a ChannelDetailActivity with a receiver, the form is registered
 * with it. The constructor ends by starting one task per paid episode on ThreadPool. Purchase
 * records arrive on the main-thread handler, which adds them to videoList.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.VideoItem;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.listener.CloseListener;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The download panel of a channel: the quality to download in (pageIndex: 1 high, 2 super, 3
 * blue-ray for VIPs), the episodes in the form the page shows them, and the count of running
 * downloads. The purchase records of the paid episodes (videoList) are fetched as the panel
 * opens; a paid episode downloads only when its record says it is bought and not expired.
 */
public class DramaSerialsDownloadView extends LinearLayout implements View.OnClickListener {

    Context context;
    final ChannelDetail channel;
    final ArrayList<VideoItem> videos;
    final CloseListener closeListener;
    SerialsDownloadManager downloadManager;
    /**
     * This starts from the store and is raised locally by DownloadRequestCallback for each added
     * download.
     */
    int remainingCount;
    TextView countText;
    int pageIndex = 1;
    /**
     * This stays null when the list has no paid episode. Otherwise it is created before any fetch
     * starts.
     */
    List<CommentInfo> videoList;
    BaseSerialsDetailView episodeView;
    private final TextView[] qualityViews = new TextView[3];

    /**
     * Only messages with what 0 and a CommentInfo object are kept, and they are dropped while
     * videoList is null.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && msg.obj instanceof CommentInfo && videoList != null) {
                videoList.add((CommentInfo) msg.obj);
            }
        }
    };

    public DramaSerialsDownloadView(Context context, ChannelDetail channel, ArrayList<VideoItem> videos,
                                    VideoItem currentVideo, int layoutMode, CloseListener closeListener) {
        super(context);
        this.context = context;
        this.channel = channel;
        this.videos = videos;
        this.closeListener = closeListener;
        setOrientation(VERTICAL);
        inflate(context, R.layout.drama_serials_download_view, this);
        setOnClickListener(null);
        findViewById(R.id.close).setOnClickListener(this);
        countText = (TextView) findViewById(R.id.count_text);
        qualityViews[0] = (TextView) findViewById(R.id.quality_1);
        qualityViews[1] = (TextView) findViewById(R.id.quality_2);
        qualityViews[2] = (TextView) findViewById(R.id.quality_3);
        for (TextView quality : qualityViews) {
            quality.setOnClickListener(this);
        }
        // Marks the default quality, 1, before any tap.
        markQuality();
        remainingCount = DownloadHelper.getDownloadingingNum(context);
        // At zero the count is blank and INVISIBLE, so it keeps its space in the layout.
        countText.setText(remainingCount > 0 ? remainingCount + "" : "");
        countText.setVisibility(remainingCount > 0 ? View.VISIBLE : View.INVISIBLE);

        // One callback is shared by whichever form is built.
        SerialsCallback callback = new SerialsDownloadCallback(this, channel);
        if (layoutMode == 1) {
            episodeView = new NumDramaDownloadView(context, channel, videos, currentVideo, callback, -1, -1);
        } else if (layoutMode == 4) {
            episodeView = new ShortDramaDownloadView(context, channel, videos, currentVideo, callback, -1, -1);
            episodeView.refresh();
        } else {
            episodeView = new TextDramaDownloadView(context, channel, videos, currentVideo, callback, -1, -1);
        }
        // Tapped cells fly toward the count text.
        episodeView.downloadAnimator = new DownloadAnimator(countText);
        ((FrameLayout) findViewById(R.id.download_container)).addView(episodeView);
        // Without a ChannelDetailActivity host or its receiver, the form's download states change
        // only when it refreshes itself.
        if (context instanceof ChannelDetailActivity
                && ((ChannelDetailActivity) context).getDownloadReceiver() != null) {
            ((ChannelDetailActivity) context).getDownloadReceiver().register(episodeView);
        }
        // Runs last, after the episode form exists.
        fetchPurchases();
    }

    private void fetchPurchases() {
        if (videos == null) {
            return;
        }
        for (VideoItem video : videos) {
            // A pay value of "1" marks a paid episode. Each one starts its own fetch task.
            if ("1".equals(video.pay)) {
                if (videoList == null) {
                    videoList = new ArrayList<CommentInfo>();
                }
                ThreadPool.add(new PlayInfoFetchTask(this, video));
            }
        }
    }

    private void markQuality() {
        for (int i = 0; i < qualityViews.length; i++) {
            // pageIndex is 1-based: pageIndex 2 marks qualityViews[1].
            qualityViews[i].setSelected(i + 1 == pageIndex);
            qualityViews[i].setTextColor(getResources().getColor(i + 1 == pageIndex ? R.color.default_bule_color
                    : R.color.serial_item));
        }
    }

    /** Blue-ray needs a VIP: without login the dialog offers login, without VIP it offers VIP. */
    private void chooseQuality(int ft) {
        // A user without VIP who picks blue-ray only gets the dialog. pageIndex and the mark keep
        // the earlier quality.
        if (ft == 3 && !AccountPreferences.isVip(context)) {
            // Login state picks both the message and what OK opens.
            boolean login = AccountPreferences.getLogin(context);
            Dialog dialog = new Dialog(context, R.style.dim_back_dialog);
            dialog.setContentView(R.layout.download_vip_dialog);
            ((TextView) dialog.findViewById(R.id.text)).setText(login ? R.string.download_need_vip
                    : R.string.download_need_login);
            TextView ok = (TextView) dialog.findViewById(R.id.ok);
            ok.setText(login ? R.string.download_open_vip : R.string.download_login);
            ok.setOnClickListener(login ? new VipOpenClickListener(this, dialog)
                    : new LoginOpenClickListener(this, dialog));
            dialog.findViewById(R.id.cancel).setOnClickListener(new DismissListener(dialog));
            dialog.show();
            return;
        }
        // Other qualities apply at once.
        pageIndex = ft;
        markQuality();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // The close listener is optional.
            if (closeListener != null) {
                closeListener.onClose();
            }
        } else if (id == R.id.quality_1) {
            chooseQuality(1);
        } else if (id == R.id.quality_2) {
            chooseQuality(2);
        } else if (id == R.id.quality_3) {
            chooseQuality(3);
        }
    }

    /** Closes a dialog of the panel. */
    static class DismissListener implements View.OnClickListener {

        /**
         * The dialog this button dismisses.
         */
        final Dialog dialog;

        DismissListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
