/*
 * Drives the engines directly against sources registered with ShadowMediaPlayer, advancing the
 * main looper to move playback time. The engines are AppPlayer and the SDK-backed
 * ZalneRaPlayerImpl. Recorder, shared with BaseVideoViewTest, turns every listener callback into
 * text, so whole event sequences can be compared with one assertion.
 */
package com.zalnera.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Engines play a source registered with Robolectric's MediaPlayer and report it to listeners. */
@RunWith(RobolectricTestRunner.class)
public class PlayerEngineTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Records every callback as text, in order. */
	static class Recorder implements OnPreparedListener, OnCompletionListener, OnErrorListener, OnSeekCompleteListener,
			OnInfoListener, OnBufferingUpdateListener, OnVideoSizeChangedListener {
		/**
		 * Events in arrival order, for example "seek 8000" or "error 1,-1004".
		 */
		final List<String> events = new ArrayList<String>();
		/**
		 * The engine that reported prepared, compared with the engine under test.
		 */
		PlayerEngine source;

		void listenTo(PlayerEngine p) {
			p.setOnPreparedListener(this);
			p.setOnCompletionListener(this);
			p.setOnErrorListener(this);
			p.setOnSeekCompleteListener(this);
			p.setOnInfoListener(this);
			p.setOnBufferingUpdateListener(this);
			p.setOnVideoSizeChangedListener(this);
		}

		public void onPrepared(PlayerEngine p) { source = p; events.add("prepared"); }
		public void onCompletion(PlayerEngine p) { events.add("completion"); }
		public boolean onError(PlayerEngine p, int what, int extra) { events.add("error " + what + "," + extra); return true; }
		/**
		 * Records the position at callback time, so a seek shows where playback landed.
		 */
		public void onSeekComplete(PlayerEngine p) { events.add("seek " + p.getCurrentPosition()); }
		public boolean onInfo(PlayerEngine p, int what, int extra) { events.add("info " + what); return true; }
		public void onBufferingUpdate(PlayerEngine p, int percent) { events.add("buffer " + percent); }
		public void onVideoSizeChanged(PlayerEngine p, int w, int h) { events.add("size " + w + "x" + h); }
	}

	private static ShadowMediaPlayer.MediaInfo register(Application app, Uri uri, int duration) {
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), info);
		return info;
	}

	private static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void systemPlayerPreparesPlaysSeeksBuffersAndCompletes() throws Exception {
		Uri uri = Uri.parse("http://127.0.0.1/clip.mp4");
		// The clip is 10000 ms long, and playback stalls for 500 ms at 2000 ms. Around the stall
		// the shadow reports info 701 and 702, buffering start and end.
		register(app, uri, 10000).scheduleBufferUnderrunAtOffset(2000, 500);
		AppPlayer player = new AppPlayer(app);
		Recorder recorder = new Recorder();
		recorder.listenTo(player);

		// open returns true once preparing has begun. Prepared only arrives when the looper runs.
		assertTrue(player.open(null, uri, true));
		assertFalse("no start before prepared", player.start());
		// Before prepared the duration is 0.
		assertEquals(0, player.getDuration());
		advance(0);
		assertEquals(player, recorder.source);
		assertEquals(10000, player.getDuration());

		assertTrue(player.start());
		assertTrue(player.isPlaying());
		advance(3000);
		assertTrue(player.pause());
		// 3000 ms of looper time minus the 500 ms stall leaves 2500 ms played.
		assertEquals(2500, player.getLastPosition());
		assertTrue(player.seekTo(8000));
		advance(0);
		assertEquals(8000, player.getLastPosition());
		assertTrue(player.start());
		// From 8000 ms, 2000 ms of play reaches the end; 2500 leaves room for completion.
		advance(2500);

		assertEquals(List.of("prepared", "info 701", "info 702", "seek 8000", "completion"), recorder.events);
		assertEquals(10000, player.getLastPosition());
		player.release();
		// After release, start fails and the position reads 0.
		assertFalse(player.start());
		assertEquals(0, player.getCurrentPosition());
	}

	@Test
	public void sdkPlayerReportsErrorsAndOnlyOneInstanceIsHeld() throws Exception {
		Uri uri = Uri.parse("http://127.0.0.1/live.m3u8");
		// An error with what 1 and extra -1004 is scheduled 1000 ms into playback.
		register(app, uri, 60000).scheduleErrorAtOffset(1000, 1, -1004);
		ZalneRaPlayerImpl first = ZalneRaPlayerImpl.create(app);
		first.open(null, uri, true);
		advance(0);
		assertEquals(60000, first.getDuration());

		ZalneRaPlayerImpl second = ZalneRaPlayerImpl.create(app);
		// create keeps only one instance: making the second releases the first, whose duration
		// drops to 0.
		assertEquals("creating another releases the first", 0, first.getDuration());
		Recorder recorder = new Recorder();
		recorder.listenTo(second);
		second.open(null, uri, true);
		advance(0);
		second.start();
		// 1500 ms of play passes the 1000 ms error mark, and no completion is reported after it.
		advance(1500);
		assertEquals(List.of("prepared", "error 1,-1004"), recorder.events);

		first.release();
		// Releasing the already released first instance leaves the second one held.
		assertTrue("releasing an older one keeps the newer", ZalneRaPlayerImpl.hasInstance());
		second.release();
		assertFalse(ZalneRaPlayerImpl.hasInstance());
	}
}
