/*
 * Builds the views in onCreateView and wires the controller, gesture view, ads and overlay to one
 * ChannelVideoView, then keeps its own fields as the state the rest reads. A host sets what plays
 * through setVideo, setPlayItem, playChannel or the direct-play setters, then calls startPlay.
 * startPlay checks the network and either starts the local video or hands the item to the cast
 * controller. Errors, pay prompts and the mobile confirmation share one tip layout, and each show
 * method sets its buttons again. Settings made before the view exists wait in fields and are
 * applied at the end of onCreateView.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.preferences.PlayerPreferences;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ThreadPool;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.danmu.DanmuManager;
import com.zalnera.androidphone.danmu.data.Danmu;
import com.zalnera.androidphone.danmuv2.DanmuLayout;
import com.zalnera.androidphone.danmuv2.controller.LiveDanmuController;
import com.zalnera.androidphone.danmuv2.controller.VodDanmuController;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.push.PushManager2;
import com.zalnera.androidphone.ui.detail.layout.ChannelDetailDipView;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.androidphone.ui.usercenter.vip.VipActivity;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.ui.videoplayer.PlayerLogo;
import com.zalnera.androidphone.ui.videoplayer.layout.PlayerGestureView;
import com.zalnera.androidphone.ui.videoplayer.layout.SubtitleTextView;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoJjController;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.PlayerCallback;
import com.zalnera.androidphone.ui.videoplayer.logic.AudioBackManager;
import com.zalnera.androidphone.ui.videoplayer.logic.BlockTipController;
import com.zalnera.androidphone.ui.videoplayer.logic.VideoPlayerManager;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.zalnera.player.PlayerEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * The player: the video view with its controllers, bullet comments, ads, the interactive overlay
 * and the tips over them, as one fragment that a detail page, a live page or the player activity
 * hosts. The host hands it what to play (a channel's video, a live program, a download, a link),
 * hears of what happens through its Callback, and passes its lifecycle on. While the video is
 * cast to a device, the controls drive the device instead.
 */
public class VideoPlayerFragment extends Fragment {

	/** Why the player cannot play, as the host tells it. */
	public enum PlayError {
		/** On Wi-Fi with autoplay off. */
		WIFI_NOT_ALLOW,
		/** Another site's video on a mobile network. */
		VIRTUAL_MOBILE,
		/** Another site's video that may not play here. */
		VIRTUAL_FORBIDDEN,
		/** The channel detail could not be loaded. */
		DETAIL_REQUEST_ERROR,
		/** The episode is no longer online. */
		EPISODE_OFFLINE
	}

	/** What the host hears of the player. */
	public interface Callback {
		/** A live program began to play. */
		void onLiveChanged(LiveProgram live);

		/** A video began to play. */
		void onVideoChanged(Video video);

		/** The host handles the back key itself. */
		boolean isBackIntercepted();

		void onPlayStarted();

		void onPlayStopped();

		void onPlayError();

		/** The user wants to cast. */
		void onDlnaClick();

		/** The user asks to load again after an error. */
		void onReload();

		/** The user switched between half and full screen. */
		void onModeSwitch(ControllerMode mode);

		/** The position of what plays, in seconds, as it moves. */
		void onPositionChanged(long id);

		void onShareClick(int channelId);
	}

	/** The player as a renderer a remote control drives. */
	public interface IDMRControl {
		void play();

		void pause();

		void seek(int position);

		int getPosition();

		int getDuration();

		boolean isPlaying();

		void setVolume(int percent);
	}

	/** The player's own buttons: play again, switch the screen mode, go back. A host may take them. */
	public interface PlayerListener {
		void replay();

		void switchMode(ControllerMode mode);

		void onBack();
	}

	/** Told of every live bullet comment that arrives. */
	public interface DanmuListener {
		void onDanmu(Danmu danmu);
	}

	/** Seek progress, rotation, brightness and rate chosen while playing. */
	static class PlaySettings {
		final VideoPlayerFragment fragment;
		long progress;
		boolean autoRotate;
		/**
		 * Below zero until setBrightness runs; only the window's value is floored, never the
		 * stored one.
		 */
		int brightness = -1;
		int playbackRate = 100;

		PlaySettings(VideoPlayerFragment fragment) {
			this.fragment = fragment;
		}

		void setProgress(long progress) {
			this.progress = progress;
		}

		void setAutoRotate(boolean autoRotate) {
			this.autoRotate = autoRotate;
		}

		/** 0..255, applied to the window at once. */
		void setBrightness(int brightness) {
			this.brightness = brightness;
			if (fragment.activity != null) {
				WindowManager.LayoutParams params = fragment.activity.getWindow().getAttributes();
				// Floored at 10 of 255 so the window never goes fully dark: 0 gives 10/255, about
				// 0.04, and 255 gives 1.0.
				params.screenBrightness = Math.max(10, brightness) / 255f;
				fragment.activity.getWindow().setAttributes(params);
			}
		}

		void setPlaybackRate(int rate) {
			this.playbackRate = rate;
		}
	}

	/** Skipping the opening and playing the next episode by itself, as the user set them. */
	static class AutoSettings {
		private boolean autoSkip;
		private boolean autoPlayNext;
		/**
		 * Not read from preferences, so it starts false on each attach until set.
		 */
		private boolean autoPlayNextTip;

		AutoSettings(Context context) {
			autoSkip = PlayerPreferences.getAutoSkip(context);
			autoPlayNext = PlayerPreferences.getAutoPlayNext(context);
		}

		boolean isAutoSkip() {
			return autoSkip;
		}

		void setAutoSkip(boolean autoSkip) {
			this.autoSkip = autoSkip;
		}

		boolean isAutoPlayNext() {
			return autoPlayNext;
		}

		void setAutoPlayNext(boolean autoPlayNext) {
			this.autoPlayNext = autoPlayNext;
		}

		boolean isAutoPlayNextTip() {
			return autoPlayNextTip;
		}

		void setAutoPlayNextTip(boolean tip) {
			this.autoPlayNextTip = tip;
		}
	}

	/** How bullet comments show: on or off, how opaque, where and whether they overlap. */
	static class DanmuSettings {
		/**
		 * Off until showDanmu turns it on, and off again after releaseDanmu; position and overlap
		 * come from preferences, and alpha starts fully opaque.
		 */
		private boolean enabled;
		int alpha = 255;
		int position;
		boolean overlap;

		DanmuSettings(Context context) {
			position = PlayerPreferences.getDanmuDisplayType(context);
			overlap = PlayerPreferences.isDanmuOverlap(context);
		}

		boolean isEnabled() {
			return enabled;
		}

		void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		void setAlpha(int alpha) {
			this.alpha = alpha;
		}

		void setPosition(int position) {
			this.position = position;
		}

		void setOverlap(boolean overlap) {
			this.overlap = overlap;
		}
	}

	/** The "next up" line over the end of a video. */
	static class RecommendTipView extends TextView {
		RecommendTipView(Context context) {
			super(context);
		}

		void setTitle(String title) {
			setText(getContext().getString(R.string.player_next_recommend, title));
			// The text is set even for an empty or null title, but then the line stays hidden.
			setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
		}
	}

	/** The "sending your report" line while a playback problem is reported. */
	static class FeedbackProgress {
		/**
		 * May be null when the layout has no such view; start and finish then do nothing.
		 */
		private final View view;

		FeedbackProgress(View view) {
			this.view = view;
		}

		void start() {
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}

		void finish() {
			if (view != null) {
				// Hidden through the view's queue rather than at once, so the hide runs on the UI
				// thread after the current work.
				view.post(new HideViewRunnable(view));
			}
		}
	}

	// ---- the host and the views ----
	Activity activity;
	/**
	 * The application context, used for preferences, network checks and services so they do not
	 * hold the activity.
	 */
	Context context;
	View rootView;
	ChannelVideoView videoPlayer;
	VideoPlayerController mediaController;
	PlayerGestureView touchView;
	DanmuLayout danmuView;
	View loadingView;
	AnimationDrawable loadingAnimation;
	View tipLayout;
	ChannelDetailDipView dipView;
	TextView tipText;
	View recommendLayout;
	RecommendTipView recommendTipView;
	View adLogoView;
	View adView;
	PlayerLogo playerLogo;
	SubtitleTextView subtitleView;
	VideoJjController jjController;
	Dialog replyDialog;
	FeedbackProgress feedbackProgress;
	AudioManager audioManager;
	/**
	 * Gets message 1 when the view is created and message 20 five seconds after a stall tip, and
	 * is handed to DanmuManager.sendDanmu; onDestroyView and release remove all its messages.
	 */
	final PlayerMessageHandler handler = new PlayerMessageHandler(this);

	// ---- what plays ----
	Callback callback;
	/**
	 * Never null: setPlayerListener puts the default back when it is given null.
	 */
	PlayerListener playerListener = new DefaultPlayerListener(this);
	DanmuListener danmuListener;
	PlayerCallback playerCallback;
	ChannelDetail detailData;
	String videoTitle;
	int fromId;
	/**
	 * Played by onMobileConfirmed when playAction is PLAY_VIDEO.
	 */
	Video pendingVideo;
	/**
	 * What onMobileConfirmed does once the user accepts the mobile network; set back to PLAY after
	 * it is read.
	 */
	PlayAction playAction = PlayAction.PLAY;
	boolean playlistMode = true;
	/**
	 * When false, startPlay returns at once, without any check or tip.
	 */
	boolean playEnabled = true;
	boolean continuousPlay = true;
	boolean detailLoaded;
	/**
	 * True from the end of onCreateView until onDestroyView or release.
	 */
	boolean isActive;
	boolean playerVisible = true;
	boolean autoPlayEnabled = true;
	boolean autoRetry;
	/** The user agreed to play over the mobile network in this session. */
	boolean mobileConfirmed;
	/**
	 * The ad error code last given to setStopReason.
	 */
	private int stopReason;
	/**
	 * Set by handlePlayError and cleared by setVideo, setPlayItem and playWith.
	 */
	private PlayError playError;
	DetailDataResult recommendResult;
	final Map<Long, Boolean> favoriteMap = new HashMap<Long, Boolean>();
	/**
	 * Keyed by the channel's vid; an entry here stops setVideo from starting another intro load
	 * for that channel.
	 */
	final Map<Long, Boolean> episodeIntroMap = new HashMap<Long, Boolean>();
	PlayCheckThread checkThread;
	boolean remindEnabled = true;
	/**
	 * Stays false in simple mode, since setVideo and setPlayItem set it to the opposite of
	 * simpleMode.
	 */
	boolean remindAllowed = true;

	// ---- screen and controls ----
	ControllerMode controllerMode = ControllerMode.HALF;
	boolean halfModeEnabled = true;
	boolean fullscreenLocked;
	boolean pipEnabled;
	boolean vrDoubleScreen;
	boolean vrGyro;
	boolean simpleMode;
	/** What the host asked for before the view existed, applied once it does. */
	Integer titleBarVisibility, toolBarVisibility;
	/**
	 * A live channel id given to playChannel before the view existed; onCreateView plays it, and
	 * playChannel then clears it.
	 */
	String pendingChannel;
	/**
	 * Above zero counts as a seek in progress for isSeeking.
	 */
	long seekStartTime;
	/**
	 * Pixel sizes worked out in onCreateView from the screen density.
	 */
	int fullControllerWidth;
	int halfControllerWidth;
	int controllerMarginTop;
	int controllerMarginBottom;
	int halfPadding;
	int fullPadding;
	PlaySettings settings;
	AutoSettings autoSettings;

	// ---- bullet comments ----
	boolean danmuShowing;
	DanmuSettings danmuSettings;
	VodDanmuController vodDanmuController;
	LiveDanmuController liveDanmuController;
	private String pushPath;
	private final DanmuDataListener danmuDataListener = new DanmuDataListener(this);

	// ---- ads ----
	boolean adLogoShown;
	CommonAdWraper preRollAd;
	CommonAdWraper pauseAd;
	CommonAdWraper exitAd;

	// ---- casting ----
	boolean castMode;
	/**
	 * Created on the first connectDevice and reused after that, so it is never null while castMode
	 * is true.
	 */
	CastController castController;

	/**
	 * Registered in onCreateView and unregistered in onDestroyView.
	 */
	private final BatteryReceiver batteryReceiver = new BatteryReceiver(this);
	/** Stalls that come often (or one that lasts) bring up the stall tip, at most once a day. */
	BlockTipController blockTipController;

	/**
	 * The system recreates fragments through a public no-argument constructor, so state comes in
	 * through setters and arguments.
	 */
	public VideoPlayerFragment() {
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
		// The view may not exist yet; onCreateView passes the stored callback on, so this call
		// works before or after the view is made.
		if (videoPlayer != null) {
			videoPlayer.setFragmentCallback(callback);
		}
	}

	public void setPlayerListener(PlayerListener listener) {
		this.playerListener = listener == null ? new DefaultPlayerListener(this) : listener;
	}

	public void setDanmuListener(DanmuListener listener) {
		this.danmuListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Built after activity is set, because PlaySettings.setBrightness reaches the window
		// through it.
		this.settings = new PlaySettings(this);
		this.autoSettings = new AutoSettings(context);
		this.danmuSettings = new DanmuSettings(context);
		this.blockTipController = new BlockTipController(context, new PlayerEventListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached here: the fragment manager adds the returned view to the container.
		rootView = inflater.inflate(R.layout.video_player_fragment, container, false);
		float density = getResources().getDisplayMetrics().density;
		// The screen width at creation, and the half-screen width starts equal to it. At a density
		// of 2, the margins and half padding come to 16 pixels and full padding to 32.
		fullControllerWidth = getResources().getDisplayMetrics().widthPixels;
		halfControllerWidth = fullControllerWidth;
		controllerMarginTop = controllerMarginBottom = (int) (8 * density);
		halfPadding = (int) (8 * density);
		fullPadding = (int) (16 * density);

		videoPlayer = (ChannelVideoView) rootView.findViewById(R.id.player_video_view);
		mediaController = (VideoPlayerController) rootView.findViewById(R.id.player_controller);
		touchView = (PlayerGestureView) rootView.findViewById(R.id.player_touch_view);
		danmuView = (DanmuLayout) rootView.findViewById(R.id.player_danmu_layout);
		loadingView = rootView.findViewById(R.id.player_loading);
		Drawable loading = ((ImageView) rootView.findViewById(R.id.player_loading_image)).getDrawable();
		// When the image holds another kind of drawable, an empty AnimationDrawable is used, so
		// showLoading can start and stop it without checks.
		loadingAnimation = loading instanceof AnimationDrawable ? (AnimationDrawable) loading : new AnimationDrawable();
		tipLayout = rootView.findViewById(R.id.player_tip_layout);
		tipText = (TextView) rootView.findViewById(R.id.player_tip_text);
		dipView = (ChannelDetailDipView) rootView.findViewById(R.id.player_dip_view);
		recommendLayout = rootView.findViewById(R.id.player_recommend_layout);
		adLogoView = rootView.findViewById(R.id.player_ad_logo);
		adView = rootView.findViewById(R.id.player_ad_layout);
		playerLogo = (PlayerLogo) rootView.findViewById(R.id.player_logo);
		subtitleView = (SubtitleTextView) rootView.findViewById(R.id.player_subtitle_view);
		feedbackProgress = new FeedbackProgress(rootView.findViewById(R.id.player_feedback_progress));
		// Made in code with the activity as context and added hidden; setTitle shows it once a
		// title is given.
		recommendTipView = new RecommendTipView(activity);
		recommendTipView.setVisibility(View.GONE);
		((ViewGroup) rootView.findViewById(R.id.player_recommend_tip_container)).addView(recommendTipView);
		recommendLayout.setVisibility(View.GONE);
		tipLayout.setVisibility(View.GONE);

		// The ads: pre-roll and pause over the video, the exit ad over the page.
		FrameLayout adLayout = (FrameLayout) adView;
		preRollAd = new CommonAdWraper(activity, AdConstants.PRE_ROLL);
		pauseAd = new CommonAdWraper(activity, AdConstants.PAUSE);
		exitAd = new CommonAdWraper(activity, AdConstants.EXIT);
		// All three fill the ad layout; later children of a FrameLayout draw on top, so the exit
		// ad lies over the pause ad and the pre-roll.
		for (CommonAdWraper ad : new CommonAdWraper[] { preRollAd, pauseAd, exitAd }) {
			adLayout.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		WebView webView = (WebView) rootView.findViewById(R.id.player_sync_web);

		// The controller drives the player through the bridge.
		playerCallback = new VideoPlayerControlBridge(this);
		mediaController.setTouchView(touchView);
		mediaController.setControllCall(playerCallback);
		// Touches on the gesture view go to the controller's gesture handling, and the controller
		// knows which view lies over it.
		touchView.setGestureCallback(mediaController.getGeatureCallback());

		// Hands the video view the activity, the controller, the three ads and the sync web view,
		// which it drives from then on.
		videoPlayer.initialize(activity, mediaController, preRollAd, pauseAd, exitAd, webView);
		videoPlayer.setOnStateChangeListener(new VideoStateListener(this));
		videoPlayer.setAdStateListener(new PlayerAdStateListener(this));
		// Still null when setCallback has not run yet; setCallback passes it on later.
		videoPlayer.setFragmentCallback(callback);
		videoPlayer.setSubTitleView(subtitleView);
		videoPlayer.setLogo(playerLogo);
		videoPlayer.setLoadingTextView((TextView) rootView.findViewById(R.id.player_loading_text));
		playerLogo.setAdLogoCallback(new AdLogoListener(this), false);
		rootView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
		tipLayout.setOnClickListener(new ControllerClickListener(this));
		rootView.findViewById(R.id.player_vip_button).setOnClickListener(new ControlClickListener(this));
		rootView.findViewById(R.id.player_retry).setOnClickListener(new RetryClickListener(this));
		rootView.findViewById(R.id.player_error_report).setOnClickListener(new PlaybackErrorReportClickListener(this));
		rootView.findViewById(R.id.player_tip_back).setOnClickListener(new FullscreenClickListener(this));
		rootView.findViewById(R.id.player_top_back).setOnClickListener(new ControllerToggleClickListener(this));
		rootView.findViewById(R.id.player_tip_fullscreen).setOnClickListener(new ControllerModeClickListener(this));
		rootView.findViewById(R.id.player_replay).setOnClickListener(new ControlBarClickListener(this));
		rootView.findViewById(R.id.player_mvip_button).setOnClickListener(new PlayerActionClickListener(this));
		rootView.findViewById(R.id.player_unicom_button).setOnClickListener(new UnicomActivityClickListener(this));

		// The interactive overlay follows the video.
		jjController = new VideoJjController(activity);
		jjController.setVideoJiCallBack(new PlayerStateProvider(this));
		((ViewGroup) rootView.findViewById(R.id.player_jj_container)).addView(jjController,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Tags are placed on the video as it is laid out, in half and full screen.
		jjController.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// The overlay's render size follows its own bounds in pixels, e.g. left 0 and
				// right 1080 give a width of 1080.
				jjController.setRenderSize(right - left, bottom - top);
			}
		});

		Bundle args = getArguments();
		if (args != null) {
			// Stays true only when the field was already true and the argument marks the video as
			// VR.
			vrDoubleScreen = args.getBoolean("extra_is_vr_video", false) && vrDoubleScreen;
			// fromId keeps its value when the argument is absent.
			fromId = args.getInt("view_from", fromId);
		}
		// The battery intent is sticky, so the receiver gets the current state soon after
		// registering, not only on the next change.
		activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		AudioBackManager.getInstance().registerPhoneListener(context, this);
		isActive = true;
		// Made the manager's current fragment; release clears it again.
		VideoPlayerManager.getInstance().setFragment(this);
		handler.sendEmptyMessage(1);
		// What was set while there was no view is applied last, once every view and listener
		// exists: the stored screen mode, simple mode, bar visibilities and a waiting live
		// channel.
		setControllerMode(controllerMode);
		if (simpleMode) setSimpleMode();
		if (titleBarVisibility != null) setTitleBarVisibility(titleBarVisibility);
		if (toolBarVisibility != null) setToolBarVisibility(toolBarVisibility);
		// videoPlayer is set now, so playChannel plays and clears pendingChannel instead of
		// storing it again.
		if (pendingChannel != null) playChannel(pendingChannel);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Passing null drops every pending message and posted task, so none of them runs against
		// views that are gone.
		handler.removeCallbacksAndMessages(null);
		isActive = false;
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that is logged instead of crashing.
		try {
			activity.unregisterReceiver(batteryReceiver);
		} catch (IllegalArgumentException e) {
			LogUtils.error("battery receiver " + e);
		}
	}

	// ---- what to play ----

	/** A channel's video, to play when startPlay is called. */
	public void setVideo(ChannelInfo channel, Video video, int viewFrom, String source) {
		fromId = viewFrom;
		// A plain ChannelInfo leaves detailData as it was; only a ChannelDetail replaces it.
		if (channel instanceof ChannelDetail) {
			detailData = (ChannelDetail) channel;
		}
		detailLoaded = channel != null;
		playError = null;
		remindAllowed = !simpleMode;
		pendingVideo = video;
		// The video's title first, then the channel's, else null.
		videoTitle = video != null ? video.getTitle() : channel != null ? channel.getTitle() : null;
		// Without a view only the fields above change; neither the video view nor the controller
		// title is set.
		if (videoPlayer != null) {
			// A null source goes on as an empty string.
			videoPlayer.setChannelVideo(channel, video, "" + viewFrom, source == null ? "" : source);
			mediaController.setTitle(videoTitle);
		}
		// At most one intro load per channel vid, each on its own thread; a null channel or video
		// loads nothing.
		if (channel != null && video != null && !episodeIntroMap.containsKey(channel.getVid())) {
			new Thread(new EpisodeIntroLoadTask(this, channel, video)).start();
		}
	}

	/** A true VIP's video plays at once, before the detail page asks for it. */
	public void setDirectVideo(ChannelDetail channel, Video video, int viewFrom, String source) {
		// Returns without doing anything unless the user is a true VIP and the video is not null.
		// The rest needs the view, and setVipFirst(false) makes the play look the stream up.
		if (!AccountPreferences.isTrueVip(context) || video == null) {
			return;
		}
		setVideo(channel, video, viewFrom, source);
		videoPlayer.setVipFirst(false);
		startPlay();
	}

	public void setPlayItem(PlayItem item) {
		playError = null;
		remindAllowed = !simpleMode;
		// A null item still clears the error and resets remindAllowed.
		if (item == null) {
			return;
		}
		if (item.viewFrom != null) {
			// A viewFrom that is not a number leaves fromId alone: "12" gives 12, while "abc"
			// keeps the old value.
			try {
				fromId = Integer.parseInt(item.viewFrom);
			} catch (NumberFormatException e) {
				LogUtils.debug("view from " + item.viewFrom);
			}
		}
		if (item.channelInfo instanceof ChannelDetail) {
			detailData = (ChannelDetail) item.channelInfo;
		}
		// Counts as loaded with either a channel or a live program.
		detailLoaded = item.channelInfo != null || item.liveProgram != null;
		videoTitle = item.getTitle(context);
		// Calls the video view directly, so the view must exist.
		videoPlayer.setPlayMode(item);
		mediaController.setTitle(videoTitle);
	}

	public PlayItem getPlayItem() {
		return videoPlayer == null ? null : videoPlayer.getPlayItem();
	}

	public PlayInfo getPlayInfo() {
		return videoPlayer == null ? null : videoPlayer.getBoxPlay();
	}

	/** A live channel by its id, played at once. */
	public void playChannel(String contentId) {
		// Without a view the id waits in pendingChannel for onCreateView; with one, any waiting id
		// is cleared.
		pendingChannel = videoPlayer == null ? contentId : null;
		if (pendingChannel != null) return;
		long id = 0;
		try {
			// A non-number stays 0, so "abc", "0" and "-3" all show the no-channel error, while
			// "1234" plays program 1234.
			id = Long.parseLong(contentId);
		} catch (NumberFormatException e) {
			LogUtils.error("live channel id " + contentId);
		}
		if (id <= 0) {
			showPlayErrorView(getString(R.string.player_error_no_channel), true);
			return;
		}
		LiveProgram live = new LiveProgram(id);
		live.setId(id);
		playLiveVideo(live, fromId, null);
	}

	/** Plays a live program, as a channel of the given source. */
	void playLiveVideo(LiveProgram live, int viewFrom, String source) {
		// Whatever played is stopped before the live item replaces it.
		stopPlayback();
		videoPlayer.setLiveItem(live, "" + viewFrom, source == null ? "" : source);
		videoTitle = live.getTitle();
		mediaController.setTitle(videoTitle);
		startPlay();
	}

	/** Plays the item at once, as chosen in the player. */
	void playPlayItem(PlayItem item) {
		stopPlayback();
		setPlayItem(item);
		startPlay();
	}

	/** Where the video is, in milliseconds. */
	public int getPlayPosition() {
		return videoPlayer == null ? 0 : videoPlayer.getCurrentPosition();
	}

	/** The detail is loaded again: what plays stops and loading shows until it is set anew. */
	public void prepareReload() {
		stopPlayback();
		showLoading(true);
	}

	// ---- a direct play: the detail page resolved the stream itself (a true VIP's, before its detail) ----

	/** The play id of the resolved stream. */
	public void setFlag(String vvid) {
		videoPlayer.setVvid(vvid);
	}

	/** The quality (ft) the stream was resolved in. */
	public void applyChannelType(int ft) {
		videoPlayer.setQuality(ft);
	}

	/** The play info of the resolved stream; handed to the video off the UI thread, as a lookup does. */
	public void setSubtitles(final PlayInfo playInfo) {
		// The video gets the result on a pool thread, so it may arrive after this method and later
		// calls have returned.
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				videoPlayer.onBoxPlayInfo(playInfo);
			}
		});
	}

	/** The engine the stream plays with. */
	public void setAdPlayer(Class<? extends PlayerEngine> engineClass) {
		videoPlayer.setPlayer(engineClass);
	}

	/** The search that filled the channel's episodes (a virtual channel and its site), kept on the channel. */
	public void setSearchParams(String keyword, String searchId, int index) {
		if (detailData != null) {
			detailData.searchKeyword = keyword;
			// An empty or null searchId is replaced by the index, e.g. index 3 gives "3"; with no
			// detail loaded nothing is kept.
			detailData.searchId = TextUtils.isEmpty(searchId) ? String.valueOf(index) : searchId;
		}
	}

	/** The resolved address, which the next play opens. */
	public void setPlayUri(Uri uri) {
		videoPlayer.setCurrentUri(uri);
	}

	/** The play's timing starts when the address was found (wall-clock milliseconds). */
	public void setLoadStartTime(long startTime) {
		// Moves the wall-clock start onto the elapsed-realtime clock by subtracting its age: with
		// wall time 1,000,300, start 1,000,000 and elapsed time 50,000, timing starts at 49,700.
		videoPlayer.startDacTiming(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTime));
	}

	/** Whether the next play opens the address already resolved instead of looking the stream up. */
	public void setAdapterFlagB(boolean resolved) {
		videoPlayer.setVipFirst(resolved);
	}

	/**
	 * What plays is the resolved address, opened from its start by the next startPlay; the channel
	 * and video already set stay with it. The load time is the one setLoadStartTime started from.
	 */
	public void playWith(Uri uri, long loadStartTime, int viewFrom) {
		fromId = viewFrom;
		playError = null;
		// Position 0 opens the address from its start; nothing plays until startPlay is called.
		videoPlayer.setUriItem(uri, 0, viewFrom);
	}

	public void setPlayEnabled(boolean enabled) {
		this.playEnabled = enabled;
	}

	/** Whether the next episode follows by itself. */
	public void setContinuousPlay(boolean continuous) {
		this.continuousPlay = continuous;
	}

	public boolean isPlaylistMode() {
		return playlistMode;
	}

	/** There is a next one in the run that plays. */
	public boolean hasNextItem() {
		return videoPlayer != null && videoPlayer.hasNextVideo();
	}

	/** There is a next online episode. */
	public boolean hasNextOnlineItem() {
		PlayItem item = getPlayItem();
		// A local item never counts here, even when it has a next video.
		return item != null && !item.isLocal() && item.getNextVideo() != null;
	}

	// ---- playing ----

	/**
	 * Plays what was set, unless playing is turned off or the network does not allow it (then the
	 * reason shows instead).
	 */
	public void startPlay() {
		// The checks run in this order, so with playing turned off no network tip shows either.
		if (videoPlayer == null || !playEnabled) {
			return;
		}
		if (!isNetworkAllowed()) {
			// Reset so that accepting the mobile tip plays again through startPlay.
			playAction = PlayAction.PLAY;
			return;
		}
		// Old tips go and loading shows before either path starts.
		hideTips();
		showLoading(true);
		if (castMode) {
			// While casting, the device plays the item and the local video is not started.
			castController.playItem(videoPlayer.getPlayItem());
			return;
		}
		// Made the current fragment for background sound before the video starts.
		AudioBackManager.getInstance().setFragment(this);
		videoPlayer.play();
	}

	/**
	 * Whether the item may play on this network: with no network an error shows; on a mobile
	 * network a confirmation shows unless mobile autoplay is on or the item is a local file.
	 */
	boolean isNetworkAllowed() {
		PlayItem item = getPlayItem();
		// Checked first, so a local file plays with no network at all.
		if (item != null && item.isLocal()) {
			return true;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// 4122 is the code that showErrorCode treats as no network: it shows the network text
			// and hides the report button.
			showErrorCode(4122);
			return false;
		}
		// Asked at most once per fragment, since nothing in this class clears mobileConfirmed.
		if (NetworkUtils.isMobileNetwork(context) && !ConfigUtil.isMobileAutoplayEnabled(context) && !mobileConfirmed) {
			showMobileConfirm();
			return false;
		}
		return true;
	}

	/** Plays what the user asked for after confirming the mobile network. */
	void onMobileConfirmed() {
		// Set before startPlay runs, so isNetworkAllowed lets the play through.
		mobileConfirmed = true;
		hideTips();
		PlayAction action = playAction;
		// Read and reset first, so a later refusal does not repeat this action.
		playAction = PlayAction.PLAY;
		if (action == PlayAction.PLAY_NEXT) {
			videoPlayer.playNext();
		} else if (action == PlayAction.PLAY_VIDEO && pendingVideo != null) {
			videoPlayer.playVideo(pendingVideo);
		} else {
			startPlay();
		}
	}

	/**
	 * Stops the local video and any cast device, then hides loading; without a view only the cast
	 * part can run.
	 */
	public void stopPlayback() {
		if (videoPlayer != null) {
			videoPlayer.stopPlayback(true);
		}
		if (castMode && castController != null) {
			castController.stop();
		}
		showLoading(false);
	}

	/** The ad error code the stop is reported with. */
	public void setStopReason(int code) {
		this.stopReason = code;
		// The code is kept even with no stats helper; the helper gets it as a decimal string.
		if (videoPlayer != null && videoPlayer.getDacHelper() != null) {
			videoPlayer.getDacHelper().setExitCode(String.valueOf(code));
		}
	}

	int getStopReason() {
		return stopReason;
	}

	/** Plays again from the start, after an error or at the end. */
	void retry() {
		hideTips();
		recommendLayout.setVisibility(View.GONE);
		mediaController.setVisibility(View.VISIBLE);
		// With nothing to replay, the host is asked to load again instead.
		if (videoPlayer.getPlayItem() == null) {
			if (callback != null) {
				callback.onReload();
			}
			return;
		}
		autoRetry = true;
		// Stopped and forced to position 0, so play starts from the beginning rather than from a
		// saved position.
		videoPlayer.stopPlayback(true);
		videoPlayer.setForceSeekTo(0);
		startPlay();
	}

	public boolean isPlaying() {
		return videoPlayer != null && videoPlayer.isPlaying();
	}

	/** Something is being played (not stopped), whether paused or not. */
	public boolean isPlaybackActive() {
		return videoPlayer != null && videoPlayer.isPlaybackActive();
	}

	/** An online item plays, not a local file. */
	public boolean isPlayingOnline() {
		return isPlaybackActive() && !videoPlayer.isLocalFile();
	}

	/** The play info of a resolved stream is there (not a bare link). */
	public boolean isPlayingBoxPlay() {
		return videoPlayer != null && videoPlayer.getBoxPlay() != null;
	}

	public boolean isAdPlaying() {
		return videoPlayer != null && videoPlayer.isAdPlaying();
	}

	/** Nothing plays and nothing waits to. */
	public boolean isIdle() {
		return videoPlayer == null || (!videoPlayer.isPlaybackActive() && videoPlayer.getPlayItem() == null);
	}

	boolean isLiveStream() {
		// A live item with a duration is a replay, not a stream, so the two checks never hold
		// together.
		return videoPlayer != null && videoPlayer.isLivePlay() && !videoPlayer.isLiveWithDuration();
	}

	boolean isLiveReplay() {
		return videoPlayer != null && videoPlayer.isLiveWithDuration();
	}

	/** Something is being played, paused or not: a card's window that closes lets it play on. */
	boolean isPlayingLive() {
		return isPlaybackActive();
	}

	public boolean isAudioMode() {
		PlayItem item = getPlayItem();
		// Needs both a play item and the controller in its radio mode.
		return videoPlayer != null && item != null && mediaController.isRadioMode();
	}

	/** Sound only, or the picture again; the sound goes on in the background then. */
	void setAudioMode(boolean audioMode) {
		videoPlayer.setAudioMode(audioMode);
		// The controller is set directly, so controllerMode keeps the screen mode to go back to
		// when sound-only ends.
		mediaController.setMode(audioMode ? ControllerMode.RAIDO : controllerMode);
		if (audioMode) {
			AudioBackManager.getInstance().setFragment(this);
			AudioBackManager.getInstance().showNotification(this, activity, videoTitle, true);
		} else {
			AudioBackManager.getInstance().refreshIfCurrent(this);
		}
	}

	/** From the sound notification: plays or pauses. */
	public void togglePlay(boolean fromNotification) {
		// There are three cases: a playing video pauses, a prepared but paused one resumes, and
		// anything else goes through startPlay with its network checks.
		if (videoPlayer.isPlaying()) {
			videoPlayer.pausePlay();
		} else if (videoPlayer.isInPlaybackState()) {
			videoPlayer.startPlay();
		} else {
			startPlay();
		}
		if (fromNotification) {
			// The notification shows the state after the toggle.
			AudioBackManager.getInstance().showNotification(this, activity, videoTitle, videoPlayer.isPlaying());
		}
		refreshPlayState();
	}

	/** From the sound notification: the next episode. */
	public void playNextFromNotification() {
		playerCallback.playNext();
		// The notification shows playing whatever playNext did.
		AudioBackManager.getInstance().showNotification(this, activity, videoTitle, true);
	}

	public void pausePlayer() {
		if (videoPlayer != null && videoPlayer.isPlaying()) {
			videoPlayer.pausePlay();
			refreshPlayState();
		}
	}

	/** The call that paused playback ended: it goes on. */
	public void resumePlayer() {
		// Only a paused video resumes; a stopped one stays stopped.
		if (videoPlayer != null && videoPlayer.isPaused()) {
			videoPlayer.startPlay();
			refreshPlayState();
		}
	}

	/** A phone call came in: playback pauses, to go on after it. */
	public void pauseOnCall() {
		pausePlayer();
	}

	/** Leaves the ad at once, as a shared page rewards. */
	public void skipAd() {
		// Acts only while the pre-roll shows; otherwise nothing happens.
		if (preRollAd != null && preRollAd.isShowing()) {
			preRollAd.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
			videoPlayer.setIsPlayAd(false);
			// The ad is stopped with the user-close code and its flag cleared before the video
			// plays again.
			videoPlayer.play();
		}
	}

	void refreshPlayState() {
		if (mediaController != null) {
			// While casting, the button follows the device; castController exists then, because
			// connectDevice creates it before setting castMode.
			mediaController.setPlayingState(castMode ? castController.isPlaying() : videoPlayer.isPlaying());
			mediaController.refreshControls();
		}
	}

	// ---- errors and tips ----

	/** Shows why the item cannot play, with what the user can do about it. */
	public void handlePlayError(PlayError error) {
		// Stored before playback stops and kept for getPlayError until the next item is set.
		playError = error;
		stopPlayback();
		switch (error) {
		case WIFI_NOT_ALLOW:
			showPlayErrorView(getString(R.string.player_error_wifi_autoplay), false);
			// Replaces the tip's click listener set in onCreateView, so tapping the tip confirms
			// the play.
			tipLayout.setOnClickListener(new PlayConfirmClickListener(this));
			break;
		case VIRTUAL_MOBILE:
			// Asks for the mobile confirmation without changing playAction.
			showMobileConfirm();
			break;
		case VIRTUAL_FORBIDDEN:
			showPlayErrorView(getString(R.string.player_error_virtual), false);
			break;
		case DETAIL_REQUEST_ERROR:
			showPlayErrorView(getString(R.string.player_error_detail), true);
			break;
		case EPISODE_OFFLINE:
			showPlayErrorView(getString(R.string.player_error_offline), false);
			// The dip view shows with the title over the error; hideTips hides it again.
			dipView.setVisibility(View.VISIBLE);
			dipView.setTitle(videoTitle);
			dipView.showError(new PlayerCallbacks(this));
			break;
		default:
			break;
		}
	}

	PlayError getPlayError() {
		return playError;
	}

	/** A player or network error by its code, with retry and report. */
	public void showErrorCode(int code) {
		stopPlayback();
		// 4122 shows the network text; any other code is formatted into the general error text.
		String text = code == 4122 ? getString(R.string.player_error_network) : getString(R.string.player_error_code, code);
		showPlayErrorView(text, true);
		// Set after showPlayErrorView, which always hides the report button, so every other code
		// brings it back.
		rootView.findViewById(R.id.player_error_report).setVisibility(code == 4122 ? View.GONE : View.VISIBLE);
		rootView.findViewById(R.id.player_feedback).setOnClickListener(new FeedbackClickListener(this, code));
	}

	private void showPlayErrorView(String text, boolean retry) {
		// Hides loading and resets the VIP and report buttons each time, so a caller that wants
		// either one shows it afterwards.
		showLoading(false);
		tipLayout.setVisibility(View.VISIBLE);
		tipText.setText(text);
		rootView.findViewById(R.id.player_retry).setVisibility(retry ? View.VISIBLE : View.GONE);
		rootView.findViewById(R.id.player_vip_button).setVisibility(View.GONE);
		rootView.findViewById(R.id.player_error_report).setVisibility(View.GONE);
	}

	void showMobileConfirm() {
		showPlayErrorView(getString(R.string.player_mobile_confirm), false);
		// hideTips hides this button again.
		View confirm = rootView.findViewById(R.id.player_mobile_continue);
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(new PlayConfirmClickListener(this));
	}

	void hideTips() {
		// Works before the view exists: each part is skipped while it is null.
		if (tipLayout != null) {
			tipLayout.setVisibility(View.GONE);
			dipView.setVisibility(View.GONE);
			rootView.findViewById(R.id.player_mobile_continue).setVisibility(View.GONE);
		}
		if (mediaController != null) {
			mediaController.hideTip();
		}
	}

	void showLoading(boolean show) {
		// Does nothing before the view exists.
		if (loadingView == null) {
			return;
		}
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			loadingAnimation.start();
		} else {
			loadingAnimation.stop();
		}
	}

	/** The stream stalls: a tip offers a lower quality, and is hidden again after a while. */
	void showBlockTip() {
		blockTipController.recordTipTime();
		View tip = rootView.findViewById(R.id.block_tip);
		tip.setVisibility(View.VISIBLE);
		// Removed before sending, so repeated stalls restart the five-second timer instead of
		// queuing several.
		handler.removeMessages(20);
		handler.sendEmptyMessageDelayed(20, 5000);
	}

	/** The episode has an introduction to read while paused. */
	void showIdleTip() {
		// Only a paused video gets the tip.
		if (mediaController != null && videoPlayer.isPaused()) {
			mediaController.showTip(getString(R.string.player_idle_tip), null, null);
		}
	}

	void showDetailBuyTip() {
		mediaController.showTip(getString(R.string.player_buy_tip), getString(R.string.player_buy_button),
				new ControlClickListener(this));
	}

	void showDubiTip() {
		mediaController.showTip(getString(R.string.player_dubi_tip), null, null);
	}

	void showDubiBuyTip() {
		mediaController.showTip(getString(R.string.player_dubi_buy_tip), getString(R.string.player_buy_button),
				new ControlClickListener(this));
	}

	/** The paid trial ended: playback stops and the purchase is offered. */
	void onDubiFinished() {
		videoPlayer.pausePlay();
		showPlayErrorView(getString(R.string.player_dubi_end), false);
		View vip = rootView.findViewById(R.id.player_vip_button);
		vip.setVisibility(View.VISIBLE);
	}

	/** The next episode is announced near the end of this one. */
	void showNextRecommend() {
		PlayItem item = getPlayItem();
		Video next = item == null ? null : item.getNextVideo();
		// Shown only with a next video and auto play next on.
		if (next != null && autoSettings.isAutoPlayNext()) {
			mediaController.setAutoPlayTipVisible(true);
		}
	}

	public void showBuyDipView() {
		showDetailBuyTip();
	}

	/** VIP state may have changed: the VIP and purchase prompts follow it. */
	public void updateDipView() {
		// A VIP loses all tips, paid content gets the buy tip, and free content is left as it is.
		if (AccountPreferences.isVip(context)) {
			hideTips();
		} else if (videoPlayer.isPaidContent()) {
			showDetailBuyTip();
		}
	}

	/** After a purchase: a paid video plays again when it may now. */
	public void refreshPayState() {
		if (AccountPreferences.isVip(context) || !videoPlayer.isPaidContent()) {
			hideTips();
			// Restarts only when nothing is active and there is an item to play.
			if (!videoPlayer.isPlaybackActive() && videoPlayer.getPlayItem() != null) {
				startPlay();
			}
		}
	}

	/** Opens the VIP purchase for this video. */
	void openVip() {
		Intent intent = new Intent(activity, VipActivity.class);
		// 0 when no video is set.
		intent.putExtra("fromvid", videoPlayer.getVideo() == null ? 0 : videoPlayer.getVideo().getVid());
		intent.putExtra("aid", "neirong");
		// Request code 11 is one of those that onActivityResult refreshes on.
		startActivityForResult(intent, 11);
	}

	/** The host came back from another page. */
	public void onReturnFromActivity() {
		if (AccountPreferences.isVip(context)) {
			hideTips();
		}
	}

	/** A page the player opened (login, VIP, comment) came back. */
	public void onRequestResult() {
		refreshPayState();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so a page that was cancelled refreshes too.
		if (requestCode == 11 || requestCode == 21 || requestCode == 12 || requestCode == 22) {
			refreshPayState();
			updateDipView();
		}
	}

	// ---- screen ----

	public VideoPlayerController getController() {
		return mediaController;
	}

	/** Half screen, full screen or radio, as the host's orientation says. */
	public void setControllerMode(ControllerMode mode) {
		// Kept even before the view exists, and onCreateView applies it.
		controllerMode = mode;
		if (mediaController != null) {
			mediaController.setMode(mode);
			// Any mode but FULL, radio included, takes the exit path.
			if (mode == ControllerMode.FULL) {
				mediaController.onEnterFullscreen();
			} else {
				mediaController.onExitFullscreen();
			}
		}
		setFullScreen(mode == ControllerMode.FULL);
	}

	/** Hides the system bars in full screen, and shows them again outside it. */
	void setFullScreen(boolean fullScreen) {
		if (rootView == null) {
			return;
		}
		// Full screen hides the navigation and status bars, and any other mode clears all the
		// flags.
		rootView.setSystemUiVisibility(fullScreen ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				: View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/** The user switched the screen mode: the host turns the screen. */
	void switchMode(ControllerMode mode) {
		// Unlike setControllerMode, this tells the host, so a host that calls setControllerMode
		// from its own handling is not told of its own change.
		setControllerMode(mode);
		if (callback != null) {
			callback.onModeSwitch(mode);
		}
	}

	public void switchToHalfScreen() {
		if (controllerMode == ControllerMode.FULL && halfModeEnabled) {
			switchMode(ControllerMode.HALF);
		}
	}

	/** Back from full screen, or out of the player. */
	void onBack() {
		// Back first leaves full screen when half screen is allowed, and only from half screen,
		// when the host does not take it, does it leave the player.
		if (controllerMode == ControllerMode.FULL && halfModeEnabled) {
			switchMode(ControllerMode.HALF);
			return;
		}
		if (callback != null && callback.isBackIntercepted()) {
			return;
		}
		// Set before exitPlayer stops playback, so the stop is reported with the back-button code.
		setStopReason(AdErrorCode.BACK_BTN_PRESSED.getCode());
		exitPlayer();
	}

	/** Leaves the player: playback stops and the host closes. */
	void exitPlayer() {
		stopPlayback();
		// Nothing more happens when the activity is gone or already finishing.
		if (activity != null && !activity.isFinishing()) {
			// When playExitAd returns true, the activity is not finished here.
			if (!videoPlayer.playExitAd()) {
				activity.finish();
			}
		}
	}

	/** The full-screen controls are locked against touches. */
	public boolean isScreenLocked() {
		return fullscreenLocked;
	}

	void setScreenLocked(boolean locked) {
		fullscreenLocked = locked;
		if (locked) {
			mediaController.lockControls();
		} else {
			mediaController.unlockControls();
		}
	}

	boolean isControlLocked() {
		return fullscreenLocked;
	}

	/** A drag on the progress is going on. */
	public boolean isSeeking() {
		// Either a start time above zero or the controller's own drag counts.
		return seekStartTime > 0 || (mediaController != null && mediaController.isSeeking());
	}

	public boolean isDialogShowing() {
		// Needs the controller to exist.
		return (replyDialog != null && replyDialog.isShowing()) || mediaController.isDialogShowing();
	}

	/** The controls should not change now: locked, seeking, casting or a dialog is open. */
	public boolean isControllerBusy() {
		return isScreenLocked() || isSeeking() || isCasting() || isDialogShowing();
	}

	public void setTitleBarVisibility(int visibility) {
		titleBarVisibility = visibility;
		// Only VISIBLE shows the controls, while INVISIBLE and GONE both hide them; the value is
		// stored so onCreateView can apply it.
		if (mediaController != null) mediaController.setControlsShown(visibility == View.VISIBLE);
	}

	public void setToolBarVisibility(int visibility) {
		toolBarVisibility = visibility;
		if (mediaController != null) mediaController.setBackgroundVisible(visibility == View.VISIBLE);
	}

	/** No tips, recommendations or overlay: the player only plays. */
	public void setSimpleMode() {
		simpleMode = true;
		// Nothing in this class turns simple mode off, and remindAllowed stays false because
		// setVideo and setPlayItem derive it from simpleMode.
		remindAllowed = false;
		if (jjController != null) {
			jjController.setVisibility(View.GONE);
		}
	}

	/** A volume key was pressed: the controls show the volume. */
	public void onVolumeKey() {
		showVolumeBar();
	}

	public void showVolumeBar() {
		mediaController.refreshState();
		mediaController.refreshControls();
	}

	/** The controls hide while the system shows its volume. */
	public void pauseController() {
		mediaController.resetControls();
	}

	void layoutAdLogo(View logo, int top, int bottom) {
		if (logo == null) {
			return;
		}
		ViewGroup.LayoutParams params = logo.getLayoutParams();
		// Only margin layout params take the margin; the logo is shown either way.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).topMargin = bottom;
			logo.setLayoutParams(params);
		}
		logo.setVisibility(View.VISIBLE);
	}

	void resetPageState() {
		hideTips();
		recommendLayout.setVisibility(View.GONE);
	}

	// ---- the host's lifecycle ----

	public void onHostPause() {
		// Skipped in sound-only mode, so the sound goes on while the host is paused.
		if (videoPlayer != null && !isAudioMode()) {
			videoPlayer.onActivityPause(false);
		}
		onPauseDanmu();
	}

	public void onHostResume() {
		if (videoPlayer != null) {
			// Always resumed, sound-only or not, and the play button then follows the video.
			videoPlayer.onActivityResume();
		}
		onResumeDanmu();
		refreshPlayState();
	}

	public void onHostStop() {
		if (videoPlayer != null && !isAudioMode()) {
			videoPlayer.onActivityPause(true);
		}
	}

	/** Everything stops and is let go, as the host is destroyed. */
	public void release() {
		// Pending messages go first, then the listeners, push and overlay, then playback and
		// casting stop, and the manager forgets the fragment.
		handler.removeCallbacksAndMessages(null);
		AudioBackManager.getInstance().detachFragment(this);
		AudioBackManager.getInstance().unregisterPhoneListener(context, this);
		releaseDanmu();
		unregisterPush();
		if (jjController != null) {
			jjController.release();
		}
		if (videoPlayer != null) {
			videoPlayer.stopPlayback(true);
			videoPlayer.detachActivity();
		}
		if (castController != null) {
			castController.stop();
		}
		VideoPlayerManager.getInstance().clearFragment(this);
		isActive = false;
	}

	// ---- bullet comments ----

	/** Bullet comments come back on screen, starting where the video is. */
	void showDanmu() {
		if (danmuView == null) {
			return;
		}
		danmuShowing = true;
		danmuSettings.setEnabled(true);
		// Attached and shown before DanmuInitTask is posted, so the task runs after this returns,
		// on a view that is already visible.
		danmuView.attachDanmuView();
		danmuView.setVisibility(View.VISIBLE);
		danmuView.post(new DanmuInitTask(this));
	}

	void releaseDanmu() {
		danmuShowing = false;
		if (danmuSettings != null) {
			danmuSettings.setEnabled(false);
		}
		if (vodDanmuController != null) {
			// The vod controller is released; the live one is only dropped.
			vodDanmuController.release();
			vodDanmuController = null;
		}
		liveDanmuController = null;
		if (danmuView != null) {
			danmuView.detachDanmuView();
			danmuView.setVisibility(View.GONE);
		}
	}

	/** Live bullet comments arrive by push on the channel's topic. */
	void prepareLiveDanmu() {
		PlayItem item = getPlayItem();
		if (item != null && item.liveProgram != null) {
			// The topic comes from the live program id, e.g. id 42 gives "danmu/live_42"; nothing
			// happens for an item that is not live.
			playUrl("danmu/live_" + item.liveProgram.getId(), true);
		}
	}

	/** Subscribes (or not) to a push topic, such as a live channel's bullet comments. */
	public void playUrl(String path, boolean register) {
		// Any earlier topic is dropped first, so at most one is held; a false register or an empty
		// path only unsubscribes.
		unregisterPush();
		if (register && !TextUtils.isEmpty(path)) {
			pushPath = path;
			PushManager2.getInstance(context).register(path, danmuDataListener);
		}
	}

	public void unregisterPush() {
		if (pushPath != null) {
			PushManager2.getInstance(context).unregister(pushPath);
			pushPath = null;
		}
	}

	public void onPauseDanmu() {
		if (danmuView != null && danmuShowing) {
			// INVISIBLE keeps the layout's space while hidden, and only when comments are on.
			danmuView.setVisibility(View.INVISIBLE);
		}
	}

	public void onResumeDanmu() {
		if (danmuView != null && danmuShowing) {
			danmuView.setVisibility(View.VISIBLE);
			// The same init task that showDanmu posts runs again after a resume.
			danmuView.post(new DanmuInitTask(this));
		}
	}

	/**
	 * Sends the user's bullet comment for what plays: a live channel by its id, a video by its vid
	 * at the current position.
	 */
	void sendDanmu(String content) {
		boolean live = isLiveStream();
		String channelId;
		// Only a live stream uses the live id; a live replay goes by the video's vid like any
		// video, and with neither nothing is sent.
		if (live && videoPlayer.getLiveVideo() != null) {
			channelId = String.valueOf(videoPlayer.getLiveVideo().getId());
		} else if (videoPlayer.getVideo() != null) {
			channelId = String.valueOf(videoPlayer.getVideo().getVid());
		} else {
			return;
		}
		// The position in tenths of a second: 12,345 ms gives 123.
		DanmuManager.sendDanmu(context, content, channelId, live, videoPlayer.getCurrentPosition() / 100L, handler);
	}

	// ---- the interactive overlay ----

	void openCloudWindow() {
		// Pauses only a video that is playing.
		if (videoPlayer.isPlaying()) {
			videoPlayer.pausePlay();
		}
	}

	void closeCloudWindow() {
		if (jjController != null) {
			jjController.closeCloudWindow();
		}
		// Resumes only when paused, so a stopped video stays stopped.
		if (videoPlayer.isPaused()) {
			videoPlayer.startPlay();
		}
	}

	/** The overlay's card closes when playback goes on. */
	void hideJiView() {
		if (jjController != null) {
			jjController.closeCloudWindow();
		}
	}

	// ---- recommendations at the end ----

	void updateRecommendDate() {
		// Needs both the loaded recommendations and a channel.
		if (recommendResult != null && videoPlayer.getChannelInfo() != null) {
			((com.zalnera.androidphone.ui.videoplayer.layout.PlayerRecommendView) recommendLayout
					.findViewById(R.id.rec_content)).setData(videoPlayer.getChannelInfo(), recommendResult,
							mediaController.isFullScreen());
		}
	}

	void updateRecommendView() {
		// The play-again button shows only when there is an item to replay.
		recommendLayout.findViewById(R.id.rec_playagain).setVisibility(videoPlayer.getPlayItem() == null ? View.GONE : View.VISIBLE);
	}

	/** Keeps the recommendations and, when none play next, offers the first one. */
	void loadRecommendData(DetailDataResult result) {
		recommendResult = result;
	}

	void stopAudioAnimation() {
		View wave = rootView.findViewById(R.id.player_audio_wave);
		if (wave != null) {
			wave.clearAnimation();
			wave.setVisibility(View.GONE);
		}
	}

	// ---- casting ----

	public boolean isCasting() {
		return castMode;
	}

	/** The device the video is cast to, or null. */
	public String getSelectedDevice() {
		// Null when not casting.
		return castMode && castController != null ? castController.getDeviceId() : null;
	}

	/** Casts the video to the device, from where it is now. */
	public void connectDevice(DmcDevice device) {
		if (device == null) {
			return;
		}
		if (castController == null) {
			castController = new CastController(this);
		}
		// Read before pausing and sent to the device in whole seconds: 93,500 ms becomes 93.
		int position = videoPlayer.getCurrentPosition();
		videoPlayer.pausePlay();
		// Set before connecting, so refreshPlayState reads the device from now on.
		castMode = true;
		castController.connect(device, videoPlayer.getPlayItem(), videoPlayer.getVideoUrl(), position / 1000);
		mediaController.setDlnaDeviceName(castController.getDeviceName());
		mediaController.refreshControls();
		com.zalnera.androidphone.ui.videoplayer.layout.controller.Dispatcher
				.dispatch(com.zalnera.androidphone.ui.videoplayer.layout.controller.Dispatcher.ACTION_DLNA_CHANGED, device);
	}

	void pauseCastPlayback() {
		castController.pause();
	}

	/** Casting ends: the video goes on here from where the device was. */
	void stopCastPlayback() {
		// Read before stop, in seconds, and turned back into milliseconds: 93 gives 93,000. Needs
		// connectDevice to have created the controller.
		int position = castController.positionSeconds * 1000;
		castController.stop();
		castMode = false;
		mediaController.setDlnaDeviceName(null);
		com.zalnera.androidphone.ui.videoplayer.layout.controller.Dispatcher
				.dispatch(com.zalnera.androidphone.ui.videoplayer.layout.controller.Dispatcher.ACTION_DLNA_CHANGED, null);
		videoPlayer.setForceSeekTo(position);
		videoPlayer.play();
	}

	/** The user wants to cast: the host shows the devices. */
	void openDlna() {
		if (callback != null) {
			callback.onDlnaClick();
		}
	}

	void setMuted(boolean muted) {
		// Mutes the music stream for the whole device, not only this player.
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC, muted);
	}

	void onShareClick() {
		if (callback != null) {
			ChannelInfo channel = videoPlayer.getChannelInfo();
			// The vid is narrowed to int, and is 0 without a channel.
			callback.onShareClick(channel == null ? 0 : (int) channel.getVid());
		}
	}
}
