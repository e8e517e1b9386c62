/*
 * Reads the gallery card's firstUrl and link callback at click time, and does nothing while the
 * address is empty or no callback is set.
 */
package cn.com.zalrivik.venvy.view;

import android.text.TextUtils;
import android.view.View;

/**
 * The gallery's "查看更多" opens the link of the picture on show.
 */
final class MoreButtonClickListener implements View.OnClickListener {
    final GalleryCardView owner;

    MoreButtonClickListener(GalleryCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(owner.firstUrl) && owner.linkListener != null) {
            owner.linkListener.onLinkClick(owner.firstUrl);
        }
    }
}
