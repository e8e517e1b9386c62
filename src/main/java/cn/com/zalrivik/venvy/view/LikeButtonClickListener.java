/*
 * Updates the gallery card in place after a like tap, touching its callback, button, counts,
 * views, saved state and icon in that order, then posting a delayed task.
 */
package cn.com.zalrivik.venvy.view;

import android.os.Handler;
import android.view.View;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;

/**
 * Likes the gallery's picture on show, as LikeClickListener does once a page has been selected:
 * the listener hears of the item, its count goes up and is shown, the like is saved under the
 * page key, and the "+1" is hidden after 500 ms.
 */
final class LikeButtonClickListener implements View.OnClickListener {
    final GalleryCardView owner;

    LikeButtonClickListener(GalleryCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int position = owner.imagePager.getCurrentItem();
        if (owner.actionListener != null && owner.firstItemId != null) {
            owner.actionListener.onAction(owner.firstItemId);
        }
        // Disabled so that further taps cannot count the same like twice.
        owner.likeButton.setEnabled(false);
        owner.plusOneView.setVisibility(View.VISIBLE);
        // The pre-increment changes the stored count too, so 7 becomes 8 both in the array and on
        // screen.
        owner.likeCountView.setText("" + ++owner.likeCounts[position]);
        owner.likeCountView.setVisibility(View.VISIBLE);
        owner.playFadeOutAnimation();
        // The key is the tag id joined with the position, so tag "t" on page 2 is saved as "t2" in
        // the page key's file.
        LikeStateStore.put(owner.mContext, owner.pageKey, owner.mTagId + "" + position, true);
        owner.likeButton.setTintedIcon(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_like"), ThemeColor.getColor());
        // A Handler made here uses the looper of the click's thread, the main thread, so the task
        // runs there.
        new Handler().postDelayed(new PagerResetTask(owner, false), 500L);
    }
}
