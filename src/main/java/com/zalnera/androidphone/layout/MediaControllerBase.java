/*
 * Base layout for media controllers that tracks the current display mode. Subclasses read the mode
 * through the mode checks and can override setTitle, which does nothing here.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MediaControllerBase extends RelativeLayout {
    /** How the controller is laid out: none yet, full screen, half screen, or radio (sound only). */
    public enum ControllerMode {
        NONE, FULL, HALF, RAIDO
    }

    protected ControllerMode mode = ControllerMode.NONE;

    public MediaControllerBase(Context context) {
        super(context);
    }

    public MediaControllerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaControllerBase(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isFullScreen() {
        return mode == ControllerMode.FULL;
    }
    
    /**
     * Returns true only when the new mode differs from the old one; the mode is stored either way.
     */
    public boolean setMode(ControllerMode mode) {
        boolean b = this.mode != mode;
        this.mode = mode;
        return b;
    }
    
    public boolean isHalfMode() {
        return mode == ControllerMode.HALF;
    }
    public boolean isRadioMode() {
        return mode == ControllerMode.RAIDO;
    }
    
    public void setTitle(String title) {}
}
