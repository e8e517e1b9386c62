package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.layout.PlayerTesting;
import com.zalnera.androidphone.layout.VideoPlayerFragment;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.androidphone.ui.detail.DetailTestSupport;
import com.zalnera.androidphone.ui.videoplayer.logic.AudioBackPlayReceiver;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen player opened on a channel's video, as the push and history entries open it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    @Test
    public void playsTheChannelVideoOfTheIntentAndClosesWhenLeavingFullScreen() {
        ChannelInfo channel = new ChannelInfo(100);
        Video video = new Video();
        video.setVid(101);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerFragmentActivity.class)
                .putExtra("videoPlayer_ChannelInfo", channel).putExtra("videoPlayer_Video", video).putExtra("view_from", 10);
        VideoPlayerFragmentActivity activity = Robolectric.buildActivity(VideoPlayerFragmentActivity.class, intent).setup().get();
        assertEquals(100, activity.playerFragment.getPlayItem().channelInfo.getVid());
        assertEquals("10", activity.playerFragment.getPlayItem().viewFrom);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // laid out as shown: the whole screen
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.playerFragment.getView().getHeight());

        // The gestures guide shows the first time only, and a tap takes it away.
        RelativeLayout root = activity.rootLayout;
        assertEquals(2, root.getChildCount());
        root.getChildAt(1).performClick();
        assertEquals(1, root.getChildCount());
        VideoPlayerFragmentActivity again = Robolectric.buildActivity(VideoPlayerFragmentActivity.class, intent).setup().get();
        assertEquals(1, again.rootLayout.getChildCount());

        new VideoPlayerActivityCallback(activity).onModeSwitch(ControllerMode.FULL);
        assertFalse(activity.isFinishing());
        new VideoPlayerActivityCallback(activity).onModeSwitch(ControllerMode.HALF);
        assertTrue(activity.isFinishing());

        // An intent that names nothing to play closes the screen.
        org.robolectric.android.controller.ActivityController<VideoPlayerFragmentActivity> empty =
                Robolectric.buildActivity(VideoPlayerFragmentActivity.class).setup();
        assertTrue(empty.get().isFinishing());
        empty.destroy();
        Robolectric.buildActivity(VideoPlayerFragmentActivity.class, intent).setup().destroy();
    }

    /** On the detail page: sound only, then the picture again (full screen and back); the full-screen button still fills the screen, after a pause too. */
    @Test
    public void fullScreenButtonWorksAgainAfterSoundOnly() throws Exception {
        DetailTestSupport servers = new DetailTestSupport();
        servers.start();
        try {
            ChannelDetailActivity page = PlayerTesting.openDetail(100);
            VideoPlayerFragment player = PlayerTesting.player(page);
            PlayerTesting.await(() -> player.isPlaying());
            View picture = page.findViewById(R.id.player_touch_view);
            tap(picture);
            tap(page.findViewById(R.id.video_change_audio));
            assertTrue(player.isAudioMode());
            PlayerTesting.await(() -> player.isPlaying()); // the sound plays
            PlayerTesting.turnOnItsSide();
            page.onBackPressed();
            long settled = System.currentTimeMillis() + 1000; // the picture's stream opens again
            PlayerTesting.await(() -> System.currentTimeMillis() > settled && player.isPlaying());
            assertFalse(player.isAudioMode());
            tap(picture);
            tap(page.findViewById(R.id.player_halffull));
            assertTrue(player.getController().isFullScreen());
            page.onBackPressed(); // the controls stay shown: a pause, and full screen again
            tap(page.findViewById(R.id.player_play));
            tap(page.findViewById(R.id.player_halffull));
            assertTrue(player.getController().isFullScreen());
        } finally {
            new AudioBackPlayReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.zalnera.androidphone.playclose"));
            servers.stop();
        }
    }

    /** A finger down and up on the view as it shows, and the time a single tap takes to be told from a double one. */
    private static void tap(View view) {
        assertTrue(view.isShown());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
