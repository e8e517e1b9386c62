/*
 * Click handler bound to one URL: it passes the URL to the owning card's link listener, and does
 * nothing when the URL is empty or no listener is set.
 */
package cn.com.zalrivik.venvy.view;

import android.text.TextUtils;
import android.view.View;

final class LinkClickListener implements View.OnClickListener {
    final RedPacketCardView owner;
    private final String url;

    LinkClickListener(RedPacketCardView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void onClick(View view) {
        if(!TextUtils.isEmpty(this.url)) {
            if(this.owner.linkListener != null) {
                this.owner.linkListener.onLinkClick(this.url);
            }
        }

    }
}
