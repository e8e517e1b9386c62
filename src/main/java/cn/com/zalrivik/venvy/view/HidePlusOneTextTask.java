/*
 * Posted after a like; it only hides the owner's text and leaves the count and the button as they
 * are.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

/** Hides the ad's "+1" once its float has played. */
final class HidePlusOneTextTask implements Runnable {
    final AdCardView owner;

    HidePlusOneTextTask(AdCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.plusOneText.setVisibility(View.GONE);
    }
}
