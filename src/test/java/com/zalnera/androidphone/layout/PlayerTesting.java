package com.zalnera.androidphone.layout;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** The player as a page hosts it, and the Wi-Fi it plays on without asking. */
public class PlayerTesting {

	/** The activity's content becomes the player's container, with the player fragment added in it. */
	public static VideoPlayerFragment host(FragmentActivity activity) {
		FrameLayout container = new FrameLayout(activity);
		container.setId(R.id.player_root);
		activity.setContentView(container);
		VideoPlayerFragment fragment = new VideoPlayerFragment();
		activity.getSupportFragmentManager().beginTransaction().add(R.id.player_root, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		return fragment;
	}

	/**
	 * The detail page of a channel as a home cell opens it (the stand-ins started as the README sets them:
	 * DetailTestSupport).
	 */
	public static ChannelDetailActivity openDetail(long vid) {
		return detailPage(vid).get();
	}

	/** The same page's controller, which also turns the display. */
	public static ActivityController<ChannelDetailActivity> detailPage(long vid) {
		ChannelInfo channel = new ChannelInfo();
		channel.setVid(vid);
		return detailPage(new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
				.putExtra("detail", channel).putExtra("view_from", 26));
	}

	/** The detail page as the intent opens it, on Wi-Fi; every stream the player opens is ten minutes long. */
	public static ChannelDetailActivity openDetail(Intent intent) {
		return detailPage(intent).get();
	}

	private static ActivityController<ChannelDetailActivity> detailPage(Intent intent) {
		onWifi(RuntimeEnvironment.getApplication());
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ActivityController<ChannelDetailActivity> controller = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup();
		surfaceShown(controller.get());
		return controller;
	}

	/** The page's video surface is made, as Android makes it when the view shows. */
	public static void surfaceShown(Activity page) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) page.findViewById(R.id.player_video_view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
	}

	/**
	 * Waits up to 10 s for the condition, the main looper's clock moving on as the real one does (the engine
	 * retries an open 500 ms later while an earlier one is still released).
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The player fragment of a detail page. */
	public static VideoPlayerFragment player(ChannelDetailActivity page) {
		return (VideoPlayerFragment) page.getSupportFragmentManager().findFragmentById(R.id.miniplayer);
	}

	/** The phone is turned on its side: the accelerometer reports gravity along its x axis. */
	public static void turnOnItsSide() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 9.8f, 0, 0 }).build());
	}

	public static void onWifi(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
	}
}
