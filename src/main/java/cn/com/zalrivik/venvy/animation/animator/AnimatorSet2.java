/*
 * Groups ObjectAnimator2 animations in one platform AnimatorSet. play returns an AnimatorBuilder
 * bound to it, and start restarts the whole set.
 */
package cn.com.zalrivik.venvy.animation.animator;

import android.animation.AnimatorSet;

/** Animations played together or in turn, over the platform's AnimatorSet. */
public final class AnimatorSet2 {
    final AnimatorSet set = new AnimatorSet();

    public AnimatorBuilder play(ObjectAnimator2 anim) {
        return new AnimatorBuilder(set.play(anim.animator));
    }

    /** Starts the set again from its beginning (a running set is ended first). */
    public void start() {
        // end() moves running children to their end values first.
        if (set.isStarted()) {
            set.end();
        }
        set.start();
    }
}
