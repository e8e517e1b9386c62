/*
 * A compact media controller inflated from one layout: a seek area with elapsed and total time
 * labels and a 0..1000 seek bar, plus a button and a progress indicator that are toggled
 * separately. updateProgress reads position and duration from the attached player view, so
 * setPlayerView must be called before the seek area is shown.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnera.android.util.TimeUtil;
import com.zalnera.androidphone.layout.MediaControllerBase;
import com.zalnera.hebdai.xkj.androidphone.R;

public class SimpleVideoControll extends MediaControllerBase {

    ChannelTextureView playerView;

    private View seekLayout;

    private View buttonView;

    private View progressView;

    private TextView leftTime;

    private TextView rightTime;

    private SeekBar seekBar;

    public SimpleVideoControll(Context context) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.simple_controll, this, false);
        addView(v);

        this.seekLayout = findViewById(R.id.simple_seek_layout);
        this.buttonView = findViewById(R.id.btn);
        this.progressView = findViewById(R.id.player_progress);
        leftTime = (TextView) findViewById(R.id.player_time_left);
        rightTime = (TextView) findViewById(R.id.player_time_right);
        seekBar = (SeekBar) findViewById(R.id.player_seekbar);
        // Progress is held in thousandths of the duration, so one scale fits clips of any length.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
    }

    /** 设置播放进度条 */
    public void setSeekVisible(boolean visible) {
        // Values are refreshed before the seek area is shown, so it never appears with stale
        // times.
        if (visible) {
            updateProgress();
        }
        seekLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setButtonVisible(boolean visible) {
        buttonView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setProgressVisible(boolean visible) {
        // Visibility changes only when it differs from the requested state.
        if (this.progressView.getVisibility() != View.VISIBLE && visible) {
            this.progressView.setVisibility(View.VISIBLE);
        } else if (this.progressView.getVisibility() == View.VISIBLE && !visible) {
            this.progressView.setVisibility(View.GONE);
        }
    }

    /** 播放进度条是否显示 */
    public boolean isSeekVisible() {
        return this.seekLayout.getVisibility() == VISIBLE;
    }

    public void updateProgress() {
        // Outside a playback state, both labels read 00:00 and the bar is reset to 0.
        if (!this.playerView.isInPlaybackState()) {
            leftTime.setText("00:00");
            rightTime.setText("00:00");
            seekBar.setProgress(0);
        } else {
            int mMax = this.playerView.getDuration();
            int mProgress = this.playerView.getCurrentPosition();

            String mMaxTime = TimeUtil.stringForHMS(mMax);
            String mProgressTime = TimeUtil.stringForHMS(mProgress);

            // Scales position to 0..1000, e.g. 30000 of 120000 ms gives 30000*1000/120000 = 250.
            int progress = mMax != 0 ? (int) ((long) mProgress * 1000 / mMax) : 0;

            // The long cast above keeps mProgress*1000 from overflowing int for positions past
            // 2147483 ms, about 35 minutes.
            seekBar.setProgress(progress);
            leftTime.setText(mProgressTime);
            rightTime.setText(mMaxTime);
        }
    }

    public void setPlayerView(ChannelTextureView playerView) {
        this.playerView = playerView;
    }

}
