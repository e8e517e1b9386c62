/*
 * Wraps the platform AnimatorSet.Builder so ObjectAnimator2 instances can be ordered against the
 * one passed to AnimatorSet2.play. Each method forwards the wrapped animator and returns this for
 * chaining.
 */
package cn.com.zalrivik.venvy.animation.animator;

import android.animation.AnimatorSet;

/** Orders animations against the one given to AnimatorSet2.play. */
public final class AnimatorBuilder {
    private final AnimatorSet.Builder builder;

    /**
     * Package-private, so only AnimatorSet2.play creates one, tied to that set.
     */
    AnimatorBuilder(AnimatorSet.Builder builder) {
        this.builder = builder;
    }

    /** Starts together with the played one. */
    public AnimatorBuilder with(ObjectAnimator2 anim) {
        builder.with(anim.animator);
        return this;
    }

    /** Starts when the played one ends. */
    public AnimatorBuilder before(ObjectAnimator2 anim) {
        builder.before(anim.animator);
        return this;
    }

    /** The played one starts when this one ends. */
    public AnimatorBuilder after(ObjectAnimator2 anim) {
        builder.after(anim.animator);
        return this;
    }
}
