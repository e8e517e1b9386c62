package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        com.zalnera.androidphone.ui.detail.DetailTestSupport servers = new com.zalnera.androidphone.ui.detail.DetailTestSupport();
        servers.start();
        try {
            com.zalnera.androidphone.ui.detail.ChannelDetailActivity page = com.zalnera.androidphone.layout.PlayerTesting.openDetail(100);
            com.zalnera.androidphone.layout.VideoPlayerFragment player = com.zalnera.androidphone.layout.PlayerTesting.player(page);
            com.zalnera.androidphone.layout.PlayerTesting.await(() -> player.isPlaying());
            android.view.View picture = page.findViewById(R.id.player_touch_view);
            tap(picture);
            tap(page.findViewById(R.id.video_change_audio));
            assertTrue(player.isAudioMode());
            com.zalnera.androidphone.layout.PlayerTesting.await(() -> player.isPlaying()); // the sound plays
            com.zalnera.androidphone.layout.PlayerTesting.turnOnItsSide();
            page.onBackPressed();
            com.zalnera.androidphone.layout.PlayerTesting.await(() -> player.isPlaying());
            assertFalse(player.isAudioMode());
            tap(picture);
            tap(page.findViewById(R.id.player_halffull));
            assertTrue(player.getController().isFullScreen());
            page.onBackPressed(); // the controls stay shown: a pause, and full screen again
            tap(page.findViewById(R.id.player_play));
            tap(page.findViewById(R.id.player_halffull));
            assertTrue(player.getController().isFullScreen());
        } finally {
            servers.stop();
        }
    }

    /** A finger down and up on the view as it shows, and the time a single tap takes to be told from a double one. */
    private static void tap(android.view.View view) {
        assertTrue(view.isShown());
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
