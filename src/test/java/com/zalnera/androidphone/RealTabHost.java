/*
 * Shadows with no members of their own: RealTabHost only extends ShadowViewGroup for TabHost, and
 * Spec covers TabHost.TabSpec.
 */
package com.zalnera.androidphone;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and never adds their indicators to the
 * TabWidget; with this one and RealTabHost.Spec in their place
 * (@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})) TabHost runs as on a phone, so
 * the main screen's tab bar is there to see and tap.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * Spec declares nothing and extends nothing, so TabSpec calls reach no shadow code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
