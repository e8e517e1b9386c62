/*
 * Fixes the right-side direction and the horn icon name of the shared tag panel.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;

/** The horn tag panel (tag type "iva-tip-wave"), sliding in from the right. */
public final class ChainShowLayout extends ChainLayout {
    public ChainShowLayout(Context context, int ivaType) {
        super(context, ivaType, false, "venvy_iva_sdk_icon_horn");
    }
}
