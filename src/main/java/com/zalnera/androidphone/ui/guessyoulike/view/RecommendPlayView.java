/*
 * A play panel that moves one shared player into whatever container a list item supplies.
 * playVideo moves this layout into that container, builds a one-video ChannelDetail from the
 * RelatedItem and starts it, subject to network checks. The texture view, controller and overlay
 * container are created once in the constructor and sized to a 16:9 box as wide as the screen's
 * shorter side. start detaches the panel and stops playback with the source dropped, while stop
 * releases the player view.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.RelatedItem;
import com.zalnera.android.data.model.RelatedType;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ui.unicom.UnicomDialogs;
import com.zalnera.androidphone.ui.videoplayer.tip.PlayTipHelper;

import java.util.List;

public class RecommendPlayView extends RelativeLayout implements PlayPanel {

    Context context;

    ChannelTextureView playerView;

    SimpleVideoControll controller;

    FrameLayout playContainer;

    Handler uiHandler;

    private int containerWidth;

    private int containerHeight;

    private Dialog errorDialog;

    PlayStopListener playStopListener;

    /**
     * playInfo 播放中剧集信息
     * */
    RelatedItem playInfo;

    boolean playing;

    public RecommendPlayView(Context context) {
        super(context);
        this.uiHandler = new PlayControlHandler(this);
        this.context = context;
        controller = new SimpleVideoControll(context);
        playerView = new ChannelTextureView(context);
        playContainer = new FrameLayout(context);
        playerView.setScreenType(3);
        // The context must be an Activity; any other context fails this cast.
        playerView.init((Activity) context, null, null, null, null, null);

        // On a 1080x1920 screen the box is 1080 wide and 1080*9/16 = 607 high.
        containerWidth = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        containerHeight = containerWidth * 9 / 16;

        addView(playerView);
        playerView.setVisibility(GONE);

        addView(controller);
        controller.setPlayerView(this.playerView);

        setOnClickListener(new PlayClickListener(this));

        addView(playContainer, containerWidth, containerHeight);

        playerView.setOnStateChangeListener(new PlayerStateListener(this));
    }

    /**
     * 显示浮层
     */
    void showOverlay(int type) {
        playContainer.removeAllViews();
        OnClickListener ll = new ControlClickListener(this);

        UnicomClickListener unicompackageListener = null;
        switch (type) {
        case 1000:
            unicompackageListener = new UnicomClickListener(this);
            break;
        case 1001:
            break;
        default:
            unicompackageListener = null;

            ll = new FeedbackClickListener(this, type);
            break;
        }

        PlayTipHelper.showTip(playContainer, type, context, ll, unicompackageListener, null, false);

        playContainer.setVisibility(VISIBLE);
    }

    /**
     * Moves this view from its current parent into container at the box size; it does nothing when
     * container is null or is already the parent.
     */
    private void attachTo(ViewGroup container) {
        if (container != null && getParent() != container) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            container.addView(this, new ViewGroup.LayoutParams(this.containerWidth, this.containerHeight));
        }
    }

    final void detach() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        hidePlayer();
    }

    /**
     * Collapses the layout params to 0x0 as well as hiding the view; playVideo restores the box
     * size.
     */
    final void hidePlayer() {
        playerView.setVisibility(GONE);
        playerView.getLayoutParams().width = 0;
        playerView.getLayoutParams().height = 0;
        playerView.requestLayout();
    }

    /**
     * Does nothing off mobile data. Local modes 99 and 1 need a phone number and a phone type of 1
     * or 2, otherwise overlay 1000 is shown. With those present, APN type 3 plays at once and any
     * other type shows a dialog, but only when the context is an Activity. In all other modes,
     * playback follows the mobile autoplay setting, with overlay 1001 shown when autoplay is off.
     */
    private void checkMobileNetwork() {
        if (NetworkUtils.isMobileNetwork(context)) {
            boolean canPlayMobile = ConfigUtil.isMobileAutoplayEnabled(context);
            int localMode = DataSettings.getLocalMode(context);
            if (localMode == 99 || localMode == 1) {
                String phone = DataSettings.getPhoneNumber(context);
                if (!TextUtils.isEmpty(phone)) {
                    int type = DataSettings.getViaPhoneType(context);
                    // 如果是联通免流操作，需要先显示给用户联通的政策界面。
                    if ((type == 1 || type == 2)) {
                        int apnType = NetworkUtils.getAPNType(context);

                        if (apnType != 3) {
                            if (context instanceof Activity) {
                                errorDialog = UnicomDialogs.createDialog((Activity) context);
                                errorDialog.show();
                            }
                        } else {
                            playerView.playCurrent();
                        }
                    } else {
                        showOverlay(1000);
                    }

                } else {
                    showOverlay(1000);
                }
            } else {
                if (canPlayMobile) {
                    playerView.playCurrent();
                } else {
                    showOverlay(1001);
                }
            }
        }
    }

    @Override
    public void start() {

        // Ends the current item: clears playing, removes the panel from its container, hides the
        // seek area, stops playback and drops the source, then cancels handler message 0.
        LogUtils.debug("##--stop->" + (playInfo == null ? 0L : playInfo.getVid()));
        playing = false;
        detach();
        controller.setSeekVisible(false);
        playerView.stopPlayback(true);
        uiHandler.removeMessages(0);

    }

    /**
     * 播放单条视频
     * 
     * @param playInfo 视频信息
     * @param container 容器
     * */
    @Override
    public void playVideo(RelatedItem playInfo, ViewGroup container) {
        playing = true;

        // A previous item that is still playable or started is stopped before the new one is set
        // up.
        if(playerView.isInPlaybackState() || playerView.isStarted()){
            playerView.stopPlayback(true);
        }

        this.playInfo = playInfo;
        LogUtils.debug("##--play->" + this.playInfo.getVid());
        attachTo(container);

        ChannelDetail mDetail = new ChannelDetail();
        List<RelatedType> streams = this.playInfo.getTypes();
        if (streams != null) {
            for (RelatedType stream : streams) {
                // Uses the first stream with flag 1; if there is none, no type is set.
                if (stream.getFlag() == 1) {
                    mDetail.setType("" + stream.getTypeId());
                    break;
                }
            }
        }
        mDetail.setTitle(this.playInfo.getTitle());
        mDetail.setVid(this.playInfo.getVid());

        Video video = new Video();
        video.setVid(this.playInfo.getVid());
        mDetail.getVideoList().add(video);

        playerView.setVisibility(VISIBLE);
        // Restores the size that hidePlayer set to zero.
        playerView.getLayoutParams().width = this.containerWidth;
        playerView.getLayoutParams().height = this.containerHeight;
        playerView.requestLayout();
        playerView.playChannelVideo(mDetail, video, "37", null);
        playerView.setSaveHistoryEnable(false);
        // On mobile data, checkMobileNetwork decides whether to play; with no network at all,
        // nothing starts.
        if (NetworkUtils.isMobileNetwork(context)) {
            checkMobileNetwork();
        } else if (NetworkUtils.isNetworkAvailable(this.context)) {
            playerView.playCurrent();
        }

    }

    @Override
    public void stop() {
        // Releases the player view but leaves the panel attached to its container.
        playerView.release();
    }

    @Override
    public void setOnPlayStop(PlayStopListener playStopListener) {
        this.playStopListener = playStopListener;
    }

}
