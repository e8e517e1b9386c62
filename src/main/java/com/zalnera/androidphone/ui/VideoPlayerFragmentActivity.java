/*
 * Hosts a VideoPlayerFragment full screen for one launch intent. onCreate adds the fragment, with
 * the intent's VR flag and view_from as its arguments, and resolves the play item through
 * playItemOf. onStart then puts the fragment in FULL mode, starts the item and, on first use only,
 * lays the guide over the root. The activity's pause, resume, stop and destroy are passed on to
 * the fragment, and VideoPlayerActivityCallback replays or closes the screen when the fragment
 * asks.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The full-screen player: plays what the intent names (a local file as its data, else a
 * download, a live programme, or a channel's video under the "videoPlayer_…" extras) in a
 * VideoPlayerFragment. The first time, a guide to the player's gestures lies over it until
 * tapped.
 */
public class VideoPlayerFragmentActivity extends BaseFragmentActivity {
    /**
     * Preferences file and key that record that the guide has been shown once.
     */
    static final String PREFS = "video_player_activity";
    static final String KEY_GUIDE_SHOWN = "guide_shown";

    VideoPlayerFragment playerFragment;
    RelativeLayout rootLayout;
    /** What the intent asks to play, until it plays. */
    private PlayItem pendingItem;

    /** What the intent asks to play, null when it names nothing. */
    static PlayItem playItemOf(Intent intent) {
        PlayItem item = null;
        // All extras are read first; the checks below then pick one in this order: intent data,
        // download, live programme, channel. An intent with both a data Uri and a download plays
        // the Uri.
        ChannelInfo channel = (ChannelInfo) intent.getSerializableExtra("videoPlayer_ChannelInfo");
        LiveProgram live = (LiveProgram) intent.getSerializableExtra("videoPlayer_LiveVideo");
        DownloadInfo download = (DownloadInfo) intent.getSerializableExtra("videoPlayer_DownloadInfo");
        if (intent.getData() != null) {
            item = new PlayItem(intent.getData());
        } else if (download != null) {
            item = new PlayItem(download);
        } else if (live != null) {
            item = new PlayItem(live);
        } else if (channel != null) {
            // The channel's video may be missing; a null Video is passed on as it is.
            item = new PlayItem(channel, (Video) intent.getSerializableExtra("videoPlayer_Video"));
        }
        if (item != null) {
            // Stored as text: view_from 3 becomes "3", and a missing extra becomes "0".
            item.viewFrom = "" + intent.getIntExtra("view_from", 0);
        }
        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_fragment_activity);
        rootLayout = (RelativeLayout) findViewById(R.id.player_activity_root);

        playerFragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putBoolean("extra_is_vr_video", getIntent().getBooleanExtra("extra_is_vr_video", false));
        args.putInt("view_from", getIntent().getIntExtra("view_from", 0));
        playerFragment.setArguments(args);
        playerFragment.setCallback(new VideoPlayerActivityCallback(this));
        // The transaction is committed asynchronously, which is why the item is only kept in
        // pendingItem here.
        getSupportFragmentManager().beginTransaction().add(R.id.player_activity_container, playerFragment).commit();
        pendingItem = playItemOf(getIntent());
        // With nothing to play, the activity closes. The fragment has still been added, so the
        // lifecycle methods below still reach a non-null playerFragment.
        if (pendingItem == null) {
            finish();
        }
    }

    /** The player's views exist once the activity has started: the item plays then. */
    @Override
    protected void onStart() {
        super.onStart();
        if (pendingItem != null) {
            PlayItem item = pendingItem;
            // Cleared before playing, so a later onStart after the screen returns from the
            // background does not restart the item.
            pendingItem = null;
            playerFragment.setControllerMode(ControllerMode.FULL);
            playerFragment.setPlayItem(item);
            playerFragment.startPlay();
            showGuideOnce();
        }
    }

    private void showGuideOnce() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // The flag is written before the guide is added, so leaving before the tap still counts as
        // shown.
        if (prefs.getBoolean(KEY_GUIDE_SHOWN, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
        // Inflated against rootLayout without attaching, so it gets the root's layout params.
        // addView then puts it last, on top of the player.
        android.view.View guide = LayoutInflater.from(this).inflate(R.layout.video_player_guide, rootLayout, false);
        guide.setOnClickListener(new RemoveViewClickListener(this, rootLayout));
        rootLayout.addView(guide);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerFragment.onHostPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerFragment.onHostResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerFragment.onHostStop();
    }

    @Override
    protected void onDestroy() {
        playerFragment.release();
        super.onDestroy();
    }
}
