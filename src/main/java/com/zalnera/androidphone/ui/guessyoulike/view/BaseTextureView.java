/*
 * A TextureView that owns one PlayerEngine at a time and drives it through a small state machine.
 * setDataSource stores the Uri and engine class and calls openVideo, which releases any old
 * engine, builds the new one, wires the forwarder listeners and opens the source in the PREPARING
 * state. Engine callbacks come back through the forwarders into onPrepared, onInfo, onError and
 * the other handlers, which update playbackState and then pass the event on to the listener the
 * caller registered. targetState records what the caller asked for, so a start or pause requested
 * before preparation is honoured in onPrepared; a seek requested too early waits in
 * pendingSeekPosition for the same moment. Once the video size is known, onMeasure fits the view
 * to the video's aspect ratio.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.zalnera.android.util.ConfigUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.player.AppPlayer;
import com.zalnera.player.HlsPlayer;
import com.zalnera.player.LivePlayer;
import com.zalnera.player.OnBufferingUpdateListener;
import com.zalnera.player.OnCompletionListener;
import com.zalnera.player.OnErrorListener;
import com.zalnera.player.OnInfoListener;
import com.zalnera.player.OnPreparedListener;
import com.zalnera.player.OnSeekCompleteListener;
import com.zalnera.player.OnVideoSizeChangedListener;
import com.zalnera.player.ZalneRaPlayerImpl;
import com.zalnera.player.PlayerEngine;
import com.zalnera.player.VideoSurfaceHelper;

public class BaseTextureView extends TextureView {
    /**
     * screenType value; onMeasure fits the video's aspect ratio for this type and for types 1 and
     * 2, and leaves the default size for any other type.
     */
    public static final int FULL_SCREEN = 0;

    /**
     * Playback state values run ERROR -1, IDLE 0, PREPARING 1, PREPARED 2, STARTED 3, PAUSED 4;
     * isInPlaybackState treats only PREPARED, STARTED and PAUSED as playable.
     */
    public static final int VIDEO_STATE_STARTED = 3;

    public static final int VIDEO_STATE_PAUSED = 4;

    private static final int VIDEO_STATE_ERROR = -1;

    private static final int VIDEO_STATE_IDLE = 0;

    private static final int VIDEO_STATE_PREPARING = 1;

    private static final int VIDEO_STATE_PREPARED = 2;

    /**
     * Elapsed-realtime milliseconds of the last time releasePlayer dropped an engine.
     */
    protected long lastReleaseTime;

    /**
     * The state of the current engine as far as this view knows; it is reset to IDLE by every
     * releasePlayer call.
     */
    public int playbackState = VIDEO_STATE_IDLE;

    /**
     * The state the caller last asked for; onPrepared starts playback only when this is STARTED,
     * and errors or releasePlayer(true) reset it.
     */
    public int targetState = VIDEO_STATE_IDLE;

    private boolean buffering;

    /**
     * Buffering View Show or not
     */
    private View bufferView;

    /** 偏好使用网络数据源 */
    protected boolean preferNetwork = true;

    protected boolean reservedFlag = false;

    protected PlayerEngine player;

    /**
     * Both dimensions stay 0 until onPrepared reads them from the engine; while either is 0,
     * onMeasure keeps the default size.
     */
    int videoWidth;

    int videoHeight;

    /**
     * Handed to each new engine in openVideo; while it is null, and the view is in neither audio
     * nor live mode, openVideo creates no engine.
     */
    Surface surface;

    /**
     * Non-null while a PlayerReleaseThread started by releasePlayer is in flight; openVideo defers
     * opening while it is set.
     */
    PlayerReleaseThread releaser;

    OnBufferingUpdateListener bufferingUpdateListener;

    OnCompletionListener completionListener;

    private OnErrorListener errorListener;

    private OnInfoListener infoListener;

    private OnPreparedListener preparedListener;

    private OnSeekCompleteListener seekCompleteListener;

    /** 是否实时流 */
    public boolean useLivePlayer = false;

    /** 是否HLS流 */
    public boolean useHlsPlayer = false;

    /**
     * Read once from ConfigUtil in init.
     */
    public boolean liveSeekbackEnabled;

    /**
     * Null means no source; setDataSource clears it first, so a null uri leaves the view with no
     * source.
     */
    protected Uri videoUri;

    /**
     * Set by seekTo and cleared by onBufferingEnd.
     */
    protected boolean seeking;

    int reservedInt;

    int reservedCounter;

    /**
     * Engine class chosen in setDataSource; openVideo replaces it in live mode and defaults it to
     * AppPlayer when it is null.
     */
    private Class<? extends PlayerEngine> playerClass;

    /**
     * Seek target in milliseconds kept while no playable engine exists; onPrepared replays it,
     * while a successful seekTo or a new source resets it to 0.
     */
    private int pendingSeekPosition;

    /**
     * Each forwarder wraps this view and is registered on every engine openVideo creates; the
     * prepared forwarder calls back into onPrepared.
     */
    private OnPreparedListener preparedForwarder = new TextureViewPreparedListener(this);

    private OnCompletionListener completionForwarder = new CompletionListener(this);

    private OnErrorListener errorForwarder = new ErrorListener(this);

    private OnVideoSizeChangedListener mediaListener = new VideoSizeListener(this);

    private OnSeekCompleteListener seekCompleteForwarder = new SeekCompleteListener(this);

    private OnBufferingUpdateListener bufferingForwarder = new InfoListener(this);

    private OnInfoListener infoForwarder = new InfoFilterListener(this);

    /**
     * -1 means unknown; openVideo resets it for each new source and getDuration fills it lazily
     * from the engine.
     */
    private int cachedDuration;

    /**
     * Counts consecutive deferred opens; once it reaches 4, openVideo goes ahead even if an old
     * engine still appears to be alive.
     */
    private int openRetryCount;

    /**
     * Message 0 is the 500 ms retry that openVideo posts; openVideo and stopPlayback remove it
     * before doing anything else.
     */
    Handler handler = new TextureViewHandler(this);

    protected int screenType = FULL_SCREEN;

    /**
     * When true, openVideo does not need a surface before creating the engine.
     */
    protected boolean audioMode = false;

    public BaseTextureView(Context context) {
        super(context);
        init();
    }

    public BaseTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public BaseTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Clears the video size, makes the view focusable so that onKeyUp receives keys, reads the
     * live seekback setting and installs the SurfaceTextureListener.
     */
    private void init() {
        videoWidth = 0;
        videoHeight = 0;
        LogUtils.info("devuser mVideoWidth:" + videoWidth + "mVideoHeight:" + videoHeight);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        liveSeekbackEnabled = ConfigUtil.isLiveSeekbackEnable(getContext());
        setSurfaceTextureListener(new SurfaceListener(this));
    }

    /**
     * Shows bufferView while buffering and hides it otherwise (INVISIBLE, so it keeps its layout
     * space), then calls the matching hook; the end hook also clears seeking.
     */
    private void setBuffering(boolean buffering) {
        this.buffering = buffering;
        if (bufferView != null) {
            if (buffering) {
                bufferView.setVisibility(View.VISIBLE);
            } else {
                bufferView.setVisibility(View.INVISIBLE);
            }
        }

        if (buffering) {
            onBufferingStart();
        } else {
            onBufferingEnd();
        }
    }

    /**
     * Sizes the texture buffers to the video, but only for positive sizes on API levels above 14;
     * any failure is swallowed so that layout still proceeds.
     */
    @SuppressLint("NewApi")
    public void setSurfaceBufferSize(SurfaceTexture surfaceTexture, int width, int height) {
        if (Build.VERSION.SDK_INT > 14) {
            if (width > 0 && height > 0) {
                try {
                    surfaceTexture.setDefaultBufferSize(width, height);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Callbacks from an engine that is no longer the current player are ignored. State moves to
     * PREPARED first, so the caller's listener and the deferred seek (seekTo only seeks in a
     * playback state) both see a playable engine. The video size is read and layout is requested
     * next, and playback starts only if targetState asks for it. Exceptions in these steps are
     * swallowed.
     */
    protected void onPrepared(PlayerEngine mp) {
        LogUtils.error("~~onPrepared!!");
        if (mp != player || player == null) {
            return;
        }

        try {
            playbackState = VIDEO_STATE_PREPARED;

            setBuffering(false);

            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }

            // A seek asked for before preparation is replayed here; for example, seekTo(90000)
            // while PREPARING stores 90000. A value of 0 means no seek is pending.
            int seekToPosition = this.pendingSeekPosition;
            if (seekToPosition != 0) {
                seekTo(seekToPosition, false);
            }

            if (player != null) {
                videoWidth = player.getVideoWidth();
                videoHeight = player.getVideoHeight();

                setSurfaceBufferSize(getSurfaceTexture(), videoWidth, videoHeight);

                requestLayout();

                if (videoWidth != 0 && videoHeight != 0) {
                    if (targetState == VIDEO_STATE_STARTED) {
                        startPlayback();
                    }
                } else {
                    // We don't know the video size yet, but should start anyway.
                    // The video size might be reported to us later.
                    if (targetState == VIDEO_STATE_STARTED) {
                        startPlayback();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Engine classes are matched by canonical name, not by identity. A non-null uri resets the
     * pending seek, records the class and opens the source at once.
     */
    protected final void setDataSource(Class<? extends PlayerEngine> clazz, Uri uri) {

        LogUtils.error("~~setVideoURI:" + uri);
        videoUri = null;
        if (uri != null) {
            // Any class other than ZalneRaPlayerImpl, including null, resets preferNetwork to true
            // and hides the view in audio mode.
            if (clazz == null || !ZalneRaPlayerImpl.class.getCanonicalName().equals(clazz.getCanonicalName())) {
                if (audioMode) {
                    setVisibility(View.INVISIBLE);
                }
                preferNetwork = true;
            }

            videoUri = uri;
            pendingSeekPosition = 0;
            playerClass = clazz;

            LogUtils.debug("openVideo:" + openVideo());
            requestLayout();
            invalidate();
        }
    }

    /**
     * Cancels any pending retry, releases the engine and clears targetState. With releaseSource it
     * also drops the Uri (setVideoURI(null) only clears videoUri) and hides the view.
     */
    public void stopPlayback(boolean releaseSource) {
        LogUtils.info("stopPlayback");
        handler.removeMessages(0);
        releasePlayer(true);
        if (releaseSource) {
            setVideoURI(null);
            setVisibility(View.INVISIBLE);
        }
        setBuffering(false);
    }

    /**
     * Returns true only when an engine was created and its open call succeeded. It returns false
     * for no source, a deferred retry, no surface yet, an unknown class or a failed open.
     */
    protected boolean openVideo() {
        LogUtils.error("~~~open video begin");
        handler.removeMessages(0);

        // Passing false keeps targetState, so a start requested before this open still applies
        // after preparation.
        releasePlayer(false);

        if (videoUri == null) {
            return false;
        }

        // retry later while a previous player is still being released
        if ((releaser != null || player != null || ZalneRaPlayerImpl.hasInstance()) && openRetryCount < 4) {
            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessageDelayed(0, 500);
            }
            openRetryCount++;
            return false;
        }
        openRetryCount = 0;

        // In video mode no engine is built until a surface exists; the view is made visible and
        // the call returns false.
        if (surface == null && !audioMode && !useLivePlayer) {
            if (getVisibility() != View.VISIBLE) {
                LogUtils.info("getVisibility() != View.VISIBLE");
                setVisibility(View.VISIBLE);
            }
            return false;
        }

        // Live mode overrides whatever class the caller gave: HlsPlayer when useHlsPlayer is set,
        // LivePlayer otherwise.
        if (useLivePlayer) {
            playerClass = useHlsPlayer ? HlsPlayer.class : LivePlayer.class;
        }

        if (playerClass == null) {
            playerClass = AppPlayer.class;
        }
        // Engine classes are compared by canonical name, and only these four are recognised.
        if (AppPlayer.class.getCanonicalName().equals(playerClass.getCanonicalName())) {
            player = new AppPlayer(getContext().getApplicationContext());
        } else if (ZalneRaPlayerImpl.class.getCanonicalName().equals(playerClass.getCanonicalName())) {
            player = ZalneRaPlayerImpl.create(getContext());
        } else if (HlsPlayer.class.getCanonicalName().equals(playerClass.getCanonicalName())) {
            player = HlsPlayer.create(getContext());
        } else if (LivePlayer.class.getCanonicalName().equals(playerClass.getCanonicalName())) {
            player = LivePlayer.create(getContext());
        } else {
            LogUtils.error("devuser playerClass not exist!");
            playbackState = VIDEO_STATE_ERROR;
            targetState = VIDEO_STATE_ERROR;
            // play error.
            errorForwarder.onError(player, 1, 0);
            return false;
        }

        LogUtils.error(player + "---mMediaPlayer created!!");

        // Every forwarder is registered before open is called.
        player.setSurface(surface);
        player.setOnPreparedListener(preparedForwarder);
        player.setOnCompletionListener(completionForwarder);
        player.setOnErrorListener(errorForwarder);
        player.setOnVideoSizeChangedListener(mediaListener);
        player.setOnSeekCompleteListener(seekCompleteForwarder);
        player.setOnBufferingUpdateListener(bufferingForwarder);
        player.setOnInfoListener(infoForwarder);

        boolean openSuccess = false;
        if (player != null) {
            try {
                openSuccess = player.open(null, videoUri, preferNetwork);
                if (openSuccess) {
                    // The new source's duration stays unknown until getDuration asks the engine.
                    cachedDuration = -1;
                    playbackState = VIDEO_STATE_PREPARING;
                }
            } catch (Throwable ex) {
                LogUtils.error("Unable to open content: " + videoUri, ex);
                playbackState = VIDEO_STATE_ERROR;
                targetState = VIDEO_STATE_ERROR;
                errorForwarder.onError(player, 1, 0);
            }
        }
        return openSuccess;
    }

    /**
     * For seekable, non-live sources the target is clamped to the range 0 to duration minus 5000.
     * With a 60000 ms duration, seekTo(58000) becomes 55000 and seekTo(-200) becomes 0. Outside a
     * playback state the target is only stored for onPrepared and false is returned. Otherwise the
     * result is true once the seek call is made, even if the engine throws.
     */
    public boolean seekTo(int msec, boolean forcePrecise) {
        boolean ret = false;
        LogUtils.info("msec:" + msec);

        if (isInPlaybackState()) {
            if (!isLive() && canSeek()) {
                // The upper bound applies only when the duration is known and positive. A 3000 ms
                // clip gives a bound of -2000, so the lower bound then sends every seek to 0.
                if (getDuration() > 0) {
                    if (msec > getDuration() - 5000) {
                        msec = getDuration() - 5000;
                    }
                }

                if (msec < 0) {
                    msec = 0;
                }
            }
            LogUtils.info("msec:" + msec);

            try {
                seeking = true;
                player.seekTo(msec);
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }

            pendingSeekPosition = 0;
            ret = true;
            LogUtils.error("true");
        } else {
            pendingSeekPosition = msec;
            LogUtils.error("false");
        }
        return ret;
    }

    /**
     * what 701 turns buffering on and 702 turns it off before the caller's listener sees the
     * event. The result is that listener's answer, or false when no listener is set.
     */
    protected boolean onInfo(PlayerEngine mp, int what, int extra) {
        boolean handled = false;
        LogUtils.debug("what:" + what + " ,extra:" + extra);
        switch (what) {
        case 701:
            setBuffering(true);
            break;

        case 702:
            setBuffering(false);
            break;

        default:
            break;
        }

        if (infoListener != null) {
            handled = infoListener.onInfo(mp, what, extra);
        }

        return handled;
    }

    protected void onCompletion(PlayerEngine mp) {
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    /**
     * Stamps the release time, disposes of the engine, nulls player and drops playbackState to
     * IDLE. targetState is cleared only when releaseExtra is true, which stopPlayback passes and
     * openVideo does not.
     */
    protected void releasePlayer(boolean releaseExtra) {
        LogUtils.debug("###");
        if (player != null) {
            lastReleaseTime = SystemClock.elapsedRealtime();

            // Player kinds other than ZalneRaPlayerImpl, LivePlayer and HlsPlayer are released on a
            // background PlayerReleaseThread, and openVideo waits while that releaser is set.
            if (player instanceof ZalneRaPlayerImpl) {
                player.release();
            } else if (player instanceof LivePlayer) {
                player.release();
            } else if (player instanceof HlsPlayer) {
                player.release();
            } else if (releaser == null) {
                releaser = new PlayerReleaseThread(this, player);
                releaser.start();
            } else {
                player.release();
                LogUtils.error("--- We need to check the code!!!");
            }

            LogUtils.error(player + "---mMediaPlayer released!!");
            player = null;
        }

        playbackState = VIDEO_STATE_IDLE;
        if (releaseExtra) {
            targetState = VIDEO_STATE_IDLE;
        }
    }

    /**
     * Returns false here, and canSeek returns true, so seekTo clamps its target.
     */
    public boolean isLive() {
        return false;
    }

    /**
     * The caller's listener can claim an error by returning true. Otherwise both states go to
     * ERROR and, if the view is attached to a window, a non-cancelable system error dialog
     * appears. The error is always reported as handled.
     */
    protected boolean onError(PlayerEngine mp, int what, int extra) {
        if (errorListener == null || !errorListener.onError(mp, what, extra)) {
            playbackState = VIDEO_STATE_ERROR;
            targetState = VIDEO_STATE_ERROR;

            if (getWindowToken() != null) {
                new AlertDialog.Builder(getContext()).setTitle(android.R.string.VideoView_error_title)
                        .setMessage(android.R.string.VideoView_error_text_unknown)
                        .setPositiveButton(android.R.string.VideoView_error_button, new DialogConfirmListener(this))
                        .setCancelable(false).show();
            }
        }
        return true;
    }

    protected void onSeekComplete(PlayerEngine mp) {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(mp);
        }
    }

    /**
     * True only with an engine present in the PREPARED, STARTED or PAUSED state.
     */
    public boolean isInPlaybackState() {
        return player != null && playbackState != VIDEO_STATE_ERROR && playbackState != VIDEO_STATE_IDLE
                && playbackState != VIDEO_STATE_PREPARING;
    }

    public boolean isPaused() {
        return player != null && playbackState == VIDEO_STATE_PAUSED;
    }

    /**
     * If the engine's start call returns, its result is returned and targetState is left
     * unchanged. In every other case, meaning not playable, already STARTED or a throw,
     * targetState becomes STARTED and false is returned, so onPrepared can start playback later.
     */
    public boolean startPlayback() {
        LogUtils.error("~~player start!!");
        setBuffering(false);
        boolean isInPlaybackState = isInPlaybackState();
        if (isInPlaybackState) {
            if (playbackState != VIDEO_STATE_STARTED) {
                try {
                    isInPlaybackState = player.start();
                    if (isInPlaybackState) {
                        playbackState = VIDEO_STATE_STARTED;
                    }
                    return isInPlaybackState;
                } catch (Exception e) {
                    LogUtils.error(e.toString());
                }
            }
        }

        targetState = VIDEO_STATE_STARTED;
        return false;
    }

    /**
     * PAUSED is recorded as the target even when the engine is not yet playable, so onPrepared
     * will not start playback automatically.
     */
    public void pausePlayback() {
        LogUtils.debug("###");
        setBuffering(false);
        if (isInPlaybackState()) {
            try {
                player.pause();
                playbackState = VIDEO_STATE_PAUSED;
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }
        targetState = VIDEO_STATE_PAUSED;
    }

    public boolean canSeek() {
        return true;
    }

    public int getBufferPercentage() {
        if (player != null) {
            try {
                return player.getBufferPercentage();
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (player != null && isInPlaybackState()) {
            try {
                return player.getCurrentPosition();
            } catch (Exception e) {
                LogUtils.error(e.toString());
            }
        }
        return 0;
    }

    /**
     * Returns -1 outside a playback state and resets the cache. Inside one, the first positive
     * value from the engine is cached and reused, while a result of 0 or less is fetched again on
     * the next call.
     */
    public int getDuration() {
        if (!isInPlaybackState()) {
            cachedDuration = -1;
            return cachedDuration;
        } else {
            if (cachedDuration > 0) {
                return cachedDuration;
            } else {
                try {
                    cachedDuration = player.getDuration();
                } catch (Exception e) {
                    LogUtils.error(e.toString());
                }
                return cachedDuration;
            }
        }
    }

    protected int getM3u8BuffingTime() {
        return player != null ? player.getM3u8BuffingTime() : 0;
    }

    public int getScreenType() {
        return screenType;
    }

    public Bitmap getSnapShot() {
        return isInPlaybackState() && player != null ? player.getSnapShot(0, 0) : null;
    }

    protected VideoSurfaceHelper getSubTitleView() {
        return null;
    }

    public String getTitle() {
        return "";
    }

    /**
     * Reads this view's own state, not the engine's; onKeyUp asks the engine instead.
     */
    public boolean isPlaying() {
        return playbackState == VIDEO_STATE_STARTED;
    }

    protected void onBufferingStart() {
    }

    /**
     * seeking stays set from seekTo until the next buffering spell ends.
     */
    protected void onBufferingEnd() {
        seeking = false;
    }

    public final boolean isUsingAppPlayer() {
        return player != null && player instanceof AppPlayer;
    }

    /**
     * Back, escape, volume, menu and call keys are never handled here. In a playback state,
     * play-pause, headset hook, centre and enter toggle playback by the engine's own isPlaying and
     * return true. Stop only pauses a playing engine and still passes the key to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        LogUtils.debug(event.toString());
        boolean intercept = keyCode != KeyEvent.KEYCODE_ESCAPE && keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL;

        if (isInPlaybackState() && intercept) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                if (player.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && player.isPlaying()) {
                pausePlayback();
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Starts from the size the parent allows, then shrinks one side to keep the video's aspect
     * ratio. For example, a 1920x1080 video in a 1080x1080 box has 1920*1080 > 1080*1080, so
     * height becomes 1080*1080/1920 = 607. Type 1 then scales both sides to 3/4 and type 2 to
     * half.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(-1, widthMeasureSpec);
        int height = getDefaultSize(-1, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0
                && (screenType == FULL_SCREEN || screenType == 1 || screenType == 2)) {

            if (videoWidth * height > videoHeight * width) {
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = videoWidth * height / videoHeight;
            }

            if (screenType == 1) {
                width = width * 3 / 4;
                height = height * 3 / 4;
            } else if (screenType == 2) {
                width = width / 2;
                height = height / 2;
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * 仅音频播放模式
     */
    public void setAudioMode(boolean audioOnly) {
        // Takes effect at the next openVideo. setDataSource also hides the view in audio mode for
        // engine classes other than ZalneRaPlayerImpl.
        audioMode = audioOnly;
    }

    public void setBufferView(View buffer) {
        // setBuffering shows and hides this view; null means there is nothing to toggle.
        bufferView = buffer;
    }

    /**
     * 注册预缓冲监听
     * 
     * {@link OnBufferingUpdateListener}
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    /**
     * 注册播放完毕监听
     * 
     * {@link OnCompletionListener}
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * 注册播放错误监听
     * 
     * {@link OnErrorListener}
     */
    public void setOnErrorListener(OnErrorListener listener) {
        // The listener's return value decides whether onError shows the default dialog.
        errorListener = listener;
    }

    /**
     * 注册播放信息监听
     * 
     * {@link OnInfoListener}
     */
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * 注册播放准备完毕监听
     * 
     * {@link OnPreparedListener}
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /**
     * 注册Seek完成监听
     * 
     * {@link OnSeekCompleteListener}
     */
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    /**
     * 设置屏幕类型
     */
    public void setScreenType(int type) {
        // requestLayout makes onMeasure apply the new scale.
        screenType = type;
        requestLayout();
    }

    /**
     * With null this only clears the source, because setDataSource skips every other step for a
     * null uri.
     */
    protected final void setVideoURI(Uri uri) {
        setDataSource(null, uri);
    }
}
