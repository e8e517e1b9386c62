/*
 * Sends start broadcasts to the download receiver while the connectivity shadow reports Wi-Fi,
 * then reads the receiver's static impression counter and the fields of the last start it
 * accepted. The counter is static and shared across tests, so the test compares it with the value
 * read before the first broadcast.
 */
package com.zalnera.androidphone.ad.vast.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A download that starts on Wi-Fi loads the offline ads for its video; an incomplete one does not. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAdJobTest {

	/**
	 * Builds the download-start broadcast carrying the video id, duration and file name extras
	 * that the receiver reads.
	 */
	private static Intent start(long vid, int duration, String file) {
		return new Intent("action.com.zalnera.android.dlvideo.start").putExtra("vid", vid)
				.putExtra("duration", duration).putExtra("filename", file);
	}

	@Test
	public void downloadStartOnWifiLoadsOfflineAds() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity service reports an active, connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		DownloadVideoReceiver receiver = new DownloadVideoReceiver();
		int before = DownloadVideoReceiver.impressionId;

		// A duration of 1 leaves the counter unchanged, and so does an empty file name; neither
		// start loads ads.
		receiver.onReceive(context, start(101, 1, "a.mp4"));
		receiver.onReceive(context, start(101, 2400, ""));
		assertEquals(before, DownloadVideoReceiver.impressionId);

		// A 2400 duration with a file name raises the counter by exactly one and records the video
		// id and the file name.
		receiver.onReceive(context, start(101, 2400, "a.mp4"));
		assertEquals(before + 1, DownloadVideoReceiver.impressionId);
		assertEquals(101, receiver.videoId);
		assertEquals("a.mp4", receiver.fileName);
	}
}
