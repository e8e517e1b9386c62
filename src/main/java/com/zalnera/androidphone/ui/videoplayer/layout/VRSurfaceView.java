/*
 * Turns touches on the panoramic surface into click callbacks. A down followed by an up, with no
 * move past the system touch slop, reports onClick to the TouchListener. Every event is still
 * passed to the superclass, so dragging keeps working.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VRSurfaceView extends com.example.paranomicplayer.VRSurfaceView {
    private int downX = 0;
    private int downY = 0;
    boolean moved = false;
    private TouchListener touchListener;

    public VRSurfaceView(Context context) {
        super(context);
    }

    public VRSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static int distance(int x1, int y1, int x2, int y2)
    {
        // Euclidean distance truncated to an int: from (0,0) to (3,4) it is 5.
        return (int)Math.pow(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2), 0.5);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {        
    	if (touchListener == null) {
            return super.dispatchTouchEvent(ev);
        }
        
        int eventX = (int)ev.getX();
        int eventY = (int)ev.getY();

        // The raw action is compared, so pointer actions from a second finger match no case and
        // leave the state unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = eventX;
                downY = eventY;
                moved = false;
                break;

            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
	            // With a slop of 8 pixels, a finger that drifts from (100,100) to (105,105), a
	            // distance of 7, still counts as a click.
	            if (!moved) {
	                touchListener.onClick();
                    moved = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // a move beyond the touch slop turns the gesture into a drag, not a click
                if (!moved)
                    moved = (distance(eventX, eventY, downX, downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop());
                break;
        }
        
        return super.dispatchTouchEvent(ev);
    }
    
    public void setOnClickListener(TouchListener listener) {
    	touchListener = listener;
    }
}
