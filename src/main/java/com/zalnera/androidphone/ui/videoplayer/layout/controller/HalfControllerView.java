/*
 * Builds and drives the half-screen player controls. The constructor looks up the widgets in the
 * half_control layout and wires their listeners. Overrides of the base controller's callbacks then
 * update those widgets from PlaybackControl state. Position arrives through updateProgress and
 * setTime, gestures through showSeekPreview, showFastSeek, showVolume and showBrightness, and
 * state changes through updateViews, onShown and onHidden, which decide between the logo, the
 * buffering spinner and the stuck tip. showControls and hideControls slide the bars, shift any
 * visible tip banners, and may show a one-time popup pointing at the audio switch button.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnera.android.data.model.PlayInfo;
import com.zalnera.android.data.settings.AppSettings;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.TimeUtil;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.ui.ms.dmc.DMCUIReceiver;
import com.zalnera.androidphone.ui.videoplayer.layout.BrightnessView;
import com.zalnera.androidphone.utils.ImageUrlHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * UI控制器半屏模式
 */
public class HalfControllerView extends BasePlayerController {
    public ImageView playButton;
    public TextView timeLeftView;
    protected TextView timeRightView;
    /**
     * Scaled 0 to 1000 in the constructor, so its progress is a per-mille fraction of the duration
     * rather than milliseconds.
     */
    protected SeekBar seekBar;
    private ImageView halfFullButton;
    protected View backView;
    protected ImageView centerLogo;
    protected View centerProgressLine;
    protected View progressView;
    protected View logoLayout;
    protected View bottomLayout;
    protected View topLayout;
    protected TextView titleView;
    private View dragView;
    private TextView locationTimeView;
    private ImageView seekIcon;
    private TextView volumeBrightnessView;
    private BrightnessView brightnessView;
    private TextView numberView;
    /**
     * Thin progress bar shown in place of the bottom bar while the controls are hidden; it mirrors
     * seekBar's per-mille progress and may be absent, so every use is null-checked.
     */
    private ProgressBar seekBar2;
    protected ImageView audioChangeButton;
    protected View dlnaLayout;
    protected ImageView dlnaButton;
    /**
     * Built lazily by updateSeekThumb the first time a sports live stream is handled; its level
     * selects which of two thumb icons is drawn.
     */
    private LevelListDrawable levelDrawable;
    private ProgressBar centerProgress;
    protected TextView loadingTip;
    private ImageView shareButton;
    protected ImageView videoTypeView;
    View toLiveView;
    View stuckTipView;
    private AsyncImageView previewImage;
    protected View tipsLayout;
    protected View tipsImage;
    protected TextView tipsText;
    protected View tipsButtonLayout;
    protected TextView tipsButton;
    protected View bottomTipsLayout;
    protected TextView bottomTipsText;
    /**
     * Created on the first audio-tip display and reused afterwards; dismissPopup closes it when it
     * is showing.
     */
    private PopupWindow popupWindow;
    /**
     * Reused buffer for getLocationOnScreen, filled with the audio button's screen x and y.
     */
    private int[] popupLocation = new int[2];
    /** Kept here: the dispatcher holds its listeners weakly. */
    private ActionListener actionListener;

    public HalfControllerView(PlaybackControl control, PlayerCallback callback, Context context) {
        super(control, callback, context);

        playButton = (ImageView) findViewById(R.id.player_play);
        playButton.setOnClickListener(clickListener);

        timeLeftView = (TextView) findViewById(R.id.player_time_left);
        timeRightView = (TextView) findViewById(R.id.player_time_right);

        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // Seeking stays off until updateViews enables it from isSeekable.
        seekBar.setEnabled(false);

        halfFullButton = (ImageView) findViewById(R.id.player_halffull);
        if (halfFullButton != null) {
            halfFullButton.setOnClickListener(clickListener);
        }

        backView = findViewById(R.id.player_back);
        backView.setOnClickListener(clickListener);

        centerLogo = (ImageView) findViewById(R.id.player_center_logo);
        centerProgressLine = findViewById(R.id.player_center_progressLine);
        progressView = findViewById(R.id.player_progress);
        unicomLogo = (ImageView) findViewById(R.id.unicom_img);
        logoLayout = findViewById(R.id.player_logo_layout);

        topLayout = findViewById(R.id.player_top);
        bottomLayout = findViewById(R.id.player_bottom);
        titleView = (TextView) findViewById(R.id.player_title);

        dragView = findViewById(R.id.player_drag_view);
        locationTimeView = (TextView) findViewById(R.id.player_location_time);
        seekIcon = (ImageView) findViewById(R.id.player_seek_icon);
        volumeBrightnessView = (TextView) findViewById(R.id.player_volume_brightness);
        brightnessView = (BrightnessView) findViewById(R.id.player_brightness);
        numberView = (TextView) findViewById(R.id.player_number);

        seekBar2 = (ProgressBar) findViewById(R.id.player_seekbar2);
        if (seekBar2 != null) {
            seekBar2.setMax(1000);
        }

        audioChangeButton = (ImageView) findViewById(R.id.video_change_audio);
        audioChangeButton.setOnClickListener(clickListener);

        dlnaLayout = findViewById(R.id.dlna_layout);
        dlnaButton = (ImageView) findViewById(R.id.player_dlna);
        dlnaButton.setOnClickListener(clickListener);

        // The unlink icon appears only when at least one device is known and a connection is
        // active; showControls repeats this check each time the controls appear.
        if (DMCUIReceiver.devices.size() > 0 && isDlnaConnected()) {
            dlnaButton.setImageResource(R.drawable.dlna_unlink);
        } else {
            dlnaButton.setImageResource(R.drawable.player_dlna_disable);
        }

        centerProgress = (ProgressBar) findViewById(R.id.player_center_progress);
        centerProgress.setMax(1000);

        loadingTip = (TextView) findViewById(R.id.loading_tip);

        shareButton = (ImageView) findViewById(R.id.player_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(shareListener);
        }

        videoTypeView = (ImageView) findViewById(R.id.player_video_type);

        Dispatcher.register(actionListener = new ActionListener(this));

        toLiveView = findViewById(R.id.tolive);
        toLiveView.setOnClickListener(new ToLiveClickListener(this));

        stuckTipView = findViewById(R.id.player_stucktip);

        previewImage = (AsyncImageView) findViewById(R.id.player_preview_img);

        // 提示
        tipsLayout = findViewById(R.id.tips_layout);
        tipsImage = findViewById(R.id.tips_image);
        tipsText = (TextView) findViewById(R.id.tips_text);
        tipsButtonLayout = findViewById(R.id.tips_button_layout);
        tipsButton = (TextView) findViewById(R.id.tips_button);

        // bottom tips
        bottomTipsLayout = findViewById(R.id.bottom_tips_layout);
        bottomTipsText = (TextView) findViewById(R.id.bottom_tips_text);
    }

    @Override
    public ControllerMode getControllerMode() {
        return ControllerMode.HALF;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup mediaController) {
        // The ids looked up in the constructor come from this layout.
        return inflater.inflate(R.layout.half_control, mediaController);
    }

    /**
     * 显示卡顿提示
     */
    @Override
    public void showStuckTip() {
        super.showStuckTip();

        // The tip is skipped when the network monitor disables it, when playback is not buffering,
        // or when it is already visible, so it is built once per buffering episode.
        if (!networkMonitor.isStuckTipDisabled() && playbackControl.isBuffering() && stuckTipView.getVisibility() != View.VISIBLE) {
            PlayInfo info = playbackControl.getPlayInfo();
            if (info != null) {
                // The offered stream comes from a fixed preference list for the current quality
                // value, tried in order. For example, at quality 2 with only streams 0 and 5
                // present, stream 1 is missing, so stream 0 is offered. Any quality other than 22,
                // 3, 2 or 1 leaves tipType at -1.
                final int playType = playbackControl.getCurrentQuality();
                int tipType = -1;
                String rateTxt = null;
                if (playType == 22) {
                    if (info.getStream(2) != null) {
                        rateTxt = "超清";
                        tipType = 2;
                    } else if (info.getStream(1) != null) {
                        rateTxt = "高清";
                        tipType = 1;
                    } else if (info.getStream(0) != null) {
                        rateTxt = "标清";
                        tipType = 0;
                    } else if (info.getStream(5) != null) {
                        rateTxt = "标清";
                        tipType = 5;
                    }
                } else if (playType == 3) {
                    if (info.getStream(2) != null) {
                        rateTxt = "超清";
                        tipType = 2;
                    } else if (info.getStream(1) != null) {
                        rateTxt = "高清";
                        tipType = 1;
                    } else if (info.getStream(0) != null) {
                        rateTxt = "标清";
                        tipType = 0;
                    } else if (info.getStream(5) != null) {
                        rateTxt = "标清";
                        tipType = 5;
                    }
                } else if (playType == 2) {
                    if (info.getStream(1) != null) {
                        rateTxt = "高清";
                        tipType = 1;
                    } else if (info.getStream(0) != null) {
                        rateTxt = "标清";
                        tipType = 0;
                    } else if (info.getStream(5) != null) {
                        rateTxt = "标清";
                        tipType = 5;
                    }
                } else if (playType == 1) {
                    if (info.getStream(0) != null) {
                        rateTxt = "标清";
                        tipType = 0;
                    } else if (info.getStream(5) != null) {
                        rateTxt = "标清";
                        tipType = 5;
                    }
                }
                stuckTipView.setVisibility(View.VISIBLE);

                // With no fallback stream, the tip shows only the plain network message and hides
                // the switch and cancel buttons.
                if (rateTxt == null || tipType == -1) {
                    ((TextView) stuckTipView.findViewById(R.id.stuck_tiptext)).setText("您的网络状况不好，请稍后再试试吧");

                    stuckTipView.findViewById(R.id.stuck_btns).setVisibility(View.GONE);
                } else {
                    stuckTipView.findViewById(R.id.stuck_btns).setVisibility(View.VISIBLE);

                    ((TextView) stuckTipView.findViewById(R.id.stuck_tiptext)).setText(String.format("您的网络状况不好，先切换至%s模式吧", rateTxt));
                    TextView switchView = (TextView) stuckTipView.findViewById(R.id.do_switch);
                    switchView.setText("切换" + rateTxt);
                    // New listeners are attached on every display, so the switch button always
                    // carries the tipType found on this call.
                    switchView.setOnClickListener(new SwitchClickListener(this, tipType));

                    stuckTipView.findViewById(R.id.cancel_switch).setOnClickListener(new CancelSwitchListener(this));
                }

                // The stuck tip replaces the logo and the buffering spinner; hideStuckTip restores
                // them if buffering continues.
                logoLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                centerLogo.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 隐藏卡顿提示
     */
    @Override
    public void hideStuckTip() {
        super.hideStuckTip();

        stuckTipView.setVisibility(View.GONE);
        // The buffering indicator is restored only while still buffering; otherwise the logo
        // layout keeps whatever visibility it had.
        if (playbackControl.isBuffering()) {
            logoLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showController() {
        super.showController();

        // Each time the controller appears, the center progress line is hidden, the logo layout
        // gets its background, and the play icon is synced with the paused state.
        setProgressLine(false);
        logoLayout.setBackgroundResource(R.drawable.player_viewbg2);
        logoLayout.setVisibility(View.VISIBLE);
        updatePlayButton();
    }

    /**
     * 显示视频UI
     */
    @Override
    public void setVideoMode() {
        super.setVideoMode();

        audioChangeButton.setImageResource(R.drawable.video_selector);
        // In audio mode the full-screen button shows a deny icon and stops accepting clicks; video
        // mode re-enables it.
        halfFullButton.setImageResource(R.drawable.player_half_button_full);
        halfFullButton.setClickable(true);
    }

    /**
     * 显示音频UI
     */
    @Override
    public void setAudioMode() {
        super.setAudioMode();

        audioChangeButton.setImageResource(R.drawable.audio_selector);
        halfFullButton.setImageResource(R.drawable.player_tofull_deny);
        halfFullButton.setClickable(false);
    }

    /**
     * 显示提示
     */
    @Override
    public void showTips(int tipType, String tips, String btnText, View.OnClickListener listener) {
        super.showTips(tipType, tips, btnText, listener);

        // Nothing happens when both the tip and the button text are empty, so any tip already on
        // screen stays unchanged.
        if (!TextUtils.isEmpty(tips) || !TextUtils.isEmpty(btnText)) {
            tipsLayout.setVisibility(View.VISIBLE);
            if (tipType == 1) {
                tipsImage.setVisibility(View.VISIBLE);
            } else {
                tipsImage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(tips)) {
                tipsText.setText(tips);
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setText("");
                tipsText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(btnText)) {
                tipsButton.setText(btnText);
                tipsButtonLayout.setVisibility(View.VISIBLE);
            } else {
                tipsButton.setText("");
                tipsButtonLayout.setVisibility(View.GONE);
            }
            // The listener is attached even when the button layout is hidden.
            tipsButtonLayout.setOnClickListener(listener);

            // Slides the banner in from one parent width to the right to its resting place over
            // 300 ms.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setDuration(300);
            tipsLayout.startAnimation(animation);
        }
    }

    /**
     * 更新播放位置
     *
     * @param pos
     * @param realDuration
     */
    @Override
    public void updateProgress(long pos, long realDuration) {
        super.updateProgress(pos, realDuration);

        // A zero or unknown duration, or a negative position, resets both bars to empty. Otherwise
        // progress = 1000 * pos / realDuration, computed in long; pos 30,000 and realDuration
        // 120,000 give 250. Buffer percent times 10 maps onto the same scale, so 45 becomes 450.
        if (realDuration > 0 && pos >= 0) {
            int progress = (int) (seekBar.getMax() * 1L * pos / realDuration);
            seekBar.setProgress(progress);
            seekBar.setSecondaryProgress(playbackControl.getBufferPercent() * 10);

            if (seekBar2 != null) {
                seekBar2.setProgress(progress);
                seekBar2.setSecondaryProgress(playbackControl.getBufferPercent() * 10);
            }
        } else {
            seekBar.setProgress(0);
            seekBar.setSecondaryProgress(0);

            if (seekBar2 != null) {
                seekBar2.setProgress(0);
                seekBar2.setSecondaryProgress(0);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.requestFocus();
        }
    }

    /**
     * 显示播放进度时间等信息刷新
     *
     * @param timeLeft
     * @param timeRight
     */
    @Override
    public void setTime(String timeLeft, String timeRight) {
        timeLeftView.setText(timeLeft);
        timeRightView.setText(timeRight);
    }

    /**
     * 设置播放按钮状态
     */
    @Override
    public void updatePlayButton() {
        // A paused player shows the play icon; a playing one shows the pause icon.
        boolean isPaused = playbackControl.isPaused();
        playButton.setImageResource(isPaused ? R.drawable.player_playerbtn : R.drawable.player_pausebtn);
    }

    /**
     * 显示音量
     */
    @Override
    public void showVolume(int level) {
        // Volume feedback is drawn only when showVolumeUi allows it. The text is cleared before
        // the icon is swapped, then set to the level with a percent sign, so level 35 reads 35%.
        if (showVolumeUi) {
            volumeBrightnessView.setVisibility(View.VISIBLE);
            volumeBrightnessView.setText("");
            volumeBrightnessView.setCompoundDrawablesWithIntrinsicBounds(0, getVolumeIcon(level), 0, 0);
            volumeBrightnessView.setText(String.format("%d%%", level));
            volumeBrightnessView.requestLayout();
        }
    }

    /**
     * 显示亮度
     */
    @Override
    public void showBrightness(int level) {
        // Brightness reuses the volume text view with its icon removed and also shows the
        // BrightnessView bar; hideSeekPreview hides both.
        volumeBrightnessView.setVisibility(View.VISIBLE);
        volumeBrightnessView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        volumeBrightnessView.setText(String.format("%d%%", level));
        volumeBrightnessView.requestLayout();

        brightnessView.setVisibility(View.VISIBLE);
        brightnessView.setLightProgress(level);
    }

    /**
     * 显示进度条拖动预览
     */
    @Override
    public void showSeekPreview(int pos, int offset) {
        super.showSeekPreview(pos, offset);

        String text = "";

        // Live streams label the preview with a wall-clock time of day, while other streams use
        // TimeUtil's formatted position.
        if (playbackControl.isLive()) {
            if (playbackControl.isSportsLive()) {
                // Sports live adds pos to the live start time; without live info, the label stays
                // empty.
                if (playbackControl.getLiveInfo() != null) {
                    Calendar c = GregorianCalendar.getInstance();
                    c.setTimeInMillis(pos + playbackControl.getLiveStartTime());

                    text = String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
                }
            } else {
                long timein;

                // Time-shift adds pos to the shift start. Otherwise the live window is taken to
                // begin liveDuration before server time, so with server time T, duration 3,600,000
                // and pos 600,000, the label shows T minus 50 minutes.
                if (playbackControl.isTimeShift()) {
                    timein = playbackControl.getTimeShiftStart() + pos;
                } else {
                    timein = playbackControl.getServerTime() - playbackControl.getLiveDuration() + pos;
                }

                // Calendar uses the default time zone, so the hours shown follow the device
                // setting.
                Calendar c = GregorianCalendar.getInstance();
                c.setTimeInMillis(timein);

                text = String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
            }
        } else {
            text = TimeUtil.stringForHMS(pos);
        }

        // Offsets of zero or more get the forward icon; negative offsets get the backward icon.
        seekIcon.setImageResource(offset >= 0 ? R.drawable.player_small_forward : R.drawable.player_small_backward);
        if (dragView != null)
            dragView.setVisibility(View.VISIBLE);
        locationTimeView.setVisibility(View.VISIBLE);
        locationTimeView.setText(text);

        // The center bar copies seekBar's progress, so both share the 0 to 1000 scale.
        centerProgress.setProgress(seekBar.getProgress());
    }

    /**
     * 根据播放状态刷新控件
     */
    @Override
    public void updateViews(boolean stopped) {
        super.updateViews(stopped);

        if (halfFullButton != null) {
            setFullEnabled(true);
            // The button is enabled first and then hidden when full screen is not allowed for this
            // content, shown again when it is.
            if (!playbackControl.canFullScreen()) {
                halfFullButton.setVisibility(View.GONE);
            } else {
                halfFullButton.setVisibility(View.VISIBLE);
            }
        }
        // Passes true while not playing back, which selects the live thumb level on sports live
        // streams.
        updateSeekThumb(!playbackControl.isPlayingBack());
        setTitle(playbackControl.getTitle());
        seekBar.setEnabled(playbackControl.isSeekable());

        // There are three states. Stopped forces the controls visible over the logo background and
        // clears the spinner and the stuck tip. Prepared removes the logo and its background so
        // the video shows. Otherwise, while still loading, the blank center logo shows over the
        // background.
        if (stopped) {
            logoLayout.setBackgroundResource(R.drawable.player_viewbg2);
            logoLayout.setVisibility(View.VISIBLE);
            if (!isShowing()) {
                show();
            }
            centerLogo.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
            stuckTipView.setVisibility(View.GONE);
            updatePlayButton();
        } else if (isPrepared()) {
            logoLayout.setBackgroundResource(0);
            logoLayout.setVisibility(View.GONE);
            centerLogo.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.GONE);
            updatePlayButton();
        } else {
            logoLayout.setVisibility(View.VISIBLE);
            logoLayout.setBackgroundResource(R.drawable.player_viewbg2);
            centerLogo.setVisibility(View.VISIBLE);
            centerLogo.setImageResource(0);
            progressView.setVisibility(View.GONE);
            centerProgressLine.setVisibility(View.GONE);
        }

        // The DLNA panel is applied last so it overrides the visibilities chosen above.
        if (isDlnaMode()) {
            showDlnaPanel();
        }
    }

    /**
     * 隐藏进度条拖动预览
     */
    @Override
    public void hideSeekPreview() {
        super.hideSeekPreview();

        // The volume and brightness feedback is hidden too, since those gestures share this
        // dismissal.
        if (dragView != null)
            dragView.setVisibility(View.GONE);
        locationTimeView.setVisibility(View.GONE);
        volumeBrightnessView.setVisibility(View.GONE);
        brightnessView.setVisibility(View.GONE);
    }

    /**
     * 显示快进快退提示
     */
    @Override
    public void showFastSeek(int offset) {
        super.showFastSeek(offset);

        seekIcon.setImageResource(offset >= 0 ? R.drawable.player_small_forward : R.drawable.player_small_backward);
        if (dragView != null)
            dragView.setVisibility(View.VISIBLE);
        locationTimeView.setVisibility(View.VISIBLE);

        // A positive offset reads as forward, anything else as backward, with the magnitude in
        // seconds; -10 yields the backward label followed by 10.
        String text = offset > 0 ? "快进" : "快退";
        locationTimeView.setText(text + Math.abs(offset) + "秒");

        centerProgress.setProgress(seekBar.getProgress());
    }

    /**
     * 显示节目号
     */
    @Override
    public void showNumber(String number) {
        super.showNumber(number);

        // Empty or null numbers hide the view instead of showing blank text.
        if (!TextUtils.isEmpty(number)) {
            numberView.setText(number);
            numberView.setVisibility(View.VISIBLE);
        } else {
            numberView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideControls() {
        super.hideControls();

        // The type badge and the to-live button are hidden in every mode; the bar changes below
        // apply only in half mode.
        videoTypeView.setVisibility(View.GONE);
        toLiveView.setVisibility(View.GONE);

        // Always true for this class itself; the check matters only if a subclass returns another
        // mode.
        if (getControllerMode() == ControllerMode.HALF) {
            // The thin seekBar2 takes over from the bottom bar so progress stays visible.
            bottomLayout.setVisibility(View.GONE);
            if (seekBar2 != null) {
                seekBar2.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            topLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top));
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom));

            // Visible banners slide back to where they sit without bars: the tips move from 56 dp
            // down to 0, and the bottom tips from 50 dp up to 2 dp up. This undoes the offsets
            // showControls applies; at density 2, the first move spans 112 px.
            if (tipsLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator tipsAnimator = ObjectAnimator.ofFloat(tipsLayout, "translationY",
                        56 * displayContext.getResources().getDisplayMetrics().density, 0);
                tipsAnimator.setDuration(300);
                tipsAnimator.start();
            }

            if (bottomTipsLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomTipsLayout, "translationY",
                        -50 * displayContext.getResources().getDisplayMetrics().density, -2 * displayContext.getResources().getDisplayMetrics().density);
                animator.setDuration(300);
                animator.start();
            }
            dismissPopup();
        }
    }

    /**
     * Closes the audio tip popup only if it is showing; exceptions from dismiss are caught and
     * logged, so callers never see them.
     */
    void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                LogUtils.info("jdoe ==> " + e);
            }
        }
    }

    @Override
    public void showControls() {
        super.showControls();

        // The audio switch button is visible only in half mode, with video info present that does
        // not disable audio switching.
        if (getControllerMode() == ControllerMode.HALF
                && playbackControl.getVideoInfo() != null
                && !playbackControl.getVideoInfo().isAudioSwitchDisabled()) {
            audioChangeButton.setVisibility(View.VISIBLE);
        } else {
            audioChangeButton.setVisibility(View.GONE);
        }

        // play type
        if (playbackControl.isVod() || playbackControl.isLive()) {
            // The badge shows the VOD or live icon; PlaybackControl's visibility rule for this
            // mode decides whether it appears.
            videoTypeView.setImageResource(playbackControl.isVod() ? R.drawable.player_vod : R.drawable.player_live);
            videoTypeView.setVisibility(playbackControl.getVideoTypeVisibility(getControllerMode()));
        } else {
            videoTypeView.setVisibility(View.GONE);
        }

        if (DMCUIReceiver.devices.size() > 0 && isDlnaConnected()) {
            dlnaButton.setImageResource(R.drawable.dlna_unlink);
        } else {
            dlnaButton.setImageResource(R.drawable.player_dlna_disable);
        }

        if (getControllerMode() == ControllerMode.HALF) {
            dlnaButton.setVisibility(playbackControl.getDlnaVisibility(ControllerMode.HALF));
            titleView.setVisibility(playbackControl.getTitleVisibility(ControllerMode.HALF));
            shareButton.setVisibility(playbackControl.getShareVisibility(ControllerMode.HALF));

            // The bottom bar is shown and seekBar2 hidden only when seekBar2 exists; otherwise the
            // bottom bar keeps its current visibility.
            topLayout.setVisibility(View.VISIBLE);
            if (seekBar2 != null) {
                bottomLayout.setVisibility(View.VISIBLE);
                seekBar2.setVisibility(View.GONE);
            }

            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top);
            topLayout.startAnimation(anim);
            bottomLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));

            // The banners move to make room for the bars, each over 300 ms: the tips go 56 dp
            // down, and the bottom tips go from 2 dp to 50 dp up. hideControls reverses both
            // moves.
            if (tipsLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator tipsAnimator = ObjectAnimator.ofFloat(tipsLayout, "translationY",
                        0, 56 * displayContext.getResources().getDisplayMetrics().density);
                tipsAnimator.setDuration(300);
                tipsAnimator.start();
            }

            if (bottomTipsLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomTipsLayout, "translationY",
                        -2 * displayContext.getResources().getDisplayMetrics().density, -50 * displayContext.getResources().getDisplayMetrics().density);
                animator.setDuration(300);
                animator.start();
            }
        }

        // Only sets VISIBLE here; hideControls and updateSeekThumb hide it again.
        if (playbackControl.isSportsLive() && playbackControl.isPlayingBack() && playbackControl.isSeekable()) {
            toLiveView.setVisibility(View.VISIBLE);
        }

        // The audio tip popup is shown only until AppSettings records it as shown, and only when
        // the context is an Activity whose window has focus.
        if (getControllerMode() == ControllerMode.HALF && playbackControl.supportsAudioMode()
                && !AppSettings.isAudioTipShown(context)
                && context instanceof Activity && ((Activity) context).hasWindowFocus()) {
            try {
                if (popupWindow == null) {
                    View popView = LayoutInflater.from(context).inflate(R.layout.audio_change_tips_layout, null);
                    popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                }

                popupWindow.setAnimationStyle(R.style.category_rank_popupwindow);

                // A DismissPopupTask is posted on the popup's content view to run 5 seconds later.
                popupWindow.getContentView().postDelayed(new DismissPopupTask(this), 5 * 1000);
                // Not touchable, so the popup itself receives no touch events.
                popupWindow.setTouchable(false);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;

                // The popup's right edge is anchored near the audio button's center: rightPadding
                // is the distance from that center to the screen's right edge, reduced by
                // audio_pop_move. For a 1080 px screen, button x 900, width 60 and move 40: the
                // center is 930, rightPadding 150, xOffset 110. The y position is the button's top
                // plus its width plus 10 px.
                audioChangeButton.getLocationOnScreen(popupLocation);
                int rightPadding = screenWidth - (popupLocation[0] + getResources().getDimensionPixelSize(R.dimen.audio_btn_width) / 2);
                int xOffset = rightPadding - getResources().getDimensionPixelSize(R.dimen.audio_pop_move);

                popupWindow.showAtLocation(audioChangeButton, Gravity.TOP | Gravity.RIGHT, xOffset, popupLocation[1] + getResources().getDimensionPixelSize(R.dimen.audio_btn_width) + 10);
                // The flag is written only after showAtLocation returns, so a show that throws
                // leaves it unset and the popup is tried again next time.
                AppSettings.setAudioTipShown(context, true);
            } catch (Exception e) {
                LogUtils.info("jdoe == >" + e);
            }
        }
    }

    /**
     * 显示预览
     */
    @Override
    public void showPreview(String url) {
        super.showPreview(url);

        if (previewImage != null) {
            // An empty or null URL hides the preview; showDlnaPanel relies on this by passing
            // null.
            if (TextUtils.isEmpty(url)) {
                previewImage.setVisibility(View.GONE);
            } else {
                previewImage.setVisibility(View.VISIBLE);
                previewImage.setImageUrl(ImageUrlHelper.stripPathSegment(url));
            }
        }
    }

    /**
     * 显示底部提示
     */
    @Override
    public void showBottomTips(String tips) {
        super.showBottomTips(tips);

        // Ignored when the text is empty or the banner is already visible, so a repeat call
        // neither restarts the slide-in nor replaces the text.
        if (!TextUtils.isEmpty(tips) && bottomTipsLayout.getVisibility() != View.VISIBLE) {
            bottomTipsLayout.setVisibility(View.VISIBLE);
            bottomTipsText.setText(tips);

            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setDuration(300);
            bottomTipsLayout.startAnimation(animation);
        }
    }

    /**
     * 更新进度条滑块
     */
    @Override
    protected void updateSeekThumb(boolean isLiveSeek) {
        // Does nothing unless hasSportLogo is set. On sports live, the thumb becomes a two-level
        // drawable built once, where level 1 is sportslive_ico and level 0 is sportsback_ico;
        // other streams only hide the to-live button.
        if (hasSportLogo) {
            if (playbackControl.isSportsLive()) {
                if (levelDrawable == null) {
                    levelDrawable = new LevelListDrawable();
                    levelDrawable.addLevel(0, 0, getResources().getDrawable(R.drawable.sportsback_ico));
                    levelDrawable.addLevel(1, 1, getResources().getDrawable(R.drawable.sportslive_ico));
                    seekBar.setThumb(levelDrawable);

                    // The thumb offset is 3 dp converted to pixels, e.g. 6 px at density 2.
                    seekBar.setThumbOffset((int) (3 * getResources().getDisplayMetrics().density));
                }

                // Outside DLNA mode, the to-live button follows playing-back and seekability; in
                // DLNA mode it is left as showDlnaPanel set it.
                if (!isDlnaMode()) {
                    toLiveView.setVisibility(playbackControl.isPlayingBack() && playbackControl.isSeekable() ? View.VISIBLE : View.GONE);
                }

                levelDrawable.setLevel(isLiveSeek ? 1 : 0);
            } else {
                toLiveView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onShown() {
        super.onShown();

        // The logo layout is forced visible while not yet prepared, or while keepControlsVisible
        // pins the controls.
        if (!isPrepared() || keepControlsVisible) {
            logoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHidden() {
        // Acts only outside DLNA mode after preparation. While buffering, it shows the logo and
        // spinner unless the stuck tip is on screen; otherwise it clears all three overlays.
        if (!isDlnaMode() && isPrepared()) {
            if (playbackControl.isBuffering()) {
                // A disabled stuck tip is hidden first so the spinner check below can take over.
                if (networkMonitor.isStuckTipDisabled()) {
                    stuckTipView.setVisibility(View.GONE);
                }

                if (stuckTipView.getVisibility() == View.GONE) {
                    logoLayout.setVisibility(View.VISIBLE);
                    centerLogo.setVisibility(View.INVISIBLE);
                    progressView.setVisibility(View.VISIBLE);
                }
            } else {
                logoLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                stuckTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoading(String tips) {
        super.showLoading(tips);

        if (loadingTip != null) {
            // Null hides the tip; any non-null text, even an empty one, shows the spinner and the
            // tip view.
            if (tips == null) {
                loadingTip.setVisibility(View.GONE);
                loadingTip.setText("");
            } else {
                centerProgressLine.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                loadingTip.setVisibility(View.VISIBLE);
                loadingTip.setText(tips);
            }
        }
    }

    @Override
    public void setProgressLine(boolean show) {
        super.setProgressLine(show);

        centerProgressLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否开启全屏按钮
     */
    @Override
    public void setFullEnabled(boolean enabled) {
        if (halfFullButton != null) {
            halfFullButton.setEnabled(enabled);
        }
    }

    @Override
    public void setTipsVisible(boolean isShow) {
        // False hides the banner at once. True hides a visible banner while sliding it out one
        // parent width to the right over 300 ms, and does nothing when it is not visible.
        if (!isShow) {
            tipsLayout.setVisibility(View.GONE);
        } else {
            if (tipsLayout.getVisibility() == View.VISIBLE) {
                tipsLayout.setVisibility(View.GONE);

                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setDuration(300);
                tipsLayout.startAnimation(animation);
            }
        }
    }

    @Override
    public void setBottomTipsVisible(boolean isShow) {
        // Same rule as setTipsVisible, applied to the bottom banner.
        if (!isShow) {
            bottomTipsLayout.setVisibility(View.GONE);
        } else {
            if (bottomTipsLayout.getVisibility() == View.VISIBLE) {
                bottomTipsLayout.setVisibility(View.GONE);

                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 1.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f);
                animation.setDuration(300);
                bottomTipsLayout.startAnimation(animation);
            }
        }
    }

    @Override
    public void onChangedState(boolean pause) {
        super.onChangedState(pause);

        updateStateIcon();
    }

    @Override
    public void showDlnaPanel() {
        // Shows the logo background without the spinner, the progress line or the preview image,
        // and disables seeking for live streams in DLNA mode.
        logoLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        centerProgressLine.setVisibility(View.GONE);
        logoLayout.setBackgroundResource(R.drawable.player_viewbg2);
        showPreview(null);

        if (playbackControl.isLive()) {
            seekBar.setEnabled(false);
        }

        // The device name and the pull button's listener are refreshed on every call, and the
        // to-live button is hidden while the panel shows.
        if (dlnaLayout != null) {
            dlnaLayout.setVisibility(View.VISIBLE);

            if (toLiveView != null) {
                toLiveView.setVisibility(View.GONE);
            }

            String deviceName = playbackControl.getDlnaDeviceName();
            ((TextView) dlnaLayout.findViewById(R.id.dlna_devicename)).setText(deviceName);
            dlnaLayout.findViewById(R.id.dlna_pull).setOnClickListener(clickListener);
        }
    }

    @Override
    public void hideDlnaPanel() {
        super.hideDlnaPanel();

        if (dlnaLayout != null) {
            dlnaLayout.setVisibility(View.GONE);
        }
    }
}
