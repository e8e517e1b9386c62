/*
 * Sits over the video player and shows one AbstractControllerView at a time. It starts with a
 * BasePlayerController, and setMode swaps in a full, half or radio view, caching one view per
 * mode. Player state (playing, buffering, quality, subtitle, volume, battery, lock, detail and
 * background) is kept in fields so that refreshAll can bring a freshly swapped view up to date.
 * Player events enter through onPlayerEvent, and gestures enter through PlayerGestureCallbackImpl,
 * which works on the package-private fields. controlCallback is null until setControllCall runs,
 * so methods that use it need that call first.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.helper.BipTracker;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.AbstractControllerView;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.BasePlayerController;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.FullControllerView;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.HalfControllerView;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.PlaybackControl;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.PlayerCallback;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.RadioControllerView;
import com.zalnera.androidphone.ui.videoplayer.logic.VideoPlayerManager;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerController extends MediaControllerBase {
	/**
	 * The view currently attached as this layout's only child. setMode replaces it.
	 */
	AbstractControllerView mediaController;

	private boolean playing;
	private Intent batteryIntent;
	private String videoBackground;
	AudioManager audioManager;
	private VideoPlayerFragment.IDMRControl dmrControl;

	/**
	 * One controller view per mode, built the first time that mode is entered and reused
	 * afterwards.
	 */
	private Map<ControllerMode, AbstractControllerView> modeControllers = new HashMap<ControllerMode, AbstractControllerView>();

	private View touchView;

	private DanmuState danmuConfig;
	private String subtitle;
	private int selectedChannel;
	
	/**
	 * Set by the gesture callback during a drag and reported by isSeeking.
	 */
	boolean pendingShow;
	boolean wasPlayingBefore;

	/**
	 * Updated on every touch and on each mode change.
	 */
	long lastActionTime;
	private boolean controllerShown;
	boolean needRefresh;
	/**
	 * Volume as a percentage from 0 to 100, shared with the gesture callback.
	 */
	int volume;

	private boolean canClick;
	PlayerCallback controlCallback;
	/**
	 * When true, gestures stay controllable even before the player is ready, and each refreshAll
	 * re-locks the view.
	 */
	boolean locked;
	private int viewFrom;
	private String detailTitle, detailSubtitle;
	private View.OnClickListener detailClickListener;
	private boolean hasDetail;
	private boolean hasBackgroundUrl;
	private String backgroundUrl;
	/** Between a buffering start and its end (player events 701 and 702). */
	boolean buffering;
	/** The device the video is cast to, shown on the casting panel. */
	String dlnaDeviceName;
	/** How long a non-VIP user may watch a VIP-only quality or video, in milliseconds. */
	static final int TRIAL_LIMIT = 5 * 60 * 1000;
	private boolean trialEnded;

	/**
	 * Created during field initialisation with this controller, so gestures can be routed before
	 * init runs.
	 */
	private PlayerGestureCallback gestureCallback = new PlayerGestureCallbackImpl(this);

	public VideoPlayerController(Context context) {
		super(context);
		init();
	}

	public VideoPlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoPlayerController(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * A charging status gives the charging icon. Discharging, not charging or full gives the plain
	 * icon. Anything else, including the -1 used for a missing extra, gives the unknown icon.
	 */
	private int batteryIcon(int status) {
		return status == BatteryManager.BATTERY_STATUS_CHARGING ? R.drawable.stat_sys_battery_charge
				: status == BatteryManager.BATTERY_STATUS_DISCHARGING
						|| status == BatteryManager.BATTERY_STATUS_NOT_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL ? R.drawable.stat_sys_battery
						: R.drawable.stat_sys_battery_unknown;
	}

	/**
	 * Sets defaults and builds the first controller view.
	 */
	private void init() {
		{
			this.selectedChannel = -1;
			this.needRefresh = true;
			this.danmuConfig = DanmuState.DISABLE;
			this.canClick = true;
			this.viewFrom = 0;
			this.detailTitle = this.detailSubtitle = "";
			this.detailClickListener = null;
			this.hasDetail = false;
			this.hasBackgroundUrl = false;
			this.backgroundUrl = "";
		}

		this.audioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);

		// controlCallback is still null here and is passed as is. controllerListener is already
		// set, because field initialisers run before the constructor body calls init.
		mediaController = new BasePlayerController(controllerListener, controlCallback, getContext());
	}

	/**
	 * Package-private because the gesture callback uses it to gate seeks.
	 */
	final boolean isControllable() {
		return locked || controlCallback.isPlayerReady();
	}

	/**
	 * Picks the opposite of the current layout, full to half or half to full, and leaves the
	 * switch to the player callback, which may refuse when controls are not allowed.
	 */
	final void switchMode() {
		ControllerMode mode = isFullScreen() ? ControllerMode.HALF
				: ControllerMode.FULL;
		if (controlCallback.isControlsAllowed()) {
			controlCallback.switchControllerMode(mode);
		}
	}

	private PlaybackControl controllerListener = new PlaybackControlImpl(this);

	/**
	 * Maps player event codes to view updates. Code 0 readies the view and marks it playing. Code
	 * 7 redraws the play button. Code 1 shows the quality name again. Codes 11 and 10 clear
	 * playing: 11 also hides the controls, and 10 shows the error state. Any other code is
	 * ignored.
	 */
	public void onPlayerEvent(int what) {
		if (what == 0) {
			requestRefresh();
			controllerShown = true;
			mediaController.setPrepared(true);
			if(getVisibility() != View.VISIBLE){
				showAllViews();
			}
			playing = true;
			mediaController.onPlayStarted();
			mediaController.setVideoInfo(controlCallback.getVideo());
			mediaController.showQuality(VideoPlayerManager.getQualityName(
					controlCallback.getCurrentQuality(), getContext()));
			mediaController.showPlaying(playing);
			// When the stream cannot seek, the progress bar is zeroed instead of tracking
			// position.
			if (!controlCallback.isLiveSeekable()) {
				mediaController.setProgress(0L, 0L);
			}
		} else if (what == 701) {
			buffering = true;
			mediaController.refreshBuffering();
		} else if (what == 702) {
			buffering = false;
			mediaController.refreshBuffering();
		} else if (what == 7) {
			mediaController.refreshPlayButton();
		} else if (what == 11) {
			controllerShown = false;
			mediaController.setPrepared(false);
			playing = false;
			mediaController.showPlaying(playing);
			mediaController.hideControls();
		} else if (what == 10) {
			controllerShown = false;
			playing = false;
			mediaController.onError();
		} else if (what == 1) {
			mediaController.showQuality(VideoPlayerManager.getQualityName(
					controlCallback.getCurrentQuality(), getContext()));
		}
	}

	public void updateProgress(int current, int duration) {
		mediaController.setProgress((long) current, (long) duration);
	}

	public void setDetailInfo(int viewFrom, String title, String subtitle,
			OnClickListener listener) {
		// The detail values are remembered so that setMode can show them again on a newly swapped
		// view.
		hasDetail = true;
		this.viewFrom = viewFrom;
		this.detailTitle = title;
		this.detailSubtitle = subtitle;
		this.detailClickListener = listener;
		mediaController.showDetailInfo(viewFrom, title, subtitle, listener);
	}
	
	/**
	 * The rate is level over scale as a rounded percentage. Level 45 of 100 gives 45%, and level 3
	 * of 4 gives round(75.0) = 75%. A missing level or scale leaves -1, which shows as "-1%".
	 */
	public void onBatteryChanged(Intent intent) {
		if (intent != null) {
			// Kept so that refreshAll can replay the last battery state onto a new view.
			batteryIntent = intent;
			int level = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			int status = intent.getIntExtra("status", -1);
			int rate = -1;
			if (level >= 0 && scale > 0) {
				rate = Math.round((float) (level * 100) / scale);
			}
			mediaController.showBatteryText(rate + "%");
			mediaController.showBatteryIcon(batteryIcon(status), rate);
		}
	}

	public void setDownloadInfo(DownloadInfo downloadInfo) {
		mediaController.showDownloadInfo(downloadInfo);
	}

	public void setSubtitle(String language) {
		subtitle = language;
		mediaController.showSubtitle(language);
	}

	/**
	 * Leaving the half-screen focus while in full screen asks for a switch to half mode.
	 */
	public void onFocusChanged(boolean isHalfScreen) {
		if (!isHalfScreen && isFullScreen()) {
			switchMode();
		}
	}
	
	@Override
	public boolean setMode(ControllerMode mode) {
		// The base class decides whether the mode changed. A view still in mode NONE counts as
		// changed for any real mode, so the first mode applied always builds a view. Nothing is
		// swapped until a callback exists.
		boolean changed = super.setMode(mode);
		// Taken from the outgoing view so the incoming one can open in the same shown or hidden
		// state.
		boolean wasShown = mediaController.isShowing();
		if (mediaController.getControllerMode() == ControllerMode.NONE && mode != ControllerMode.NONE)
			changed = true;
		lastActionTime = SystemClock.elapsedRealtime();
		if (changed && controlCallback != null) {
			// The outgoing view is told the new mode before it is replaced.
			mediaController.updateMode(mode);
			if (!modeControllers.containsKey(mode)) {
				if (isFullScreen()) {
					mediaController = new FullControllerView(controllerListener, controlCallback, getContext());
				} else if (isHalfMode()) {
					mediaController = new HalfControllerView(controllerListener, controlCallback, getContext());
				} else if (isRadioMode()) {
					mediaController = new RadioControllerView(controllerListener, controlCallback, getContext());
				}

				// If none of the full, half or radio checks matches, the current view itself is
				// cached under the new mode.
				modeControllers.put(mode, mediaController);
			}

			mediaController = modeControllers.get(mode);
			// Detail and background are re-applied from the remembered fields because a cached
			// view may still show values from its last use.
			if(!hasDetail){
				mediaController.setDetailVisible(false);
			}else{
				mediaController.showDetailInfo(viewFrom, detailTitle, detailSubtitle, detailClickListener);
			}
			if(!hasBackgroundUrl){
				mediaController.showBackground(false);
			}else{
				mediaController.setBackgroundUrl(backgroundUrl);
			}
			// Only one controller view is attached at a time. It fills this layout.
			this.removeAllViews();
			
			this.addView(mediaController.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			if(wasShown){
				mediaController.showControls();
			}else{
				mediaController.hideControls();
			}
			// The click setting and full state are pushed to the new view, because it may have
			// been built or cached before they changed.
			mediaController.enableClick(canClick);
			refreshAll();
			// A cached view may still show the sound-only or picture look it had when it was left.
			mediaController.resume();
		}
		return changed;
	}

	public void setBrightness(int brightness) {
		if (mediaController != null) {
			mediaController.showGestureProgress(brightness);
		}
	}

	public void setChannelName(String name) {
		mediaController.showChannelName(name);
	}

	public void setPlayingState(boolean isPlaying) {
		if(mediaController != null) {
			mediaController.updatePlayingState(isPlaying);	
		}		
	}
	
	public void setBackground(String bgUrl) {
		hasBackgroundUrl = true;
		backgroundUrl = bgUrl;
		mediaController.setBackgroundUrl(bgUrl);
	}
	
	public void setControlsShown(boolean shown) {
		// Clearing hasDetail makes the next mode switch hide the detail area instead of restoring
		// it.
		hasDetail = false;
		mediaController.setDetailVisible(shown);
	}
	
	public void requestRefresh() {
		needRefresh = true;
	}
	
	public void setBackgroundVisible(boolean visible) {
		// Clearing hasBackgroundUrl makes the next mode switch hide the background instead of
		// restoring the URL.
		hasBackgroundUrl = false;
		mediaController.showBackground(visible);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch counts as user activity before it is dispatched.
		lastActionTime = SystemClock.elapsedRealtime();
		return super.dispatchTouchEvent(event);
	}

	public void onBackPressed() {
		LogUtils.error("~~~ on back click");
		// In full screen with controls allowed, Back returns to half mode and is tracked.
		// Otherwise the exit is reported and the player goes back.
		if(isFullScreen() && controlCallback.isControlsAllowed()){
			controlCallback.switchControllerMode(ControllerMode.HALF);
			BipTracker.track(getContext(), "bip\u2014ad\u2014qp\u2014fanh");
		}else{
			controlCallback.reportExit(AdErrorCode.BACK_BTN_PRESSED.getCode());	
			controlCallback.goBack();
		}		
	}

	public void setPanelVisible(boolean visible) {
		setControlsShown(visible);
		setBackgroundVisible(visible);
	}

	/**
	 * Skipped while casting, with no callback, or when this layout is not visible.
	 */
	public void refreshControls() {
		if (this.controlCallback != null && !controlCallback.isDlnaMode()) {
			if (getVisibility() == VISIBLE) {
				mediaController.refresh();
			}
		}
		
	}
	
	public void resetControls() {
		mediaController.hideControls();
	}

	public DanmuState getDanmuConfig() {
		return danmuConfig;
	}

	public VideoPlayerFragment.IDMRControl getDmrControl() {
		// Created lazily on first request and then reused.
		if (dmrControl == null) {
			dmrControl = new DmrControlImpl(this);
		}

		return dmrControl;
	}
	
	public PlayerGestureCallback getGeatureCallback() {
		return gestureCallback;
	}

	public int getSelectedChannel() {
		return selectedChannel;
	}
	
	public void postUpdate() {
		// View.post runs the update on the UI thread, so this can be called from any thread.
		post(new UpdateRunnable(this));
	}

	/**
	 * Hides this layout, its controls and the separate touch view together.
	 */
	public void hideAllViews() {
		setVisibility(View.INVISIBLE);
		resetControls();
		LogUtils.error("hideALLView touch~~~" + touchView);
		if (touchView != null) {
			touchView.setVisibility(View.INVISIBLE);
		}
	}

	public void showAllViews() {
		setVisibility(View.VISIBLE);
		LogUtils.error("showALLView touch~~~" + touchView);
		if (touchView != null) {
			touchView.setVisibility(View.VISIBLE);
		}
		// Progress is zeroed until the next update, and the prepared state is re-applied from the
		// last player event.
		mediaController.setProgress(0L, 0L);
		lastActionTime = SystemClock.elapsedRealtime();
		mediaController.setPrepared(controllerShown);
		refreshControls();
	}

	public void lockControls() {
		locked = true;
		mediaController.lock();
	}

	public void unlockControls() {
		locked = false;
		mediaController.unlock();
	}

	/**
	 * Pushes every remembered state onto the current view, as needed after a mode swap.
	 */
	public void refreshAll() {
		// Prepared state is copied only when a refresh was requested. requestRefresh and player
		// event 0 set that request.
		if (needRefresh) {
			mediaController.setPrepared(controllerShown);
		}
		mediaController.refreshBuffering();
		mediaController.applyDanmuConfig(danmuConfig);
		mediaController.showPlaying(playing);
		mediaController.showQuality(VideoPlayerManager.getQualityName(
				controlCallback.getCurrentQuality(), getContext()));
		mediaController.showSubtitle(subtitle);
		mediaController.showVideoBackground(videoBackground);
		final int maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		final int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Integer percentage: current 9 of maximum 15 gives 9*100/15 = 60, and current 1 of 15
		// gives 6.
		volume = currentVolume * 100 / maxVolume;
		mediaController.showVolume(volume);
		mediaController.updateVolumeBar(currentVolume * 100 / maxVolume);
		// Replays the last battery intent, if any, so a new view shows the battery at once.
		if (batteryIntent != null) {
			onBatteryChanged(batteryIntent);
		}
		updateProgress(controlCallback.getCurrentPosition(),
				controlCallback.getDuration());
		if (locked) {
			mediaController.lock();
		} else {
			mediaController.unlock();
		}
		// Gestures on the view are disabled while the player reports a fullscreen lock.
		mediaController.setGestureDisabled(controlCallback.isFullscreenLocked());
	}

	public void resumeControls() {
		mediaController.resume();

		// Progress is refreshed only from a ready player, so a resume before preparation keeps the
		// old bar.
		if (controlCallback.isPlayerReady()) {
			updateProgress(controlCallback
					.getCurrentPosition(), controlCallback
					.getDuration());
		}
	}

	public void onReset() {
	}

	public void refreshState() {
		refreshAll();
	}

	public void onEnterFullscreen() {
		mediaController.enterFullscreen();
	}

	public void onExitFullscreen() {
		mediaController.exitFullscreen();
	}

	public boolean isControllerReady() {
		return mediaController != null ? mediaController.isReady() : false;
	}
	
	public void setCanClick(boolean canClick){
		this.canClick = canClick;
		if(mediaController != null)
			mediaController.enableClick(canClick);
	}

	/**
	 * Stores the player callback and catches up on the mode.
	 */
	public void setControllCall(PlayerCallback controllCall) {
		this.controlCallback = controllCall;
		// setMode does nothing without a callback, so a mode set earlier in the base class is
		// applied here.
		if (mediaController.getControllerMode() != mode) {
			setMode(mode);
		}

	}

	public void setDanmuConfig(DanmuState danmuConfig) {
		// A null config is ignored and the previous one is kept.
		if (danmuConfig != null) {
			this.danmuConfig = danmuConfig;
			mediaController.applyDanmuConfig(danmuConfig);
		}
	}

	public void setHalfFullBtnEnable(boolean isEnable) {
		mediaController.enableHalfFullBtn(isEnable);
	}
	
	@Override
	public void setTitle(String text) {
		super.setTitle(text);
		if(mediaController != null){
			mediaController.showTitle(text);
		}
	}

	public void setTouchView(View touchView) {
		this.touchView = touchView;
	}
	
	public void setVideoBackgroud(String backgroundUrl) {
		this.videoBackground = backgroundUrl;
		mediaController.showVideoBackground(backgroundUrl);
	}

	public void setDlnaDeviceName(String name) {
		this.dlnaDeviceName = name;
	}

	/** Playback counts as stopped after a reset or an error, until it starts again. */
	public boolean isStopped() {
		return !playing;
	}

	public void hideTip() {
		mediaController.setTipsVisible(true);
	}

	/** The tip that the next episode follows, at the bottom of the controls. */
	public void setAutoPlayTipVisible(boolean visible) {
		if (visible) {
			mediaController.showBottomTips(getContext().getString(R.string.player_autoplay_next_tip));
		} else {
			mediaController.setBottomTipsVisible(false);
		}
	}

	/** Ends a drag preview left on screen. */
	public void resetSeekState() {
		mediaController.hideSeekPreview();
	}

	/** A line of text over the picture, as while loading; null clears it. */
	public void setHintText(String text) {
		mediaController.showLoading(text);
	}

	public void updateDownloadInfo(DownloadInfo downloadInfo) {
		setDownloadInfo(downloadInfo);
	}

	/** Moves the progress to where the player is. */
	public void updateProgress() {
		// Does nothing until a player callback is set.
		if (controlCallback != null) {
			updateProgress(controlCallback.getCurrentPosition(), controlCallback.getDuration());
		}
	}

	/**
	 * A user who is not VIP may watch a VIP-only quality or video for TRIAL_LIMIT only: past it
	 * playback pauses and the VIP offer shows. True once the trial has ended.
	 */
	public boolean checkTrialLimit() {
		// Without a callback, for a VIP user, or for content that is not paid, the trial flag
		// resets and nothing is limited.
		if (controlCallback == null || AccountPreferences.isVip(getContext()) || !controlCallback.isPaidContent()) {
			trialEnded = false;
			return false;
		}
		// Before the limit, the stored flag is returned. A position of 299000 ms returns it
		// unchanged, and after a rewind below the limit it stays true once set.
		if (controlCallback.getCurrentPosition() < TRIAL_LIMIT) {
			return trialEnded;
		}
		// Crossing the limit pauses playback and shows the VIP offer once. Later calls past the
		// limit just return true.
		if (!trialEnded) {
			trialEnded = true;
			controlCallback.pausePlayback();
			mediaController.showTips(1, getContext().getString(R.string.player_trial_end),
					getContext().getString(R.string.player_trial_buy_vip), new TrialVipClickListener(this));
		}
		return true;
	}

	/** A tip over the controls, with a button when both are given. */
	public void showTip(String text, String buttonText, View.OnClickListener listener) {
		mediaController.showTips(0, text, buttonText, listener);
	}

	/** One of the controls' dialogs (quality, settings, selection, casting) is open. */
	public boolean isDialogShowing() {
		// Only a BasePlayerController can report open dialogs, so any other current view gives
		// false.
		return mediaController instanceof BasePlayerController && ((BasePlayerController) mediaController).isAnyDialogShowing();
	}

	/** A drag on the picture (seek, volume or brightness) is going on. */
	public boolean isSeeking() {
		return pendingShow;
	}
}
