/*
 * Wraps a platform ObjectAnimator. The package-visible field lets AnimatorSet2 and AnimatorBuilder
 * reach the wrapped instance.
 */
package cn.com.zalrivik.venvy.animation.animator;

import android.animation.ObjectAnimator;

/** A property animation of a view, over the platform's ObjectAnimator. */
public final class ObjectAnimator2 {
    final ObjectAnimator animator;

    private ObjectAnimator2(ObjectAnimator animator) {
        this.animator = animator;
    }

    /**
     * The values pass straight through; with a single value, ObjectAnimator reads the start from
     * the target's current property.
     */
    public static ObjectAnimator2 ofFloat(Object target, String property, float[] values) {
        return new ObjectAnimator2(ObjectAnimator.ofFloat(target, property, values));
    }

    public ObjectAnimator2 setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /**
     * Returns void, unlike setDuration, so it ends a chain.
     */
    public void setStartDelay(long delay) {
        animator.setStartDelay(delay);
    }

    public void start() {
        animator.start();
    }
}
