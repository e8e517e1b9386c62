/*
 * Delayed task posted by reset that empties the card's four texts and hides the copy-success
 * overlay.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;

final class ResetTextTask implements Runnable {
    final RedPacketCardView owner;

    ResetTextTask(RedPacketCardView owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.titleView.setText("");
        this.owner.linkTextView.setText("");
        this.owner.claimButton.setText("");
        this.owner.descriptionView.setText("");

        this.owner.descriptionView.setText("");

        this.owner.copySuccessFrame.setVisibility(View.INVISIBLE);
    }
}
