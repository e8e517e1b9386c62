package com.ixraren.boxcontroller.ui.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixraren.boxcontroller.coreservice.CoreManager;
import com.ixraren.boxcontroller.ui.initial.InitialActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import tvbox.TvBoxStandIn;

/** Starts the remote as Android does (InitialActivity) with a stand-in box on 127.0.0.1. */
abstract class BoxRemoteBase {
	static final String BOX = "Living room";
	final Application app = RuntimeEnvironment.getApplication();
	TvBoxStandIn box;
	ActivityController<MainActivity> main;

	@Before
	public void pointDiscoveryHere() throws Exception {
		// Set before anything starts, so discovery targets the loopback address. stopAll clears it
		// again.
		System.setProperty("boxcontroller.discover.host", "127.0.0.1");
		// The remote's core is a process-wide singleton: each test starts with a fresh one.
		java.lang.reflect.Field instance = CoreManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the target object is null.
		instance.set(null, null);
	}

	@After
	public void stopAll() throws Exception {
		if (main != null) {
			// The screen goes through pause, stop and destroy, in the order Android uses.
			main.pause().stop().destroy();
		}
		if (box != null) {
			box.close();
		}
		// Reader threads post to the main looper when their socket closes: let them end here.
		long end = System.currentTimeMillis() + 5000;
		// Waits at most 5 s, finding threads by the simple class name ReaderThread, and stops
		// early once none are left.
		while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getSimpleName().equals("ReaderThread"))) {
			Thread.sleep(20);
		}
		System.clearProperty("boxcontroller.discover.host");
	}

	/** Starts InitialActivity, waits for its 3 s timer and returns the screen it starts. */
	Intent launch(boolean firstRun) throws Exception {
		// versionName "2.1" is the value stored as app_version for a repeat run. A first run
		// leaves it unstored.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
		if (!firstRun) {
			// commit writes the value synchronously before InitialActivity is built.
			app.getSharedPreferences(InitialActivity.class.getName(), 0).edit()
					.putString("app_version", "2.1").commit();
		}
		InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
		// The splash's timer fires through the looper runs inside await, within at most 10 s of
		// real time.
		await(initial::isFinishing, 10000);
		return shadowOf(initial).getNextStartedActivity();
	}

	MainActivity startMain() throws Exception {
		// launch(false) skips the guide, so the intent targets MainActivity.
		main = Robolectric.buildActivity(MainActivity.class, launch(false)).setup();
		return main.get();
	}

	/** Wi-Fi comes up, as the connectivity broadcast tells the app. */
	void wifiOn() {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Wi-Fi is set both as the TYPE_WIFI entry and as the active network before the change is
		// broadcast.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the main looper so the broadcast reaches its receivers before returning.
		idle();
	}

	ListView deviceList(MainActivity a) {
		return (ListView) a.popWindow.getContentView().findViewById(R.id.device_list);
	}

	/** The box is discovered and the user picks it from the list. */
	MainActivity connected() throws Exception {
		// The name BOX lets the tests compare the list row and the title with it.
		box = new TvBoxStandIn(BOX, "00:11:22:33:44:55", 9101);
		MainActivity a = startMain();
		wifiOn();
		ListView list = deviceList(a);
		await(() -> list.getAdapter().getCount() == 1, 10000);
		list.performItemClick(null, 0, 0);
		// The connection is only complete once the service has found the device and the box counts
		// exactly one client.
		await(() -> a.coreService.isDeviceFound() && box.clientCount() == 1, 10000);
		return a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds, waiting for network threads in between. */
	static void await(BooleanSupplier condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// The looper runs before each check, so tasks posted by network threads take effect
			// first.
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Fails with "timed out" once the limit passes. The limit is wall-clock time, not
			// looper time.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Builds one event whose down time and event time are both the current uptime. It is
		// recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
