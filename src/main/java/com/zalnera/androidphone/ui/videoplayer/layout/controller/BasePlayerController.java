/*
 * Builds a FrameLayout as the controller's view, lets the subclass inflate its layout into it, and
 * looks up the shared views by id once in the constructor; every later update skips a view the
 * layout lacks. Showing and hiding revolve around one autoHideTask posted on that frame: show and
 * scheduleAutoHide post it, while pausing, previews, tips and hide remove it. keepControlsVisible,
 * locked and prepared decide whether it may be posted and whether it hides when it runs. Dialogs
 * come from one lazily built PlayerControlPanel, and NetworkMonitor times the stall tip with its
 * own delayed task on the same frame.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.TimeUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The common part of the player's controller views. The mode's layout is inflated into a frame
 * that is this controller's view; the views a mode's layout has (play button, time, quality,
 * battery, bullet-comment and lock buttons ...) are found by id and kept up to date here, and the
 * subclasses add what is particular to their mode. Shown controls hide again after
 * AUTO_HIDE_DELAY while playing. With no layout of its own this class stands in until a mode is
 * chosen.
 */
public class BasePlayerController extends AbstractControllerView {
	/**
	 * Milliseconds from scheduling until an idle, playing controller hides.
	 */
	static final long AUTO_HIDE_DELAY = 5000;

	final Context context;
	/** The context whose screen density the tip animations use. */
	final Context displayContext;
	final PlaybackControl playbackControl;
	final PlayerCallback playerCallback;
	/**
	 * The view getView returns; every lookup, post and delayed task goes through it.
	 */
	private final FrameLayout rootView;

	/**
	 * Listeners made once per controller and shared by every view that needs them; the buttons
	 * bound in the constructor all use clickListener.
	 */
	final View.OnClickListener clickListener = new PlayerClickListener(this);
	final SeekBar.OnSeekBarChangeListener seekListener = new PlayerSeekBarListener(this);
	final View.OnClickListener shareListener = new PlayerShareClickListener(this);
	final NetworkMonitor networkMonitor = new NetworkMonitor();
	/**
	 * The single hide task, so removeCallbacks on it cancels any pending hide before a new one is
	 * posted.
	 */
	private final Runnable autoHideTask = new AutoHideTask(this);

	ImageView unicomLogo;
	/** Volume changes are shown as a percentage over the picture while the user drags the volume. */
	boolean showVolumeUi;
	/** The seek bar's thumb shows live or played-back marks for sports live. */
	boolean hasSportLogo = true;
	/** The controls stay on screen, as before the player is prepared. */
	boolean keepControlsVisible;
	/** The buttons that open dialogs or change what plays respond. */
	boolean controlsEnabled = true;
	/**
	 * DISABLE only until the constructor reads the saved switch, which sets ON or OFF.
	 */
	DanmuState danmuState = DanmuState.DISABLE;
	/**
	 * While locked the controls are not hidden by the timer and the lock button shows the on icon.
	 */
	boolean locked;
	private boolean prepared;
	private boolean showing;
	private boolean gestureDisabled;
	private boolean stuckTipShown;
	private boolean dlnaPanelShown;
	private boolean audioView;
	private boolean fullScreen;
	/**
	 * Last mode passed to updateMode; null until the host calls it.
	 */
	private ControllerMode updatedMode;
	private Video video;
	/**
	 * Made on first use by getPanel.
	 */
	private PlayerControlPanel panel;

	private TextView qualityView;
	private TextView batteryText;
	private ImageView batteryIcon;
	private TextView systemTimeView;
	private TextView downloadInfoView;
	private TextView channelNameView;
	private TextView subtitleView;
	private View detailLayout;
	private TextView detailTitleView;
	private TextView detailSubtitleView;
	private AsyncImageView backgroundView;
	private AsyncImageView videoBackgroundView;
	private ImageView danmuButton;
	private View danmuSendButton;
	private ImageView lockButton;
	private View nextButton;
	private View selectButton;
	private View menuButton;
	private View qualityButton;

	public BasePlayerController(PlaybackControl control, PlayerCallback callback, Context context) {
		this.context = context;
		this.displayContext = context;
		this.playbackControl = control;
		this.playerCallback = callback;
		rootView = new FrameLayout(context);
		// Called from the constructor, so a subclass's inflateView runs before that subclass's own
		// field initialisers and constructor body and must not rely on them.
		View content = inflateView(LayoutInflater.from(context), rootView);
		// A view that is the frame itself or already has a parent is left as it is; adding a view
		// that has a parent would throw.
		if (content != null && content != rootView && content.getParent() == null) {
			rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Lookups run after inflation; each is null when the mode's layout lacks the id or holds a
		// view of another type, and every user checks for null.
		qualityView = optional(R.id.player_quality, TextView.class);
		// The quality view is kept twice: as a TextView for its text, and as a plain View for
		// enabling and clicks, found even when it is not a TextView.
		qualityButton = findViewById(R.id.player_quality);
		batteryText = optional(R.id.player_battery_text, TextView.class);
		batteryIcon = optional(R.id.player_battery, ImageView.class);
		systemTimeView = optional(R.id.player_system_time, TextView.class);
		downloadInfoView = optional(R.id.player_download_info, TextView.class);
		channelNameView = optional(R.id.player_channel_name, TextView.class);
		subtitleView = optional(R.id.player_subtitle, TextView.class);
		detailLayout = findViewById(R.id.player_detail_layout);
		detailTitleView = optional(R.id.player_detail_title, TextView.class);
		detailSubtitleView = optional(R.id.player_detail_subtitle, TextView.class);
		backgroundView = optional(R.id.player_background, AsyncImageView.class);
		videoBackgroundView = optional(R.id.player_video_background, AsyncImageView.class);
		danmuButton = optional(R.id.player_danmubtn, ImageView.class);
		danmuSendButton = findViewById(R.id.player_danmu_send);
		lockButton = optional(R.id.player_lockbtn, ImageView.class);
		nextButton = findViewById(R.id.player_next);
		selectButton = findViewById(R.id.player_select);
		menuButton = findViewById(R.id.player_menus);
		// Null entries are skipped, so a layout may leave out any of these buttons, including the
		// VR ones.
		for (View v : new View[] { qualityButton, danmuButton, danmuSendButton, lockButton, nextButton, selectButton,
				menuButton, findViewById(R.id.vr_player_double_screen), findViewById(R.id.vr_player_gyro) }) {
			if (v != null) {
				v.setOnClickListener(clickListener);
			}
		}
		String danmuSwitch = PlayerSettings.getDanmuSwitch(context);
		// Any saved value other than "true" turns comments off; no saved value at all means on.
		danmuState = danmuSwitch != null && !"true".equals(danmuSwitch) ? DanmuState.OFF : DanmuState.ON;
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T optional(int id, Class<T> type) {
		View v = findViewById(id);
		// isInstance is false for null, so a missing view and a view of the wrong type both give
		// null instead of a ClassCastException.
		return type.isInstance(v) ? (T) v : null;
	}

	/** The mode's layout, inflated into the given frame; this stand-in has none. */
	protected View inflateView(LayoutInflater inflater, ViewGroup mediaController) {
		// Subclasses return their layout, either a detached view or one already added to the
		// frame.
		return null;
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	public Context getContext() {
		return context;
	}

	Context getControllerContext() {
		return context;
	}

	public Resources getResources() {
		return context.getResources();
	}

	void post(Runnable task) {
		rootView.post(task);
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public ControllerMode getControllerMode() {
		return ControllerMode.NONE;
	}

	@Override
	public void updateMode(ControllerMode mode) {
		// Only recorded here; getUpdatedMode hands it back.
		updatedMode = mode;
	}

	/** The mode the host last switched to, told to the view it leaves. */
	ControllerMode getUpdatedMode() {
		return updatedMode;
	}

	@Override
	public boolean isReady() {
		// A prepared flag without a player callback still counts as not ready.
		return prepared && playerCallback != null;
	}

	// ---- state ----

	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public void setPrepared(boolean prepared) {
		this.prepared = prepared;
		// Lays out as not stopped, so keepControlsVisible simply follows prepared.
		updateViews(false);
	}

	/** Playback can be paused and resumed: prepared, or being cast. */
	boolean isControllable() {
		// Casting counts as controllable even before the local player is prepared.
		return prepared || isDlnaMode();
	}

	/** There is something to play. */
	boolean isPlayable() {
		return playerCallback != null && playerCallback.hasPlayableItem();
	}

	boolean isDlnaMode() {
		return playerCallback != null && playerCallback.isDlnaMode();
	}

	/** A cast session is on. */
	boolean isDlnaConnected() {
		// The same test as isDlnaMode in this class.
		return isDlnaMode();
	}

	@Override
	public void onPlayStarted() {
		// Playback started, so the controls may hide again and the stall tip goes.
		keepControlsVisible = false;
		hideStuckTip();
		refreshState();
	}

	@Override
	public void onError() {
		// An error drops prepared and pins the controls, then lays the views out as stopped.
		prepared = false;
		keepControlsVisible = true;
		updateViews(true);
	}

	@Override
	public void setVideoInfo(Video video) {
		this.video = video;
	}

	Video getVideoInfo() {
		return video;
	}

	/** Brings buttons and state icons in line with the player. */
	public void refreshState() {
		updatePlayButton();
		// A missing playback control is treated as paused, which cancels the pending hide.
		onChangedState(playbackControl == null || playbackControl.isPaused());
		// The sound or video view is switched only when the player's mode differs from the one
		// shown, so repeated calls do nothing.
		if (playerCallback != null && playerCallback.isAudioMode() != audioView) {
			if (playerCallback.isAudioMode()) {
				showAudioView();
			} else {
				showVideoView();
			}
		}
	}

	@Override
	public void refresh() {
		// Stopped means neither prepared nor casting; show then restarts the hide timer.
		updateViews(!prepared && !isDlnaMode());
		show();
	}

	@Override
	public void resume() {
		refreshState();
		// The clock is set on resume only, as hours and minutes in the device locale.
		if (systemTimeView != null) {
			systemTimeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
		}
	}

	@Override
	public void retry() {
		if (playerCallback != null) {
			playerCallback.replay();
		}
	}

	@Override
	public void enableClick(boolean enabled) {
		controlsEnabled = enabled;
	}

	// ---- show and hide ----

	@Override
	public boolean isShowing() {
		return showing;
	}

	public void show() {
		// Any pending hide is cancelled first, so the delay restarts from this call.
		rootView.removeCallbacks(autoHideTask);
		// The show sequence runs only on the first call; later calls while showing only
		// reschedule.
		if (!showing) {
			showing = true;
			showControls();
			showController();
			onShown();
		}
		// Posted only under the conditions in scheduleAutoHide; a paused, locked or pinned
		// controller stays up.
		scheduleAutoHide();
	}

	public void hide() {
		rootView.removeCallbacks(autoHideTask);
		// Only a showing controller runs the hide steps; hideControls clears the flag and onHidden
		// cancels the task once more.
		if (showing) {
			hideControls();
			onHidden();
		}
	}

	void scheduleAutoHide() {
		rootView.removeCallbacks(autoHideTask);
		// Example: playing, unlocked and not pinned posts a hide for 5000 ms later; after a pause
		// nothing is posted and the controls stay until play resumes.
		if (!keepControlsVisible && !locked && playbackControl != null && !playbackControl.isPaused()) {
			rootView.postDelayed(autoHideTask, AUTO_HIDE_DELAY);
		}
	}

	/** True while the controls should not hide by themselves. */
	boolean isAutoHideHeld() {
		// Checked when the task runs, on top of the conditions at post time; a controller not yet
		// prepared is held too.
		return keepControlsVisible || locked || !prepared;
	}

	@Override
	public void showControls() {
		// Sets showing itself as well, so a subclass calling it directly keeps isShowing right.
		showing = true;
		updateButtons();
	}

	@Override
	public void hideControls() {
		showing = false;
	}

	/** The frame of the controls was just shown. */
	public void showController() {
		updateButtons();
	}

	public void onShown() {
		scheduleAutoHide();
	}

	public void onHidden() {
		rootView.removeCallbacks(autoHideTask);
	}

	private void updateButtons() {
		if (nextButton != null) {
			// The next button shows only when the control reports a next episode; with no control
			// it is hidden.
			nextButton.setVisibility(playbackControl != null && playbackControl.hasNextEpisode() ? View.VISIBLE : View.GONE);
		}
		if (selectButton != null) {
			selectButton.setVisibility(hasSelection() ? View.VISIBLE : View.GONE);
		}
		updateDanmuButton(danmuState);
		refreshLockView();
	}

	/** Something to choose from: episodes, local or downloaded files, or live matches. */
	private boolean hasSelection() {
		if (playerCallback == null) {
			return false;
		}
		List<Video> videos = playerCallback.getPlayItemVideos();
		// More than one episode, a local item, or any downloaded list, even an empty one, counts
		// as a choice.
		return (videos != null && videos.size() > 1) || playerCallback.getLocalPlayItem() != null
				|| playerCallback.getDownloadedVideos() != null;
	}

	// ---- lock ----

	@Override
	public void lock() {
		setLocked(true);
		refreshLockView();
	}

	@Override
	public void unlock() {
		setLocked(false);
		refreshLockView();
	}

	void setLocked(boolean locked) {
		this.locked = locked;
		// Unlocking restarts the hide timer; locking leaves a pending task posted, but the task
		// checks locked when it runs.
		if (!locked) {
			scheduleAutoHide();
		}
	}

	void refreshLockView() {
		if (lockButton != null) {
			lockButton.setImageResource(locked ? R.drawable.player_lock_on : R.drawable.player_lock_off);
			// The lock button shows in FULL mode only, whatever the lock state.
			lockButton.setVisibility(getControllerMode() == ControllerMode.FULL ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setGestureDisabled(boolean disabled) {
		gestureDisabled = disabled;
	}

	boolean isGestureDisabled() {
		return gestureDisabled;
	}

	// ---- play state ----

	@Override
	public void showPlaying(boolean playing) {
		updatePlayButton();
		// The state change gets the inverse: playing false means waiting.
		onPlayStateChanged(!playing);
	}

	@Override
	public void updatePlayingState(boolean playing) {
		showPlaying(playing);
		// Only starting playback reschedules; stopping relies on onChangedState to cancel.
		if (playing) {
			scheduleAutoHide();
		}
	}

	@Override
	public void refreshPlayButton() {
		updatePlayButton();
		updateStateIcon();
	}

	public void updatePlayButton() {
		// Here the play button only restarts the hide timer while playing.
		if (playbackControl != null && !playbackControl.isPaused()) {
			scheduleAutoHide();
		}
	}

	/** Radio mode: true while loading or paused, false while playing. */
	public void onPlayStateChanged(boolean waiting) {
		onChangedState(waiting);
	}

	/** The play or pause state changed; pause is true when not playing. */
	public void onChangedState(boolean pause) {
		if (pause) {
			// Paused controls stay up: the pending hide is cancelled and nothing reposts it until
			// playback resumes or the controls are shown again.
			rootView.removeCallbacks(autoHideTask);
		}
	}

	void updateStateIcon() {
		View stateIcon = findViewById(R.id.player_state_icon);
		if (stateIcon instanceof ImageView && playbackControl != null) {
			((ImageView) stateIcon).setImageResource(playbackControl.isPaused() ? R.drawable.player_playerbtn
					: R.drawable.player_pausebtn);
		}
	}

	@Override
	public void refreshBuffering() {
		// The stall timer starts only while prepared and buffering, and only if the user has not
		// turned the tip off.
		if (playbackControl != null && playbackControl.isBuffering() && prepared) {
			if (!isShowing()) {
				// Hidden controls also drop any pending hide task.
				onHidden();
			}
			if (!networkMonitor.isStuckTipDisabled()) {
				networkMonitor.onBufferingStart(this);
			}
		} else {
			// Any other state, including buffering before prepared, cancels the stall timer and
			// removes a tip already shown.
			networkMonitor.onBufferingEnd(this);
			if (!isShowing()) {
				onHidden();
			}
		}
	}

	/** Buffering has lasted: offers a lower quality. */
	public void showStuckTip() {
		stuckTipShown = true;
	}

	public void hideStuckTip() {
		stuckTipShown = false;
	}

	boolean isStuckTipShown() {
		return stuckTipShown;
	}

	/** Lays the views out for the player's state: stopped, prepared or still loading. */
	public void updateViews(boolean stopped) {
		// Example: prepared and not stopped gives false, so the controls may hide; before prepared
		// it is true whatever stopped is.
		keepControlsVisible = stopped || !prepared;
		if (qualityButton != null) {
			// Quality can be changed only on a prepared local player; casting disables it.
			qualityButton.setEnabled(prepared && !isDlnaMode());
		}
	}

	// ---- progress ----

	@Override
	public void setProgress(long position, long duration) {
		updateProgress(position, duration);
		// Live shows only the position; on demand shows position and duration.
		if (playbackControl != null && playbackControl.isLive()) {
			setTime(TimeUtil.stringForHMS(position), "");
		} else {
			setTime(TimeUtil.stringForHMS(position), TimeUtil.stringForHMS(duration));
		}
	}

	public void updateProgress(long position, long duration) {
		// The download line is redrawn on each progress tick from the DownloadInfo kept in the
		// view's tag.
		if (downloadInfoView != null && downloadInfoView.getTag() instanceof DownloadInfo) {
			showDownloadInfo((DownloadInfo) downloadInfoView.getTag());
		}
	}

	public void setTime(String timeLeft, String timeRight) {
		TextView left = optional(R.id.player_time_left, TextView.class);
		if (left != null) {
			left.setText(timeLeft);
		}
	}

	@Override
	public void showSeekProgress(int position, int duration) {
		// Passes the target and its distance from the current position; with no player callback
		// the offset equals the target.
		showSeekPreview(position, position - (playerCallback == null ? 0 : playerCallback.getCurrentPosition()));
	}

	@Override
	public void showSeekOffset(int offsetInSeconds) {
		showFastSeek(offsetInSeconds);
	}

	@Override
	public void showGestureProgress(int progress) {
		showBrightness(progress);
	}

	public void showSeekPreview(int pos, int offset) {
		rootView.removeCallbacks(autoHideTask);
	}

	@Override
	public void hideSeekPreview() {
		// The end of a drag preview also ends the volume percentage and restarts the hide timer.
		showVolumeUi = false;
		scheduleAutoHide();
	}

	/** The user starts to drag the volume: its percentage shows until the drag previews go. */
	public void startVolumeDrag() {
		showVolumeUi = true;
	}

	public void showFastSeek(int offset) {
		rootView.removeCallbacks(autoHideTask);
	}

	protected void updateSeekThumb(boolean isLiveSeek) {
		View seek = findViewById(R.id.player_seekbar);
		if (seek != null) {
			// The selected state marks a live seek on the seek bar's drawable.
			seek.setSelected(isLiveSeek);
		}
	}

	// ---- volume and brightness ----

	@Override
	public void showVolume(int level) {
		updateVolumeBar(level);
	}

	@Override
	public void updateVolumeBar(int level) {
		View bar = findViewById(R.id.player_volume_bar);
		// Only a SeekBar with that id is updated, with the level as its progress.
		if (bar instanceof SeekBar) {
			((SeekBar) bar).setProgress(level);
		}
	}

	/** The volume icon for a level in percent: muted, low or high. */
	int getVolumeIcon(int level) {
		if (level <= 0) {
			return R.drawable.player_volume_mute;
		}
		// Example: 0 or below is mute, 30 is low, 50 and above is high.
		return level < 50 ? R.drawable.player_volume_low : R.drawable.player_volume_high;
	}

	public void showBrightness(int level) {
		rootView.removeCallbacks(autoHideTask);
	}

	// ---- screen ----

	@Override
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		// Leaving full screen always enables the toggle; in full screen it is enabled only for a
		// FULL-mode controller.
		setFullEnabled(!fullScreen || getControllerMode() == ControllerMode.FULL);
	}

	boolean isFullScreen() {
		return fullScreen;
	}

	@Override
	public void enterFullscreen() {
		setFullScreen(true);
	}

	@Override
	public void exitFullscreen() {
		setFullScreen(false);
	}

	@Override
	public void enableHalfFullBtn(boolean enabled) {
		setFullEnabled(enabled);
	}

	public void setFullEnabled(boolean enabled) {
		View button = findViewById(R.id.player_halffull);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	/** Sound only: the controls of the sound view. */
	public void setAudioMode() {
		// Remembered so refreshState can tell when the player's mode differs from the view shown.
		audioView = true;
	}

	public void setVideoMode() {
		audioView = false;
	}

	void showAudioView() {
		setAudioMode();
		View audioPanel = findViewById(R.id.player_audio_layout);
		if (audioPanel != null) {
			audioPanel.setVisibility(View.VISIBLE);
		}
	}

	void showVideoView() {
		setVideoMode();
		View audioPanel = findViewById(R.id.player_audio_layout);
		if (audioPanel != null) {
			audioPanel.setVisibility(View.GONE);
		}
	}

	// ---- texts ----

	@Override
	public void showTitle(String title) {
		setTitle(title);
	}

	public void setTitle(String title) {
		TextView titleView = optional(R.id.player_title, TextView.class);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void showQuality(String quality) {
		if (qualityView != null) {
			qualityView.setText(quality);
		}
	}

	@Override
	public void showChannelName(String name) {
		if (channelNameView != null) {
			channelNameView.setText(name);
			// An empty or null name hides the view.
			channelNameView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void showSubtitle(String language) {
		if (subtitleView != null) {
			subtitleView.setText(language);
			subtitleView.setVisibility(TextUtils.isEmpty(language) ? View.GONE : View.VISIBLE);
		}
	}

	public void showNumber(String number) {
		if (!TextUtils.isEmpty(number)) {
			rootView.removeCallbacks(autoHideTask);
		}
	}

	@Override
	public void showDetailInfo(int viewFrom, String title, String subtitle, View.OnClickListener listener) {
		if (detailLayout != null) {
			detailLayout.setVisibility(View.VISIBLE);
			detailLayout.setOnClickListener(listener);
			// viewFrom rides on the layout's tag for the click listener to read.
			detailLayout.setTag(Integer.valueOf(viewFrom));
		}
		if (detailTitleView != null) {
			detailTitleView.setText(title);
		}
		if (detailSubtitleView != null) {
			detailSubtitleView.setText(subtitle);
		}
	}

	@Override
	public void setDetailVisible(boolean visible) {
		if (detailLayout != null) {
			detailLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void showBackground(boolean visible) {
		if (backgroundView != null) {
			backgroundView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setBackgroundUrl(String url) {
		if (backgroundView != null) {
			// An empty url hides the view but is still handed to it.
			backgroundView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
			backgroundView.setImageUrl(url);
		}
	}

	@Override
	public void showVideoBackground(String url) {
		if (videoBackgroundView != null) {
			videoBackgroundView.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
			// Unlike setBackgroundUrl, an empty url is not passed to the image view.
			if (!TextUtils.isEmpty(url)) {
				videoBackgroundView.setImageUrl(url);
			}
		}
	}

	public void showPreview(String url) {
		if (!TextUtils.isEmpty(url)) {
			rootView.removeCallbacks(autoHideTask);
		}
	}

	@Override
	public void showBatteryText(String text) {
		if (batteryText != null) {
			batteryText.setText(text);
		}
	}

	@Override
	public void showBatteryIcon(int iconRes, int level) {
		if (batteryIcon != null) {
			batteryIcon.setImageResource(iconRes);
			// Negative levels become 0.
			batteryIcon.setImageLevel(level < 0 ? 0 : level);
		}
	}

	/** A downloading file's progress, in full screen. */
	@Override
	public void showDownloadInfo(DownloadInfo downloadInfo) {
		if (downloadInfoView == null) {
			return;
		}
		downloadInfoView.setTag(downloadInfo);
		// Hidden with no info, a finished download or an unknown total; the last check also keeps
		// the division below from dividing by zero.
		if (downloadInfo == null || downloadInfo.mControl == DownloadInfo.CONTROL_DONE || downloadInfo.mTotalBytes <= 0) {
			downloadInfoView.setVisibility(View.GONE);
		} else {
			downloadInfoView.setVisibility(View.VISIBLE);
			// Multiplying before dividing keeps the whole percent: 30 MB of 120 MB gives 3000 /
			// 120 = 25.
			downloadInfoView.setText(context.getString(R.string.player_download_progress,
					(int) (downloadInfo.mCurrentBytes * 100 / downloadInfo.mTotalBytes)));
		}
	}

	// ---- tips ----

	public void showTips(int tipType, String tips, String btnText, View.OnClickListener listener) {
		rootView.removeCallbacks(autoHideTask);
	}

	public void setTipsVisible(boolean isShow) {
		scheduleAutoHide();
	}

	public void showBottomTips(String tips) {
		if (!TextUtils.isEmpty(tips)) {
			scheduleAutoHide();
		}
	}

	public void setBottomTipsVisible(boolean isShow) {
		scheduleAutoHide();
	}

	public void showLoading(String tips) {
		// A non-null tip pins the controls; null lets them hide again.
		keepControlsVisible = tips != null;
	}

	public void setProgressLine(boolean show) {
		// Can set the pin but never clear it.
		keepControlsVisible = show || keepControlsVisible;
	}

	// ---- casting ----

	public void showDlnaPanel() {
		dlnaPanelShown = true;
	}

	public void hideDlnaPanel() {
		dlnaPanelShown = false;
	}

	boolean isDlnaPanelShown() {
		return dlnaPanelShown;
	}

	// ---- bullet comments ----

	@Override
	public void applyDanmuConfig(DanmuState state) {
		// Null is treated as DISABLE, which hides both comment buttons.
		danmuState = state == null ? DanmuState.DISABLE : state;
		updateDanmuButton(danmuState);
	}

	void updateDanmuButton(DanmuState state) {
		if (danmuButton != null) {
			danmuButton.setVisibility(state == DanmuState.DISABLE ? View.GONE : View.VISIBLE);
			danmuButton.setImageResource(state == DanmuState.ON ? R.drawable.player_danmu_on : R.drawable.player_danmu_off);
		}
		if (danmuSendButton != null) {
			// The send button shows only while comments are on.
			danmuSendButton.setVisibility(state == DanmuState.ON ? View.VISIBLE : View.GONE);
		}
	}

	void showDanmu(boolean fromUser) {
		if (danmuSendButton != null) {
			danmuSendButton.setVisibility(View.VISIBLE);
		}
		if (fromUser) {
			scheduleAutoHide();
		}
	}

	void hideDanmu() {
		if (danmuSendButton != null) {
			danmuSendButton.setVisibility(View.GONE);
		}
	}

	// ---- dialogs ----

	PlayerControlPanel getPanel() {
		if (panel == null) {
			// Built on first use, so a controller that never opens a dialog makes no panel.
			panel = new PlayerControlPanel(playerCallback, context);
			panel.setCallback(new ControllerDialogListener(this));
		}
		return panel;
	}

	void showQualityDialog() {
		getPanel().showQualityDialog();
	}

	void showMenuDialog() {
		getPanel().showSettings(new VolumePercentListener(this));
	}

	void showDlnaDialog() {
		// With no player callback the list opens for vid 0.
		getPanel().showDlnaList(null, playerCallback == null ? 0 : playerCallback.getCurrentVid(), new DlnaDeviceClickListener(this));
	}

	/** The episodes, files or matches to choose from, whichever the item has. */
	void showSelectDialog() {
		if (playerCallback == null) {
			return;
		}
		PlayerControlPanel panel = getPanel();
		PlayItem item = playerCallback.getPlayItem();
		// Precedence: a local item, then a downloaded item, then a live channel, then the episode
		// list.
		if (playerCallback.getLocalPlayItem() != null) {
			panel.showLocalPlayList(playerCallback.getLocalPlayItem(), new SelectItemClickListener(this));
		} else if (item != null && item.downloadInfo != null) {
			panel.showDownloadList(playerCallback.getDownloadedVideos(), item.downloadInfo, new SelectItemClickListener(this));
		} else if (playerCallback.getLiveChannel() != null) {
			panel.showPlayItemList(playerCallback.getLiveChannel(), getControllerMode() == ControllerMode.FULL,
					playerCallback.getCurrentVid(), new SelectItemClickListener(this));
		} else {
			panel.showVideoList(playerCallback.getPlayItemVideos(), playerCallback.getCurrentVid(), new SelectItemClickListener(this));
		}
	}

	public boolean isAnyDialogShowing() {
		// No panel yet means no dialog.
		return panel != null && panel.isAnyDialogShowing();
	}

	public void dismissAllDialogs() {
		if (panel != null) {
			panel.dismissAllDialogs();
		}
	}

	/**
	 * Whether the quality stall tip may show; the user can turn it off for the rest of the
	 * session, and it waits for buffering to have lasted STUCK_DELAY.
	 */
	static class NetworkMonitor {
		/**
		 * Buffering must last this many milliseconds before the tip task runs.
		 */
		static final long STUCK_DELAY = 3000;

		/**
		 * Once set it stays set for this monitor's lifetime; nothing here clears it.
		 */
		private boolean stuckTipDisabled;
		/**
		 * The posted tip task, or null; there is at most one at a time.
		 */
		private Runnable pending;

		boolean isStuckTipDisabled() {
			return stuckTipDisabled;
		}

		void disableStuckTip() {
			stuckTipDisabled = true;
		}

		void onBufferingStart(final BasePlayerController controller) {
			// A repeated buffering report while a task waits does not restart the delay.
			if (pending == null) {
				pending = new StuckTipTask(controller);
				controller.rootView.postDelayed(pending, STUCK_DELAY);
			}
		}

		void onBufferingEnd(BasePlayerController controller) {
			if (pending != null) {
				// Cancels a tip still waiting and forgets it, so the next buffering starts a fresh
				// delay.
				controller.rootView.removeCallbacks(pending);
				pending = null;
			}
			// A tip already shown is removed as well.
			if (controller.isStuckTipShown()) {
				controller.hideStuckTip();
			}
		}

		void clearPending() {
			// Drops the reference without removing any task still posted.
			pending = null;
		}
	}
}
