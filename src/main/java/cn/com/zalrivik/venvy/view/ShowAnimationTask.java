/*
 * Sets two image views of the owning ad card to drawables found by resource name, so it must run
 * on that card's UI thread, after the card has been built.
 */
package cn.com.zalrivik.venvy.view;

import cn.com.zalrivik.venvy.util.ResourceUtils;

/**
 * Runs 500 ms after the ad is reset: the cover and the ad icon go back to their first look, so
 * that the next ad shows the loading cover until its picture arrives.
 */
final class ShowAnimationTask implements Runnable {
    final AdCardView owner;

    ShowAnimationTask(AdCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.coverImage.setImageResource(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_loading"));
        owner.adIcon.setImageResource(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_ad"));
    }
}
