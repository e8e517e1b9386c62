/*
 * Tests BaseVideoView, which owns one PlayerEngine chosen by class in openWith. Calls made before
 * that engine is prepared are replayed once it is. Sources are registered with Robolectric's
 * ShadowMediaPlayer, and advance runs the main looper for a given span of playback time. That run
 * is when preparation, seeks, errors and completion arrive. PlayerEngineTest's Recorder collects
 * the listener callbacks as text.
 */
package com.zalnera.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video view drives one engine through what callers asked for and what the engine is in. */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoViewTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private BaseVideoView audioView(PlayerEngineTest.Recorder recorder) {
		BaseVideoView view = new BaseVideoView(app);
		view.setAudioMode(true);
		view.setOnPreparedListener(recorder);
		view.setOnCompletionListener(recorder);
		view.setOnSeekCompleteListener(recorder);
		view.setOnErrorListener(recorder);
		return view;
	}

	private Uri register(String name, int duration) {
		Uri uri = Uri.parse("http://127.0.0.1/" + name);
		// Duration in ms. The source must be registered before openWith, since the shadow player
		// looks it up when the data source is set.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(duration, 0));
		return uri;
	}

	private static void advance(long ms) {
		// Runs the main looper, which also moves the shadow player's clock forward by ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void startAndSeekAskedBeforePreparedAreMadeOnceReady() throws Exception {
		PlayerEngineTest.Recorder recorder = new PlayerEngineTest.Recorder();
		BaseVideoView view = audioView(recorder);
		// A null class gives the default engine, AppPlayer.
		view.openWith(null, register("song.mp3", 10000));
		assertTrue(view.mediaPlayer instanceof AppPlayer);
		assertFalse(view.startPlay());
		assertFalse(view.seekTo(4000, false));
		// Asked before prepared, start and seek answer false but are kept. The view reports -1 for
		// an unknown duration, where AppPlayer itself gives 0.
		assertEquals(-1, view.getDuration());

		advance(0);
		assertTrue(view.isPlaying());
		assertEquals(10000, view.getDuration());
		// Playing from the kept 4000 ms seek, 6000 ms reaches the 10000 ms end, so 6500 is enough
		// for completion.
		advance(6500);
		assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETED, view.currentState);
		assertEquals(List.of("prepared", "seek 4000", "completion"), recorder.events);

		view.stopPlayback(true);
		assertNull(view.videoUri);
		// join waits for the release thread, which posts a message; advance(0) then runs that
		// message, and only it clears releaser.
		view.releaser.join();
		advance(0);
		assertNull("the release thread's message clears it", view.releaser);
	}

	@Test
	public void pauseAskedBeforePreparedKeepsTheEngineStopped() throws Exception {
		PlayerEngineTest.Recorder recorder = new PlayerEngineTest.Recorder();
		BaseVideoView view = audioView(recorder);
		view.openWith(BackupPlayerImpl.class, register("talk.mp3", 10000));
		view.startPlay();
		view.pausePlay();
		// The kept start is cancelled by the later pause, so after preparing nothing plays and the
		// position stays 0.
		advance(0);
		assertTrue(view.isInPlaybackState());
		assertFalse(view.isPlaying());
		assertEquals(0, view.getCurrentPosition());
	}

	@Test
	public void engineErrorsAndUnknownEnginesEndInTheErrorState() throws Exception {
		PlayerEngineTest.Recorder recorder = new PlayerEngineTest.Recorder();
		BaseVideoView view = audioView(recorder);
		Uri uri = Uri.parse("http://127.0.0.1/broken.mp4");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The error fires 100 ms into playback with what 1 and extra -110; advance(500) runs past
		// it.
		ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(app, uri)).scheduleErrorAtOffset(100, 1, -110);
		view.openWith(AltPlayerImpl.class, uri);
		view.startPlay();
		advance(500);
		assertEquals(BaseVideoView.STATE_ERROR, view.currentState);
		assertFalse(view.isInPlaybackState());

		// The engine's codes reach the listener unchanged, and no completion follows the error.
		assertEquals(List.of("prepared", "error 1,-110"), recorder.events);

		PlayerEngineTest.Recorder other = new PlayerEngineTest.Recorder();
		BaseVideoView fresh = audioView(other);
		// The base type PlayerEngine.class can't be built as an engine. No engine is kept, and
		// error 1,0 is reported at once, with no looper run.
		fresh.openWith(PlayerEngine.class, uri);
		assertNull(fresh.mediaPlayer);
		assertEquals(BaseVideoView.STATE_ERROR, fresh.currentState);
		assertEquals(List.of("error 1,0"), other.events);
	}

	@Test
	public void subtitlesFollowTheSdkEngineOnlyWhileContentPlays() throws Exception {
		final List<String> calls = new java.util.ArrayList<String>();
		VideoSurfaceHelper subtitles = new VideoSurfaceHelper() {
			public void setVideoVideo(PlayerEngine player) { calls.add("engine " + player.getClass().getSimpleName()); }
			public void onVideoStart() { calls.add("start"); }
			public void onVideoStop() { calls.add("stop"); }
			public void seekSubtitle(int msec) { calls.add("seek " + msec); }
		};
		// The subclass hands the view the recording helper in place of its own subtitle view.
		BaseVideoView view = new BaseVideoView(app) {
			@Override
			protected VideoSurfaceHelper getSubTitleView() {
				return subtitles;
			}
		};
		view.setAudioMode(true);
		Uri uri = register("movie.mkv", 20000);
		// Not content, which the assertion below calls an ad: the subtitle helper gets no call at
		// all, not even the stop.
		view.setContentPlaying(false);
		view.openWith(ZalneRaPlayerImpl.class, uri);
		advance(0);
		view.startPlay();
		view.stopPlayback(true);
		assertEquals("no subtitles over an ad", List.of(), calls);

		view.openWith(ZalneRaPlayerImpl.class, uri);
		advance(0);
		view.startPlay();
		view.seekTo(7000, false);
		advance(0);
		view.stopPlayback(true);
		// The second open plays content without a new setContentPlaying call. The helper is given
		// the engine, then start, the 7000 seek and stop, in that order.
		assertEquals(List.of("engine ZalneRaPlayerImpl", "start", "seek 7000", "stop"), calls);
	}
}
