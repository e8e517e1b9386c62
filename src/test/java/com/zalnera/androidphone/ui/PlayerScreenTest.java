/*
 * Builds the full-screen player activity from an intent carrying a channel, a video and a
 * view_from number. It checks what the player plays, that its view fills the display height, the
 * one-time gestures guide, and when the activity finishes. The guide check depends on state that
 * outlives one activity instance: the second build must start without the guide. A build with no
 * extras must finish at once.
 */
package com.zalnera.androidphone.ui;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.android.data.model.Video;
import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;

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
        // The play item takes the channel's vid, 100, and not the video's 101. view_from arrives
        // as the int 10 but is held as the string "10".
        assertEquals(100, activity.playerFragment.getPlayItem().channelInfo.getVid());
        assertEquals("10", activity.playerFragment.getPlayItem().viewFrom);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // laid out as shown: the whole screen
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.playerFragment.getView().getHeight());

        // The gestures guide shows the first time only, and a tap takes it away.
        RelativeLayout root = activity.rootLayout;
        // Child 1 of the root layout is the gestures guide laid over the player. Clicking it
        // removes it and leaves one child.
        assertEquals(2, root.getChildCount());
        root.getChildAt(1).performClick();
        assertEquals(1, root.getChildCount());
        VideoPlayerFragmentActivity again = Robolectric.buildActivity(VideoPlayerFragmentActivity.class, intent).setup().get();
        assertEquals(1, again.rootLayout.getChildCount());

        // Switching the controller to FULL leaves the activity open, while switching to HALF
        // finishes it.
        new VideoPlayerActivityCallback(activity).onModeSwitch(ControllerMode.FULL);
        assertFalse(activity.isFinishing());
        new VideoPlayerActivityCallback(activity).onModeSwitch(ControllerMode.HALF);
        assertTrue(activity.isFinishing());

        // An intent that names nothing to play closes the screen.
        org.robolectric.android.controller.ActivityController<VideoPlayerFragmentActivity> empty =
                Robolectric.buildActivity(VideoPlayerFragmentActivity.class).setup();
        assertTrue(empty.get().isFinishing());
        empty.destroy();
        // A normal build is also destroyed, so teardown runs both with a play item present and for
        // the intent that named nothing.
        Robolectric.buildActivity(VideoPlayerFragmentActivity.class, intent).setup().destroy();
    }
}
