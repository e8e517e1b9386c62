package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base for media controllers that tracks the display mode, starting as NONE.
 */
public class MediaControllerBase extends RelativeLayout {
    protected MediaControllerBase$ControllerMode mode = MediaControllerBase$ControllerMode.NONE;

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

    public boolean isFull() {
        return mode == MediaControllerBase$ControllerMode.FULL;
    }
    
    /**
     * Returns true only if the mode actually changed.
     */
    public boolean setMode(MediaControllerBase$ControllerMode mode) {
        boolean b = this.mode != mode;
        this.mode = mode;
        return b;
    }
    
    public boolean isHalf() {
        return mode == MediaControllerBase$ControllerMode.HALF;
    }
    public boolean isRadio() {
        return mode == MediaControllerBase$ControllerMode.RAIDO;
    }
    
    /**
     * Ignores the title in this class.
     */
    public void setTitle(String title) {}
}
