/*
 * Page transformer that clamps the page offset to the range -1 to 1 and derives the page's scale
 * and alpha from it.
 */
package com.zalnera.androidphone.ui.guessyoulike.view;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

/**
 * Scales and fades pages by their distance from the centre.
 */
public class ScalePageTransformer implements ClipViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        // tempScale is 1 at the centre and falls linearly to 0 at ±1, which makes the scale run
        // from 0.8 to 1.0 and the alpha from 0.3 to 1.0. Example: a position of -0.5 gives
        // tempScale 0.5, scale 0.9 and alpha 0.65.
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = 1.0f - 0.8f;
        float scaleValue = slope * tempScale + 0.8f;

        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);
        if (position > -1 && position < 1) {
            page.setAlpha(tempScale * .7f + .3f);
        } else {
            page.setAlpha(0.3f);
        }
        // On releases before KitKat, the parent is also asked to lay out again after each
        // transform.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ViewParent vp = page.getParent();
            if (vp != null) {
                vp.requestLayout();
            }
        }
    }
}
