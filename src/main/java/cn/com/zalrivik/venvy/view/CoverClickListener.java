/*
 * Reads the ad card's target address and link callback at click time, so changes to either take
 * effect without a new listener.
 */
package cn.com.zalrivik.venvy.view;

import android.text.TextUtils;
import android.view.View;

/**
 * A click on the ad's cover opens the ad's link; nothing happens without a link or a listener.
 */
final class CoverClickListener implements View.OnClickListener {
    final AdCardView owner;

    CoverClickListener(AdCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(owner.targetUrl) && owner.linkListener != null) {
            owner.linkListener.onLinkClick(owner.targetUrl);
        }
    }
}
