/*
 * A started, unbound service whose life follows the player held by AudioBackManager. A start with
 * no player held stops it at once without a restart. Removing the app's task releases the player
 * and stops the service.
 */
package com.zalnera.androidphone.ui.videoplayer.logic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalnera.android.util.LogUtils;

/**
 * Keeps the app running while a video's sound plays in the background, from the first sound
 * notification until it is cancelled. With no player held it stops itself; when the task is
 * removed the player is let go.
 */
public class AudioBackService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (AudioBackManager.getInstance().getFragment() == null) {
			LogUtils.info("audio back service: no player, stopping");
			stopSelf(startId);
			// Not sticky here, so the system does not recreate a service with nothing to keep
			// alive; with a player held, START_STICKY asks for a restart after a kill.
			return START_NOT_STICKY;
		}
		return START_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		AudioBackManager.getInstance().releaseFragment();
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported.
		return null;
	}
}
