/*
 * Each message turns the pager once; what the message carries is never read.
 */
package cn.com.zalrivik.venvy.view;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the gallery to its next picture 3 s after the last turn, wrapping to the first, while it
 * has more than one picture.
 */
final class TimeoutHandler extends Handler {
    final GalleryCardView owner;

    TimeoutHandler(GalleryCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        // The count is read again for each message; e.g. at picture 2 of 3, (2 + 1) % 3 gives 0,
        // the first. With zero or one picture nothing turns.
        int totalCount = owner.pageViews.size();
        if (totalCount > 1) {
            // setCurrentItem tells PageChangeListener, which queues the next turn.
            owner.imagePager.setCurrentItem((owner.imagePager.getCurrentItem() + 1) % totalCount);
        }
    }
}
