/*
 * Runs one video view through a full playback session. A caller sets a PlayItem, which may be a
 * channel video, a URI, a download or a live program. playCurrent then decides whether a pre-roll
 * ad runs and sends the content down one of four paths: local file, live start thread, network
 * request thread, or a replay of currentUri. Position, duration and seek are remapped for live and
 * time-shift content using seekOffset, liveDuration, server time and the ad state, which also
 * blocks seeking while an ad runs. init must come first: it sets activity and the
 * PlaybackStatsReporter that several methods call without a null check, and stopPlayback saves
 * history before the base view tears down.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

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
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.common.ServerTime;
import com.zalnera.android.data.database.SegmentDatabase;
import com.zalnera.android.data.model.BitrateInfo;
import com.zalnera.android.data.model.CdnInfo;
import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.model.TimerSpan;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.preferences.PlaySettings;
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
import com.zalnera.androidphone.layout.ChannelVideoView.IStateChangeListener;
import com.zalnera.androidphone.layout.VideoPlayerFragment.Callback;
import com.zalnera.androidphone.ui.detail.helper.CommentInfoService;
import com.zalnera.androidphone.ui.download.DownloadHelper2;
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
import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.OnErrorListener;
import com.zalnera.player.HlsPlayer;
import com.zalnera.player.LivePlayer;
import com.zalnera.player.ZalneRaPlayerImpl;
import com.zalnera.player.PlayerEngine;
import com.zalnera.player.OnPreparedListener;
import com.zalnera.player.OnSeekCompleteListener;
import com.zalnera.player.VideoSurfaceHelper;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChannelTextureView extends BaseTextureView implements PlayerInfoProvider, PlaybackListener {

    /**
     * Message id queued on uiHandler when content playback starts, and removed on pause, stop and
     * release. startPlayback queues it only if none is pending.
     */
    private static final int PROCESS = 1;
    /**
     * Message id that playCurrent posts, with the video's olt value as the message object, when
     * the video is not yet playable.
     */
    private static final int VIDEO_NOT_BEGIN = 4;

    /**
     * 强制跳转到的位置
     */
    private int forceSeekPosition;

    /**
     * 是否强制从头开始
     */
    private boolean forcePlayAtStart;

    /**
     * Per-session id. resetSession replaces it with a random UUID on each reset, and every
     * AdContext built by createAdRequest carries it.
     */
    private String vvid;

    /**
     * Set only by init and cleared by release. While it is null, playUriFromPosition and playUrl
     * drop the request, and playWithLastSerial only records the URL, so nothing plays after
     * release until init runs again.
     */
    Activity activity;

    // 判断播放引擎是否开启啦定时器
    boolean sessionStarted;

    /**
     * Created in init. notifyPlayerEvent, onQualityChanged and the success path of startPlayback
     * call it without checking for null, so these need init to have run.
     */
    PlaybackStatsReporter dacHelper;

    /**
     * activity 是否可见，通过生命周期回调获得
     */
    boolean activityPaused;

    /**
     * Last URL handed over for playback; stopPlayback(true) clears it back to null.
     */
    String videoUrl;

    // 是否是云端视频播放
    private boolean cloudPlay;

    private SubtitleTextView subtitleView;

    /**
     * Volatile, so threads other than the one running playCurrent see its latest write. When true,
     * canSeek allows seeking and isAdPlaying reports false, whatever the ad wrapper's own state.
     */
    private volatile boolean adFinished;

    boolean localPlayItemSaved;

    /**
     * When nonzero, the SDK and free-network live seek adds the time elapsed since this
     * elapsedRealtime mark to the target. When zero, that seek uses getBoxplayTimeOffset instead.
     */
    long flashSeekBase;

    long lastSeekEndTime;

    /**
     * Engine class handed to the base view's setDataSource. resetSession clears it, and setPlayer,
     * playUri (from the player-type setting) and playFilePath (from the local player config)
     * choose it.
     */
    Class<? extends PlayerEngine> playerClass2;

    boolean keepHistory;

    /**
     * Serial used as the key when stopPlayback closes the local proxy. It is also replayed with
     * currentUri when playCurrent takes the vipFirst path.
     */
    long lastSerial;

    /**
     * 最后播放地址
     */
    private Uri currentUri;

    /**
     * Engine position captured on the first getCurrentPosition of the SDK and free-network live
     * path. Later positions are measured from it, and playUrl zeroes it so the next read captures
     * it again.
     */
    private int basePosition;

    // 最近一次seek 的时间
    long seekBaseTime;

    // 是否播放联通免流量视频
    private boolean freeNetwork;

    // 是否自动播放广告，声音模式不自动播放
    private boolean isPlayAd;

    PlayerLogo logo;

    TextView loadingTextView;

    IStateChangeListener stateChangeListener;

    private boolean radioPlay;

    private String dacCategory;

    private String dacSubCategory;

    /**
     * Incremented for every network request and for every releasing stop. Each PlayVideoThread
     * receives the value current when it started, so any later request or stopPlayback(true) moves
     * the counter past it.
     */
    int requestSeq;

    /**
     * 详情耗时
     */
    private long detailCost;

    /**
     * 直播流的时间偏移
     */
    public int seekOffset;

    /**
     * 详情结果
     */
    public PlayInfo boxPlay;

    /**
     * 播放列表
     */
    public PlayItem playItem;

    /**
     * 推送ID
     */
    public String pushId;

    /**
     * Created on first use by getCachedHistory. It maps a video id to the head/tail pair read from
     * SegmentDatabase, so a later database change for an id already cached is not seen here.
     */
    Map<Long, int[]> historyCache;

    /**
     * 设置广告播放器
     */
    public CommonAdWraper videoAdWrapper;

    /**
     * Pause时候显示的广告
     */
    public CommonAdWraper pauseAdWrapper;

    public WebView ipSyncWebView;

    /**
     * 点播播放界面Fragment
     */
    private Callback fragmentCallback;

    /**
     * Live window length in ms, set through setLiveDuration and zeroed by startLive. Zero means
     * unknown: getDuration then reports 1800000 ms, and seekTo takes the SDK-style clamped path.
     */
    int liveDuration;

    /**
     * Set by openVideo and playCurrent, and cleared only by stopPlayback(true). While it is false,
     * stopPlayback does nothing except drop historySavePending.
     */
    boolean started;

    /**
     * 当前播放码率
     */
    int currentQuality = -1;

    /**
     * Reset to false by resetSession. When true, tryPlayAd resumes the current ad instead of
     * loading a new one, and stopPlayback leaves the ad wrapper alone.
     */
    private boolean adDismissed = false;

    public boolean enableAd = true;

    /**
     * Cleared after the first network request. Every later request marks its playItem as
     * continued.
     */
    private boolean firstPlay = true;

    /**
     * 是否待停广告
     */
    private boolean adStopPending = false;

    /**
     * 本地播放列表
     */
    private CursorNavigator localPlayItemField = null;

    /**
     * 下载播放列表
     */
    private DownloadInfoQuery downloadPlayItemField = null;

    /**
     * 是否保存历史记录挂起
     */
    boolean historySavePending = false;

    /**
     * UI线程的Handler
     */
    private Handler uiHandler = new ProgressHandler(this);

    /**
     * Content listeners are built once, each holding this view. playUri installs them in place of
     * the ad listeners that playAdMedia installs, so whichever of the two ran last receives the
     * base view's callbacks.
     */
    private OnCompletionListener completionListener2 = new PlayStartListener(this);

    private OnErrorListener errorListener2 = new PlayerErrorListener(this);

    private OnPreparedListener preparedListener2 = new PlayerPreparedListener(this);

    private OnSeekCompleteListener seekCompleteListener2 = new SeekCompleteListener2(this);

    /**
     * Exit ad, stopped by stopPlayback if it is still showing.
     */
    private CommonAdWraper exitAdWrapper = null; // 退出的广告

    // 有些广告之后不能再检查广告了
    public boolean skipAdCheck = false;

    /**
     * When set, playCurrent skips the initial history save and replays currentUri with lastSerial
     * instead of making a new request. It is cleared after that single use.
     */
    private boolean vipFirst = false;

    /**
     * In-memory resume point for cloud playback. saveHistory stores only positive positions here
     * and seekToHistoryPosition reads it back, so it lasts only as long as this view.
     */
    private long cloudHistoryPosition = 0L;

    /**
     * 广告开始的Listener
     */
    private AdStatusListener adStartListener = new PauseAdListener(this);

    /**
     * 广告结束的Listener
     */
    private AdStatusListener adFinishListener = new AdFinishListener(this);

    /**
     * 广告报错的Listener
     */
    private AdRequestParams adErrorListener = new AdPlayerCallback(this);

    // 时间线录制
    PlaybackDetail timesRecorder = new PlaybackDetail();

    private Object lock = new Object();

    // 是否保存播放历史
    private boolean saveHistoryEnabled = true;

    // 直播流由SDK直接播放
    boolean liveSdkPlay;

    // 片尾提示只显示一次
    boolean skipEndTipShown;

    // 广告播放时关闭内容的字幕
    private boolean controllerEnabled = true;

    /**
     * Each constructor only forwards to the base view. The view cannot play until init supplies
     * the activity, the ad wrappers and the reporter.
     */
    public ChannelTextureView(Context context) {
        super(context);
    }

    public ChannelTextureView(Context context, AttributeSet set) {
        super(context, set);
    }

    public ChannelTextureView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    /**
     * Requires stateChangeListener to be set. playNext calls this when no next item exists.
     */
    final void notifyStateChangeEnd() {
        stateChangeListener.onPlayStopped();
    }

    /**
     * 重设播放器
     */
    private void resetPlayer() {
        // Passing false also zeroes seekOffset, so a newly set item starts at the live edge rather
        // than at an earlier offset.
        resetSession(false);
    }

    /**
     * True only when a local playlist cursor is set and already sits on its last row.
     */
    final boolean isLocalPlayable() {
        CursorNavigator target = getLocalPlayItem();
        return target != null && target.isAtLast();
    }

    /**
     * 播放实际的视频
     */
    private void startPlayRequest() {
        // 通知播放对象，开始请求
        if (fragmentCallback != null && playItem != null && playItem.video != null) {
            // The fragment learns of the new video before the request starts, so its UI can change
            // while the stream is still being fetched.
            fragmentCallback.onVideoChanged(playItem.video);
        }

        if (NetworkUtils.isMobileNetwork(getContext())) {
            showMobileNetworkTip();
        }

        timesRecorder.mark(StageEvent.STEAMING_SDK_START);

        // Pre-increment gives the new thread a value larger than any earlier request and any
        // earlier releasing stop.
        int seq = ++requestSeq;
        new PlayVideoThread(this, seq).start();
    }

    /**
     * 如果是网络播放时，显示流量弹窗的提示
     */
    private void showMobileNetworkTip() {
        // Posts one of two runnables to the UI thread, chosen by the free-network setting.
        // activity must be non-null here.
        if (DataSettings.isFreeNetwork(getContext())) {
            activity.runOnUiThread(new UnicomLoginRunnable(this));
        } else {
            activity.runOnUiThread(new UnicomOrderRunnable(this));
        }
    }

    /**
     * 直播时是否需要重新请求播放
     */
    final boolean isDirectPlayable() {
        // Only live content can return true, and seekTo then reopens the stream instead of seeking
        // in place. SDK or free-network live is always true. Otherwise a live channel in special
        // DAC mode is false. Remaining cases are true for time-shift, for stopReason "1", or when
        // isDirectStream holds. On the next branch, && binds tighter than ||, so isDirectStream
        // alone is enough even when dacHelper is null.
        boolean result = false;
        if (isLive()) {
            if (!liveSdkPlay && !freeNetwork) {
                if (!isLiveChannel() || !isSpecialDacMode()) {
                    if (isTimeShiftLive()) {
                        result = true;
                    } else if (dacHelper != null && "1".equals(dacHelper.stopReason) || isDirectStream()) {
                        result = true;
                    }
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 刷新DAC的探针变量
     */
    private void flushDacHelper() {
        if (dacHelper != null) {
            dacHelper.onSeek();
        }
    }

    /**
     * Defaults to true when there is no activity or intent. A non-file or non-VIEW intent gives
     * false. A file VIEW intent gives false only when it has extras or lacks the DEFAULT category
     * and also passes the three launch-flag bit tests. saveHistory writes nothing while this
     * returns true.
     */
    private boolean isThirdPartyIntent() {
        boolean result = true;
        if (activity != null && activity.getIntent() != null) {
            Intent intent = activity.getIntent();
            if ("file".equals(intent.getScheme()) && "android.intent.action.VIEW".equals(intent.getAction())) {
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

    private boolean isSpecialCategory() {
        // The type must be numeric after trimming, because Integer.valueOf throws
        // NumberFormatException otherwise. Only type -1 with a non-empty play path qualifies.
        return playItem != null && !TextUtils.isEmpty(playItem.type) && !TextUtils.isEmpty(playItem.getPlayPath())
                && Integer.valueOf(playItem.type.trim()).intValue() == -1;
    }

    /**
     * 跳到历史播放的位置
     */
    final void seekToHistoryPosition() {
        // Resume order is: a forced position first, then a forced start, then the stored history.
        // Each forced value is consumed once. Nothing seeks when history saving is disabled or the
        // item is live.
        boolean needSeekForward = true;
        if (saveHistoryEnabled) {
            LogUtils.debug("jsmith seekToHistoryPosition forceSeekTo:" + forceSeekPosition + "---forcePlayAtStart:"
                    + forcePlayAtStart);
            if (playItem != null && playItem.isLive()) {
                LogUtils.debug("");
            } else if (forceSeekPosition > 0) {
                LogUtils.debug("jsmith seekToHistoryPosition forceSeekTo > 0");
                seekTo(forceSeekPosition, false);
                forceSeekPosition = 0;
            } else {
                long currentPosition;
                if (forcePlayAtStart) {
                    LogUtils.debug("");
                    forcePlayAtStart = false;
                    currentPosition = 0L;
                } else {
                    // 获得历史记录时间
                    if (isOnlineSource()) {
                        currentPosition = PlayHistoryUtil.getHistoryPositionByKey(getContext(), playItem.getPlayPath());
                    } else if (isCloudPlayback()) {
                        currentPosition = cloudHistoryPosition;
                    } else {
                        currentPosition = PlayHistoryUtil.getHistoryPosition(getContext(), getChannelInfo(),
                                getVideo());
                    }
                    LogUtils.debug("jsmith seekToHistoryPosition historyPosition:" + currentPosition);
                }

                // Head and tail skipping only applies to channel and download modes. Both marks
                // are stored in seconds and converted to ms here.
                if (playItem != null && (playItem.getMode() == PlayMode.PLAYMODE_CHANNEL
                        || playItem.getMode() == PlayMode.PLAYMODE_DOWNLOADINFO)) {
                    int startPoint;
                    int endPoint;
                    if (boxPlay != null) {
                        startPoint = boxPlay.getHeadTime() * 1000;
                        endPoint = boxPlay.getTailTime() * 1000;
                    } else if (playItem.downloadInfo != null) {
                        // The pair is the head time at index 0 and the tail time at index 1, the
                        // same layout getCachedHistory returns.
                        int[] arrSkipRange = SegmentDatabase.getInstance(getContext())
                                .getSegments(playItem.downloadInfo.videoId);
                        startPoint = arrSkipRange[0] * 1000;
                        endPoint = arrSkipRange[1] * 1000;
                    } else {
                        endPoint = 0;
                        startPoint = 0;
                    }

                    if (startPoint > 0) {
                        LogUtils.debug("" + startPoint);
                    }
                    // Example with head 60000 ms and skipping enabled: history 62000 is within 5 s
                    // past the head, so it snaps to 60000 with no rewind. History 30000 on a
                    // non-download item shows a toast and jumps to 60000. History at or past the
                    // tail first restarts at 0, which then also falls before the head.
                    if (PlaySettings.isSkipOpeningEnabled(getContext())) {

                        if (endPoint > 0 && currentPosition >= endPoint) {
                            currentPosition = 0L;
                        }

                        if (startPoint > 0) {
                            if (currentPosition < startPoint + 5000 && currentPosition >= startPoint) {
                                //当历史记录临接片头时,设置片头为进度
                                currentPosition = startPoint;
                                needSeekForward = false;
                            } else if (currentPosition < startPoint && playItem != null
                                    && playItem.downloadInfo == null) {
                                //当历史记录小于跳过的片头时
                                ToastUtil2.showToast(getContext().getString(
                                        com.zalnera.hebdai.xkj.androidphone.R.string.player_message_skipstart),
                                        getContext());
                                currentPosition = startPoint;
                                needSeekForward = false;
                            }
                        }

                    } else if (startPoint > 0 && currentPosition - 5000L < startPoint) {
                        ToastUtil2.showToast(getContext().getString(
                                com.zalnera.hebdai.xkj.androidphone.R.string.player_message_skipstartinsetting),
                                getContext());
                    }
                }

                // Example with duration 1200000: history 1198500 is within 3 s of the end, so
                // playback restarts at 0. History 300000 rewinds to 295000. History 3000 would
                // become -2000 and is clamped to 0. A duration of 0 or less skips the end check.
                if (currentPosition > 0L) {
                    long duration = getDuration();
                    if (currentPosition >= duration - 3000L && duration > 0L) {
                        // 离片尾小于3秒，则从头播起
                        currentPosition = 0L;
                    } else if (needSeekForward) {
                        // 非跳片头，需要将断点提前5秒
                        currentPosition -= 5000L;
                    }
                    if (currentPosition < 0L) {
                        currentPosition = 0L;
                    }
                }

                // A download still known to DownloadManager always starts from 0, overriding
                // everything computed above.
                if (playItem.downloadInfo != null
                        && DownloadManager.getInstance(getContext()).getTask(playItem.downloadInfo.mId) != null) {
                    currentPosition = 0L;
                }

                // Zero means play from the start, so no seek is issued. The seek uses fastMode
                // false.
                if (currentPosition > 0L) {
                    seekTo((int) currentPosition, false);
                }
            }
        }
    }

    /**
     * 是否跳过前贴广告
     */
    private boolean shouldSkipPreRollAd() {
        // Returns true, meaning skip, unless every check passes. The live player always skips. A
        // set skipAdCheck is consumed and skips once. Radio, SDK live and isPlayAd false also
        // skip. With no activity the ad is not skipped.
        boolean skip = true;
        if (!useLivePlayer) {
            if (skipAdCheck) {
                skipAdCheck = false;
            } else if (!radioPlay && !liveSdkPlay && isPlayAd) {
                if (activity == null) {
                    skip = false;
                } else if (!AccountPreferences.isTrueVip(getContext())
                        && !DataSettings.isFreeNetwork(getContext()) && !isCloudPlayback() && !isVirtualVideo()
                        && (playItem == null || (playItem.video == null || !isPaidVideo(playItem.video))
                                && (playItem.liveProgram == null || playItem.liveProgram.hasAd()))
                        && (playItem == null || !"10".equals(playItem.type))
                        && (playItem == null || !"37".equals(playItem.type))
                        && (playItem == null || !isFilePlaying() || "9".equals(playItem.type))
                        && (playItem == null || !isFilePlaying() || !"9".equals(playItem.type)
                                || NetworkUtils.isWifiNetwork(getContext()))
                        && (playItem == null || !"45".equals(playItem.type))) {
                    skip = false;
                }
            }
        }
        return skip;
    }

    /**
     * 保存历史记录
     *
     * @param position
     * @param duration
     */
    private void saveHistory(long position, int duration) {
        // Cloud playback keeps only a positive position in memory. Other items write through
        // PlayHistoryUtil: a live program with a positive id and status other than 1, or else an
        // item with a channel title, a video title or an online source. Third-party launches are
        // never recorded.
        if (saveHistoryEnabled) {
            if (isCloudPlayback()) {
                if (position > 0L) {
                    cloudHistoryPosition = position;
                }
            } else {
                LogUtils.info("" + position);
                if (playItem != null) {
                    boolean isLiveVideo = isLive();
                    LogUtils.info("" + isLiveVideo);

                    // 记录直播剧集的播放历史
                    if (isLiveVideo && playItem.liveProgram.getId() > 0L && 1 != playItem.liveProgram.getStatus()) {
                        // Live programs have no ChannelInfo of their own, so one is built from the
                        // program's title, id, image and type, and saved with an empty Video.
                        ChannelInfo channelInfo = new ChannelInfo();
                        channelInfo.setTitle(playItem.liveProgram.getTitle());
                        channelInfo.vt = "4";
                        channelInfo.setVid(playItem.liveProgram.getId());
                        channelInfo.setSloturl(
                                new ImageUrlHelper(activity).adjustQualityPath(playItem.liveProgram.getImgUrl()));
                        if (playItem.liveProgram.getType() > 0) {
                            channelInfo.setType("" + playItem.liveProgram.getType());
                        }
                        LogUtils.info("mjones save liveVideo history: " + channelInfo.getTitle() + ", type is "
                                + channelInfo.getType());
                        PlayHistoryUtil.saveHistory(getContext(), channelInfo, new Video(), position, duration);
                    } else if (getChannelInfo() != null && getChannelInfo().getTitle() != null
                            && !"".equalsIgnoreCase(getChannelInfo().getTitle()) || getVideo() != null
                            && getVideo().getTitle() != null && !"".equalsIgnoreCase(getVideo().getTitle())
                            || isOnlineSource()) {
                        if (isThirdPartyIntent()) {
                            LogUtils.error("mjones , play from third party app = >");
                        } else {
                            // Callers such as playCurrent and a stop during an ad pass 0. The
                            // stored position is then read back and written again instead of being
                            // overwritten with 0.
                            if (position <= 0L) {
                                //当position带入为空时,自己重新获取当前播放点
                                position = PlayHistoryUtil.getHistoryPosition(getContext(), getChannelInfo(),
                                        getVideo());
                            }
                            LogUtils.info("position:" + position);
                            // Online sources are keyed by play path, with an extra argument of 1
                            // for special category. Virtual videos save with sync enabled. All
                            // other items use the plain channel/video save.
                            if (isOnlineSource()) {
                                if (!isSpecialCategory()) {
                                    PlayHistoryUtil.saveItemHistory(getContext(), playItem, position);
                                } else {
                                    PlayHistoryUtil.saveItemHistory(getContext(), playItem, position, 1);
                                }
                            } else if (isVirtualVideo()) {
                                PlayHistoryUtil.saveHistoryWithSync(getContext(), getChannelInfo(), getVideo(),
                                        position, duration, true);
                            } else {
                                PlayHistoryUtil.saveHistory(getContext(), getChannelInfo(), getVideo(), position,
                                        duration);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 播放指定地址的视频
     *
     * @param uri
     */
    void playUri(Uri uri) {
        // Ignored while the activity is paused. Otherwise it picks the engine from the player-type
        // setting, but only for non-live content that is not SDK-played and has a reporter. Type 1
        // forces the player implementation, type 2 clears the class, and any other value keeps the
        // current one.
        if (activityPaused) {
            LogUtils.error("~~~activity pause~~~");
        } else {
            int type = PlaySettings.getPlayerType(getContext());
            if (dacHelper != null && !isLive() && !liveSdkPlay) {
                if (type == 1) {
                    dacHelper.playerType = "";
                    playerClass2 = ZalneRaPlayerImpl.class;
                } else if (type == 2) {
                    dacHelper.playerType = "";
                    playerClass2 = null;
                }
            }
            setVideoUrl(uri.toString());
            enableController(true);
            // The content listeners are installed before the data source is set, so callbacks from
            // the new source reach this view and not the ad listeners that playAdMedia left
            // behind.
            super.setOnCompletionListener(completionListener2);
            super.setOnErrorListener(errorListener2);
            super.setOnPreparedListener(preparedListener2);
            // The argument is not read. The call installs the seek-complete listener and, when a
            // reporter exists, its buffering listener.
            setExtraMediaPlayerListener(null);
            // Calls dacHelper without a null check, so it relies on init having run.
            notifyPlayerEvent(3);
            super.setDataSource(playerClass2, uri);
        }
    }

    private void startLive(LiveProgram liveProgram) {
        if (NetworkUtils.isMobileNetwork(getContext())) {
            showMobileNetworkTip();
        }
        // Zeroing the window makes getDuration report the 1800000 ms default until setLiveDuration
        // supplies the real length.
        liveDuration = 0;
        freeNetwork = DataSettings.isFreeNetwork(activity);
        timesRecorder.mark(StageEvent.STEAMING_SDK_START);
        // The free-network flag is read again on every live start, and the actual load happens on
        // PlayerLoadThread.
        new PlayerLoadThread(this).start();
    }

    /**
     * @param uri
     * @param lastSerial
     */
    private void playWithLastSerial(Uri uri, long lastSerial) {
        timesRecorder.mark(StageEvent.STEAMING_SDK_END);
        // Zero means no serial was supplied, so the previous one is kept for the proxy close and
        // the vipFirst replay.
        if (lastSerial != 0L) {
            this.lastSerial = lastSerial;
            LogUtils.info("~~~ok set last->" + this.lastSerial);
        }

        // While an ad plays, or with no activity, the URL is only recorded in videoUrl and
        // playback does not start here.
        if (activity != null && !isAdPlaying()) {
            if (dacHelper != null) {
                dacHelper.setPhase(50);
            }
            historySavePending = true;
            playUri(uri);
        } else {
            LogUtils.error("mActivity == null, " + activity);
            setVideoUrl(uri.toString());
        }
    }

    /**
     * @param playPath
     */
    private void playFilePath(String playPath) {
        // A local full-player config of 1 forces the player implementation for local files.
        if (ConfigUtil.getLocalFullPlayer(super.getContext()) == 1) {
            playerClass2 = ZalneRaPlayerImpl.class;
            MeetSDK.setPPBoxLibName("");
        }

        Uri uri = Uri.parse(playPath);
        if (dacHelper != null) {
            String scheme = uri.getScheme();
            // A non-file scheme records stopReason "5"; a file scheme or no scheme records "4".
            // The CPU architecture number is reported alongside.
            if (scheme != null && !scheme.equalsIgnoreCase("file")) {
                dacHelper.stopReason = "5";
            } else {
                dacHelper.stopReason = "4";
            }
            int bits = MeetSDK.getCpuArchNumber();
            dacHelper.cpuArch = Integer.toString(bits);
        }
        // endsWith with an empty suffix holds for every non-null string. Any missing file is
        // therefore retried with its last extension removed: for example, /sdcard/a.mp4.tmp
        // becomes /sdcard/a.mp4 if that file exists.
        if (playPath != null && playPath.endsWith("")) {
            File f = new File(playPath);
            if (f != null && !f.exists()) {
                String p = playPath.substring(0, playPath.lastIndexOf("."));
                File f1 = new File(p);
                if (f1 != null && f1.exists()) {
                    uri = Uri.parse(p);
                }
            }
        }

        // Local files always start at offset 0. Any resume is left to seekToHistoryPosition.
        playUriFromPosition(uri, 0L);
    }

    /**
     * keepHistory false also zeroes seekOffset.
     */
    private void resetSession(boolean keepHistory) {
        LogUtils.debug("reset");
        this.keepHistory = keepHistory;
        if (!keepHistory) {
            seekOffset = 0;
        }

        // On the first call the id exists before the reporter resets. On later calls the reporter
        // resets while the old id is still current, and the new id is assigned afterwards.
        if (vvid == null) {
            vvid = UUID.randomUUID().toString();
            resetDacHelper();
        } else {
            resetDacHelper();
            vvid = UUID.randomUUID().toString();
        }

        forcePlayAtStart = false;
        // Re-enables the pre-roll for the next item. A caller that wants no ad, such as a live
        // seek, sets isPlayAd false after the stop and before playCurrent.
        isPlayAd = true;
        adDismissed = false;
        playerClass2 = null;
        sessionStarted = false;
        localPlayItemSaved = false;

        // 重设Logo
        if (logo != null) {
            logo.setBoxPlay(null);
        }
    }

    /**
     * 下载项目
     */
    private DownloadInfo getNextDownloadVideo() {
        // Null when no download query is set. Otherwise the query picks the next download.
        DownloadInfoQuery target = getDownloadPlayItem();
        return target != null ? target.findDownloadInfo() : null;
    }

    /**
     * 播放下一个
     */
    private Uri getNextLocalVideo() {
        // Null when no local cursor is set, which makes playNext fall through to downloads.
        CursorNavigator target = getLocalPlayItem();
        return target != null ? target.nextUri() : null;
    }

    private Uri getPrevLocalVideo() {
        CursorNavigator target = getLocalPlayItem();
        return target != null ? target.previousUri() : null;
    }

    private void setExtraMediaPlayerListener(PlayerEngine mediaPlayer) {
        setOnSeekCompleteListener(seekCompleteListener2);

        if (dacHelper != null) {
            setOnBufferingUpdateListener(dacHelper.getPlayerListener());
        }
    }

    final void setVideoUrl(String url) {
        videoUrl = url;
    }

    /**
     * False with no item; otherwise the item decides.
     */
    public boolean isPlayItemActive() {
        return playItem == null ? false : playItem.isValid();
    }

    /**
     * Closes the temporary timer and keeps its elapsed time. playCurrent calls this before
     * starting a new request.
     */
    public void refreshDacCounters() {
        if (dacHelper != null && dacHelper.tempTimer != null) {
            dacHelper.tempTimer.finish(true);
            dacHelper.tempTime = dacHelper.tempTimer.getElapsed();
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports SDK-played live only, which is narrower than isLive.
     */
    @Override
    public boolean isLiveMode() {
        return liveSdkPlay;
    }

    @Override
    public void syncSeekOffset() {
        // Only fills an unset offset. Example: liveDuration 1800000 gives seekOffset 1800000, and
        // getCurrentPosition then reports 1800000 - 1800000 = 0, the start of the window.
        if (seekOffset == 0) {
            seekOffset = liveDuration;
        }
    }

    @Override
    public boolean isAdStopPending() {
        return adStopPending;
    }

    @Override
    public void clearAdStopPending() {
        adStopPending = false;
    }

    @Override
    public boolean isCloudPlay() {
        return cloudPlay;
    }

    /**
     * @param position
     * @return
     */
    public AdContext createAdRequest(String position) {
        boolean fullScreen;
        if (stateChangeListener == null) {
            fullScreen = false;
        } else {
            fullScreen = stateChangeListener.isFullScreen();
        }
        AdContext req;
        if (playItem != null && playItem.isLocal()) {
            try {
                Uri uri = Uri.parse(playItem.localPath);
                File file = new File(uri.getPath());
                if (file.exists()) {
                    MediaInfo mi = MediaInfoCache.get(file.getPath());
                    String id = getVvid();
                    // Media info duration is in ms and the request wants seconds: 5400000 ms
                    // becomes 5400. Any exception is logged and the method returns null.
                    long duration = mi.getDuration() / 1000L;
                    req = new AdContext(position, id, "", "", duration);
                    req.setTitle(mi.getTitle());
                    req.setType("");
                    req.isLocal = true;
                    if (fullScreen) {
                        req.screenMode = 0;
                    } else {
                        req.screenMode = 1;
                    }
                    req.autoPlay = enableAd;
                    req.playType = playItem.type;
                    return req;
                }
            } catch (Exception e) {
                LogUtils.error("" + e);
            }
            req = null;
        } else if (getChannelInfo() != null) {
            String vid = getVideo() == null ? "" : "" + getVideo().vid;
            String id = getVvid();
            String cataId = getChannelInfo().getCataId();
            String videoId = "" + getChannelInfo().getVid();
            // durationSecond is truncated to whole seconds; with no video the duration is 0.
            double duration = getVideo() == null ? 0.0 : getVideo().durationSecond;
            req = new AdContext(position, id, vid, cataId, (long) duration);
            req.setTitle(getPlayTitle());
            req.setType(getChannelInfo().getType());
            req.autoPlay = enableAd;
            req.channelVid = videoId;

            if (fullScreen) {
                req.screenMode = 0;
            } else {
                req.screenMode = 1;
            }
            if (playItem != null) {
                req.playType = playItem.type;
            }
        } else if (getLiveVideo() != null) {
            String vid = "" + getLiveVideo().getId();
            String id = getVvid();
            // Live programs have no known length, so a fixed 1800 s is requested.
            req = new AdContext(position, id, vid, "", 1800L);
            req.setTitle(getPlayTitle());
            req.autoPlay = enableAd;
            if (getChannelInfo() != null) {
                req.setType(getChannelInfo().getCataId());
            }
            if (fullScreen) {
                req.screenMode = 0;
            } else {
                req.screenMode = 1;
            }
            if (playItem != null) {
                req.playType = playItem.type;
            }
        } else {
            req = null;
        }

        return req;
    }

    public void notifyPlayerEvent(int logAction) {
        // The code goes to the reporter first and then to the state listener. The reporter must
        // exist.
        dacHelper.onPrepareStatus(logAction);
        if (stateChangeListener != null) {
            stateChangeListener.onStatus(logAction);
        }
    }

    /**
     * 初始化播放器
     */
    public void init(Activity activity, VideoPlayerController controller, CommonAdWraper adWrapper,
            CommonAdWraper pauseAdWrapper, CommonAdWraper exitAdWrapper, WebView ipSync) {
        // Must run before any playback. It takes the push id and a source tag from the launching
        // intent and builds and initialises the reporter.
        LogUtils.info("adlog:ad wraper init");
        this.activity = activity;
        this.videoAdWrapper = adWrapper;
        this.pauseAdWrapper = pauseAdWrapper;
        this.exitAdWrapper = exitAdWrapper;
        ipSyncWebView = ipSync;
        pushId = activity.getIntent().getStringExtra("push_id");
        dacHelper = new PlaybackStatsReporter(this);
        dacHelper.sourceTag = activity.getIntent().getStringExtra("");
        dacHelper.init();
    }

    @Override
    public void playUriFromPosition(Uri uri, long seekOffset) {
        // Reads activity once into a local so a concurrent release cannot null it between the
        // check and the post. Playback runs in PlayUrlRunnable on the UI thread.
        Activity current = activity;
        if (current != null) {
            current.runOnUiThread(new PlayUrlRunnable(this, seekOffset, uri));
        }
    }

    /**
     * @param uri
     * @param category
     */
    public void playUriWithType(Uri uri, String category) {
        // This and the two sibling setters only reset the session and store the item. Nothing
        // plays until playCurrent.
        resetPlayer();
        playItem = new PlayItem(uri);
        playItem.type = category;
    }

    /**
     * @param channelInfo
     * @param video
     * @param category
     * @param orderTag   订阅标签名
     */
    public void playChannelVideo(ChannelInfo channelInfo, Video video, String category, String orderTag) {
        resetPlayer();
        playItem = new PlayItem(channelInfo, video);
        playItem.type = category;
        playItem.orderTag = orderTag;
    }

    @Override
    public void onBoxPlayInfo(PlayInfo boxPlay) {
        // Danmu is on only when the state parses to 3 and the subState is not 1. A missing or
        // non-numeric subState parses to -1 and so counts as on. Comments load synchronously
        // through CommentInfoService. For live items, boxPlay.streamInfo is read, so it must be
        // present.
        this.boxPlay = boxPlay;
        if (playItem != null) {
            if (boxPlay != null && ParseUtil.parseInt(boxPlay.state, 0) == 3
                    && ParseUtil.parseInt(boxPlay.subState, -1) != 1) {
                if (playItem != null && playItem.video != null) { // 点播影片
                    playItem.commentInfo = new CommentInfoService().loadComment(getContext(),
                            "" + playItem.video.vid);
                } else if (playItem != null && playItem.liveProgram != null) { // 直播频道
                    playItem.liveComment = new CommentInfoService().loadLiveComment(getContext(),
                            playItem.liveProgram);
                }
                playItem.hasDanmu = true;
            } else {
                playItem.hasDanmu = false;
            }

            if (boxPlay != null && playItem != null && playItem.liveProgram != null) {
                playItem.liveProgram.setStreamData(boxPlay.streamInfo.data);
            }
        }
    }

    /**
     * @param downLoadInfo
     * @param category
     */
    public void playDownloadInfo(DownloadInfo downLoadInfo, String category) {
        resetPlayer();
        playItem = new PlayItem(downLoadInfo);
        playItem.type = category;
    }

    @Override
    public void playUrl(String url, long seekOffset) {
        // Fills an unset offset from the live window and zeroes basePosition so the next position
        // read captures a new base. The seekOffset parameter shadows the field, and it is the
        // parameter that is passed on.
        if (activity == null) {
            LogUtils.error("mActivity == null");
        } else {
            if (this.seekOffset == 0 && liveDuration > 0) {
                this.seekOffset = liveDuration;
            }
            basePosition = 0;
            playUriFromPosition(Uri.parse(url), seekOffset);
        }
    }

    /**
     * Turned off for ad playback; getSubTitleView returns null while it is off, hiding content
     * subtitles.
     */
    final void enableController(boolean enabled) {
        controllerEnabled = enabled;
    }

    /**
     * A seek must reopen the stream: the live engine can't seek in it, or its length is unknown.
     */
    private boolean isDirectStream() {
        return player instanceof LivePlayer || (isInPlaybackState() && player.getDuration() <= 0);
    }

    /**
     * An ad plays before the content: the stream is asked for with the ad's time, and opened after it.
     */
    @Override
    public boolean init() {
        return isAdPlaying();
    }

    /**
     * Disables the controller first so content subtitles stay hidden during the ad.
     */
    public void playAdVideo(String url, AdPlayerListener listener) {
        enableController(false);
        LogUtils.info("adlog: play video ad, url: " + url);
        playAdMedia(url, listener);
    }

    @Override
    public void stopPlayback(boolean release) {
        // Does nothing beyond dropping the pending history save if no session was started. A
        // releasing stop clears started, advances requestSeq past any running request, clears the
        // session flag and drops the URL.
        LogUtils.error("~~stop play");
        if (!started) {
            historySavePending = false;
        } else {
            if (release) {
                started = false;
                requestSeq++;
            }

            LogUtils.debug("" + sessionStarted);
            if (sessionStarted) {
                AppHelper.trimMp4Cache(getContext().getApplicationContext());
            }

            if (release) {
                sessionStarted = false;
                setVideoUrl(null);
            }

            if (dacHelper != null && dacHelper.getViewTimer() != null) {
                dacHelper.getViewTimer().stop();
            }
            uiHandler.removeMessages(PROCESS);
            // After the ad, the real position is saved only when a save is pending. During an ad,
            // canSeek being false implies videoAdWrapper is non-null, so the stop call below
            // cannot fail on null. Passing 0 makes saveHistory rewrite the stored position.
            if (canSeek()) {
                if (historySavePending) {
                    saveHistory(getCurrentPosition(), getDuration());
                    LogUtils.info("jsmith saveHistory getCurrentPosition:" + getCurrentPosition() + " getDuration:"
                            + getDuration());
                }
            } else {
                LogUtils.debug("adlog: 广告还未结束");
                saveHistory(0L, 0);
                LogUtils.info("adlog: saveHistory getCurrentPosition:" + getCurrentPosition() + " getDuration:"
                        + getDuration());
                if (!adDismissed) {
                    videoAdWrapper.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
                }
            }
            if (pauseAdWrapper != null && pauseAdWrapper.isShowing()) {
                pauseAdWrapper.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
            }
            if (exitAdWrapper != null && exitAdWrapper.isShowing()) {
                exitAdWrapper.stop(0);
            }
            notifyPlayerEvent(10);
            // The proxy decision is read from the reporter before the base view stops. The proxy
            // keyed by lastSerial is closed only after that stop.
            boolean closeProxy = isSpecialDacMode();
            super.stopPlayback(release);
            if (closeProxy) {
                LocalProxyUtils.closeProxy("" + lastSerial);
            }

            // Danmu items drop their play info so the next start must fetch fresh info.
            if (playItem != null && playItem.hasDanmu) {
                boxPlay = null;
            }
            if (!adStopPending) {
                dismissPlayerPopup();
            }

            historySavePending = false;
        }
    }

    @Override
    protected boolean openVideo() {
        // A successful open marks the session started and reports status 1. The open-start stage
        // is recorded only for content, not for an ad.
        boolean ret = super.openVideo();
        if (ret) {
            started = true;
            LogUtils.error("~~~ok open~~" + videoUri);
            if (canSeek()) {
                timesRecorder.mark(StageEvent.PLAYER_OPEN_START);
            }
            if (stateChangeListener != null) {
                stateChangeListener.onStatus(1);
            }
        }
        return ret;
    }

    @Override
    public boolean seekTo(int msec, boolean fastMode) {
        boolean result = false;
        timesRecorder.mark(StageEvent.SEEK);
        seekBaseTime = SystemClock.elapsedRealtime();
        if (isLive() && canSeek()) {
            if (useLivePlayer) {
                return result;
            }
            // Time-shift: liveSeekOffset is how far the live edge is from the shift start.
            // Example: shift started 600000 ms ago and target 400000 gives seekOffset 200000, and
            // the stream is reopened without an ad. A target of 597000 is within 5 s of the edge,
            // so playback returns to live, reopening only if it was not already there.
            if (isTimeShiftLive()) {
                if (playItem.liveProgram.timeShiftStart > 0L) {
                    int liveSeekOffset = (int) (ServerTime.getServerTime() * 1000L - playItem.liveProgram.timeShiftStart);
                    if (liveSeekOffset - msec < 5000) {
                        if (seekOffset != 0) {
                            seekOffset = 0;
                            stopPlayback(true);
                            isPlayAd = false;
                            playCurrent();
                        }
                        return result;
                    }
                    stopPlayback(true);
                    seekOffset = liveSeekOffset - msec;
                    isPlayAd = false;
                    playCurrent();
                    result = true;
                }
                return result;
            }
            // Unknown window, free network or SDK live: the target is clamped to at least 100 ms
            // and set to the full duration within 100 ms of the end. Example: duration 1800000 and
            // msec 50 give seekOffset 1799900. A target at the end gives offset 0, which becomes 1
            // to keep it nonzero.
            if (liveDuration == 0 || freeNetwork || liveSdkPlay) {
                if (msec < 100) {
                    msec = 100;
                }
                int oldDuration = getDuration();
                if (msec > oldDuration - 100) {
                    msec = oldDuration;
                }
                seekOffset = oldDuration - msec;
                if (seekOffset <= 0) {
                    seekOffset = 1;
                }
                if (isDirectPlayable()) {
                    stopPlayback(true);
                    isPlayAd = false;
                    playCurrent();
                    return true;
                }
                // When the stream is not reopened, the seek lands at the elapsed time since the
                // base mark plus the target, because the engine position keeps growing with the
                // live stream.
                result = super.seekTo((int) (flashSeekBase == 0L ? getBoxplayTimeOffset()
                        : SystemClock.elapsedRealtime() - flashSeekBase) + msec, fastMode);
                if (result) {
                    flushDacHelper();
                }
                LogUtils.error("-----seek to:" + msec / 1000);
                // The reporter gets the target as a whole percentage: 900000 of 1800000 reports
                // 50.
                dacHelper.onPauseBuffer((int) (msec * 100.0F / getDuration()));
                return result;
            }
            // Known-window live outside the SDK path records the distance from the window end and
            // then seeks in place below.
            seekOffset = liveDuration - msec;
        }

        result = super.seekTo(msec, fastMode);
        LogUtils.debug("seek to:" + msec / 1000);
        if (canSeek() && result) {
            dacHelper.onPauseBuffer((int) (msec * 100.0F / getDuration()));
            flushDacHelper();
        }

        return result;
    }

    /**
     * 收费影片/频道的标志
     *
     * @param video
     * @return
     */
    public boolean isPaidVideo(Video video) {
        // Only a pay value of "1" (any case) counts; a null video is free.
        if (video != null && "1".equalsIgnoreCase(video.pay)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 得到片头片尾时间,第0位为片头时间,第1位为片尾时间
     *
     * @param videoId
     * @return
     */
    public int[] getCachedHistory(long videoId) {
        // A miss reads SegmentDatabase and caches the result, so each id hits the database once
        // for the life of this view.
        if (historyCache == null) {
            historyCache = new HashMap<Long, int[]>();
        }
        int[] cache;
        if (historyCache.containsKey(videoId)) {
            cache = historyCache.get(videoId);
        } else {
            cache = SegmentDatabase.getInstance(getContext()).getSegments(videoId);
            historyCache.put(videoId, cache);
        }
        return cache;
    }

    /**
     * 启动DAC Timer
     *
     * @param absoluteZero
     */
    public void startDacTimer(long absoluteZero) {
        LogUtils.debug("dacHelper is null: " + (dacHelper == null));
        if (dacHelper == null) return;

        LogUtils.debug("dacHelper start: " + absoluteZero);
        // Existing timers are kept; only the start stamp is refreshed, so totals keep accumulating
        // across resets unless the reporter clears them.
        dacHelper.tempTimer = dacHelper.tempTimer == null ? new TimerSpan(absoluteZero) : dacHelper.tempTimer;
        dacHelper.totalTimer = dacHelper.totalTimer == null ? new TimerSpan(absoluteZero) : dacHelper.totalTimer;
        dacHelper.startElapsed = SystemClock.elapsedRealtime();
    }

    @Override
    public void prepareUrl(String url) {
        // Preloads the next URL only while an ad plays in a started session, so content can be
        // fetched during the ad.
        boolean ready = !TextUtils.isEmpty(url) && isAdPlaying() && started;
        if (!TextUtils.isEmpty(url) && ready) {
            new PreloadThread(this, url).start();
        }
    }

    /**
     * 播放广告的视频
     */
    public void playAdMedia(String url, AdPlayerListener listener) {
        if (url == null || "".equals(url)) return;
        // Ad completion is wrapped in AdUrlListener, while errors and prepare go straight to the
        // caller's listener. An ad play mode of 1 forces the player implementation.
        super.setOnCompletionListener(new AdUrlListener(this, listener));
        super.setOnErrorListener(listener);
        super.setOnPreparedListener(listener);

        if (ConfigUtil.getAdPlayMode(getContext()) == 1) {
            super.setDataSource(ZalneRaPlayerImpl.class, Uri.parse(url));
        } else {
            super.setDataSource(null, Uri.parse(url));
        }
    }

    @Override
    public boolean isLive() {
        return playItem == null ? false : playItem.isLive();
    }

    @Override
    public void setLiveDuration(int duration) {
        liveDuration = duration;
    }

    @Override
    public void setQuality(int ft) {
        currentQuality = ft;
        if (stateChangeListener != null) {
            stateChangeListener.onFtChanged(ft);
        }
    }

    @Override
    public void onQualityChanged(int q) {
        // The quality code is forwarded to the listener as an error code and counted as a play
        // error. Both the listener and the reporter must exist.
        stateChangeListener.onError(q);
        dacHelper.onPlayError();
    }

    @Override
    public boolean startPlayback() {
        boolean flag;
        if (activityPaused) {
            LogUtils.info("isActivityPause");
            flag = false;
        } else if (videoAdWrapper != null && videoAdWrapper.isShowing()) {
            LogUtils.info("~~~ start add~~~");
            flag = super.startPlayback();
        } else {
            LogUtils.info("~~~ start play~~~");
            flag = super.startPlayback();
            LogUtils.debug("start:" + flag);
            if (pauseAdWrapper != null && pauseAdWrapper.isShowing()) {
                pauseAdWrapper.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
            }
            if (flag) {
                notifyPlayerEvent(7);
                if (stateChangeListener != null) {
                    if (playItem != null && playItem.hasDanmu) {
                        // 准备弹幕
                        stateChangeListener.onShowDanmuTip();
                    } else if (AccountPreferences.isMVip(activity) && playItem != null && playItem.video != null
                            && "1".equals(playItem.video.vip)) {
                        stateChangeListener.onShowMVipTip();
                    }
                }
                if (!uiHandler.hasMessages(PROCESS)) {
                    uiHandler.sendEmptyMessage(PROCESS);
                }

                if (dacHelper.getViewTimer() != null) {
                    dacHelper.getViewTimer().start();
                }
            }
        }
        return flag;
    }

    @Override
    public void pausePlayback() {
        // Reports code 8 and stops both the view timer and the progress messages, matching what
        // startPlayback started.
        super.pausePlayback();
        notifyPlayerEvent(8);

        if (dacHelper != null && dacHelper.getViewTimer() != null) {
            dacHelper.getViewTimer().stop();
        }
        uiHandler.removeMessages(PROCESS);
    }

    // 广告状态中不能拖动
    @Override
    public boolean canSeek() {
        // Live position, duration and seek remapping all depend on this, so until the pre-roll
        // ends they report the ad engine's own values.
        return adFinished || videoAdWrapper == null || videoAdWrapper.isFinished();
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getBitrate() {
        // Empty string when there is no play info or no bitrate entry for the current quality.
        if (boxPlay != null) {
            BitrateInfo bitrateInfo = boxPlay.getBitrateInfo(currentQuality);
            if (bitrateInfo != null) return "" + bitrateInfo.bitrate;
        }
        return "";
    }

    @Override
    public PlayInfo getBoxPlay() {
        return boxPlay;
    }

    @Override
    public PlayInfo getBoxplay() {
        return boxPlay;
    }

    public long getBoxplayTimeOffset() {
        // Milliseconds since the play info loaded, or 0 without it. getSvrTime and the live seek
        // add it to the server time taken at load.
        return boxPlay == null ? 0L : SystemClock.elapsedRealtime() - boxPlay.loadTime;
    }

    @Override
    public String getBwt() {
        if (boxPlay != null) {
            CdnInfo cdnInfo = boxPlay.getCdnInfo(currentQuality);
            if (cdnInfo != null) return cdnInfo.bwt;
        }
        return null;
    }

    public String getCDNIP() {
        if (boxPlay == null) return null;
        // A quality of -1 means none is chosen yet, so no CDN is looked up.
        if (currentQuality == -1) return null;
        CdnInfo cdnInfo = boxPlay.getCdnInfo(currentQuality);
        if (cdnInfo != null) return cdnInfo.ip;
        return null;
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return playItem == null ? null : playItem.channelInfo;
    }

    @Override
    public int getCurrentPosition() {
        // Time-shift position is now minus shift start minus seekOffset, with negatives reported
        // as 0. Example: a shift started 600000 ms ago with seekOffset 200000 gives 400000. For 5
        // s after a seek, or with an unknown window, live reports duration - seekOffset.
        int position = 0;
        if (isLive() && canSeek()) {
            if (isTimeShiftLive()) {
                if (playItem.liveProgram.timeShiftStart == 0L) {
                    return position;
                }
                int current = (int) (ServerTime.getServerTime() * 1000L - playItem.liveProgram.timeShiftStart
                        - seekOffset);
                if (current >= 0) {
                    position = current;
                }
                return position;
            }
            if (liveDuration == 0 || SystemClock.elapsedRealtime() - seekBaseTime < 5000L) {
                return getDuration() - seekOffset;
            }
            // SDK or free-network live: the first read captures the engine base and reports
            // duration - seekOffset, or 0 if no offset is set. Later reads add engine progress.
            // Example: window 1800000, offset 600000, base 10000, engine 40000 gives 1230000. A
            // result outside 0 to liveDuration clears the base.
            if (freeNetwork || liveSdkPlay) {
                if (basePosition == 0) {
                    basePosition = super.getCurrentPosition();
                    if (seekOffset != 0) {
                        position = getDuration() + 0 - seekOffset;
                    }
                    return position;
                }
                position = super.getCurrentPosition() - basePosition + (getDuration() - seekOffset);
                if (position <= liveDuration && position >= 0) {
                    return position;
                }
                basePosition = 0;
                return getDuration() - seekOffset;
            }
        }

        // During an ad, the engine position is read only when a player exists and the playback
        // state is not 5.
        if (!canSeek()) {
            if (player != null && playbackState != 5) {
                position = super.getCurrentPosition();
            }
        } else {
            position = super.getCurrentPosition();
        }
        return position;
    }

    public int getCurrentQuality() {
        return currentQuality;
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
        if (boxPlay != null) {
            BitrateInfo bi = boxPlay.getBitrateInfo(currentQuality);
            if (bi != null) {
                return bi.name;
            }
        }
        return playItem != null && playItem.isLocal() ? playItem.getPlayPath() : null;
    }

    /**
     * 获得弹幕的配置状态
     */
    public DanmuState getDanmuConfig() {
        // The live player with danmu blocked is disabled outright. Otherwise the user's stored
        // setting overrides the server flag, and no danmu info means disabled.
        PlayInfo box = boxPlay;
        DanmuState danmuState;
        if (useLivePlayer && PlaySettings.isDanmuBlocked(activity)) {
            danmuState = DanmuState.DISABLE;
        } else if (box != null && box.danmu != null) {
            String danmuSetting = PlaySettings.getDanmuSetting(getContext());
            if (danmuSetting == null) {
                danmuState = "true".equalsIgnoreCase(box.danmu) ? DanmuState.ON : DanmuState.OFF;
            } else {
                danmuState = "true".equalsIgnoreCase(danmuSetting) ? DanmuState.ON : DanmuState.OFF;
            }
        } else {
            danmuState = DanmuState.DISABLE;
        }
        return danmuState;
    }

    @Override
    public long getDetailCostAndClean() {
        long cost = detailCost;
        detailCost = 0L;
        return cost;
    }

    public DownloadInfoQuery getDownloadPlayItem() {
        return downloadPlayItemField;
    }

    @Override
    public int getDuration() {
        return isLive() && canSeek()
                ? isTimeShiftLive() ? playItem.getTimeShiftDuration() : liveDuration > 0 ? liveDuration : 1800000
                : super.getDuration();
    }

    /**
     * 获取本地电影存放地址
     */
    public String getFilePlayPath() {
        return playItem != null && playItem.isLocal() ? playItem.getPlayPath() : null;
    }

    @Override
    public int getFt() {
        return currentQuality;
    }

    /**
     * 传给面板的大图
     */
    public String getImageUrl() {
        // Fills the image template with the video id and the image info's type, width, height and
        // count. It returns an empty string without both play info and a video.
        if (boxPlay != null && boxPlay.imageInfo != null && playItem != null && playItem.video != null) {
            return String.format("http://panoimage.example/0/%s_%d_%dx%d_0_%d.jpg",
                    Long.valueOf(playItem.video.getVid()), Integer.valueOf(boxPlay.imageInfo.type),
                    Integer.valueOf(boxPlay.imageInfo.width), Integer.valueOf(boxPlay.imageInfo.height),
                    Integer.valueOf(boxPlay.imageInfo.count));
        }
        return "";
    }

    @Override
    public int getLastFtSelect() {
        // Any other stored value passes through unchanged.
        int ftSelect = DownloadHelper2.getLastSelectedFt(getContext());
        // 非VIP下记住的是杜比时,定位到高清
        return ftSelect == 3 && !AccountPreferences.isVip(getContext()) ? 2 : ftSelect;
    }

    public long getLastSeekEndTime() {
        return lastSeekEndTime;
    }

    /**
     * 获取直播流的当前走带时间
     */
    public long getLiveCurTime() {
        // A live channel adds the position to the parsed program start. Other live content
        // subtracts seekOffset from server time. Non-live returns 0.
        return isLiveChannel() ? getLiveStartTime() + getCurrentPosition()
                : isLive() ? getSvrTime() - seekOffset : 0L;
    }

    /*
     * 直播结束时间
     */
    public long getLiveEndTime() {
        // Returns 0 when the window is unknown, there is no program, or parsing of date plus end
        // time as yyyy-MM-dd HH:mm:ss fails, because exceptions are swallowed. getLiveStartTime
        // does the same with the start time.
        long end = 0L;
        int duration = liveDuration;
        try {
            if (duration > 0) {
                LiveProgram liveProg = getLiveVideo();
                if (liveProg != null) {
                    end = ParseUtil.parseDate(liveProg.date + " " + liveProg.endTime, "yyyy-MM-dd HH:mm:ss")
                            .getTime();
                }
            }
        } catch (Exception exc) {
        }
        return end;
    }

    public int getLiveSeekTime() {
        return seekOffset;
    }

    /*
     * 直播起始时间
     */
    public long getLiveStartTime() {
        long start = 0L;
        int duration = liveDuration;
        try {
            if (duration > 0) {
                LiveProgram liveProg = getLiveVideo();
                if (liveProg != null) {
                    start = ParseUtil.parseDate(liveProg.date + " " + liveProg.startTime, "yyyy-MM-dd HH:mm:ss")
                            .getTime();
                }
            }
        } catch (Exception exc) {
        }
        return start;
    }

    @Override
    public LiveProgram getLiveVideo() {
        return playItem == null ? null : playItem.liveProgram;
    }

    public CursorNavigator getLocalPlayItem() {
        return localPlayItemField;
    }

    @Override
    public PlayItem getPlayItem() {
        return playItem;
    }

    @Override
    public PlayMode getPlayMode() {
        return playItem == null ? PlayMode.PLAYMODE_UNKNOWN : playItem.getMode();
    }

    @Override
    public String getPushId() {
        return pushId;
    }

    /**
     * 返回字幕view
     */
    @Override
    protected VideoSurfaceHelper getSubTitleView() {
        // Subtitles are offered only for local items and only while the controller is enabled.
        return controllerEnabled && playItem != null && playItem.isLocal() ? subtitleView : null;
    }

    /**
     * 获取服务器时间
     */
    public long getSvrTime() {
        // Server time from the CDN entry, moved forward by the time since the play info loaded.
        // Any failure, such as no play info or no entry for the quality, falls back to the device
        // clock.
        long currentTime;
        try {
            CdnInfo cdnInfo = boxPlay.getCdnInfo(currentQuality);
            currentTime = new Date(cdnInfo.serverTime).getTime() + getBoxplayTimeOffset();
        } catch (Exception e) {
            currentTime = System.currentTimeMillis();
        }
        return currentTime;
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

    @Override
    protected void onBufferingStart() {
        // Base handling runs first, then the stage is marked and code 701 is reported;
        // onBufferingEnd mirrors this with 702.
        super.onBufferingStart();
        timesRecorder.mark(StageEvent.PLAYER_BUFFING_START);
        notifyPlayerEvent(701);
    }

    public boolean isAdPlaying() {
        // Not the exact opposite of canSeek: a wrapper that exists but is not showing is neither
        // playing an ad nor finished.
        return !adFinished && videoAdWrapper != null && videoAdWrapper.isShowing();
    }

    @Override
    protected void onBufferingEnd() {
        super.onBufferingEnd();
        timesRecorder.mark(StageEvent.PLAYER_BUFFING_END);
        notifyPlayerEvent(702);
    }

    public boolean isCloudPlayback() {
        return cloudPlay;
    }

    public boolean tryPlayAd() {
        boolean result = false;

        // A dismissed ad is resumed. Otherwise the wrapper is stopped and reset before a new
        // pre-roll loads, and it is shown only if loading succeeds. A null request or no wrapper
        // returns false, and playCurrent then marks the ad as finished.
        if (videoAdWrapper != null) {
            if (adDismissed) {
                videoAdWrapper.resume();
                result = true;
            } else {
                adDismissed = false;
                videoAdWrapper.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
                videoAdWrapper.reset();

                AdContext adContext = createAdRequest(AdConstants.PRE_ROLL);
                if (adContext != null
                        && videoAdWrapper.loadAd(activity, adContext, adFinishListener, adErrorListener)) {
                    result = videoAdWrapper.show();
                }
            }
        }

        return result;
    }

    public void resetDacHelper() {
        if (dacHelper != null) {
            // Tags are applied before the reset, and the timer restarts at the current time
            // afterwards.
            dacHelper.setCustomTag1(dacCategory);
            dacHelper.setCustomTag2(dacSubCategory);
            dacHelper.reset();
            startDacTimer(SystemClock.elapsedRealtime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never consumes touches, so standard dispatch leaves them to the parent.
        return false;
    }

    public void playCurrent() {
        // An item known only by vid first fetches its channel detail in ChannelDetailTask and
        // plays nothing here. With the activity paused nothing happens. An already started session
        // is stopped with release first.
        if (playItem != null && playItem.isPlayByVid() && playItem.video != null && playItem.channelInfo == null) {
            // 先获取频道详情
            new ChannelDetailTask(this).execute(new Long[]{Long.valueOf(playItem.video.vid)});
        } else if (!activityPaused) {
            if (started) {
                LogUtils.error("~~~fix here");
                stopPlayback(true);
            }
            started = true;
            LogUtils.error("~~~ ChannelTextureView.play()");

            // 点播未可播时提示用户
            if (playItem != null && playItem.video != null && !playItem.video.isVideoBegin()) {
                LogUtils.error("ChannelTextureView video not begin");
                uiHandler.sendMessage(uiHandler.obtainMessage(VIDEO_NOT_BEGIN, Long.valueOf(playItem.video.olt)));
                stateChangeListener.onPlayStopped();
            } else {
                if (!vipFirst) {
                    saveHistory(0L, 0);
                }

                refreshDacCounters();
                notifyPlayerEvent(0);

                // 设置初始状态
                if (dacHelper != null) {
                    dacHelper.setPhase(10);
                    dacHelper.setPageFlag(isLiveMode());
                    LogUtils.error("times onEvent--->RESET");
                    // Each attempt gets a new stage recorder, which the reporter shares, so stage
                    // marks never mix across attempts.
                    timesRecorder = new PlaybackDetail();
                    dacHelper.setPlaybackDetail(timesRecorder);
                }

                boolean isLocalFilePlay;
                if (playItem != null && playItem.isLocal()) {
                    isLocalFilePlay = true;
                } else {
                    isLocalFilePlay = false;
                }

                if (isLocalFilePlay) {
                    Uri uri = Uri.parse(playItem.localPath);
                    File file = new File(uri.getPath());
                    if (file.exists()) {
                        MediaInfoCache.load(file.getPath());
                    }
                }

                if (ipSyncWebView != null && AdUtils.isTimeToIPDXSync(activity)) {
                    AdUtils.setLastIPDXSyncTime(activity);
                    ipSyncWebView.getSettings().setJavaScriptEnabled(true);
                    ipSyncWebView.loadUrl("http://ads.example/ipservice/servicejump.html");
                }

                // The ad decision comes before the content branch so that adFinished, canSeek and
                // isAdPlaying are already correct when playWithLastSerial and the request threads
                // check them.
                if (!shouldSkipPreRollAd() && tryPlayAd()) {
                    adFinished = false;
                    timesRecorder.mark(StageEvent.AD_START);
                } else {
                    adFinished = true;
                    if (videoAdWrapper != null && videoAdWrapper.isShowing()) {
                        videoAdWrapper.stop(AdErrorCode.OTHER_USER_CLOSE.getCode());
                    }
                }

                if (isLocalFilePlay) {
                    playFilePath(playItem.getPlayPath());
                } else if (isLive()) {
                    startLive(playItem.liveProgram);
                    if (fragmentCallback != null) {
                        fragmentCallback.onLiveChanged(playItem.liveProgram);
                    }
                } else if (!vipFirst
                        && (playItem == null || playItem.uri == null || playItem.channelInfo != null)) {
                    startPlayRequest();
                    if (!firstPlay && playItem != null) {
                        playItem.continued = true;
                    }
                    firstPlay = false;
                } else {
                    vipFirst = false;
                    LogUtils.error("kbrown vipFirst mCurrentUri = " + currentUri);
                    if (NetworkUtils.isMobileNetwork(getContext())) {
                        showMobileNetworkTip();
                    }
                    playWithLastSerial(currentUri, lastSerial);
                }
            }
        }
    }

    /**
     * 销毁播放器 移除消息
     */
    public void release() {
        // Also drops the activity, so this view cannot start playback again until init.
        resetPlayer();
        uiHandler.removeMessages(PROCESS);
        activity = null;
    }

    /**
     * Tries the next episode, then the next local file, then the next download, and otherwise ends
     * the session and returns false. forcePlayAtStart is set after each reset because resetSession
     * clears it. Vid-based items also drop channelInfo so playCurrent fetches the detail again.
     */
    public boolean playNext() {
        stopPlayback(true);
        if (playItem != null) {
            Video video = playItem.getNextVideo();
            if (video != null) {
                if (playItem.isPlayByVid()) {
                    resetPlayer();
                    playItem.channelInfo = null;
                    playItem.video = video;
                } else {
                    playChannelVideo(getChannelInfo(), video, playItem.type, playItem.orderTag);
                }
                forcePlayAtStart = true;
                playCurrent();
            } else {
                Uri uri = getNextLocalVideo();
                if (uri != null) {
                    playUriWithType(uri, playItem.type);
                    forcePlayAtStart = true;
                    playCurrent();
                } else {
                    DownloadInfo downloadInfo = getNextDownloadVideo();
                    if (downloadInfo != null) {
                        playDownloadInfo(downloadInfo, playItem.type);
                        forcePlayAtStart = true;
                        playCurrent();
                    } else {
                        notifyStateChangeEnd();
                        return false;
                    }
                }
            }
        } else {
            notifyStateChangeEnd();
            return false;
        }
        return true;
    }

    public boolean isTimeShiftLive() {
        // False when there is no item or no live program.
        return playItem != null && playItem.liveProgram != null ? playItem.liveProgram.isTimeShift() : false;
    }

    @Override
    public void setAudioMode(boolean audioMode) {
        // A started session is restarted in the new mode, and any showing pre-roll is stopped with
        // the audio-mode code.
        super.setAudioMode(audioMode);
        if (started) {
            if (videoAdWrapper != null && videoAdWrapper.isShowing()) {
                videoAdWrapper.stop(AdErrorCode.SWITCH_AUDIO_MODE.getCode());
            }
            stopPlayback(true);
            playCurrent();
        }
    }

    @Override
    public void setBoxplayError(long phase) {
        // Maps the play-info state to a reporter error code; with no play info the code is "420".
        // Nothing is recorded without a reporter.
        if (dacHelper != null) {
            if (boxPlay != null) {
                if ("2".equals(boxPlay.state)) {
                    dacHelper.setErrorCode("426");
                }
                if ("1".equals(boxPlay.state)) {
                    dacHelper.setErrorCode("425");
                } else if ("100".equals(boxPlay.state)) {
                    dacHelper.setErrorCode("424");
                } else if ("102".equals(boxPlay.state) || "101".equals(boxPlay.state)) {
                    dacHelper.setErrorCode("422");
                } else if ("106".equals(boxPlay.state)) {
                    dacHelper.setErrorCode("423");
                }
            } else if (boxPlay == null) {
                dacHelper.setErrorCode("420");
            }
        }
    }

    public void setCurrentUri(Uri currentUri) {
        this.currentUri = currentUri;
    }

    public void setDownloadPlayItem(DownloadInfoQuery downloadPlayItem) {
        downloadPlayItemField = downloadPlayItem;
    }

    public void setDtailCost(long dtailCost) {
        // The log shows the value being replaced, not the new one.
        LogUtils.error("times onEvent---> DETAIL COST:" + detailCost);
        detailCost = dtailCost;
    }

    public void setForceSeekTo(int position) {
        forceSeekPosition = position;
    }

    public void setFragmentCallback(Callback fragment) {
        fragmentCallback = fragment;
    }

    public void setIsCloudPlay(boolean isCloudPlay) {
        cloudPlay = isCloudPlay;
    }

    public void setIsPlayAd(boolean isPlayAd) {
        this.isPlayAd = isPlayAd;
    }

    public void setLastSerial(long lastSerial) {
        this.lastSerial = lastSerial;
    }

    public void setLoadingTextView(TextView loadingTextView) {
        this.loadingTextView = loadingTextView;
    }

    public void setLocalPlayItem(CursorNavigator localPlayItem) {
        localPlayItemField = localPlayItem;
    }

    public void setLogo(PlayerLogo logo) {
        this.logo = logo;
    }

    public void setOnStateChangeListener(IStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * 设置播放的播放列表
     */
    public void setPlayMode(PlayItem playItem) {
        // Resets the session before storing the item, as the other item setters do.
        resetPlayer();
        this.playItem = playItem;
    }

    @Override
    public void setPlayer(Class<? extends PlayerEngine> clazz) {
        // The live player flag overrides the requested class, picking the HLS or live engine.
        if (useLivePlayer) {
            playerClass2 = useHlsPlayer ? HlsPlayer.class : LivePlayer.class;
        } else {
            playerClass2 = clazz;
        }
    }

    public void setRaidoPlay(boolean isRadioPlay) {
        radioPlay = isRadioPlay;
    }

    public void setSaveHistoryEnable(boolean saveHistoryEnabled) {
        this.saveHistoryEnabled = saveHistoryEnabled;
    }

    public void setSubTitleView(SubtitleTextView subTitleView) {
        subtitleView = subTitleView;
    }

    public void setVipFirst(boolean vipFirst) {
        this.vipFirst = vipFirst;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    /**
     * 播放的频道
     */
    public String getPlayTitle() {
        // Empty without an item or an activity. Cloud playback uses the channel title, or an empty
        // string when there is no channel.
        return playItem != null && activity != null
                ? isCloudPlayback() ? playItem.channelInfo == null ? "" : playItem.channelInfo.getTitle()
                        : playItem.getTitle(activity)
                : "";
    }

    public boolean isVirtualVideo() {
        return getVideo() != null && getVideo().isVirtual();
    }

    public boolean isOnlineSource() {
        boolean result = false;
        if (playItem != null && !TextUtils.isEmpty(playItem.type) && !TextUtils.isEmpty(playItem.getPlayPath())) {
            boolean special;
            switch (Integer.valueOf(playItem.type.trim())) {
                case -1:
                    special = true;
                    break;
                case 9:
                    special = getVideo() == null;
                    break;
                default:
                    special = false;
                    break;
            }
            if (!special) {
                boolean isFileScheme;
                try {
                    isFileScheme = "file".equalsIgnoreCase(Uri.parse(playItem.getPlayPath()).getScheme());
                } catch (Exception e) {
                    return false;
                }
                result = isFileScheme;
            } else {
                result = true;
            }
        }
        return result;
    }

    public void dismissPlayerPopup() {
        // Releases the stream held by the shared StreamManager instance. stopPlayback skips this
        // while an ad stop is pending.
        StreamManager.getInstance().releaseStream();
    }

    public boolean isSpecialDacMode() {
        // True only when the reporter's stopReason is "2" and its network flag is set.
        // stopPlayback then closes the local proxy.
        return dacHelper != null && "2".equals(dacHelper.stopReason) && dacHelper.networkFlag;
    }

    /**
     * 判断是否为离线播放
     */
    public boolean isFilePlaying() {
        return playItem == null ? false : playItem.isLocal();
    }

    public boolean isLiveChannel() {
        // Live with a known window. getLiveCurTime and isDirectPlayable branch on it.
        return isLive() && liveDuration != 0;
    }
}
