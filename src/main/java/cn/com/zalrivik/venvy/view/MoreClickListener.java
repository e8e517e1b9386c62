/*
 * Uses the same test and call as CoverClickListener on the same owner fields, so the cover and
 * this button always open the same address.
 */
package cn.com.zalrivik.venvy.view;

import android.text.TextUtils;
import android.view.View;

/**
 * The ad's "查看更多" button opens the ad's link, under the same checks as the cover.
 */
final class MoreClickListener implements View.OnClickListener {
    final AdCardView owner;

    MoreClickListener(AdCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(owner.targetUrl) && owner.linkListener != null) {
            owner.linkListener.onLinkClick(owner.targetUrl);
        }
    }
}
