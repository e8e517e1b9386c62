/*
 * Handles a tap on a gallery card's like button for one fixed page position, reaching the
 * GalleryCardView through the owning PageChangeListener.
 */
package cn.com.zalrivik.venvy.view;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;

final class LikeClickListener implements View.OnClickListener {

    final PageChangeListener owner;

    private final int position;

    LikeClickListener(PageChangeListener pageChangeListener, int position) {
        owner = pageChangeListener;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Fires the action callback only when a listener is set and the current item id is
        // non-empty.
        if (owner.owner.actionListener != null && !TextUtils.isEmpty(owner.owner.firstItemId)) {
            owner.owner.actionListener.onAction(owner.owner.firstItemId);
        }
        owner.owner.likeButton.setEnabled(false);
        owner.owner.plusOneView.setVisibility(View.VISIBLE);
        // Pre-increments this position's stored count before showing it, so a count of 4 displays
        // 5.
        owner.owner.likeCountView.setText("" + ++owner.owner.likeCounts[position]);
        owner.owner.likeCountView.setVisibility(View.VISIBLE);
        owner.owner.playFadeOutAnimation();
        // The key is the card id followed by the position, for example card "a" at position 2
        // gives "a2". PageChangeListener reads the same key.
        LikeStateStore.put(owner.owner.mContext, owner.owner.pageKey, owner.owner.mTagId + "" + position, Boolean.valueOf(true));
        owner.owner.likeButton.setTintedIcon(ResourceUtils.getDrawableId(owner.owner.context, "venvy_iva_sdk_icon_like"), ThemeColor.getColor());
        // HidePlusOneTask hides the +1 view again after 500 ms.
        new Handler().postDelayed(new HidePlusOneTask(this), 500L);
    }
}
