/*
 * Drives VideoPlayerController's gesture callback in half mode against a PlayerCallback built as a
 * dynamic proxy. The proxy records every call and answers a fixed position, duration and
 * readiness. A shared flag decides whether the fullscreen controls are locked. The test checks the
 * recorded calls before and after locking.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;

import com.zalnera.androidphone.layout.MediaControllerBase.ControllerMode;
import com.zalnera.androidphone.ui.videoplayer.layout.controller.PlayerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Gestures on the picture: a jump seeks, a drag sets the volume; locked controls take none. */
@RunWith(RobolectricTestRunner.class)
public class GestureJobTest {

	@Test
	public void jumpsSeekAndDragsSetVolumeUnlessLocked() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		final boolean[] locked = new boolean[1];
		PlayerCallback player = (PlayerCallback) Proxy.newProxyInstance(PlayerCallback.class.getClassLoader(),
				new Class<?>[] { PlayerCallback.class }, (proxy, m, args) -> {
					// Each call is recorded as its name plus Arrays.toString of its arguments, for
					// example "setProgress [40000, false]".
					calls.add(m.getName() + (args == null ? "" : " " + java.util.Arrays.toString(args)));
					switch (m.getName()) {
					case "isFullscreenLocked": return locked[0];
					case "isPlayerReady": return true;
					case "getCurrentPosition": return 30000;
					case "getDuration": return 600000;
					// Primitive return types get false or zero, because a null returned for them
					// would fail on unboxing. The (Object) cast keeps the int answer an Integer.
					// Without it, the mixed conditional would promote the 0 to long and unbox the
					// null.
					default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? (Object) 0
							: m.getReturnType() == long.class ? 0L : null;
					}
				});
		VideoPlayerController controller = new VideoPlayerController(activity);
		controller.setControllCall(player);
		controller.setMode(ControllerMode.HALF);
		PlayerGestureCallback gestures = controller.getGeatureCallback();

		// From position 30000, a seek of 10 is expected to set progress to 40000.
		gestures.onSeekBy(10);
		assertTrue(calls.contains("setProgress [40000, false]"));
		gestures.setVolume(50);
		int max = ((AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The expected volume is 50 percent of the music stream's maximum using integer division,
		// so a maximum of 15 would give 7. The second argument is true only when the result is 0.
		assertTrue(calls.contains("adjustVolume [" + max * 50 / 100 + ", " + (max * 50 / 100 == 0) + "]"));
		assertEquals(50, gestures.getVolume());

		// With the controls locked, neither the seek nor the volume drag may reach the player. The
		// log is cleared first so that earlier calls stay out of the check.
		locked[0] = true;
		calls.clear();
		gestures.onSeekBy(10);
		gestures.setVolume(10);
		assertTrue(!calls.contains("setProgress [40000, false]") && !calls.toString().contains("adjustVolume"));
	}
}
