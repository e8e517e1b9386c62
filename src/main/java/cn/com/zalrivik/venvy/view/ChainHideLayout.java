/*
 * Fixes the left-side direction and the sound icon name of the shared tag panel.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;

/** The sound-wave tag panel (tag type "iva-tip-sound"), sliding in from the left. */
public final class ChainHideLayout extends ChainLayout {
    public ChainHideLayout(Context context, int ivaType) {
        super(context, ivaType, true, "venvy_iva_sdk_icon_sound");
    }
}
