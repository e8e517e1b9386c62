package com.zalnera.androidphone.layout;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.zalnera.hebdai.xkj.androidphone.R;

import org.robolectric.shadows.ShadowNetworkInfo;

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

	public static void onWifi(Context context) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
	}
}
