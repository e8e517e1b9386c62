/*
 * Handles each start by stopping itself at once, and it cannot be bound.
 */
package com.zalnera.androidphone.ui.unicom;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The Unicom free-data service that playback starts on a mobile network; it takes no binding and
 * stops once its start has been handled.
 */
public class UnicomAutoService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stopping with this startId stops the service only when no later start has arrived since.
        // START_NOT_STICKY keeps the system from restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
