/*
 * Plays one item at a time (an online channel video, a live or time-shifted program, a downloaded
 * episode or a local file), and gates content behind pre-roll, pause and exit ads. The setXxxItem
 * and setters build playItem and call resetSession, which gives each session a new vvid and resets
 * the stats reporter. play() settles the pre-roll, then opens a local path, starts the live stream
 * thread, or starts online stream resolution; opens are posted to the UI thread through
 * playUriFromPosition. stopPlayback saves the watch position and stops any ads. Live seeking and
 * position are computed from seekOffset and liveLength; initialize must run before play, since
 * opening and status reporting need the activity and dacHelper.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.pplive.media.MeetSDK;
import android.pplive.media.player.MediaInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalnera.android.ad.AdConstants;
import com.zalnera.android.ad.AdContext;
import com.zalnera.android.ad.player.AdPlayerListener;
import com.zalnera.android.ad.player.AdRequestParams;
import com.zalnera.android.ad.player.AdStatusListener;
import com.zalnera.android.ad.vast.events.AdErrorCode;
import com.zalnera.android.ad.vast.offline.OfflineAdStore;
import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.ServerTime;
import com.zalnera.android.data.database.SegmentDatabase;
import com.zalnera.android.data.database.WatchDatabase;
import com.zalnera.android.data.model.BitrateInfo;
import com.zalnera.android.data.model.CdnInfo;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.TimeStamp;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.pay.CommentInfo;
import com.zalnera.android.data.prefs.PlayerSettings;
import com.zalnera.android.data.stage.StageEvent;
import com.zalnera.android.data.dac.PlaybackDetail;
import com.zalnera.android.data.settings.app.DataSettings;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.AdUtils;
import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.androidphone.ad.layout.CommonAdWraper;
import com.zalnera.androidphone.danmu.DanmuState;
import com.zalnera.androidphone.ui.detail.helper.CommentInfoService;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
import com.zalnera.androidphone.ui.dubi.DolbyHelper;
import com.zalnera.androidphone.ui.dubi.DolbyListener;
import com.zalnera.androidphone.ui.videoplayer.MediaInfoCache;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.androidphone.ui.videoplayer.PlayMode;
import com.zalnera.androidphone.ui.videoplayer.PlaybackListener;
import com.zalnera.androidphone.ui.videoplayer.PlaybackStatsReporter;
import com.zalnera.androidphone.ui.videoplayer.PlayerInfoProvider;
import com.zalnera.androidphone.ui.videoplayer.PlayerLogo;
import com.zalnera.androidphone.ui.videoplayer.StreamManager;
import com.zalnera.androidphone.ui.videoplayer.layout.SubtitleTextView;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoPlayerController;
import com.zalnera.androidphone.ui.videoplayer.logic.PlayHistoryUtil;
import com.zalnera.androidphone.ui.videoplayer.logic.ToastUtil2;
import com.zalnera.androidphone.utils.AppHelper;
import com.zalnera.androidphone.utils.ImageUrlHelper;
import com.zalnera.androidphone.utils.LocalProxyUtils;
import com.zalnera.hebdai.xkj.androidphone.R;
import com.zalnera.player.AltPlayerImpl;
import com.zalnera.player.BackupPlayerImpl;
import com.zalnera.player.BaseVideoView;
import com.zalnera.player.ZalneRaPlayerImpl;
import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.PlayerEngine;
import com.zalnera.player.OnErrorListener;
import com.zalnera.player.OnPreparedListener;
import com.zalnera.player.OnSeekCompleteListener;
import com.zalnera.player.VideoSurfaceHelper;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Implements PlayerInfoProvider and PlaybackListener so the stats reporter and the stream code can
 * query and call back into the same view that owns the playback state.
 */
public class ChannelVideoView extends BaseVideoView implements PlayerInfoProvider, PlaybackListener{
	/**
	 * Session id made from a random UUID in resetSession; it is passed to every AdContext and to
	 * the ad-logo event, so each new item or quality switch gets a fresh id.
	 */
	private String vvid;
	public PlayItem playItem;
	private boolean firstOpen = true;
	public PlayInfo playInfo;
	/**
	 * Set in play() when no pre-roll will run; isAdFinished treats it as finished. Volatile so the
	 * write is seen by other threads that ask init() or isAdFinished.
	 */
	private volatile boolean adBlocked;
	public CommonAdWraper preRollAd;
	public CommonAdWraper pauseAd;
	private CommonAdWraper exitAd = null;
	/**
	 * The ad callbacks are built once with this view and reused for every load in playPreRoll and
	 * playPauseAd.
	 */
	private AdStatusListener preRollCallback = new ChannelAdListener(this);
	private AdStatusListener pauseAdCallback = new PauseAdCallback(this);
	private AdRequestParams preRollRequest = new ChannelAdController(this);
	public boolean autoAdEnabled = true;
	public WebView webView;
	
	PlaybackStatsReporter dacHelper;
	boolean isVip = false;
	PlaybackDetail stageTimer = new PlaybackDetail();
	Activity activity;
	/**
	 * True from play() until stopPlayback(true); a stop with needCallback false keeps it set, and
	 * setAudioMode only restarts when it is true.
	 */
	boolean playing;
	/**
	 * Set only when content is opened through openWithPosition; stopPlayback saves the real
	 * position only while it is true and the pre-roll is finished.
	 */
	boolean playStarted = false;
	/**
	 * Set by onActivityPause and cleared by onActivityResume; while set, openUri, play and
	 * startPlay all return without doing anything.
	 */
	boolean activityPaused;
	private boolean wasPlayingOnPause;
	/**
	 * Set when the activity pauses during the pre-roll. playPreRoll then restores that ad instead
	 * of loading a new one, and stopPlayback does not stop it again.
	 */
	private boolean adClosed = false;
	private boolean adReported = false;
	private boolean adUiShown = false;
	private long detailCost;
	private SubtitleTextView subTitleView;
	public String pushId;
	public boolean waitingMobileConfirm = false;
	/**
	 * Set true for each session by resetSession; replays that must not show the pre-roll again
	 * (quality switch, live seek, resume) set it false before play(), and isNoAdNeeded then
	 * returns true.
	 */
	private boolean playAd;
	private boolean historySaveDisabled = false;
	/**
	 * One-shot request read by saveProgress; it is cleared there and in resetSession.
	 */
	boolean pendingRecord;
	/**
	 * One-shot: seekToHistoryPosition consumes it and starts at 0 instead of the saved position.
	 * The next-item paths in playNext and setUriAndPlay set it.
	 */
	private boolean forcePlayAtStart;
	private boolean freeDataUser;
	private int adWidth;
	private int adHeight;
	boolean needTrimCache;
	/**
	 * Reset to true by every stopPlayback; handleFirstPlay clears it on the first successful
	 * start, so the tips and the watch record happen once per open.
	 */
	private boolean firstPlayPending = true;
	int pendingAdIndex = -1;
	boolean adSeekReady = true;
	private String customTag1;
	private String customTag2;
	/**
	 * Set by the two-argument setQuality and by setSwitching. While true, resetSession keeps the
	 * ad overlay state and does not notify onReset, and stopPlayback keeps the stream open;
	 * clearAdStopPending clears it.
	 */
	private boolean qualitySwitching = false;
	private boolean radioPlay;
	private DownloadPlayItem downloadPlayItem = null;
	private LocalPlayItem localPlayItem = null;
	private boolean firstPlay = true;
	
	/**
	 * Cloud playback does not write history; recordHistory keeps the last positive position here
	 * and seekToHistoryPosition resumes from it.
	 */
	private long lastPlayPosition = 0L;
	/**
	 * One-shot start position in ms; when positive it overrides every history rule in
	 * seekToHistoryPosition and is then zeroed.
	 */
	private int forceSeekTo;
	PlayerLogo playerLogo;
	/**
	 * Live: ms behind the end of the window, so getCurrentPosition reports getDuration() -
	 * seekOffset. Time-shift: ms behind the server's current time. resetSession(false) zeroes it;
	 * resetSession(true) keeps it.
	 */
	public int seekOffset;
	/**
	 * Length of the live window in ms, 0 while unknown. startLiveStream zeroes it, setLiveDuration
	 * fills it, and getDuration falls back to 1800000 while it is 0.
	 */
	int liveLength;
	boolean needAdRefresh = true;
	boolean vipAdPending = false;
	String videoUrl;
	private boolean isCloudPlay;
	TextView loadingTextView;
	boolean keepPlayer;
	long seekBaseTime;
	long lastSeekEndTime;
	Class<? extends PlayerEngine> playerClass;
	/**
	 * Serial of the last opened stream; stopPlayback closes the local proxy for it when
	 * isNetworkWeak held at stop time. A serial of 0 in openWithPosition leaves it unchanged.
	 */
	long lastSerial;
	private Uri currentUri;
	private Video pendingVideo;
	/**
	 * Incremented for each AdPrefetchThread started, and zeroed by resetSession unless a quality
	 * switch is in progress.
	 */
	int prefetchRound = 0;
	/**
	 * When set, play() skips the history refresh and online resolution and opens currentUri
	 * directly with lastSerial, then clears the flag.
	 */
	private boolean vipFirst = false;
	private boolean adAllowed = true;

	IStateChangeListener stateChangeListener;
	
	private VideoPlayerFragment.Callback fragmentCallback;
	
	public void setFragmentCallback(VideoPlayerFragment.Callback fragmentCallback) {
		this.fragmentCallback = fragmentCallback;
	}

	public ChannelVideoView(Context context) {
		super(context);
		initFromContext(context);
	}

	public ChannelVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromContext(context);
	}

	public ChannelVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromContext(context);
	}

	/**
	 * Expects setOnStateChangeListener to have been called; the listener is used without a null
	 * check.
	 */
	final void notifyStopped() {
		stateChangeListener.onPlayStopped();
	}

	/**
	 * Passing false also clears seekOffset, so a new item never inherits a live seek position.
	 */
	private void resetForNewItem() {
		resetSession(false);
	}

	/**
	 * 检查直播广告和提前请求前置广告
	 */
	private void checkAdAndPrefetch() {
		// Live items show the ad overlay only when a listener exists, the user is neither a true
		// VIP nor a telecom user, is not on a free-data mobile network, and the overlay has not
		// been shown yet. On-demand items start a prefetch thread only when ads are needed and the
		// item has channel and video info, is not local, and the ad was not closed.
		if (isLivePlay()) {
			if (stateChangeListener != null && !AccountPreferences.isTrueVip(getContext()) && !AccountPreferences.isTeleComUser(getContext()) && !(NetworkUtils.isMobileNetwork(getContext()) && DataSettings.isFreeData(getContext())) && !adUiShown) {
				showAdOverlay();
			}
		} else if (!isNoAdNeeded() && !AccountPreferences.isTeleComUser(getContext()) && getChannelInfo() != null && getVideo() != null && !adClosed && !isLocalFile() && !adUiShown) {
			new AdPrefetchThread(this, ++prefetchRound).start();
		}
	}

	/**
	 * 记录点播历史
	 */
	private void recordHistory(long position, int type) {
		// Callers pass either 0 or the duration as type. Cloud play only keeps a positive position
		// in memory. Live programs with a vid and a status other than 1 are saved as a ChannelInfo
		// with vt "4". Other items need a channel or video title, or must be a file source.
		if (!historySaveDisabled) {
			if (isCloudPlay()) {
				if (position > 0) lastPlayPosition = position;
				return;
			}
			LogUtils.info("" + position);
			if (playItem == null) {
				return;
			}
			boolean isLive = isLivePlay();
			LogUtils.info("" + isLive);
			if (isLive && playItem.liveProgram.getVid() > 0 && 1 != playItem.liveProgram.getStatus()) {
				// live
				ChannelInfo channel = new ChannelInfo();
				channel.setTitle(playItem.liveProgram.getTitle());
				channel.vt = "4";
				channel.setVid(playItem.liveProgram.getVid());
				channel.setSloturl(new ImageUrlHelper(activity).adjustQualityPath(playItem.liveProgram.getImgUrl()));
				if (playItem.liveProgram.getType() > 0)
					channel.setType("" + playItem.liveProgram.getType());
				LogUtils.info("jdoe save liveVideo history: " + channel.getTitle() + ", type is " + channel.getType());
				PlayHistoryUtil.saveHistory(getContext(), channel, new Video(), position, type);
			} else if ((getChannelInfo() != null && getChannelInfo().getTitle() != null && !"".equalsIgnoreCase(getChannelInfo().getTitle()))
					|| (getVideo() != null && getVideo().getTitle() != null && !"".equalsIgnoreCase(getVideo().getTitle()))
					|| isFileSource()) {

				// A file opened from another app's VIEW intent is never written to history.
				if (isExternalFilePlay()) {
					LogUtils.error("jdoe , play from third party app = >");
					return;
				}

				// A position of 0 is replaced by the stored one, so the calls with 0 from
				// setChannelItem and play() refresh the entry without moving it back to the start.
				if (position <= 0)
					position = PlayHistoryUtil.getHistoryPosition(getContext(), getChannelInfo(), getVideo());
				LogUtils.info("position:" + position);
				if (isFileSource()) {
					// normalFile
					if (!isSpecialSource()) {
						PlayHistoryUtil.saveItemHistory(getContext(), playItem, position);
					} else {
						PlayHistoryUtil.saveItemHistory(getContext(), playItem, position, 1);
					}
				} else {
					if (isVirtualVideo())
						PlayHistoryUtil.saveHistoryWithSync(getContext(), getChannelInfo(), getVideo(), position, type, true);
					else
						PlayHistoryUtil.saveHistory(getContext(), getChannelInfo(), getVideo(), position, type);
				}
			}
		}
	}
	
	/**
	 * Reads the VIP flag and the player settings once per construction; ft starts from the saved
	 * choice.
	 */
	private void initFromContext(Context context) {
		isVip = AccountPreferences.isVip(context);
		playerSetting = DownloadHelper2.getPlayerSetting(context);
		ft = DownloadHelper2.getCurrentFt(getContext());
	}
	
	private void openUri(Uri uri) {
		// Skipped while the activity is paused. For on-demand, non-direct play with a reporter,
		// player type 1 forces a fixed engine and type 2 clears the class so openWith picks its
		// default.
		if (activityPaused) {
			LogUtils.error("~~~activity pause~~~");
			return;
		}
		int myPlayer = PlayerSettings.getPlayerType(getContext());
		playerType = myPlayer;
		if (dacHelper != null && !isLivePlay() && !directPlay) {
			 if (myPlayer == 1) {
				dacHelper.startFlag = "";
				playerClass = ZalneRaPlayerImpl.class;
			} else if (myPlayer == 2) {
				dacHelper.startFlag = "";
				playerClass = null;
			}
		}
		setVideoUrl(uri.toString());
		setContentPlaying(true);
		// The content listeners are set again on every open because playAdUrl replaces them with
		// ad listeners.
		super.setOnCompletionListener(completionListener);
		super.setOnErrorListener(errorListener);
		super.setOnPreparedListener(preparedListener);
		setExtraMediaPlayerListener(null);
		onPlayStatus(3);
		super.openWith(playerClass, uri);
	}
	
	private void startLiveStream(LiveProgram liveProgram) {
		if (NetworkUtils.isMobileNetwork(getContext()))
			showMobileTip();
		// Cleared so getDuration uses its fallback until the resolver reports the real window
		// through setLiveDuration.
		liveLength = 0;
		freeDataUser = DataSettings.isFreeData(activity);
		stageTimer.mark(StageEvent.STEAMING_SDK_START);
		new PullLiveStringThread(this).start();
	}

	/**
	 * Stored ad sizes are sent only when both are non-zero; adUiShown is set only when a listener
	 * exists, so without one the overlay counts as not shown.
	 */
	final void showAdOverlay() {
		if (stateChangeListener != null) {
			stateChangeListener.onShowAdOverlay();
			if (adHeight != 0 && adWidth != 0) {
				stateChangeListener.onAdSizeChanged(adWidth, adHeight);
			}
			adUiShown = true;
		}
	}

	private void hideAdOverlay() {
		if (adUiShown && stateChangeListener != null) {
			stateChangeListener.onHideAdOverlay();
		}
	}

	final void reportAdVid() {
		// Reports the ad's video id once per session: adReported is cleared by resetSession
		// outside quality switches, and nothing is sent while the pre-roll is still showing.
		if (adUiShown && !adReported && (preRollAd == null || !preRollAd.isShowing())) {
			if (isLivePlay()) {
				stateChangeListener.onAdVideoId("" + playItem.liveProgram.getVid());
				adReported = true;
			} else if (getVideo() != null) {
				stateChangeListener.onAdVideoId("" + getVideo().vid);
				adReported = true;
			}
		}
	}

	private boolean isLocalPlayable() {
		LocalPlayItem playItem = getLocalPlayItem();
		return playItem != null && playItem.hasNext();
	}

	private boolean isDownloadPlayable() {
		DownloadPlayItem downloadItem = getDownloadPlayItem();
		return downloadItem != null && downloadItem.hasNext();
	}

	final boolean isLocalVideo() {
		LocalPlayItem playItem = getLocalPlayItem();
		return playItem != null && playItem.isLocalVideo();
	}



	private void startOnlinePlay() {
		if (fragmentCallback != null && this.playItem != null && this.playItem.video != null) {
			fragmentCallback.onVideoChanged(this.playItem.video);
		}
		if (NetworkUtils.isMobileNetwork(getContext()))
			showMobileTip();
		stageTimer.mark(StageEvent.STEAMING_SDK_START);
		new PlayUrlThread(this).start();
	}

	private void showMobileTip() {
		if (DataSettings.isFreeData(getContext()))
			activity.runOnUiThread(new WifiTipRunnable(this));
		else
			activity.runOnUiThread(new MobileTipRunnable(this));
	}

	/**
	 * Decides whether a live seek must reopen the stream (true) or seek inside the open player
	 * (false). Direct play or a free-data user always reopens; a known window on a weak network
	 * never does; time-shift always does.
	 */
	final boolean needsSeekReplay() {
		if (!isLivePlay())
			return false;
		if (this.directPlay || freeDataUser) {
			return true;
		}
		if (isLiveWithDuration() && isNetworkWeak()) {
			return false;
		} else {
			if (isTimeShift()) {
				return true;
			} else {
				// && binds tighter than ||, so isRestartSeek() alone returns true even when there
				// is no reporter.
				if (dacHelper != null && "1".equals(dacHelper.stopReason) || isRestartSeek())
					return true;
				else
					return false;
			}
		}
	}

	private void onSeekDone() {
		if (dacHelper != null) {
			dacHelper.onSeek();
		}
	}

	private boolean isExternalFilePlay() {
		// Starts as true, so with no activity or intent the play counts as external and no history
		// is written.
		boolean result = true;
		if (activity != null && activity.getIntent() != null) {
			Intent intent = activity.getIntent();
			// Any intent that is not a file-scheme VIEW counts as internal. A file VIEW counts as
			// internal only when it has extras or lacks the DEFAULT category, the first two flag
			// bits are not both set, and the third flag bit is clear.
			if ("file".equals(intent.getScheme()) && Intent.ACTION_VIEW.equals(intent.getAction())) {
				if ((intent.getExtras() != null || !intent.hasCategory("android.intent.category.DEFAULT"))
						&& ((intent.getFlags() & 0x1000000) <= 0 || (intent.getFlags() & 0x2000000) <= 0)
						&& (intent.getFlags() & 0x400000) <= 0) {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * True only for a numeric type of -1 with a play path; Integer.valueOf throws
	 * NumberFormatException to the caller for a non-numeric type.
	 */
	private boolean isSpecialSource() {
		if (playItem != null && !TextUtils.isEmpty(playItem.type) && !TextUtils.isEmpty(playItem.getPlayPath()) && Integer.valueOf(playItem.type.trim()) == -1) {
			return true;
		}
		return false;
	}

	/**
	 * Order of precedence: live items never seek; forceSeekTo wins; forcePlayAtStart starts at 0;
	 * otherwise the position comes from the path key for files, from memory for cloud play, or
	 * from history. For example, history 125000 with no skip rules and a 2700000 duration resumes
	 * at 120000.
	 */
	final void seekToHistoryPosition() {
		LogUtils.debug("msmith seekToHistoryPosition forceSeekTo:" + forceSeekTo + "---forcePlayAtStart:" + forcePlayAtStart);
		if (playItem != null && playItem.isLive()) {
			LogUtils.debug("");
			return;
		}
		if (forceSeekTo > 0) {
			LogUtils.debug("msmith seekToHistoryPosition forceSeekTo > 0");
			seekTo(forceSeekTo, false);
			forceSeekTo = 0;
			return;
		}
		long historyPosition;
		if (forcePlayAtStart) {
			LogUtils.debug("");
			forcePlayAtStart = false;
			historyPosition = 0;
		} else {
			if (isFileSource()) {
				historyPosition = PlayHistoryUtil.getHistoryPositionByKey(getContext(), playItem.getPlayPath());
			} else if (isCloudPlay()) {
				historyPosition = lastPlayPosition;
			} else
				historyPosition = PlayHistoryUtil.getHistoryPosition(getContext(), getChannelInfo(), getVideo());
			LogUtils.debug("msmith seekToHistoryPosition historyPosition:" + historyPosition);
		}

		// Cleared when the position is snapped to the head mark, so the 5-second back-off below
		// does not move it before the head.
		boolean addBack = true;

		if (playItem != null && (playItem.getMode() == PlayMode.PLAYMODE_CHANNEL || playItem.getMode() == PlayMode.PLAYMODE_DOWNLOADINFO)) {

			int skipStart = 0;
			int skipEnd = 0;
			if (playInfo != null) {
				// Head and tail times are in seconds and are scaled to ms here.
				skipStart = 1000 * playInfo.getHeadTime();
				skipEnd = 1000 * playInfo.getTailTime();
			} else if (playItem.downloadInfo != null) {
				// Downloaded items take the same marks from SegmentDatabase, element 0 as the head
				// and element 1 as the tail, both in seconds.
				int[] arrayOfInt = SegmentDatabase.getInstance(getContext()).getSegments(playItem.downloadInfo.videoId);
				skipStart = arrayOfInt[0] * 1000;
				skipEnd = arrayOfInt[1] * 1000;
			}

			if (skipStart > 0) {
				LogUtils.debug(skipStart + "");
			}

			// With skipping on and a 90000 head: history 92000 lies within 5 s of the head and
			// snaps to 90000; history 30000 shows a toast and jumps to 90000 (online only);
			// history at or past the tail starts over at 0.
			if (PlayerSettings.isSkipHeadTail(getContext())) {
				if (skipEnd > 0 && historyPosition >= skipEnd) {
					historyPosition = 0;
				}
				if (skipStart > 0) {
					if (historyPosition < 5000 + skipStart && historyPosition >= skipStart) {
						historyPosition = skipStart;
						addBack = false;
					} else if (historyPosition < skipStart && playItem != null && playItem.downloadInfo == null) {
						ToastUtil2.showToast(getContext().getString(R.string.player_message_skipstart), getContext());
						historyPosition = skipStart;
						addBack = false;
					}
				}
			} else {
				if (skipStart > 0 && historyPosition - 5000 < skipStart) {
					ToastUtil2.showToast(getContext().getString(R.string.player_message_skipstartinsetting), getContext());
				}
			}
		}

		// 如果快完成，则重新开始
		if (historyPosition > 0) {
			long duration = getDuration();
			// Within the last 3 s the video starts over; duration > 0 guards against an unknown
			// duration. Otherwise 5 s is taken off so the viewer sees some context, and the result
			// is clamped at 0.
			if (historyPosition >= duration - 3000 && duration > 0) {
				historyPosition = 0;
			} else if (addBack) {
				historyPosition -= 5000;
			}
			if (historyPosition < 0)
				historyPosition = 0;
		}
		// An item whose download task still exists always starts at 0.
		if (playItem.downloadInfo != null && DownloadManager.getInstance(getContext()).getTask(playItem.downloadInfo.mId) != null) {
			historyPosition = 0;
		}
		if (historyPosition > 0)
			seekTo((int) historyPosition, false);
	}

	/**
	 * Message 1 is kept queued at most once: startPlay sends it only when it is absent, and
	 * pausePlay, stopPlayback and detachActivity remove it.
	 */
	Handler handler = new VideoHandler(this);
	private DolbyListener dolbyListener = new DolbyChangeListener(this);
	/**
	 * Elapsed-time stamp of the last seek; for 5 s after it, getCurrentPosition reports the
	 * computed live position instead of the player's.
	 */
	private long lastSeekRequest;
	private OnCompletionListener completionListener = new CompletionCallback(this);
	private OnErrorListener errorListener = new ErrorCallback(this);
	private OnPreparedListener preparedListener = new PreparedCallback(this);
	private OnSeekCompleteListener seekCompleteListener = new SeekCompleteCallback(this);
	/**
	 * Player position at which free-data or direct live playback was anchored; 0 means it is
	 * anchored again on the next read, and playUrl zeroes it for each new stream.
	 */
	private int baseCurrentPosition;

	/**
	 * Runs once per open (firstPlayPending). It records the watch, then shows the first tip that
	 * applies: VIP danmu trial, danmu, MVIP for a vip video, or the plain VIP trial tip, which
	 * also sets vipAdPending.
	 */
	private void handleFirstPlay() {
		if (firstPlayPending) {
			firstPlayPending = false;
			recordWatch();
			if (stateChangeListener != null) {
				vipAdPending = false;
				if (playItem != null && playItem.hasDanmu && ft == 22 && playItem.vipTrial) {
					stateChangeListener.onShowVipDanmuTip();
				} else if (playItem != null && playItem.hasDanmu) {
					stateChangeListener.onShowDanmuTip();
				} else if (AccountPreferences.isMVip(activity) && playItem != null && playItem.video != null && "1".equals(playItem.video.vip)) {
					stateChangeListener.onShowMVipTip();
				} else if (ft == 22 && playItem.vipTrial) {
					vipAdPending = true;
					pendingAdIndex = -1;
					stateChangeListener.onShowVipTip();
				}
			}
		}
	}

	/**
	 * Used by playPauseAd, which returns early when this is true: radio or audio mode, local or
	 * ad-free, free data, cloud, virtual video, or type "10". It stays false when there is no
	 * activity after the first check.
	 */
	private boolean isAdSkippable() {
		boolean result = false;
		if (radioPlay || this.audioMode) {
			result = true;
		} else if (this.activity != null) {
			if (isLocalFile() || Account.isAdFree(getContext())) {
				result = true;
			} else if (DataSettings.isFreeData(getContext())) {
				result = true;
			} else if (isCloudPlay()) {
				result = true;
			} else if (isVirtualVideo()) {
				result = true;
			} else if (playItem != null && "10".equals(playItem.type)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Decides whether play() skips the pre-roll. The checks run in order and the first match wins;
	 * with no activity it returns false before any account or network check.
	 */
	private boolean isNoAdNeeded() {
		boolean result = false;
		if (this.audioMode) {
			result = true;
		} else if (waitingMobileConfirm) {
			// Reading clears the flag, so only the first play() after a mobile-network stop in
			// onActivityResume skips the pre-roll.
			waitingMobileConfirm = false;
			result = true;
		} else if (radioPlay) {
			result = true;
		} else if (this.directPlay) {
			result = true;
		} else if (!playAd) {
			result = true;
		} else if (activity == null) {
			result = false;
		} else if (AccountPreferences.isTrueVip(getContext())) {
			result = true;
		} else if (NetworkUtils.isMobileNetwork(getContext()) && DataSettings.isFreeData(getContext())) {
			result = true;
		} else if (isCloudPlay()) {
			result = true;
		} else if (isVirtualVideo()) {
			result = true;
		} else {
			// 如果是付费剧集
			if (playItem != null && (playItem.video != null && isPaidVideo(playItem.video))) {
				return true;
			} else if (playItem != null && (playItem.liveProgram != null && !playItem.liveProgram.hasAd())) {
				return true;
			} else if (playItem != null && "10".equals(playItem.type)) {
				result = true;
			} else if (playItem != null && isLocalFile() && !"9".equals(playItem.type)) {
				result = true;
			} else if (playItem != null && isLocalFile() && "9".equals(playItem.type) && !NetworkUtils.isWifiNetwork(getContext())) {
				// A local type "9" item off Wi-Fi keeps its ad only if the offline store holds ads
				// for that file; otherwise the stored ad data is deleted and the ad is skipped.
				OfflineAdStore mOfflineAdManager = new OfflineAdStore();
				if (mOfflineAdManager.hasAds(getContext().getApplicationContext(), playItem.downloadInfo == null ? "" : playItem.downloadInfo.mFileName, true)) {
					result = false;
				} else {
					mOfflineAdManager.deleteXml(getContext().getApplicationContext(), playItem.downloadInfo == null ? "" : playItem.downloadInfo.mFileName, true);
					result = true;
				}
			} else if (playItem != null && "45".equals(playItem.type)) {
				result = true;
			}

		}
		return result;
	}

	/**
	 * Only items whose ft is 22, for non-VIP users with channel and video info, are recorded,
	 * keyed by channel vid, video vid and user name.
	 */
	private void recordWatch() {
		if (ft == 22 && !AccountPreferences.isVip(getContext()) && playItem != null && playItem.channelInfo != null && playItem.video != null) {
			WatchDatabase.getInstance(getContext()).addRecord("" + playItem.channelInfo.getVid(), "" + playItem.video.getVid(), AccountPreferences.getUsername(getContext()));
		}
	}

	/**
	 * Stamps the end of stream resolution. A serial of 0 keeps the previous one.
	 */
	void openWithPosition(Uri videoUri, long serial) {
		stageTimer.mark(StageEvent.STEAMING_SDK_END);
		if (serial != 0) {
			lastSerial = serial;
			LogUtils.info("~~~ok set last->" + lastSerial);
		}
		// 检测是否初始化
		if (activity == null || isAdPlaying()) {
			// Without an activity, or while the pre-roll plays, the URL is only stored in videoUrl
			// and nothing is opened.
			LogUtils.error("mActivity == null, " + activity);
			setVideoUrl(videoUri.toString());
			return;
		}
		if (dacHelper != null) {
			dacHelper.setPhase(50);
		}
		playStarted = true;
		openUri(videoUri);
	}

	/**
	 * A config value of 1 forces a fixed engine. The reporter gets the CPU arch number as
	 * extraData before the path is posted for opening at position 0.
	 */
	private void openPath(String localPath) {
		if (ConfigUtil.getLocalFullPlayer(super.getContext()) == 1) {
			playerClass = ZalneRaPlayerImpl.class;
			MeetSDK.setPPBoxLibName("");
		}
		Uri videoUri;
		videoUri = Uri.parse(localPath);
		if (dacHelper != null) {
			String scheme = videoUri.getScheme();
			if(scheme!=null&&!scheme.equalsIgnoreCase("file")){
				dacHelper.stopReason="";
			}else{
				dacHelper.stopReason="";
			}
			int type = MeetSDK.getCpuArchNumber();
			dacHelper.extraData = Integer.toString(type);
		}
		// When the file is missing but the same path without its last extension exists, that path
		// is played instead: a missing "/sd/a.mp4" with an existing "/sd/a" plays "/sd/a".
		if(localPath!=null && localPath.endsWith("")){
			File file = new File(localPath);
			if(file!=null && !file.exists()){
				String indexFile = localPath.substring(0, localPath.lastIndexOf("."));
				File index =  new File(indexFile);
				if(index != null && index.exists()){
					videoUri = Uri.parse(indexFile);
				}
			}
		}
		playUriFromPosition(videoUri, 0);
	}

	/**
	 * keepOffset is true only for quality switches, which keeps seekOffset and lets the live
	 * thread resume; every reset also re-enables the pre-roll, clears the player class and
	 * restarts the reporter.
	 */
	private void resetSession(boolean keepOffset) {
		LogUtils.debug("reset");
		keepPlayer = keepOffset;
		this.adSeekReady = true;
		this.needAdRefresh = true;
		if (!keepPlayer) {
			seekOffset = 0;
		}
		// On the first call the id exists before prepareDac runs; on later calls prepareDac runs
		// while the previous id is still set, and only then is a new id made.
		if (this.vvid == null) {
			this.vvid = UUID.randomUUID().toString();
			prepareDac();
		} else {
			prepareDac();
			this.vvid = UUID.randomUUID().toString();
		}
		forcePlayAtStart = false;
		playAd = true;
		this.adClosed = false;
		playerClass = null;
		needTrimCache = false;
		this.pendingRecord = false;
		if (playerLogo != null) {
			playerLogo.setBoxPlay(null);
		}
		// During a quality switch the ad overlay flags and the prefetch round are kept and the
		// host gets no onReset, so the ad UI is not torn down.
		if (!qualitySwitching) {
			this.adReported = false;
			this.adUiShown = false;
			this.prefetchRound = 0;
			if (stateChangeListener != null)
				stateChangeListener.onReset();
		}
	}

	private DownloadInfo getNextDownloadVideo() {
		DownloadPlayItem downloadItem = getDownloadPlayItem();
		return downloadItem != null ? downloadItem.getNext() : null;
	}

	private Uri getNextLocalVideo() {
		LocalPlayItem localItem = getLocalPlayItem();
		return localItem != null ? localItem.getNext() : null;
	}

	private Uri getPrevLocalVideo() {
		LocalPlayItem localItem = getLocalPlayItem();
		return localItem != null ? localItem.getPrev() : null;
	}

	/**
	 * Installs the seek-complete listener and, when a reporter exists, its buffering listener; it
	 * is called on every content open.
	 */
	private void setExtraMediaPlayerListener(PlayerEngine player) {
		setOnSeekCompleteListener(seekCompleteListener);
		if (dacHelper != null) {
			setOnBufferingUpdateListener(dacHelper.getPlayerListener());
		}
	}

	final void setVideoUrl(String url) {
		videoUrl = url;
	}

	public boolean isPlayItemValid() {
		return playItem == null ? false : playItem.isValid();
	}

	/**
	 * True when the pre-roll was skipped, there is no pre-roll wrapper, or the wrapper reports
	 * finished; most live position and seek rules apply only when this holds.
	 */
	public boolean isAdFinished() {
		return adBlocked || preRollAd == null || preRollAd.isFinished();
	}

	/** The stream resolver's question whether the pre-roll is over. */
	@Override
	public boolean init() {
		return isAdFinished();
	}


	/**
	 * Marks the buffering stage and passes status 701 to the reporter and the host; onBufferingEnd
	 * does the same with 702.
	 */
	@Override
	protected void onBufferingStart() {
		super.onBufferingStart();
		stageTimer.mark(StageEvent.PLAYER_BUFFING_START);
		onPlayStatus(701);
	}

	@Override
	protected void onBufferingEnd() {
			super.onBufferingEnd();
			stageTimer.mark(StageEvent.PLAYER_BUFFING_END);
			onPlayStatus(702);
	}

	/**
	 * Finishes the reporter's temporary timer and stores its elapsed time; play() calls it before
	 * each new attempt.
	 */
	public void resetTempTimer() {
		if (dacHelper != null && dacHelper.tempTimer != null) {
			dacHelper.tempTimer.finish(true);
			dacHelper.tempTime = dacHelper.tempTimer.getElapsed();
		}
	}

	public void resumePreRollAd() {
		if (preRollAd != null)
			preRollAd.resume();
	}

	/**
	 * File items report true only when the local list or the download list has a further entry;
	 * online items depend on playItem.getNextVideo(); anything else is false.
	 */
	public boolean hasNextVideo() {
		boolean isOfflineReady = true;
		if (playItem != null) {
			if (isLocalFile() || isFileSource()) {
				if (getDownloadPlayItem() != null && isDownloadPlayable() || getLocalPlayItem() != null && isLocalPlayable()) {
					return isOfflineReady;
				}
			} else if (playItem.video != null) {
				isOfflineReady = playItem.getNextVideo() != null;
				return isOfflineReady;
			}
		}
		return false;
	}

	@Override
	public boolean isLiveMode() {
		return directPlay;
	}

	public boolean isPlaybackActive() {
		return playing;
	}

	/**
	 * Stops and resets the exit ad, then loads it with no callbacks; true only when it loaded and
	 * show() succeeded.
	 */
	public boolean playExitAd() {
		boolean isReady = false;
		if (exitAd != null && activity != null) {
			exitAd.stop(0);
			exitAd.reset();
			AdContext adContext = this.createAdContext(AdConstants.EXIT);
			if (adContext != null && exitAd.loadAd(activity, adContext, null, null)) {
				isReady = exitAd.show();
			}
		}
		return isReady;
	}

	@Override
	public void syncSeekOffset() {
		// Fills the offset from the live window only when no offset has been set yet.
		if (seekOffset == 0) {
			seekOffset = liveLength;
		}
	}

	@Override
	public boolean isAdStopPending() {
		return qualitySwitching;
	}
	
	@Override
	public void clearAdStopPending() {
		qualitySwitching = false;
	}

	public boolean isCloudPlayMode() {
		return isCloudPlay;
	}
	
	/**
	 * Builds the ad request from whatever the item has: local media info, channel and video, or a
	 * live program. It returns null when none applies or a local file is missing. screenMode is 0
	 * in full screen and 1 otherwise.
	 */
	public AdContext createAdContext(String adType) {
		AdContext adContext = null;
		
		boolean adReady;
		if (stateChangeListener == null) {
			adReady = false;
		} else {
			adReady = stateChangeListener.isFullScreen();
		}
		// Local items read the title and length from MediaInfoCache, which play() loads for
		// existing files; any exception is logged and yields null.
		if (playItem != null && playItem.isLocal()) {
			try {
				Uri uri = Uri.parse(playItem.localPath);
				File file = new File(uri.getPath());
				if (file.exists()) {
					MediaInfo mediaInfo = MediaInfoCache.get(file.getPath());
					String vid = getVvid();
					long olen = mediaInfo.getDuration() / 1000;
					adContext = new AdContext(adType, vid, "", "", olen);
					adContext.setTitle(mediaInfo.getTitle());
					adContext.setType("");
					adContext.isLocal = true;
					if (adReady) {
						adContext.screenMode = 0;
					} else {
						adContext.screenMode = 1;
					}
					adContext.autoPlay = autoAdEnabled;
					adContext.playType = playItem.type;
					// A downloaded type "9" item off Wi-Fi is marked offline with its file name,
					// the same key isNoAdNeeded checks in the offline store.
					if ("9".equals(playItem.type) && !NetworkUtils.isWifiNetwork(getContext())) {
						adContext.offlineType = "105";
						adContext.fileName = playItem.downloadInfo == null ? "" : playItem.downloadInfo.mFileName;
					}
					return adContext;
				}
			} catch (Exception e) {
				LogUtils.error("" + e);
			}
			adContext = null;
		} else if (getChannelInfo() != null) {
			String vid = getVideo() == null ? "" : ("" + getVideo().vid);
			String sid = getVvid();
			String cid = getChannelInfo().getCataId();
			String type = "" + getChannelInfo().getVid();
			double olen = getVideo() == null ? 0 : getVideo().durationSecond;
			adContext = new AdContext(adType, sid, vid, cid, (long) olen);
			adContext.setTitle(getPlayTitle());
			adContext.setType(getChannelInfo().getType());
			adContext.autoPlay = autoAdEnabled;
			adContext.channelVid = type;

			if (adReady) {
				adContext.screenMode = 0;
			} else {
				adContext.screenMode = 1;
			}
			if (playItem != null) {
				adContext.playType = playItem.type;
			}
		} else if (getLiveVideo() != null) {
			String vid = "" + getLiveVideo().getVid();
			String sid = getVvid();
			String cid = "";
			// A live program has no known length here, so a fixed 1800 seconds is sent, matching
			// the 30-minute default in getDuration.
			long olen = 30 * 60;
			adContext = new AdContext(adType, sid, vid, cid, olen);
			adContext.setTitle(getPlayTitle());
			adContext.autoPlay = autoAdEnabled;
			if (getChannelInfo() != null) {
				adContext.setType(getChannelInfo().getCataId());
			}
			if (adReady) {
				adContext.screenMode = 0;
			} else {
				adContext.screenMode = 1;
			}
			if (playItem != null) {
				adContext.playType = playItem.type;
			}
		}

		return adContext;
	}

	/**
	 * Zero sizes are ignored, so a layout pass before measurement keeps the last real size; the
	 * stored size is also sent again by showAdOverlay.
	 */
	public void setAdSize(int adWidth, int adHeight) {
		if (adWidth == 0 || adHeight == 0)
			return;
		this.adWidth = adWidth;
		this.adHeight = adHeight;

		if (stateChangeListener != null && adUiShown) {
			stateChangeListener.onAdSizeChanged(this.adWidth, this.adHeight);
		}
	}

	/**
	 * Ignores negative values and the current ft. ft 22 is saved only for VIP users, other values
	 * always.
	 */
	public void setQuality(int quality, boolean needChangeBitstream) {
		if (quality < 0 || quality == ft) {
			return;
		}
		if (ft == 22 && !isVip && stateChangeListener != null) {
			stateChangeListener.onVipQualityState(true);
		}
		// Must be set before stopPlayback so the stream is kept and resetSession keeps the ad
		// state; playAd is then turned off so the switch does not show the pre-roll again.
		qualitySwitching = true;
		stopPlayback(true);
		if (needChangeBitstream) {
			if (quality == 22) {
				if (isVip) {
					DownloadHelper2.saveFt(getContext(), quality);
				}
			} else {
				DownloadHelper2.saveFt(getContext(), quality);
			}
		}
		resetSession(true);
		playAd = false;
		ft = quality;
		play();
	}

	/**
	 * Must be called before play(): it supplies the activity that opens and tips need, and creates
	 * the reporter that onPlayStatus uses without a null check.
	 */
	public void initialize(Activity activity, VideoPlayerController controller, CommonAdWraper preRollAd, CommonAdWraper pauseAd, CommonAdWraper exitAd, WebView wv) {
		LogUtils.info("adlog:ad wraper init");
		this.activity = activity;
		this.preRollAd = preRollAd;
		this.pauseAd = pauseAd;

		this.exitAd = exitAd;
		this.webView = wv;
		pushId = activity.getIntent().getStringExtra("push_id");
		dacHelper = new PlaybackStatsReporter(this);
		dacHelper.sourceTag = activity.getIntent().getStringExtra("");
		dacHelper.init();
	}
	
	/**
	 * Posts the open to the UI thread; with no activity the request is dropped.
	 */
	@Override
	public void playUriFromPosition(Uri playUri, long position) {
		Activity activity = this.activity;
		if (activity != null) {
			activity.runOnUiThread(new OpenUriRunnable(this, position, playUri));
		}
	}

	/**
	 * Only the first call skips the reset. An existing playItem is updated in place, keeping its
	 * other fields; when none exists a new one is built.
	 */
	public void setUriItem(Uri playUri, long position, int type) {
		if (firstOpen) {
			firstOpen = false;
		} else {
			resetForNewItem();
		}

		if (this.playItem == null) {
			resetForNewItem();
			playItem = new PlayItem(playUri, position);
			playItem.type = "" + type;
		} else {
			playItem.uri = playUri;
			playItem.position = position;
			playItem.type = "" + type;
		}
	}

	public void setUriItem(Uri playUri, String type) {
		resetForNewItem();
		playItem = new PlayItem(playUri);
		playItem.type = type;
	}

	public void setChannelItem(ChannelInfo channel, Video video, String type, String src) {
		if (playItem == null) {
			resetForNewItem();
			playItem = new PlayItem(channel, video);
		} else {
			playItem.channelInfo = channel;
			playItem.video = video;
		}
		playItem.type = type;
		playItem.source = src;
		// Refreshes the history entry with position 0, which recordHistory turns into the stored
		// position.
		recordHistory(0, 0);
	}

	public void setLiveItem(LiveProgram liveProgram, String type, String src) {
		resetForNewItem();
		playItem = new PlayItem(liveProgram);
		playItem.type = type;
		playItem.source = src;
	}

	/**
	 * Danmu is on only when state parses to 3 and subState is not 1; a null playInfo turns it off.
	 * Comments are then loaded for the video, or else the live program, plus channel comments when
	 * vt is "21".
	 */
	@Override
	public void onBoxPlayInfo(final PlayInfo playInfo) {
		if(stateChangeListener!=null){
			stateChangeListener.onPlayInfo(playInfo);
		}
		this.playInfo = playInfo;
		if (playItem != null) {
			if (playInfo == null || ParseUtil.parseInt(playInfo.state, 0) != 3 || ParseUtil.parseInt(playInfo.subState, -1) == 1) {
				playItem.hasDanmu = false;
			} else {
				if (playItem != null && playItem.video != null) {
					CommentInfoService commentInfoService = new CommentInfoService();
					playItem.commentInfo = commentInfoService.loadComment(getContext(), "" + playItem.video.vid);

				} else if (playItem != null && playItem.liveProgram != null) {
					CommentInfoService commentInfoService = new CommentInfoService();
					playItem.liveComment = commentInfoService.loadLiveComment(getContext(), playItem.liveProgram);
				}

				if (playItem != null && playItem.channelInfo != null && "21".equals(playItem.channelInfo.vt)) {
					CommentInfoService commentInfoService = new CommentInfoService();
					playItem.channelComment = commentInfoService.loadComment(getContext(), "" + playItem.channelInfo.getVid());
				}
				playItem.hasDanmu = true;
			}

			if (playItem != null && playItem.liveProgram != null && playInfo != null && playInfo.channel != null) {
				playItem.liveProgram.setTitle(playInfo.channel.title);

			}
		}
	}

	/**
	 * A play info with a channel id becomes pendingVideo, which replaces playItem.video; a new
	 * empty PlayItem is made if none exists.
	 */
	public void setPlayInfo(PlayInfo playInfo, CommentInfo commentInfo, boolean hasDamnu) {
		if (playInfo != null && playInfo.channel != null && !TextUtils.isEmpty(playInfo.channel.id)) {
			Video video = new Video();
			video.vid = ParseUtil.parseLong(playInfo.channel.id);
			video.title = playInfo.channel.title;
			pendingVideo = video;
		}
		this.playInfo = playInfo;
		if(playItem==null){
			resetForNewItem();
			playItem = new PlayItem();
		}
		playItem.commentInfo = commentInfo;
		playItem.hasDanmu = hasDamnu;
		if(pendingVideo != null){
			playItem.video=pendingVideo;
		}
	}

	/**
	 * Stops first; with no download or no current item the host is told playback stopped.
	 * Otherwise the download list is moved to this episode before it plays with the previous
	 * item's type.
	 */
	public void playDownloadInfo(DownloadInfo downloadInfo) {
		stopPlayback(true);
		if (downloadInfo == null || playItem == null) {
			notifyStopped();
			return;
		}
		DownloadPlayItem downloadItem = getDownloadPlayItem();
		if (downloadItem != null) {
			downloadItem.setCurrentVideo(downloadInfo.videoId);
		}
		setDownloadItem(downloadInfo, playItem.type);
		play();
	}

	public void setDownloadItem(DownloadInfo downloadInfo, String type) {
		resetForNewItem();
		playItem = new PlayItem(downloadInfo);
		playItem.type = type;
	}

	/**
	 * An existing reporter keeps its identity and only takes the four flags from dac; a missing
	 * one is replaced by dac; a null dac is ignored.
	 */
	public void setDacHelper(PlaybackStatsReporter dac) {
		if (dac != null) {
			if (dacHelper != null) {
				dacHelper.extraData = dac.extraData;
				dacHelper.startFlag = dac.startFlag;
				dacHelper.stopReason = dac.stopReason;
				dacHelper.networkFlag = dac.networkFlag;
			} else {
				dacHelper = dac;
			}
		}
	}

	/**
	 * Dropped without an activity. baseCurrentPosition is zeroed so free-data positions are
	 * anchored again for the new stream.
	 */
	@Override
	public void playUrl(String livePath, long javaTimeStamp) {
		if (activity == null) {
			LogUtils.error("mActivity == null");
			return;
		}
		// An unset offset is seeded from the window, so playback and getCurrentPosition start at
		// the window's beginning: liveLength 3600000 gives seekOffset 3600000 and position 0.
		if (seekOffset == 0 && liveLength > 0)
			seekOffset = liveLength;
		baseCurrentPosition = 0;

		playUriFromPosition(Uri.parse(livePath), javaTimeStamp);

	}

	/**
	 * Marks the open as not content, then opens the ad URL with the ad's listeners.
	 */
	public void playVideoAd(final String url, final AdPlayerListener listener) {
		setContentPlaying(false);
		LogUtils.info("adlog: play video ad, url: " + url);
		playAdUrl(url, listener);
	}

	public void setCustomTags(String customTag1, String customTag2) {
		this.customTag1 = customTag1;
		this.customTag2 = customTag2;
	}

	/**
	 * forceStop always stops. Once the ad is finished, on-demand content in a playable state
	 * pauses and everything else stops. During the pre-roll the ad is paused and flagged closed
	 * before stopping, so resume restores it.
	 */
	public void onActivityPause(boolean forceStop) {
		LogUtils.debug("onActivityPause");
		activityPaused = true;
		wasPlayingOnPause = playing;
		if (forceStop) {
			this.stopPlayback(true);
		} else if (isAdFinished()) {
			if (getPlayMode() != PlayMode.PLAYMODE_LIVE && isInPlaybackState()) {
				pausePlay();
			} else {
				this.stopPlayback(true);
			}
		} else {
			adClosed = true;
			preRollAd.pause();
			stageTimer.mark(StageEvent.AD_END);
			this.stopPlayback(true);
		}
	}

	public boolean isCloudPlay() {
		return isCloudPlay;
	}

	public boolean playVideo(Video video) {
		return playVideo(video, false);
	}

	/**
	 * Without force, the same non-virtual vid is not reloaded and false is returned. Otherwise it
	 * stops and either rebuilds the channel item or swaps the video on a vid-played item. Any
	 * exception is logged and the method still returns true.
	 */
	public boolean playVideo(Video video, boolean force) {
		boolean result = true;
		try {
			if (!force && !playItem.video.isVirtual() && playItem.video.getVid() == video.getVid()) {
				result = false;
			} else {

				stopPlayback(true);
				if (!playItem.isPlayByVid()) {
					setChannelVideo(getChannelInfo(), video, playItem.type, playItem.source);
				} else {
					resetForNewItem();
					playItem.channelInfo = null;
					playItem.video = video;
				}
				play();
			}
		} catch (Exception e) {
			LogUtils.error(e.toString(), e);
		}
		return result;
	}

	/**
	 * Filled lazily by getSegments, keyed by video id.
	 */
	Map<Long, int[]> segmentCache;

	/**
	 * Each vid is read from the database once; the array it returns is cached as is for later
	 * calls.
	 */
	public int[] getSegments(long vid) {
		int[] result;
		if (segmentCache == null) {
			segmentCache = new HashMap<Long, int[]>();
		}
		if (segmentCache.containsKey(vid)) {
			result = segmentCache.get(vid);
		} else {
			result = SegmentDatabase.getInstance(getContext()).getSegments(vid);
			segmentCache.put(vid, result);
		}
		return result;
	}

	/**
	 * Resets the session first so the reporter and ad flags are cleared before the item is
	 * dropped.
	 */
	public void clearPlayItem() {
		resetForNewItem();
		playItem = null;
	}

	/**
	 * Needs a reporter from initialize or setDacHelper; the reporter is updated before the host is
	 * told.
	 */
	public void onPlayStatus(int status) {
		dacHelper.onPrepareStatus(status);
		if (stateChangeListener != null) {
			stateChangeListener.onStatus(status);
		}
	}

	/**
	 * Existing timers are kept and only startElapsed is refreshed, so a session's total time keeps
	 * running across resets.
	 */
	public void startDacTiming(long time) {
		LogUtils.debug("dacHelper is null: " + (dacHelper == null));
		if (dacHelper != null) {
			LogUtils.debug("dacHelper start: " + time);
			dacHelper.tempTimer = dacHelper.tempTimer == null ? new TimeStamp(time) : dacHelper.tempTimer;
			dacHelper.totalTimer = dacHelper.totalTimer == null ? new TimeStamp(time) : dacHelper.totalTimer;
			dacHelper.startElapsed = SystemClock.elapsedRealtime();
		}
	}

	public void setUriAndPlay(Uri playUri, String type) {
		setUriItem(playUri, type);
		forcePlayAtStart = true;
		play();
	}

	/**
	 * Always builds a new PlayItem, unlike setChannelItem, which reuses the current one;
	 * pendingAdIndex is cleared for the new video.
	 */
	public void setChannelVideo(ChannelInfo channelInfo, Video video, String type, String src) {
		resetForNewItem();
		playItem = new PlayItem(channelInfo, video);
		playItem.type = type;
		playItem.source = src;
		if (!isVip && video != null) {
			playItem.vipTrial = !WatchDatabase.getInstance(getContext()).hasRecord("" + video.getVid(), AccountPreferences.getUsername(getContext()));
		}
		playItem.vipTrial = false;
		pendingAdIndex = -1;
		if (stateChangeListener != null && !isVip)
			stateChangeListener.onVipQualityState(playItem.vipTrial ? false : true);
	}

	@Override
	public void prepareUrl(final String url) {
		// Starts a load thread for the URL only while the pre-roll is showing and the view is
		// playing.
		boolean canLoad = !TextUtils.isEmpty(url) && isAdPlaying() && playing;
		if (!TextUtils.isEmpty(url) && canLoad) {
			new ChannelLoadThread(this, url).start();
		}
	}

	/**
	 * Empty URLs are ignored. The content listeners are replaced by ad listeners until openUri
	 * installs them again; ad play mode 1 forces a fixed engine.
	 */
	public void playAdUrl(String url, AdPlayerListener listener) {
		if (url == null || "".equals(url)) {
			return;
		}
		super.setOnCompletionListener(new AdCompletionListener(this, listener));
		super.setOnErrorListener(listener);
		super.setOnPreparedListener(listener);
		if (ConfigUtil.getAdPlayMode(getContext()) == 1) {
			super.openWith(ZalneRaPlayerImpl.class, Uri.parse(url));
		} else {
			super.openWith(null, Uri.parse(url));
		}
		
	}

	/**
	 * Ad sizes and firstPlayPending are reset on every call, even when nothing is playing; in that
	 * case only playStarted is cleared.
	 */
	@Override
	public void stopPlayback(boolean needCallback) {
		firstPlayPending = true;
		LogUtils.error("~~stop play");
		adWidth = 0;
		adHeight = 0;
		if (!playing) {
			playStarted = false;
			return;
		}
		// needCallback false keeps playing, the cache-trim flag and videoUrl.
		if (needCallback) {
			playing = false;
		}
		LogUtils.debug("" + needTrimCache);
		if (needTrimCache) {
			AppHelper.trimMp4Cache(getContext().getApplicationContext());
		}
		if (needCallback) {
			needTrimCache = false;
			setVideoUrl(null);
		}
		if (dacHelper != null && dacHelper.getPlayTimer() != null) {
			dacHelper.getPlayTimer().stop();
		}
		handler.removeMessages(1);
		DolbyHelper.setListener((DolbyListener) null);
		// While the pre-roll is unfinished, history is refreshed with 0 (keeping the stored
		// position) and the ad is stopped unless the pause already closed it. Content that has
		// started saves the real position, with the duration passed as type.
		if (!isAdFinished() || !playStarted) {
			if (!isAdFinished()) {
				LogUtils.debug("adlog: \u5e7f\u544a\u8fd8\u672a\u7ed3\u675f");
				recordHistory(0, 0);
				LogUtils.info("adlog: saveHistory getCurrentPosition:" + getCurrentPosition() + " getDuration:" + getDuration());
				if (!adClosed) {
					preRollAd.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
				}
			}
		} else {
			recordHistory(getCurrentPosition(), getDuration());
			LogUtils.info("msmith saveHistory getCurrentPosition:" + getCurrentPosition() + " getDuration:" + getDuration());
		}
		if (pauseAd != null && pauseAd.isShowing()) {
			pauseAd.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
		}
		if (exitAd != null && exitAd.isShowing()) {
			exitAd.stop(0);
		}
		onPlayStatus(10);

		// Read before the player stops so the proxy decision reflects the state of the stream
		// being closed.
		boolean localPlayer = isNetworkWeak();
		super.stopPlayback(needCallback);
		if (localPlayer) {
			LocalProxyUtils.closeProxy("" + lastSerial);
		}

		if (playItem != null && playItem.hasDanmu) {
			playInfo = null;
		}
		// A quality switch keeps the resolved stream for the replay.
		if(!qualitySwitching){
			releaseStream();
		}
		playStarted = false;
	}

	/**
	 * Live seeks after the pre-roll change seekOffset and may reopen the stream; other seeks go to
	 * the player, and successful content seeks are reported with their percentage (900000 of
	 * 1800000 gives 50).
	 */
	@Override
	public boolean seekTo(int ms, boolean needCallback) {
		boolean result;
		stageTimer.mark(StageEvent.SEEK);
		lastSeekRequest = SystemClock.elapsedRealtime();
		if (isLivePlay() && isAdFinished()) {
			if (this.audioMode)
				return false;
			// Time-shift: seek is the ms from window start to now, and the new offset is that
			// minus ms. Start 10:00, now 11:00: seek 3600000, ms 3000000 gives offset 600000 and a
			// reopen. A target within 5 s of now returns to live and reopens only if an offset was
			// set.
			if (isTimeShift()) {
				if (playItem.liveProgram.timeShiftStart > 0) {
					int seek = (int) (ServerTime.now() * 1000L - playItem.liveProgram.timeShiftStart);
					if (seek - ms < 5000) {
						if (seekOffset != 0) {
							seekOffset = 0;
							stopPlayback(true);
							playAd = false;
							play();
						}
						return false;
					}
					stopPlayback(true);
					seekOffset = seek - ms;
					playAd = false;
					play();
					return true;
				}
				return false;
			}
			// Clamps ms to [100, duration], with anything within 100 ms of the end snapped to the
			// end, and keeps the offset at least 1, so a seek to the end still counts as seeking:
			// duration 1800000, ms 1799950 gives ms 1800000 and offset 1.
			if (liveLength == 0 || freeDataUser || this.directPlay) {
				if (ms < 100) {
					ms = 100;
				}
				int dur = getDuration();
				if (ms > dur - 100) {
					ms = dur;
				}
				seekOffset = dur - ms;

				if (seekOffset <= 0){
					seekOffset = 1;
				}

				if (needsSeekReplay()) {
					stopPlayback(true);
					playAd = false;
					play();
					return true;
				} else {
					// Without a reopen, the player is moved by the time since the play info
					// arrived, or since seekBaseTime, plus ms.
					int oldVal = (int) (seekBaseTime == 0 ? getBoxplayTimeOffset() : SystemClock.elapsedRealtime() - seekBaseTime);
					result = super.seekTo(oldVal + ms, needCallback);
					if (result)
						onSeekDone();
					LogUtils.error("-----seek to:" + ms / 1000);
					dacHelper.onPauseBuffer((int) (ms * 100f / getDuration()));
					return result;
				}
			} else {
				// A known window only updates the offset; the seek itself then goes to the player
				// below.
				seekOffset = liveLength - ms;
			}
		}
		result = super.seekTo(ms, needCallback);
		LogUtils.debug("seek to:" + ms / 1000);
		if (isAdFinished() && result) {
			dacHelper.onPauseBuffer((int) (ms * 100f / getDuration()));
			onSeekDone();
		}
		return result;
	}

	public boolean isPaidVideo(final Video video) {
		boolean isPaid = false;
		if (video != null) {
			if ("1".equalsIgnoreCase(video.pay)) {
				isPaid = true;
			}
		}
		return isPaid;
	}


	@Override
	public void setLiveDuration(int length) {
		liveLength = length;
	}

	public void setHistoryDisabled(boolean disabled) {
		this.historySaveDisabled = disabled;
	}

	/**
	 * After a pause during the ad, the closed ad is restored; otherwise any earlier ad is stopped
	 * and a new one loaded. True only when the ad loaded and was shown, which play() relies on to
	 * set adBlocked.
	 */
	public boolean playPreRoll() {
		boolean result = false;
		if (preRollAd != null) {
			if (adClosed) {
				preRollAd.restore();
				result = true;
			} else {
				adClosed = false;
				preRollAd.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
				this.preRollAd.reset();
				AdContext adContext = this.createAdContext(AdConstants.PRE_ROLL);
				if (adContext == null) {
					result = false;
				} else {
					if(preRollAd.loadAd(activity, adContext, preRollCallback,preRollRequest)){
					   result = preRollAd.show();
					}else{
					    result = false;
					}
				}
			}

		}
		return result;
	}

	/**
	 * Skipped when isAdSkippable holds or there is no pause-ad wrapper; the overlay is shown only
	 * when the load request was accepted.
	 */
	public void playPauseAd() {
		if (isAdSkippable() || pauseAd == null) {
			return;
		}
		pauseAd.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
		pauseAd.reset();
		AdContext adContext = this.createAdContext(AdConstants.PAUSE);
		if (adContext == null) {
			return;
		}
		boolean requesting = pauseAd.loadAd(activity, adContext, pauseAdCallback,null);
		if (requesting) {
			showAdOverlay();
			pauseAd.show();
		}
	}

	/**
	 * Both read the reporter's stopReason together with networkFlag; no reporter means false.
	 */
	public boolean isNetworkWeak() {
		return dacHelper != null && "2".equals(dacHelper.stopReason) && dacHelper.networkFlag;
	}

	public boolean isNetworkStrong() {
		return dacHelper != null && "0".equals(dacHelper.stopReason) && dacHelper.networkFlag;
	}

	/**
	 * Unlike the two-argument setQuality, this only stores ft and notifies the host; it does not
	 * stop or replay.
	 */
	@Override
	public void setQuality(int type) {
		ft = type;
		if (stateChangeListener != null)
			stateChangeListener.onFtChanged(type);
	}

	/**
	 * The custom tags are passed before the reset, then the session timers are started from now.
	 */
	public void prepareDac() {
		if (dacHelper != null) {
			dacHelper.setCustomTag1(customTag1);
			dacHelper.setCustomTag2(customTag2);
			dacHelper.reset();
			startDacTiming(SystemClock.elapsedRealtime());
		}
	}

	public void onPlayError(int status) {
		stateChangeListener.onError(status);
		dacHelper.onPlayError();
	}

	/** The stream resolver failed with this code: reported on the UI thread. */
	@Override
	public void onQualityChanged(int code) {
		handler.obtainMessage(7, code, 0).sendToTarget();
	}

	/**
	 * Vid-played items without channel info first go through VideoInfoTask. Otherwise a running
	 * playback is stopped, the stage timer is replaced, the pre-roll is settled, an ad prefetch
	 * may start, and the item is opened by its kind.
	 */
	public void play() {
		if (playItem != null && playItem.isPlayByVid() && playItem.video != null && playItem.channelInfo == null) {
			new VideoInfoTask(this).execute(new Long[]{Long.valueOf(playItem.video.vid)});
		} else {
			if (activityPaused)
				return;

			// Restarting stops the old playback first so its position is saved before the new
			// session starts.
			if (playing) {
				LogUtils.error("~~~fix here");
				stopPlayback(true);
			}

			playing = true;
			LogUtils.error("~~~ ChannelVideoView.play()");
			// A video not yet available posts message 4 with its olt value and tells the host
			// playback stopped; playing stays set.
			if (playItem != null && playItem.video != null && !playItem.video.isVideoBegin()) {
				LogUtils.error("ChannelVideoView video not begin");
				handler.sendMessage(handler.obtainMessage(4, playItem.video.olt));
				stateChangeListener.onPlayStopped();
				return;
			}
			if (!vipFirst) {
				recordHistory(0, 0);
			}

			resetTempTimer();
			onPlayStatus(0);
			if (dacHelper != null) {
				dacHelper.setPhase(10);
				dacHelper.setPageFlag(isLiveMode());
				LogUtils.error("times onEvent--->RESET");
				stageTimer = new PlaybackDetail();
				dacHelper.setPlaybackDetail(stageTimer);
			}
			boolean isLocal = playItem != null && playItem.isLocal();


			if (isLocal) {
				Uri uri = Uri.parse(playItem.localPath);
				File file = new File(uri.getPath());
				if (file.exists()) {
					MediaInfoCache.load(file.getPath());
				}
			}

			if (null != webView && AdUtils.isTimeToIPDXSync(activity)){
				AdUtils.setLastIPDXSyncTime(activity);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.loadUrl("http://sync.example/ipservice/servicejump.html");
			}
			
			// The || order means playPreRoll runs only when an ad is needed; a pre-roll that fails
			// to show also counts as blocked, and one still showing is stopped.
			if (this.isNoAdNeeded() || !playPreRoll()) {
				adBlocked = true;
				if (preRollAd != null && preRollAd.isShowing()) {
					preRollAd.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
					if (stateChangeListener != null) {
						stateChangeListener.onPreRollClosed(true);
					}
				}
			} else {
				adBlocked = false;
				stageTimer.mark(StageEvent.AD_START);

			}

			checkAdAndPrefetch();

			if (isLocal) {
				openPath(playItem.getPlayPath());
			} else if (isLivePlay()) {
				startLiveStream(playItem.liveProgram);
				if (fragmentCallback != null) {
					fragmentCallback.onLiveChanged(playItem.liveProgram);
				}
			} else {
				// Online resolution runs unless vipFirst is set or the item is URI-only; URI-only
				// items ask the host through onPlayUriPending, and vipFirst opens currentUri at
				// once. continued is set on every online play after the first.
				if (!vipFirst && (playItem == null || playItem.uri == null || playItem.channelInfo != null)) {
					startOnlinePlay();
					if (!firstPlay && playItem != null) {
						playItem.continued = true;
					}
					firstPlay = false;
				} else {
					if (!vipFirst) {
						if (stateChangeListener != null)
							stateChangeListener.onPlayUriPending();
					} else {
						vipFirst = false;
						LogUtils.error("klee vipFirst mCurrentUri = " + currentUri);
						if (NetworkUtils.isMobileNetwork(getContext()))
							showMobileTip();
						openWithPosition(currentUri, lastSerial);
					}
				}
			}

		}
	}

	public boolean isPauseAdShowing() {
		return pauseAd != null && pauseAd.isShowing();
	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public String getBitrate() {
		if (playInfo != null) {
			BitrateInfo bitrateInfo = playInfo.getBitrate(ft);
			if (bitrateInfo != null) {
				return bitrateInfo.bitrate + "";
			}
		}
		return "";
	}

	@Override
	public PlayInfo getBoxPlay() {
		return playInfo;
	}

	@Override
	public PlayInfo getBoxplay() {
		return playInfo;
	}

	/**
	 * offset between InfoServer's time, and local time when playinfo received
	 */
	public long getBoxplayTimeOffset() {
		// Ms since the play info arrived by the elapsed-time clock, or 0 without one; getSvrTime
		// and live seeks add it to the server's time.
		return playInfo == null ? 0 : SystemClock.elapsedRealtime() - playInfo.receiveTime;
	}

	@Override
	public String getBwt() {
		if (playInfo != null) {
			CdnInfo cdnInfo = playInfo.getCdn(ft);
			if (cdnInfo != null) {
				return cdnInfo.bwt;
			}
		}
		return null;
	}

	public String getCDNIP() {
		if (playInfo != null && ft != -1) {
			CdnInfo cdnInfo = playInfo.getCdn(ft);
			if (cdnInfo != null) {
				return cdnInfo.ip;
			}
		}
		return null;
	}

	@Override
	public ChannelInfo getChannelInfo() {
		return playItem == null ? null : playItem.channelInfo;
	}

	/**
	 * Time-shift: now minus timeShiftStart minus the offset, clamped at 0. Free-data or direct
	 * play anchors at the first read: duration 1800000, offset 600000, anchor 20000; a later
	 * player position 50000 gives 30000 + 1200000 = 1230000, and a result outside [0, liveLength]
	 * anchors again.
	 */
	@Override
	public int getCurrentPosition() {
		int current;
		if (isLivePlay() && isAdFinished()) {
			if (isTimeShift()) {
				if (playItem.liveProgram.timeShiftStart == 0)
					return 0;
				current = (int) (ServerTime.now() * 1000L - playItem.liveProgram.timeShiftStart - seekOffset);
				return current < 0 ? 0 : current;
			}
			// An unknown window, or the 5 s after a seek, returns the computed edge position so
			// the UI does not show the stream's old time.
			if (liveLength == 0 || SystemClock.elapsedRealtime() - lastSeekRequest < 5000) {
				return getDuration() - seekOffset;
			} else if (freeDataUser || this.directPlay) {
				if (baseCurrentPosition == 0) {
					baseCurrentPosition = super.getCurrentPosition();
					current = seekOffset == 0 ? 0 : getDuration() - seekOffset;
					return current;
				} else {
					current = super.getCurrentPosition() - baseCurrentPosition;
					current = current + (getDuration() - seekOffset);
					if (current > liveLength || current < 0) {
						baseCurrentPosition = 0;
						return getDuration() - seekOffset;
					} else {
						return current;
					}
				}
			}
		}
		// During the pre-roll the player's position is used only while a player exists and
		// currentState is not 5; otherwise 0.
		if (!isAdFinished()) {
			return mediaPlayer != null && currentState != 5 ? super.getCurrentPosition() : 0;
		}
		return super.getCurrentPosition();
	}

	public int getCurrentQuality() {
		return ft;
	}

	@Override
	public PlaybackStatsReporter getDACHelper() {
		return dacHelper;
	}

	public String getDacErrorCode() {
		return dacHelper != null ? dacHelper.getErrorCode() : null;
	}

	public PlaybackStatsReporter getDacHelper() {
		return dacHelper;
	}

	@Override
	public String getDacVideoName() {
		if (playInfo != null) {
			BitrateInfo bitrateInfo = playInfo.getBitrate(ft);
			if (bitrateInfo != null) {
				return bitrateInfo.name;
			}
		}
		return playItem != null && playItem.isLocal() ? playItem.getPlayPath() : null;
	}

	/**
	 * Audio mode with audio danmu disabled turns it off; otherwise the user's stored setting
	 * overrides the server's danmu flag, and no danmu info means DISABLE.
	 */
	public DanmuState getDanmuConfig() {
		PlayInfo playInfo = this.playInfo;
		DanmuState state;
		if (audioMode && PlayerSettings.isAudioDanmuDisabled(activity)) {
			state = DanmuState.DISABLE;
		} else if (playInfo != null && playInfo.danmu != null) {
			String config = PlayerSettings.getDanmuSetting(getContext());
			if (config == null) {
				state = "true".equalsIgnoreCase(playInfo.danmu) ? DanmuState.ON : DanmuState.OFF;
			} else {
				state = "true".equalsIgnoreCase(config) ? DanmuState.ON : DanmuState.OFF;
			}
		} else {
			state = DanmuState.DISABLE;
		}
		return state;
	}

	@Override
	public long getDetailCostAndClean() {
		long result = detailCost;
		detailCost = 0;
		return result;
	}

	public DownloadPlayItem getDownloadPlayItem() {
		return downloadPlayItem;
	}

	@Override
	public int getDuration() {
		// Live after the ad: the time-shift duration, else the window, else 1800000 ms; everything
		// else uses the player's duration.
		return isLivePlay() && isAdFinished() ? (isTimeShift() ? playItem.getTimeShiftDuration() : (liveLength > 0 ? liveLength : 1800000)) : super.getDuration();
	}

	public String getFilePlayPath() {
		return playItem != null && playItem.isLocal() ? playItem.getPlayPath() : null;
	}

	@Override
	public int getFt() {
		return ft;
	}

	/**
	 * Formats the snapshot image URL from the video id and the snapshot count, width, height and
	 * interval; empty when any of these is missing.
	 */
	public String getImageUrl() {
		if (playInfo != null && playInfo.snapshot != null && playItem != null && playItem.video != null) {
			return String.format("http://images.example/0/" + "%s_%d_%dx%d_0_%d.jpg", playItem.video.getVid(), playInfo.snapshot.count, playInfo.snapshot.width, playInfo.snapshot.height, playInfo.snapshot.interval);
		}
		return "";
	}

	@Override
	public int getLastFtSelect() {
		// The saved choices 3 and 22 fall back to 2 for non-VIP users.
		int ft = DownloadHelper2.getLastFt(getContext());
		if (ft == 3 && !AccountPreferences.isVip(getContext())) {
			ft = 2;
		}
		if (ft == 22 && !AccountPreferences.isVip(getContext())) {
			ft = 2;
		}
		return ft;
	}

	public long getLastSeekEndTime() {
		return lastSeekEndTime;
	}

	/**
	 * 
	 * @return 直播显示时间，24小时制，单位为毫秒
	 */
	public long getLiveCurTime() {
		// With a known window: program start time plus position. Otherwise the server time minus
		// the offset; 0 when not live.
		if (isLiveWithDuration()) {
			return getLiveStartTime() + getCurrentPosition();
		}
		return isLivePlay() ? (getSvrTime() - seekOffset) : 0;
	}

	/**
	 * Needs a known window and a live program; the date and end time are parsed together, and any
	 * parse failure is swallowed, giving 0.
	 */
	public long getLiveEndTime() {
		long time = 0;
		int duration = liveLength;
		try {
			if (duration > 0) {
				final LiveProgram live = getLiveVideo();
				if (live != null) {
					Date endDate = ParseUtil.parseDate(live.date + " " + live.endTime, "yyyy-MM-dd HH:mm:ss");
					time = endDate.getTime();
				}
			}
		} catch (Exception e) {
		}
		return time;
	}

	public int getLiveSeekTime() {
		return seekOffset;
	}

	/**
	 * 
	 * @return 直播开始时间，24小时制，单位为毫秒
	 */
	public long getLiveStartTime() {
		long time = 0;
		int duration = liveLength;
		try {
			if (duration > 0) {
				final LiveProgram live = getLiveVideo();
				if (live != null) {
					Date startDate = ParseUtil.parseDate(live.date + " " + live.startTime, "yyyy-MM-dd HH:mm:ss");
					time = startDate.getTime();
				}
			}
		} catch (Exception e) {
		}
		return time;
	}

	@Override
	public LiveProgram getLiveVideo() {
		return playItem == null ? null : playItem.liveProgram;
	}

	public LocalPlayItem getLocalPlayItem() {
		return localPlayItem;
	}

	@Override
	public PlayItem getPlayItem() {
		return playItem;
	}

	@Override
	public PlayMode getPlayMode() {
		return playItem == null ? PlayMode.PLAYMODE_UNKNOWN : playItem.getMode();
	}

	public int getPlayingFt() {
		return ft;
	}

	@Override
	public String getPushId() {
		return pushId;
	}

	@Override
	protected VideoSurfaceHelper getSubTitleView() {
		return playItem != null && playItem.isLocal() ? subTitleView : null;
	}

	/**
	 * 获取服务器时间
	 * 
	 * @return 服务器时间(毫秒)，如果服务器时间有调整，直播停播等原因，只能获取大致时间
	 */
	public long getSvrTime() {
		// The CDN's server time plus the ms since the play info arrived; a missing play info or
		// CDN entry falls back to the device clock.
		long st;
		try {
			CdnInfo ci = playInfo.getCdn(ft);
			st = new Date(ci.serverTime).getTime() + getBoxplayTimeOffset();
		} catch (Exception e) {
			st = System.currentTimeMillis();
		}
		return st;
	}

	@Override
	public Video getVideo() {
		return playItem == null ? null : playItem.video;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	@Override
	public String getVvid() {
		return vvid;
	}

	/**
	 * Resets the session and drops the activity, so later opens are skipped until initialize is
	 * called again.
	 */
	public void detachActivity() {
		resetForNewItem();
		handler.removeMessages(1);
		activity = null;
		DolbyHelper.setListener((DolbyListener) null);
	}

	/**
	 * 播放剧集中下一个视频
	 */
	public boolean playNext() {
		// Stops first, then tries the next episode, the next local file, and the next download in
		// that order; each starts from 0. With nothing left, the host is told playback stopped and
		// false is returned.
		boolean result = true;
		stopPlayback(true);
		if (playItem != null) {
			Video next = playItem.getNextVideo();
			if (next != null) {
				// 如果是通过vid播放的，重置播放状态
				if (playItem.isPlayByVid()) {
					resetForNewItem();
					playItem.channelInfo = null;
					playItem.video = next;

				} else {
					setChannelVideo(getChannelInfo(), next, playItem.type, playItem.source);
				}

				forcePlayAtStart = true;
				play();

			} else {
				Uri localPlayUri = getNextLocalVideo();
				if (localPlayUri != null) {
					setUriItem(localPlayUri, playItem.type);
					forcePlayAtStart = true;
					play();
				} else {
					DownloadInfo downloadInfo = getNextDownloadVideo();
					if (downloadInfo != null) {
						setDownloadItem(downloadInfo, playItem.type);
						forcePlayAtStart = true;
						play();
					} else {
						notifyStopped();
						result = false;
					}
				}
			}
		} else {
			notifyStopped();
			result = false;
		}
		return result;
	}

	/**
	 * True only while a pre-roll was chosen and its wrapper is showing; openWithPosition defers
	 * content opens while this holds.
	 */
	public boolean isAdPlaying() {
		return !adBlocked && preRollAd != null && preRollAd.isShowing();
	}

	/**
	 * The local playing hides the field; the field is set only when the open succeeds, and the
	 * open-start stage is marked only for content.
	 */
	@Override
	protected boolean openPlayer() {
		boolean playing = super.openPlayer();
		if (playing) {
			this.playing = true;
			LogUtils.error("~~~ok open~~" + videoUri);
			if (this.isAdFinished())
				stageTimer.mark(StageEvent.PLAYER_OPEN_START);
			if (stateChangeListener != null) {
				stateChangeListener.onStatus(1);
			}
		}
		return playing;
	}

	public boolean isSpecialFlow() {
		return playItem != null && playItem.downloadInfo != null && "45".equals(playItem.type);
	}

	public boolean isTimeShift() {
		return playItem != null && playItem.liveProgram != null ? playItem.liveProgram.isTimeShift() : false;
	}

	/**
	 * Acts only after onActivityPause. On mobile data without autoplay, online items stop and wait
	 * for the host; local items resume the pre-roll. Then, if it was playing, a prepared item
	 * restarts, an unprepared one replays without the ad, and an unfinished ad replays with it.
	 */
	public void onActivityResume() {
		LogUtils.debug("onActivityResume");

		if (!activityPaused) {
			LogUtils.error("!isActivityPause");
			return;
		}
		hideAdOverlay();
		activityPaused = false;

		if (NetworkUtils.isMobileNetwork(getContext())) {
			if (!ConfigUtil.isMobileAutoplayEnabled(getContext())) {
				if (playItem != null && !playItem.isLocal()) {
					waitingMobileConfirm = true;
					setVideoURI(null);
					if (preRollAd != null && preRollAd.isShowing()) {
						preRollAd.stop(AdErrorCode.HOMEBTN_PRESS_IN_3G.getCode());
					}
					if (playing) {
						stopPlayback(true);
					}
					if (stateChangeListener != null)
						stateChangeListener.onMobileNetworkStop();
					return;
				} else if (playItem != null && playItem.isLocal()) {
					if (preRollAd != null && preRollAd.isShowing())
						preRollAd.resume();
				}
			}
		}

		if (playItem != null && playItem.isValid() && wasPlayingOnPause) {
			if (isAdFinished()) {
				if (isPlayItemValid()) {
					if (isInPlaybackState()) {
						startPlay();
					} else {
						playAd = false;
						play();
					}
				}
			} else {
				playAd = true;
				play();
			}
		} else {
			LogUtils.error("playItem == null || !playItem.isValid()");
		}
	}

	public String getPlayTitle() {
		return playItem == null || activity == null ? "" : (isCloudPlay() ? (playItem.channelInfo == null ? "" : playItem.channelInfo.getTitle()) : playItem.getTitle(activity));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Each layout passes the measured size to the ad, so the overlay follows the view's size.
		setAdSize(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets touches reach the parent views, which handle the gestures.
		return false;
	}

	/**
	 * 判断是不是虚拟视频
	 */
	public boolean isVirtualVideo() {
		return getVideo() != null && getVideo().isVirtual();
	}

	public boolean is3gStopVideo() {
		return getVideo() != null && getVideo().is3gStop();
	}

	/**
	 * Needs a type and a play path. Type -1 is always a file; type 9 only when there is no video,
	 * and otherwise falls through to false. The scheme check runs after that; the try covers only
	 * that check.
	 */
	public boolean isFileSource() {
		if (playItem == null || TextUtils.isEmpty(playItem.type) || TextUtils.isEmpty(playItem.getPlayPath())) {
			return false;
		}
		boolean result;
		switch (Integer.valueOf(playItem.type.trim())) {
		case -1:
			result = true;
			break;
		case 9:
			if (getVideo() == null) {
				result = true;
				break;
			}
		default:
			result = false;
		}
		if (!result) {
			try {
				result = "file".equalsIgnoreCase(Uri.parse(playItem.getPlayPath()).getScheme());
			} catch (Exception ignore) {
				return false;
			}
		}
		return result;
	}

	/**
	 * Besides pausing, it stops the reporter's play timer, the periodic message and the helper
	 * listener, which startPlay sets going again.
	 */
	@Override
	public void pausePlay() {
		super.pausePlay();
		onPlayStatus(8);
		if (dacHelper != null && dacHelper.getPlayTimer() != null) {
			dacHelper.getPlayTimer().stop();
		}
		handler.removeMessages(1);
		DolbyHelper.setListener((DolbyListener) null);
	}

	/**
	 * A running playback is restarted so the player choice in setPlayer follows the new mode; a
	 * pre-roll showing is stopped with its switch code first.
	 */
	@Override
	public void setAudioMode(boolean audioMode) {
		super.setAudioMode(audioMode);
		if (playing) {
			if (preRollAd != null && preRollAd.isShowing()) {
				preRollAd.stop(AdErrorCode.SWITCH_AUDIO_MODE.getCode());
			}
			stopPlayback(true);
			play();
		}
	}

	/**
	 * Code "2" is checked on its own and matches none of the later cases, so 426 stands. Without
	 * play info the exit code is 420.
	 */
	@Override
	public void setBoxplayError(long code) {
		if (dacHelper != null) {
			if (playInfo != null) {
				if ("2".equals(playInfo.errorCode)) {
					dacHelper.setExitCode("426");
				}
				if ("1".equals(playInfo.errorCode)) {
					dacHelper.setExitCode("425");
				} else if ("100".equals(playInfo.errorCode)) {
					dacHelper.setExitCode("424");
				} else if ("102".equals(playInfo.errorCode) || "101".equals(playInfo.errorCode)) {
					dacHelper.setExitCode("422");
				} else if ("106".equals(playInfo.errorCode)) {
					dacHelper.setExitCode("423");
				}

			} else if (playInfo == null) {
				dacHelper.setExitCode("420");
			}
		}
	}

	public void setCurrentUri(Uri uri) {
		currentUri = uri;
	}

	public void setDownloadPlayItem(DownloadPlayItem downloadPlayItem) {
		this.downloadPlayItem = downloadPlayItem;
	}

	public void setDtailCost(final long detailCost) {
		LogUtils.error("times onEvent---> DETAIL COST:" + this.detailCost);
		this.detailCost = detailCost;
	}

	public void setForceSeekTo(int seekTime) {
		forceSeekTo = seekTime;
	}

	public void setIsCloudPlay(boolean isCloudPlay) {
		this.isCloudPlay = isCloudPlay;
	}

	public void setIsPlayAd(boolean isPlayAd) {
		playAd = isPlayAd;
	}

	public void setLastSerial(long last) {
		lastSerial = last;
	}

	public void setLoadingTextView(TextView loadingTextView) {
		this.loadingTextView = loadingTextView;
	}

	public void setLocalPlayItem(LocalPlayItem localPlayItem) {
		this.localPlayItem = localPlayItem;
	}

	public void setLogo(PlayerLogo logo) {
		playerLogo = logo;
	}

	public void setOnStateChangeListener(IStateChangeListener listener) {
		stateChangeListener = listener;
	}

	public void setPlayMode(PlayItem playItem) {
		resetForNewItem();
		this.playItem = playItem;
	}

	/**
	 * Audio mode picks one of two audio engines by useAltAudioPlayer; ft 22 outside audio mode
	 * forces a fixed engine; otherwise the requested class is used.
	 */
	@Override
	public void setPlayer(Class<? extends PlayerEngine> engineCls) {
		if (audioMode)
			playerClass = useAltAudioPlayer ? AltPlayerImpl.class : BackupPlayerImpl.class;
		else if(ft==22 && !audioMode){
			playerClass = ZalneRaPlayerImpl.class; 
		}else{
			playerClass = engineCls;
		}
		
	}

	public void setRaidoPlay(boolean b) {
		radioPlay = b;
	}

	public void setSubTitleView(SubtitleTextView subTitle) {
		subTitleView = subTitle;
	}

	public void setVipFirst(boolean vipOnly) {
		this.vipFirst = vipOnly;
	}

	public void setVvid(String vvid) {
		this.vvid = vvid;
	}

	public void releaseStream() {
		StreamManager.getInstance().releaseStream();
	}

	/**
	 * During the pre-roll only the player starts. For content it also stops the pause ad and, on
	 * success, reports status 7, sends the ad id, runs the first-play tips, queues message 1 and
	 * starts the play timer.
	 */
	@Override
	public boolean startPlay() {
		if (activityPaused) {
			LogUtils.info("isActivityPause");
			return false;
		}
		if (preRollAd != null && preRollAd.isShowing()) {
			LogUtils.info("~~~ start add~~~");
			return super.startPlay();
		} else {
			LogUtils.info("~~~ start play~~~");
			boolean started = super.startPlay();
			LogUtils.debug("start:" + started);
			if (pauseAd != null && pauseAd.isShowing()) {
				pauseAd.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
			}
			if (started) {
				onPlayStatus(7);
				reportAdVid();
				handleFirstPlay();
				if (!handler.hasMessages(1))
					handler.sendEmptyMessage(1);
				if (ft == 22) {
				}
				if (dacHelper.getPlayTimer() != null)
					dacHelper.getPlayTimer().start();
			}
			return started;
		}
	}
	/** 是否为本地视频 */
	public boolean isLocalFile() {
		return playItem == null ? false : playItem.isLocal();
	}

	public boolean isLivePlay() {
		return playItem == null ? false : playItem.isLive();
	}

	public boolean isLiveWithDuration() {
		return isLivePlay() && liveLength != 0;
	}

	/** Saves where the video is, as a stop would; a tick asks for it while playing. */
	void saveProgress() {
		// Writes once per pendingRecord request, and only for content that has started after the
		// pre-roll.
		if (pendingRecord && isAdFinished() && playStarted) {
			pendingRecord = false;
			recordHistory(getCurrentPosition(), getDuration());
		}
	}

	/** The user's player choice the last open was made with. */
	int playerType;
	/** The open content can be sought. */
	boolean seekable;
	/** 0 fits the picture, 1 fills the view, 2 is 16:9 and 3 is 4:3. */
	private int screenType;
	/**
	 * Set through setAdStateListener.
	 */
	AdStateListener adStateListener;

	public void setAdStateListener(AdStateListener listener) {
		adStateListener = listener;
	}

	/** Content (not an ad) has been opened and is prepared. */
	public boolean hasVideoLoaded() {
		return playItem != null && isAdFinished() && isInPlaybackState();
	}

	public boolean isPaidContent() {
		return playItem != null && isPaidVideo(playItem.video);
	}

	public boolean isPlayEnded() {
		return currentState == STATE_PLAYBACK_COMPLETED;
	}

	public boolean isPaused() {
		return currentState == STATE_PAUSED;
	}

	public boolean isDownloaded() {
		return playItem != null && playItem.downloadInfo != null;
	}

	/** An online on-demand video. */
	public boolean isVodVideo() {
		return playItem != null && playItem.video != null && !isLivePlay() && !isLocalFile();
	}

	/** A live program that has ended, played back with its length known. */
	public boolean isVodProgram() {
		return isLiveWithDuration();
	}

	public boolean isDanmuEnabled() {
		return playItem != null && playItem.hasDanmu && getDanmuConfig() == DanmuState.ON;
	}

	/** A tag of the overlay tapped while an ad plays is taken by the player (true), else left to it. */
	public boolean handleTagClick() {
		return isAdPlaying();
	}

	/** A sponsor's mark shows over the video: counted as an impression. */
	public void onAdLogoShown() {
		Account.onEvent(getContext(), "player_adlogo_show", getVvid());
	}

	/** Where the drag or jump takes the player; one that may not finish the video stops short of its end. */
	public void setProgress(int position, boolean canFinish) {
		// With canFinish false and a known duration, a target at or past the end stops 1 s short:
		// duration 600000, position 600000 gives 599000. Negative targets become 0.
		int duration = getDuration();
		if (!canFinish && duration > 0 && position >= duration) {
			position = duration - 1000;
		}
		seekTo(Math.max(0, position), true);
	}

	public void setScreenType(int type) {
		if (type != screenType) {
			screenType = type;
			requestLayout();
		}
	}

	/** A live event of the same program is being switched to. */
	public void setSwitching(boolean switching) {
		qualitySwitching = switching;
	}

	public String getStreamTag() {
		return dacHelper == null ? null : dacHelper.sourceTag;
	}

	/**
	 * screenType 1 takes the full size from the specs. A zero measurement keeps what super chose.
	 * For 2 and 3, the wider side is cut to the ratio: 1920x1080 at 4:3 gives 1440x1080.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (screenType == 1 || width <= 0 || height <= 0) {
			if (screenType == 1) {
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
			}
			return;
		}
		if (screenType == 2 || screenType == 3) {
			float ratio = screenType == 2 ? 16f / 9f : 4f / 3f;
			if (width > height * ratio) {
				width = (int) (height * ratio);
			} else {
				height = (int) (width / ratio);
			}
			setMeasuredDimension(width, height);
		}
	}

	/** What the player's host is told as the player's state changes. */
	public interface IStateChangeListener {
		void onStatus(int status);

		void onError(int status);

		void onPlayStopped();

		void onReset();

		void onPlayInfo(PlayInfo playInfo);

		void onFtChanged(int ft);

		void onVipQualityState(boolean vipQuality);

		void onPreRollClosed(boolean closed);

		void onPlayUriPending();

		void onMobileNetworkStop();

		void onShowAdOverlay();

		void onHideAdOverlay();

		void onAdSizeChanged(int width, int height);

		void onAdVideoId(String vid);

		void onShowDanmuTip();

		void onShowVipDanmuTip();

		void onShowMVipTip();

		void onShowVipTip();

		boolean isFullScreen();
	}

	/** Told of the pre-roll: it started, the user stopped it, or it finished (naturally or not). */
	public interface AdStateListener {
		void onAdStart();

		void onAdStop();

		void onAdFinish(boolean completed);
	}

	/** Local files played one after another, starting at the one chosen. */
	public static class LocalPlayItem {
		/**
		 * current is an index into playList; getNext and getPrev move it before returning, so the
		 * getters always match the file last handed out.
		 */
		private final List<Uri> playList;
		private final boolean localVideo;
		private int current;

		public LocalPlayItem(List<Uri> playList, int current, boolean localVideo) {
			this.playList = playList;
			this.current = current;
			this.localVideo = localVideo;
		}

		public List<Uri> getPlayList() {
			return playList;
		}

		public int getCurrentIndex() {
			return current;
		}

		/** The files come from the phone's own video library, not from a folder of the app. */
		public boolean isLocalVideo() {
			return localVideo;
		}

		public boolean hasNext() {
			return playList != null && current + 1 < playList.size();
		}

		/** Moves on to the next file; null at the end. */
		public Uri getNext() {
			if (!hasNext()) {
				return null;
			}
			return playList.get(++current);
		}

		/** Moves back to the previous file; null at the start. */
		public Uri getPrev() {
			// Null when there is no list or the index is at or before the start; otherwise the
			// index moves back and that file is returned.
			if (playList == null || current <= 0 || current > playList.size()) {
				return null;
			}
			return playList.get(--current);
		}
	}

	/** A channel's downloaded episodes played one after another. */
	public static class DownloadPlayItem {
		private final List<DownloadInfo> downloads;
		/**
		 * Stays -1 until setCurrentVideo finds a match; with -1, hasNext is true for any non-empty
		 * list and getNext returns the first episode.
		 */
		private int current = -1;

		public DownloadPlayItem(List<DownloadInfo> downloads, long currentVideoId) {
			this.downloads = downloads;
			setCurrentVideo(currentVideoId);
		}

		/** Marks the episode of this video id as the one playing; an unknown id leaves it. */
		public void setCurrentVideo(long videoId) {
			if (downloads == null) {
				return;
			}
			for (int i = 0; i < downloads.size(); i++) {
				if (downloads.get(i).videoId == videoId) {
					current = i;
					return;
				}
			}
		}

		public boolean hasNext() {
			return downloads != null && current + 1 < downloads.size();
		}

		/** Moves on to the next episode; null at the end. */
		public DownloadInfo getNext() {
			return hasNext() ? downloads.get(++current) : null;
		}
	}

	/**
	 * Resolves the live program's stream through the streaming SDK off the UI thread; a program
	 * that has ended plays back its window, and a kept seek offset resumes where it was.
	 */
	static class PullLiveStringThread extends Thread {
		final ChannelVideoView view;

		PullLiveStringThread(ChannelVideoView view) {
			this.view = view;
		}

		/**
		 * With no live program the error goes out on this thread. The stream id prefers the
		 * program id over its vid; the resume flag passed on is keepPlayer with a positive offset,
		 * so only a quality switch with a seek resumes.
		 */
		@Override
		public void run() {
			PlayItem item = view.playItem;
			if (item == null || item.liveProgram == null) {
				view.onPlayError(0);
				return;
			}
			LiveProgram live = item.liveProgram;
			long sid = live.getId() > 0 ? live.getId() : live.getVid();
			StreamManager.getInstance().playLive(view.getContext(), sid, live.date, live.startTime, live.endTime,
					view.seekOffset, view.ft, item.viewFrom, view.keepPlayer && view.seekOffset > 0, view);
		}
	}
}
