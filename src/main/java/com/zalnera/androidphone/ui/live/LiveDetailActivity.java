/*
 * Hosts a video player fragment above one content fragment: a sports live page when the "version"
 * extra is 1, otherwise a live, replay or on-demand detail page built from the "video" and "cid"
 * extras. onCreate computes the half-screen player height, then setUp adds the player, registers
 * an accelerometer-driven OrientationSensor and reads the intent to add the content fragment and
 * pick full or half play. Sensor events, back presses and the content fragment's LiveDetailHost
 * callbacks all funnel into updateLayout. updateLayout applies the sensor's requested PlayMode to
 * the player's size, screen orientation, window flags and controller mode. Playback goes through
 * playVideo, which stops what is playing and decides auto-start from the network type and the
 * Wi-Fi autoplay setting.
 */
package com.zalnera.androidphone.ui.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout.LayoutParams;

import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.layout.VideoPlayerFragment.Callback;
import com.zalnera.androidphone.layout.VideoPlayerFragment.PlayError;
import com.zalnera.androidphone.push.PushManager2;
import com.zalnera.androidphone.ui.detail.dialog.DmcSelectDialog;
import com.zalnera.androidphone.ui.detail.helper.OrientationCallback;
import com.zalnera.androidphone.ui.detail.helper.OrientationSensor;
import com.zalnera.androidphone.ui.detail.helper.PlayMode;
import com.zalnera.androidphone.ui.dubi.HeaderReceiver;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailHost;
import com.zalnera.androidphone.ui.live.sportlivedetail.SportModel;
import com.zalnera.androidphone.ui.live.sportlivedetail.SportsLiveDetailFragment;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.Episode;
import com.zalnera.androidphone.ui.live.sportlivedetail.layout.SportLayoutHelper;
import com.zalnera.androidphone.ui.share.ShareDialog2;
import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.ui.singtoknown.detail.SingDetailManager;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/**
 * 直播详情
 */
public class LiveDetailActivity extends FragmentActivity implements OrientationCallback, LiveDetailHost{

	public static final String TAG = LiveDetailActivity.class.getSimpleName();

	/**
	 * Display density, read once in onCreate to keep the half-screen player at least 180 dp tall.
	 */
	private float density;

    /**分享dialog*/
    private ShareDialog2 shareDialog;
    /** DMC dialog */
    private DmcSelectDialog detailDialog;
    /** 直播回放详情页 */
    LiveDetailFragment detailFragment;
    /** 体育直播详情页 */
    SportsLiveDetailFragment sportFragment;
    /** 播放器Fragment */
    VideoPlayerFragment playerFragment;
    /** 视频数据 */
    public String contentId;
    /**
     * Program from the intent in non-sport mode, replaced by onVideoSelected; showShareDialog
     * writes the current stream id into it before building default share parameters.
     */
    LiveProgram video;
    /** 用于区分来源 */
    private int viewFrom;
    /** 屏幕方向感应器 */
    OrientationSensor orientationSensor;

    /** 0--全屏 其他--半屏 */
    private int showPlayer;

    /**
     * Request code that onActivityResult answers by skipping the ad and sending the pending
     * comment.
     */
    private static final int SHARE_CODE = 801;
    /**
     * 1:体育直播页
     */
    private int version;

    private HeaderReceiver headerReceiver = new HeaderReceiver();

    private boolean pendingFlag = false;

    /**
     * Handed to the player fragment in initPlayer, so it exists before any playback starts.
     */
    private Callback playerCallback = new LiveVideoPlayerCallback(this);

    /**
     * Copies the sensor's requested mode into its current mode and resizes the player to match.
     * screenChanged is true for forced changes from initFromIntent and onBackPressed, and false
     * for sensor-driven ones. When it is true, full play uses the screen orientation only if it
     * equals the sensor orientation, otherwise landscape, and half play forces portrait. When it
     * is false, the sensor's screenOrientation is kept. If the requested mode is neither full nor
     * half, only the controller mode is updated.
     */
    void updateLayout(boolean screenChanged) {
        LogUtils.error("change the layout---------" + orientationSensor.getPlayMode() + "  ");
        if (orientationSensor.getRequestedMode() == PlayMode.MODE_FULLPLAY) {// 全屏播放
            if (orientationSensor != null) {
                orientationSensor.setPlayMode(orientationSensor.getRequestedMode());
            }
            // Full play fills the parent; half play below uses the precomputed videoHeight.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            videoLayout.setLayoutParams(lp);
            if (screenChanged) {
                if (orientationSensor.screenOrientation == orientationSensor.sensorOrientation) {
                    setRequestedOrientation(orientationSensor.screenOrientation);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                if (orientationSensor != null)
                    setRequestedOrientation(orientationSensor.screenOrientation);
            }

            // hide the status bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Keep-screen-on is set in both modes and never cleared here.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } else if (orientationSensor.getRequestedMode() == PlayMode.MODE_HALFPLAY) {// 半屏播放
            if (orientationSensor != null) {
                orientationSensor.setPlayMode(orientationSensor.getRequestedMode());
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, videoHeight);
            videoLayout.setLayoutParams(lp);
            if (screenChanged) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (orientationSensor != null)
                    setRequestedOrientation(orientationSensor.screenOrientation);
            }
            // show the status bar
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Reads getPlayMode rather than the requested mode, so the controller matches whatever
        // mode was actually applied above.
        playerFragment.setControllerMode(orientationSensor.getPlayMode() == PlayMode.MODE_FULLPLAY ? ControllerMode.FULL
                : ControllerMode.HALF);
    }

    /**
     * The order matters: version must be read before initFromIntent chooses a content fragment.
     * initFromIntent also dereferences playerFragment, videoLayout and orientationSensor, so
     * initPlayer and initSensor must run first. The push registration here is undone in onDestroy.
     */
    private void setUp() {
        readVersion();
        initPlayer();
        initSensor();
        initFromIntent();
        PushManager2.getInstance(getApplicationContext()).register();

        BaseActivity.onActivityCreate(this);
    }

    private void readVersion() {
        version = getIntent().getIntExtra("version", 0);
    }

    /**
     * Only version 1 selects the sports page; the default 0 and any other value use the live
     * detail page.
     */
    final boolean isSportMode() {
        return version == 1;
    }

    /**
     * 创建播放器实例
     */
    private void initPlayer() {
        videoLayout = findViewById(R.id.video_layout);
        // videoHeight is already set because onCreate computes it before calling setUp.
        videoLayout.getLayoutParams().height = videoHeight;
        playerFragment = new VideoPlayerFragment();
        // commit is asynchronous, so the player's views may not exist right after this returns.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.miniplayer, playerFragment).commit();
        playerFragment.setCallback(playerCallback);
    }
    
    /** 视频播放器布局 */
    private View videoLayout;
    /** 半屏播放器高度 */
    private int videoHeight;
    
    /**
     * Dismisses popups before a sensor-driven layout change. SportLayoutHelper.reset runs whether
     * or not any dialog was showing.
     */
    private void releaseDialogs() {
        if (detailFragment != null) {
            detailFragment.dismissDialogs();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        SportLayoutHelper.reset();
    }

    /** 从Intent中读取参数 */
    public void initFromIntent() {
        intent = getIntent();
        // Defaults: view_from 26 and show_player 1. A show_player of 0 requests full play; any
        // other value, including the default, requests half play.
        viewFrom = intent.getIntExtra("view_from", 26);
        showPlayer = intent.getIntExtra("show_player", 1);
        if (showPlayer == 0) {
            orientationSensor.setRequestedMode(PlayMode.MODE_FULLPLAY);
        } else {
            orientationSensor.setRequestedMode(PlayMode.MODE_HALFPLAY);
        }
        if (version == 1) { // 体育直播
            int competitionid = intent.getIntExtra("competitionid", -1);
            // With no competition id the method returns before adding a fragment and before
            // updateLayout, so the requested mode is never applied.
            if (competitionid == -1)
                return;
            sportFragment = SportsLiveDetailFragment.newInstance(competitionid);
            getSupportFragmentManager().beginTransaction().add(R.id.content, sportFragment).commit();
            // This callback stays registered until onDestroy clears every SingDetailManager
            // callback.
            SingDetailManager.getInstance().addCallback(new LiveDetailShareListener(this));
            playerFragment.setPlayerListener(new PlayListener(this));
        } else { // 直播&回看&点播
            video = (LiveProgram) intent.getSerializableExtra("video");
            contentId = intent.getStringExtra("cid");
            // A missing "video" extra also returns early, leaving the page without a detail
            // fragment or an applied layout.
            if (video == null)
                return;
            detailFragment = LiveDetailFragment.newInstance(contentId, video, viewFrom);
            getSupportFragmentManager().beginTransaction().add(R.id.content, detailFragment).commitAllowingStateLoss();
            // play, once the player's views exist (the player fragment is still being added)
            videoLayout.post(new PlayChannelRunnable(this));
        }
        // Forced change: full play ends up landscape unless the sensor already agrees, and half
        // play ends up portrait.
        updateLayout(true);
    }

    @Override
    public void onOrientationChanged(SensorEvent event, PlayMode mMode) {
        if (playerFragment.isControllerBusy()) {
            return;
        }

        if (playerFragment.isAudioMode()) {
            return;
        }
        boolean isAllowed;
        if (isSportMode()) {
            isAllowed = sportFragment != null && sportFragment.isPlayable(orientationSensor.getRequestedMode());
        } else {
            isAllowed = detailFragment != null && detailFragment.isModeAllowed(orientationSensor.getRequestedMode());
        }
        if(!isAllowed){
            return;
        }
        
        onOrientationSettled();

        // While nothing plays or waits to, the layout is left unchanged and dialogs are not
        // dismissed. Only onOrientationSettled, which is currently empty, runs first.
        if (playerFragment.isIdle()) {
            return;
        }

        if (mMode == PlayMode.MODE_HALFPLAY) {
            playerFragment.switchToHalfScreen();
        }
        releaseDialogs();
        updateLayout(false);

    }
    
    @Override
    public void onVideoSelected(LiveProgram video, boolean autoPlay, List<Episode> episodes) {
        PlayItem item = new PlayItem(video);
        item.viewFrom = String.valueOf(viewFrom);
        item.episodes = episodes;
        playVideo(item, autoPlay);
        this.video = video;
    }

    /**
     * 展示分享对话框
     */
    public void showShareDialog(ShareParams params) {
        if (params == null) {
            PlayInfo info = playerFragment.getPlayInfo();
            if (video != null && info != null && info.stream != null) {
                video.setSourceUrl(info.stream.streamId);
            }
            params = new ShareParams(LiveDetailActivity.this, video);
        }
        shareDialog = new ShareDialog2(LiveDetailActivity.this, params, new LiveShareResultListener(this));
        shareDialog.show();
    }
    
    /**
     * Running playback or an ad is stopped and tagged as an episode switch before the new item is
     * set. With autoStart, playback starts on mobile data or on Wi-Fi with autoplay enabled. On
     * Wi-Fi with autoplay off, the player shows the WIFI_NOT_ALLOW error instead. On neither
     * network type, the item is set but nothing starts. Without autoStart, playback always starts.
     */
    public void playVideo(PlayItem record, boolean autoStart) {
        videoLayout.setVisibility(View.VISIBLE);

        if (playerFragment.isPlayingOnline() || playerFragment.isAdPlaying()) {
            playerFragment.setStopReason(AdErrorCode.SWITCH_EPISODE.getCode());
            playerFragment.stopPlayback();
        }
        playerFragment.setPlayItem(record);
        if (autoStart) {
            if ((NetworkUtils.isWifiNetwork(this) && ConfigUtil.isWifiAutoplayEnabled(getApplicationContext()))
                    || NetworkUtils.isMobileNetwork(this)) {
                // wi-fi开启自动播放或者移动网络情况下都自动播放视频
                playerFragment.startPlay();
            } else if (NetworkUtils.isWifiNetwork(this) && !ConfigUtil.isWifiAutoplayEnabled(getApplicationContext())) {
                // wi-fi未开启自动播放不播视频，展示错误提示
                playerFragment.handlePlayError(PlayError.WIFI_NOT_ALLOW);
            }
        } else {
            playerFragment.startPlay();
        }
    }
    
    /**加载弹幕**/
    @Override
    public void loadDanmu(String channelId){
    	if(playerFragment !=null){
    		playerFragment.unregisterPush();
    		playerFragment.playUrl("danmu/live_"+channelId, true);
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerFragment != null) {
            // Volume keys pause the controller but still reach super, so the volume still changes.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                playerFragment.pauseController();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEpisodesSelected(List<Video> episodes, int position, boolean autoStart) {
        PlayItem item = new PlayItem(episodes, position);
        item.viewFrom = String.valueOf(viewFrom);
        playVideo(item, autoStart);
    }

    public void showDetailDialog() {
        // The player's selected device is passed as the dialog's initial choice, or null when
        // there is no player.
        detailDialog = new DmcSelectDialog(LiveDetailActivity.this, new LiveDmcSelectListener(this),
                playerFragment == null ? null : playerFragment.getSelectedDevice());
        detailDialog.show();
    }

    private Intent intent;

    /**
     * The null check makes repeated calls register only one accelerometer listener. Setting the
     * callback routes its readings to onOrientationChanged.
     */
    public void initSensor() {
        if (orientationSensor == null) {
            orientationSensor = new OrientationSensor(this);

            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sm.registerListener(orientationSensor, sensor, SensorManager.SENSOR_DELAY_NORMAL);

            orientationSensor.setCallback(this);
        }
    }

    /**
     * Unregisters the listener but keeps the instance, so initSensor would not register it again.
     */
    public void releaseSensor() {
        if (orientationSensor != null) {
            SensorManager sm = (SensorManager) getSystemService(SENSOR_SERVICE);
            sm.unregisterListener(orientationSensor);
        }
    }

    /**
     * Called from onOrientationChanged after the gates pass and before the idle check; it does
     * nothing.
     */
    public void onOrientationSettled() {
    }

    public VideoPlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation must follow finish to replace the default exit transition.
        overridePendingTransition(R.anim.enter_right, R.anim.leave_right);
    }

    public LiveDetailHost getSportCallback() {
        return this;
    }

    @Override
    public SportModel getSportModel() {
        return sportModel;
    }

    @Override
    public void enableHalfFullButton() {
        VideoPlayerController controller = playerFragment.getController();
        if (controller != null) {
            controller.setHalfFullBtnEnable(true);
        }
    }

    @Override
    public PlayItem getCurrentVideo() {
        return playerFragment.getPlayItem();
    }

    /**
     * Created in onCreate before setUp, so the sports fragment can read it through getSportModel
     * from its first use.
     */
    SportModel sportModel;

    @Override
    public void refreshSport() {
        // Does nothing outside sport mode.
        if (isSportMode()) {
            sportFragment.refreshSport();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (playerFragment != null) {
            playerFragment.onReturnFromActivity();
        }
        if (requestCode == SHARE_CODE) {
            if (playerFragment != null) {
                playerFragment.skipAd();
            }
            if (detailFragment != null) {
                detailFragment.sendComment();
            }
        } else if (requestCode == 10012 || requestCode == 1) {
            if (detailFragment != null) {
                detailFragment.sendComment();
            }
        } else {
            if (requestCode == 10035) {
                // 登录后如仍非VIP，刷新播放器相关视图
                if (AccountPreferences.getLogin(getApplicationContext()) && playerFragment != null) {
                    if (!AccountPreferences.isVip(getApplicationContext())) {
                        playerFragment.updateDipView();
                    }
                }
            } else if (requestCode == 10034) {
                if (AccountPreferences.getLogin(getApplicationContext()) && playerFragment != null) {
                    if (!AccountPreferences.isVip(getApplicationContext())) {
                        playerFragment.showBuyDipView();
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        boolean consumed = false;
        if (detailFragment != null && orientationSensor != null && orientationSensor.getPlayMode() != null) {
            if (orientationSensor.getPlayMode() == PlayMode.MODE_HALFPLAY) {
                consumed = detailFragment.hidePopupIfShown();
            }
        }
        if (consumed) {

        } else if (orientationSensor != null && orientationSensor.getPlayMode() != null
                && orientationSensor.getPlayMode() == PlayMode.MODE_FULLPLAY) {
            orientationSensor.setRequestedMode(PlayMode.MODE_HALFPLAY);
            if (orientationSensor != null) {
                orientationSensor.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            updateLayout(true);
        } else {
            setResult(2);
            BipManager.getInstance(this).setReferPage();
            finish();
            super.onBackPressed();
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //系统的配置发生变化
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_detail);
        density = getResources().getDisplayMetrics().density;
        int sW = getResources().getDisplayMetrics().widthPixels;
        int sH = getResources().getDisplayMetrics().heightPixels;
        // The player gets 16:9 of the shorter screen side, but never less than 180 dp. For
        // example, 1080x1920 at density 3 gives 1080*9/16 = 607 in integer math, against 540, so
        // 607 is used.
        videoHeight = (int) Math.max(Math.min(sW, sH) * 9 / 16, 180 * density);
        sportModel = new SportModel();
        setUp();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, sensor listener, push registration and SingDetailManager callbacks
        // that setUp and initFromIntent set up.
        super.onDestroy();
        if (playerFragment != null)
            playerFragment.release();
        releaseSensor();
        PushManager2.getInstance(getApplicationContext()).unregister();
        SingDetailManager.getInstance().clearCallbacks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseActivity.onActivityPause(LiveDetailActivity.this);
        if (playerFragment != null) {
            // Danmu is paused here and resumed in onResume, alongside the BaseActivity pause and
            // resume tracking.
            playerFragment.onPauseDanmu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerFragment != null) {
            playerFragment.onResumeDanmu();
        }
        BaseActivity.onActivityResume(LiveDetailActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerFragment != null) {
            // Lets the player react to the page leaving the screen, separately from the danmu
            // pause in onPause.
            playerFragment.onHostStop();
        }
    }
}
