package com.zalnera.androidphone.ui.guessyoulike.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose taps outside its own bounds can switch to the neighbouring page, which suits a
 * pager whose pages are drawn beyond its edges.
 */
public class ClipViewPager extends ViewPager {

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getTargetItem(MotionEvent ev) {
        int position = getCurrentItem();

        int[] screenLoc = new int[2];
        this.getLocationOnScreen(screenLoc);

        // Compares the event x with the screen position of the pager, so the event is assumed to
        // be in screen coordinates.
        int xPos = (int) ev.getX();
        if (xPos < screenLoc[0]) {
            position--;
        } else if (xPos > screenLoc[0] + getWidth()) {
            position++;
        }

        return position;
    }

    public boolean handleTouch(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            int nextPage = getTargetItem(ev);
            // Only a negative index is rejected here; an index past the last page is left to
            // ViewPager.
            if (nextPage >= 0) {
                if (nextPage != getCurrentItem()) {
                    setCurrentItem(nextPage);
                    onPageScrolled(nextPage, 0, 0);
                }
            }
            break;
        }
        return ret;
    }

}
