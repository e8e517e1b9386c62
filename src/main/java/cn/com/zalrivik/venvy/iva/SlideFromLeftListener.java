/*
 * Once CollectCardView's scale-in set ends, slides the card's tip text from offset pixels to the
 * left of its resting place back to zero over 500 ms. The start and repeat callbacks do nothing.
 */
package cn.com.zalrivik.venvy.iva;

import android.view.animation.Animation;

import cn.com.zalrivik.venvy.animation.animator.ObjectAnimator2;

final class SlideFromLeftListener implements Animation.AnimationListener {
    private final int offset;
    final CollectCardView view;

    SlideFromLeftListener(CollectCardView view, int offset) {
        this.view = view;
        this.offset = offset;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ObjectAnimator2.ofFloat(view.tipText, "translationX", new float[]{-offset, 0})
                .setDuration(500L).start();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
