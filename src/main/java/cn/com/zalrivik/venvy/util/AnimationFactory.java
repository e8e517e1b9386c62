/*
 * Static helpers only. The click throttle keeps one timestamp for the whole process, so a tap on
 * any view counts against taps on all the others. Each animation method returns a new object, so
 * callers can start them on different views at once.
 */
package cn.com.zalrivik.venvy.util;

import android.os.SystemClock;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * The overlay's shared animations and its click throttle.
 */
public final class AnimationFactory {
    /** Taps closer together than this count as one. */
    static final long FAST_CLICK_MS = 800;
    /**
     * Zero until the first accepted tap, which is why the first tap is always accepted.
     */
    private static long lastClickTime;

    private AnimationFactory() {
    }

    /**
     * True when the previous accepted tap was less than 800 ms ago; otherwise the tap is accepted
     * and its time recorded (also when the clock reads earlier than that tap, as after a restart).
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // Rejected taps do not move the window: taps at 1000, 1500 and 1900 ms are accepted,
        // rejected and accepted, since 1900 - 1000 = 900.
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** A title sliding in from the left while it fades in. */
    public static Animation createLeftAnimation() {
        return slideIn(-1f);
    }

    /** A title sliding in from the right while it fades in. */
    public static Animation createRightAnimation() {
        return slideIn(1f);
    }

    private static Animation slideIn(float fromXDelta) {
        AnimationSet set = new AnimationSet(true);
        // The slide starts half the view's own width off to one side, -0.5 for left and 0.5 for
        // right, and ends in place.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta * 0.5f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Set on the AnimationSet, the 500 ms applies to both the slide and the fade.
        set.setDuration(500);
        return set;
    }

    /** An endless spin about the view's centre, for the loading images. */
    public static Animation createLoadingAnimation() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // INFINITE repeats until the caller clears or cancels the animation. The linear
        // interpolator keeps the speed even across repeats.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }
}
