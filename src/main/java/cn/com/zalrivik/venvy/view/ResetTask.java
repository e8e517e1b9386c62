/*
 * Restores an IvaCardView to its unliked look 500 ms after reset. The action button regains the
 * transparent, white-bordered, disabled state built in the constructor, the three masks regain
 * their dim background, and the cover shows the loading drawable. Stored like flags and mask icons
 * are left as they are.
 */
package cn.com.zalrivik.venvy.view;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import cn.com.zalrivik.venvy.util.ResourceUtils;

final class ResetTask implements Runnable {
    final IvaCardView owner;

    ResetTask(IvaCardView ivaCardView) {
        owner = ivaCardView;
    }

    @Override
    public final void run() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(5f);
        gradientDrawable.setStroke(2, Color.WHITE);
        owner.actionButton.setBackgroundDrawable(gradientDrawable);
        owner.actionButton.setEnabled(false);
        owner.cardMask1.setBackgroundColor(Color.parseColor("#53000000"));
        owner.cardMask2.setBackgroundColor(Color.parseColor("#53000000"));
        owner.cardMask3.setBackgroundColor(Color.parseColor("#53000000"));
        owner.cardCover.setImageResource(ResourceUtils.getDrawableId(
                owner.context, "venvy_iva_sdk_loading"));
    }
}
