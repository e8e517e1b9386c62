/*
 * Detects whether any installed audio effect is implemented by Dolby Laboratories and records the
 * answer through DownloadSettings; separately, it relays a support flag to one static listener.
 */
package com.zalnera.androidphone.ui.dubi;

import android.content.Context;
import android.media.audiofx.AudioEffect;

import com.zalnera.androidphone.ui.download.DownloadSettings;

public class DolbyHelper {

    public static void applyDolbyState(Context ctx) {
        AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
        for (AudioEffect.Descriptor effect : effects) {
            if (effect.implementor.contains("Dolby Laboratories")) {
                DownloadSettings.setDolbySupported(ctx, true);
                return;
            }
        }
        DownloadSettings.setDolbySupported(ctx, false);
    }

    /**
     * Only one listener is held; setting another replaces it, and setting null makes dispatchState
     * do nothing.
     */
    private static DolbyListener listener;

    public static void setListener(DolbyListener l){
        listener = l;
    }

    public static void dispatchState(boolean isDolbySupport){
        if(listener != null){
            listener.onChanged(isDolbySupport);
        }
    }
}
