/*
 * Forwards two custom broadcast actions to MediaScannerService by starting it, and ignores every
 * other action.
 */
package android.ppmedia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MediaScannerReceiver extends BroadcastReceiver {
    private static final String TAG = "ppmedia/MediaScannerReceiver";

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(!"com.zalnera.action.MEDIA_MOUNTED".equals(action) && !"com.zalnera.action.MEDIA_SCANNER_SCAN_FILE".equals(action)) {
            return;
        }

        Log.d("ppmedia/MediaScannerReceiver", "ACTION_MEDIA_MOUNTED");
        Intent serviceIntent = new Intent(context, MediaScannerService.class);
        // Extras are copied only when present, so the service intent carries none if the broadcast
        // had none.
        if(intent.getExtras() != null) {
            serviceIntent.putExtras(intent.getExtras());
        }

        // The service starts once per matching broadcast.
        context.startService(serviceIntent);
    }
}
