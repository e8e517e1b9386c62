/*
 * Checks PlayItem's mode, local and next-video rules for a vid list, a file or web Uri, and a live
 * program. Also checks how StreamError reads error JSON and how StreamManager reads the ft query
 * value. The video helper builds a Video that carries only a vid.
 */
package com.zalnera.androidphone.ui.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.data.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** What a play item is, what follows it, and what the streaming SDK's answers say. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

	private static Video video(long vid) {
		Video v = new Video();
		v.vid = vid;
		return v;
	}

	@Test
	public void itemModesAndNextVideo() {
		// A list with start index 0 plays by vid in channel mode, and its next video is the
		// following entry, vid 2.
		PlayItem run = new PlayItem(Arrays.asList(video(1), video(2)), 0);
		assertEquals(PlayMode.PLAYMODE_CHANNEL, run.getMode());
		assertTrue(run.isPlayByVid());
		assertEquals(2, run.getNextVideo().vid);
		run.video = video(2);
		// Once the current video is the last entry, there is no next one.
		assertNull(run.getNextVideo());

		// A file: Uri counts as local and has no known mode, while an http Uri is not local.
		PlayItem file = new PlayItem(Uri.parse("file:///sdcard/a.mp4"));
		assertTrue(file.isLocal());
		assertEquals(PlayMode.PLAYMODE_UNKNOWN, file.getMode());
		assertFalse(new PlayItem(Uri.parse("http://host/a.m3u8")).isLocal());
		assertEquals(PlayMode.PLAYMODE_LIVE, new PlayItem(new LiveProgram(5)).getMode());
	}

	@Test
	public void streamAnswersAreRead() {
		StreamError error = new StreamError("{\"errorcode\":\"4223\",\"domain\":\"play.host:80\",\"message\":\"status 500\"}");
		assertEquals("4223", error.getErrorCode());
		// The port is dropped from the domain, so "play.host:80" gives "play.host".
		assertEquals("play.host", error.getServerHost());
		// Text that is not JSON leaves the error code null.
		assertNull(new StreamError("not json").getErrorCode());
		// parseFt returns the ft query value as a number, here 2, or -1 when the URL has no ft.
		assertEquals(2, StreamManager.getInstance().parseFt("http://h/x.m3u8?ft=2&k=1"));
		assertEquals(-1, StreamManager.getInstance().parseFt("http://h/x.m3u8?k=1"));
	}
}
