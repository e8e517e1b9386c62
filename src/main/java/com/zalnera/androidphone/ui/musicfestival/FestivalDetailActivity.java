/*
 * Shows a festival video page: a player fragment above a content fragment, with a loading view and
 * an error view that take turns. Creation binds the views, reads sid, vid and display options from
 * the intent, and starts a background load that reports back through the handler. Results arrive
 * in showEpisode or in one of the three error methods, and each of these hides the loading view.
 * An accelerometer-driven OrientationSensor holds the requested and current play modes;
 * updateLayout turns these into player size, screen orientation, window flags and controller mode.
 * The back key leaves full screen before it leaves the page.
 */
package com.zalnera.androidphone.ui.musicfestival;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.DisplayUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.helper.OrientationCallback;
import com.zalnera.androidphone.ui.detail.helper.OrientationSensor;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

public class FestivalDetailActivity extends FragmentActivity implements OrientationCallback {

    MusicFestivalFragment contentFragment;
    /**
     * Parsed from string extras; -1 is passed as the fallback when an extra is missing or
     * unparseable.
     */
    private long sid, vid;
    private FrameLayout playerContainer, contentContainer;
    private View loadingView, noDetailView;
    private VideoPlayerFragment playerFragment;
    private VideoPlayerFragment.Callback playerCallback;
    private Handler handler;
    int viewFrom;
    /**
     * Player height in half-screen mode, computed once when the views are bound.
     */
    private int playerHeight;
    /**
     * 0 opens in full-screen mode; any other value, including the default 1, opens in half-screen
     * mode.
     */
    private int showPlayer;
    ChannelDetail series;
    Video currentVideo;
    OrientationSensor orientationHelper;
    /**
     * True from showLoading until hideLoading; blocks overlapping loads and tells updateLayout
     * whether to show the loading view again.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musicfestival);
        // BaseActivity.onActivityCreate runs after the whole setup, so the player, sensor and
        // layout are ready by then.
        initialize();
        BaseActivity.onActivityCreate(this);
    }
    private void readIntent() {
        Intent intent = getIntent();
        // Called again from onNewIntent, so ids and options are overwritten in place for the new
        // page.
        sid = ParseUtil.parseLong(intent.getStringExtra("sid"),-1);
        vid = ParseUtil.parseLong(intent.getStringExtra("vid"),-1);
        showPlayer = intent.getIntExtra("show_player", 1);
        viewFrom = intent.getIntExtra("view_from", 26);
        // A new handler is made on each call, and the next loader gets it.
        handler = new FestivalMessageHandler(this);
        // Reset so that the load below always starts, even if an earlier load for the old ids is
        // still running.
        loading = false;
        loadDetail();
    }
    private void initialize() {
        // The order matters: views must exist before readIntent starts the load, and the sensor
        // must exist before its mode is set and updateLayout reads it.
        bindViews();
        readIntent();
        playerCallback = createCallback();
        playerFragment.setCallback(playerCallback);
        initSensor();
        if (showPlayer == 0) {
            orientationHelper.setRequestedMode(PlayMode.MODE_FULLPLAY);
        } else {
            orientationHelper.setRequestedMode(PlayMode.MODE_HALFPLAY);
        }
        updateLayout(true);
    }
    private void bindViews() {
        playerContainer = (FrameLayout)findViewById(R.id.player_layout);
        contentContainer = (FrameLayout)findViewById(R.id.content_layout);
        playerHeight = computePlayerHeight();
        playerContainer.getLayoutParams().height = playerHeight;

        playerFragment = new VideoPlayerFragment();
        playerFragment.setTitleBarVisibility(View.GONE);
        playerFragment.setToolBarVisibility(View.GONE);
        playerFragment.setSimpleMode();
        // Both fragments are added by separate commits into their own containers in the layout.
        getSupportFragmentManager().beginTransaction().add(R.id.player_layout, playerFragment).commit();

        contentFragment = new MusicFestivalFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, contentFragment).commit();

        loadingView = findViewById(R.id.loading_view);
        noDetailView = findViewById(R.id.no_detail);
        // The no-detail view is clickable, so the user can tap it to act on a failed load.
        noDetailView.setOnClickListener(new FestivalDetailClickListener(this));
    }
    /**
     * Guards against overlapping loads; the flag clears when loading is hidden by a result or
     * error, or when readIntent starts a load for new ids.
     */
    final void loadDetail() {
        if (loading)
            return;
        showLoading();
        // The loader gets the application context and the handler, and the outcome of the load
        // reaches this activity through that handler.
        FestivalDataLoader loader = new FestivalDataLoader(getApplicationContext(), sid, vid, handler);
        loader.start();
    }
    final void showNetworkError() {
        hideLoading();
        // Network errors and load failures pass the same player error and differ only in the
        // message shown; offline episodes use their own error and message.
        playerFragment.handlePlayError(VideoPlayerFragment.PlayError.DETAIL_REQUEST_ERROR);
        contentContainer.setVisibility(View.GONE);
        noDetailView.setVisibility(View.VISIBLE);
        TextView faildNotice = (TextView)noDetailView.findViewById(R.id.text);
        faildNotice.setText(R.string.detail_no_net);
    }
    final void showOfflineError() {
        hideLoading();
        playerFragment.handlePlayError(VideoPlayerFragment.PlayError.EPISODE_OFFLINE);
        contentContainer.setVisibility(View.GONE);
        noDetailView.setVisibility(View.VISIBLE);
        TextView faildNotice = (TextView)noDetailView.findViewById(R.id.text);
        faildNotice.setText(R.string.detail_load_null);
    }
    final void showLoadFailure() {
        hideLoading();
        playerFragment.handlePlayError(VideoPlayerFragment.PlayError.DETAIL_REQUEST_ERROR);
        contentContainer.setVisibility(View.GONE);
        noDetailView.setVisibility(View.VISIBLE);
        TextView faildNotice = (TextView)noDetailView.findViewById(R.id.text);
        faildNotice.setText(R.string.detail_load_fail);
    }
    private void showLoading() {
        // Both the error view and the content are hidden, so only the loading view shows until a
        // result or an error arrives.
        loading = true;
        loadingView.setVisibility(View.VISIBLE);
        noDetailView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }
    private void hideLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }
    private VideoPlayerFragment.Callback createCallback() {
        return new FestivalPlayerCallback(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed first, because readIntent reads getIntent and would otherwise see
        // the old extras.
        setIntent(intent);
        readIntent();
    }


    private int computePlayerHeight() {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // The shorter screen side is used, so the result does not depend on the orientation at
        // startup. On a 1080 by 1920 screen this gives 1080 * 9 / 16 = 607 pixels, which is used
        // unless 180 dp converts to more.
        int standard = width > height ? height : width;
        return Math.max(standard * 9 / 16, DisplayUtil.dip2px(this, 180));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the accelerometer listener that initSensor registered.
        releaseSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseActivity.onActivityPause(this);
        if (playerFragment != null) {
            playerFragment.onPauseDanmu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerFragment != null) {
            playerFragment.onResumeDanmu();
        }
        BaseActivity.onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerFragment != null) {
            playerFragment.onHostStop();
        }
    }
    private void clearContentFragment() {
        contentFragment.refreshCommentPage();
    }
    /**
     * 更新布局
     */
    final void updateLayout(boolean isNeedSetRequestedOrientation) {
        // The requested mode drives the layout; the sensor's play mode is set to match it inside
        // each branch. A requested mode that is neither full nor half changes only the controller
        // mode.
        LogUtils.error("change the layout---------" + orientationHelper.getPlayMode() + "  ");
        if (orientationHelper.getRequestedMode() == PlayMode.MODE_FULLPLAY) {
            if (orientationHelper != null) {
                orientationHelper.setPlayMode(orientationHelper.getRequestedMode());
            }
            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));

            if (isNeedSetRequestedOrientation) {
                // When the screen and the sensor agree, that orientation is kept; otherwise full
                // screen forces landscape.
                if (orientationHelper.screenOrientation == orientationHelper.sensorOrientation) {
                    setRequestedOrientation(orientationHelper.screenOrientation);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                // On sensor-driven changes, the orientation reported by the sensor is followed
                // directly.
                if (orientationHelper != null)
                    setRequestedOrientation(orientationHelper.screenOrientation);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The loading view is hidden in full screen even during a load; the half-screen branch
            // shows it again if loading is still true.
            loadingView.setVisibility(View.GONE);

        } else if (orientationHelper.getRequestedMode() == PlayMode.MODE_HALFPLAY) {
            if (orientationHelper != null) {
                orientationHelper.setPlayMode(orientationHelper.getRequestedMode());
            }

            playerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));

            if (isNeedSetRequestedOrientation) {
                // An explicit switch to half-screen, such as from back, forces portrait.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (orientationHelper != null)
                    setRequestedOrientation(orientationHelper.screenOrientation);
            }

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            if (loading)
                loadingView.setVisibility(View.VISIBLE);
        }
        playerFragment.setControllerMode(
                        orientationHelper.getPlayMode() == PlayMode.MODE_FULLPLAY ? MediaControllerBase.ControllerMode.FULL
                        : MediaControllerBase.ControllerMode.HALF);
    }
    /**
     * Only the first call creates and registers the sensor, so repeated calls do not add
     * listeners.
     */
    public void initSensor() {
        if (orientationHelper == null) {
            orientationHelper = new OrientationSensor(this);
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(orientationHelper, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            orientationHelper.setCallback(this);
        }
    }
    @Override
    public void onOrientationChanged(SensorEvent event, PlayMode mode) {
        // Sensor changes are ignored while the screen is locked, the video is casting or a player
        // dialog is open.
        if (!playerFragment.isScreenLocked() && !playerFragment.isCasting()
                && !playerFragment.isDialogShowing()) {
            if (mode == PlayMode.MODE_HALFPLAY) {
                playerFragment.switchToHalfScreen();
            }
            // The comment page is refreshed before the layout changes for the new mode.
            clearContentFragment();
            updateLayout(false);
        }
    }

    public void releaseSensor() {
        if (orientationHelper != null) {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.unregisterListener(orientationHelper);
        }
    }

    @Override
    public void onBackPressed() {
        if (orientationHelper != null && orientationHelper.getPlayMode() != null
                && orientationHelper.getPlayMode() == PlayMode.MODE_FULLPLAY) {
            // In full screen, back returns to half-screen and forces portrait instead of leaving
            // the page.
            orientationHelper.setRequestedMode(PlayMode.MODE_HALFPLAY);
            if (orientationHelper != null) {
                orientationHelper.setOrientation(1);
            }
            updateLayout(true);
        } else {
            BipManager.getInstance(this).setReferPage();
            try {
                // Result code 2 is set before leaving; if the superclass call throws, finish still
                // closes the page.
                setResult(2);
                super.onBackPressed();
            } catch (Exception localException) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerFragment != null && (KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode)) {
            // The volume bar is shown but the key still goes to the superclass for its default
            // handling.
            playerFragment.showVolumeBar();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startPlayback(PlayItem item, boolean shouldAutoStart) {
        // Playback of an online video or an ad is stopped with the episode-switch reason before
        // the new item is set.
        if (playerFragment.isPlayingOnline() || playerFragment.isAdPlaying()) {
            playerFragment.setStopReason(AdErrorCode.SWITCH_EPISODE.getCode());
            playerFragment.stopPlayback();
        }
        playerFragment.setPlayItem(item);
        if (shouldAutoStart) {
            /** 1. 当前网络监测 */
            if ((NetworkUtils.isWifiNetwork(this)
                    && ConfigUtil
                    .isWifiAutoplayEnabled(getApplicationContext()))
                    || NetworkUtils.isMobileNetwork(this)) {
                playerFragment.startPlay();
            } else if (NetworkUtils.isWifiNetwork(this)
                    && !ConfigUtil
                    .isWifiAutoplayEnabled(getApplicationContext())) {
                playerFragment
                        .handlePlayError(VideoPlayerFragment.PlayError.WIFI_NOT_ALLOW);
            }
        } else
            playerFragment.startPlay();
    }

    final void showEpisode(ChannelDetail series, long vid) {
        // The loading view is hidden and the content shown even when series is null; in that case
        // nothing is played and the stored fields keep their old values.
        hideLoading();
        contentContainer.setVisibility(View.VISIBLE);
        if (series != null) {
            Video episode = series.getVideo(vid);
            // If vid matches no video, for example when it is -1, the first video in the list is
            // used instead.
            if (episode == null) {
                List<Video> episodes = series.getVideoList();
                if (episodes != null && episodes.size() > 0) {
                    episode = episodes.get(0);
                }
            }
            // If no episode is found, nothing plays, but series is still stored and currentVideo
            // becomes null.
            if (episode != null) {
                PlayItem item = new PlayItem(series, episode);
                item.viewFrom = String.valueOf(viewFrom);
                startPlayback(item, true);
                // The content fragment is keyed to the vid of the episode actually chosen, which
                // may differ from the requested vid.
                contentFragment.setFestivalId(episode.vid);
            }

            this.series = series;
            this.currentVideo = episode;
        }
    }
}
