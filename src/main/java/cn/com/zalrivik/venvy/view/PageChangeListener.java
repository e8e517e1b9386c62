/*
 * Reacts to a page change in GalleryCardView. It restarts a 3-second timeout message and clears
 * the title and subtitle. For the selected page it refills the text, link and item id and applies
 * the saved like state. For every other page it shows the dot view and hides the per-page like
 * button. Everything runs inside a try block whose exceptions are ignored.
 */
package cn.com.zalrivik.venvy.view;

import android.view.View;
import android.widget.ImageView;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;
import cn.com.zalrivik.venvy.v4.PageSelectedListener;

final class PageChangeListener implements PageSelectedListener {

    final GalleryCardView owner;

    PageChangeListener(GalleryCardView pagerCard) {
        owner = pagerCard;
    }

    @Override
    public final void onPageSelected(int position) {
        try {
            // Removing the pending message before sending a new one means rapid page changes keep
            // pushing the 3-second timeout back.
            owner.timeoutHandler.removeMessages(0);
            owner.timeoutHandler.sendEmptyMessageDelayed(0, 3000);
            owner.titleView.setText("");
            owner.subtitleView.setText("");
            // Bounded by pageViews, while dotViews and clickableViews are indexed the same way. If
            // either list is shorter, the exception is swallowed and the remaining pages keep
            // their old visibility.
            for (int i = 0; i < owner.pageViews.size(); ++i) {
                ((ImageView) owner.dotViews.get(i)).setVisibility(View.INVISIBLE);
                ((LikeButton) owner.clickableViews.get(i)).setVisibility(View.VISIBLE);
                // Only the selected page is filled, and only if it has a link entry. Otherwise the
                // title and subtitle stay blank.
                if (i < owner.linkUrls.size() && position == i) {
                    if (owner.titleLines.size() > i) {
                        owner.titleView.setText((CharSequence) owner.titleLines.get(i));
                    }
                    if (owner.subtitleLines.size() > i) {
                        owner.subtitleView.setText((CharSequence) owner.subtitleLines.get(i));
                    }
                    if (owner.linkUrls.size() > i) {
                        owner.firstUrl = (String) owner.linkUrls.get(i);
                    }
                    if (i < owner.itemIds.size()) {
                        owner.firstItemId = (String) owner.itemIds.get(i);
                    }
                    // Uses the card id plus position key, the same one LikeClickListener writes
                    // after a like.
                    if (LikeStateStore.getBoolean(owner.mContext, owner.pageKey, owner.mTagId + "" + position)) {
                        owner.likeCountView.setText("" + owner.likeCounts[i]);
                        owner.likeCountView.setVisibility(View.VISIBLE);
                        owner.likeButton.setEnabled(false);
                        owner.likeButton.setTintedIcon(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_like"), ThemeColor.getColor());
                    } else {
                        owner.likeCountView.setVisibility(View.INVISIBLE);
                        owner.likeButton.setIcon(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_like"));
                        owner.likeButton.setEnabled(true);
                        // A fresh listener bound to this position replaces any earlier one.
                        owner.likeButton.setOnClickListener(new LikeClickListener(this, position));
                    }
                }
                // The selected page keeps its like button visible and its dot hidden, as set at
                // the top of the loop.
                if (position != i) {
                    ((ImageView) owner.dotViews.get(i)).setVisibility(View.VISIBLE);
                    ((LikeButton) owner.clickableViews.get(i)).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }
}
