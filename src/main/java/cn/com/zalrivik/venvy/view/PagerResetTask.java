/*
 * Touches only the owning gallery's plus-one and icon views, so as with any Android view it has to
 * run on the UI thread. The one-argument constructor builds the reset form; passing false leaves
 * the icon as it is.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

import cn.com.zalrivik.venvy.util.ResourceUtils;

/**
 * Runs 500 ms after a gallery change: hides its "+1"; after a reset it also puts the default icon
 * back, replacing any icon showIcon loaded.
 */
final class PagerResetTask implements Runnable {
    final GalleryCardView owner;
    private final boolean afterReset;

    PagerResetTask(GalleryCardView owner) {
        this(owner, true);
    }

    PagerResetTask(GalleryCardView owner, boolean afterReset) {
        this.owner = owner;
        this.afterReset = afterReset;
    }

    @Override
    public final void run() {
        owner.plusOneView.setVisibility(View.GONE);
        if (afterReset) {
            owner.iconView.setImageResource(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_baike"));
        }
    }
}
