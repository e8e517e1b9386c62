/*
 * Click handler that makes the owning red-packet card copy its link text to the clipboard.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

final class CopyClickListener implements View.OnClickListener {
    final RedPacketCardView owner;

    CopyClickListener(RedPacketCardView owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.copyLinkText();
    }
}
