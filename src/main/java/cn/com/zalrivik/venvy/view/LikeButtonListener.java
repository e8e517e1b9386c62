/*
 * Updates the ad card after a like tap: the callback, the views, the animation, the saved state
 * and the icon, then a delayed hide.
 */
package cn.com.zalrivik.venvy.view;

import android.os.Handler;
import android.view.View;

import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.util.LikeStateStore;
import cn.com.zalrivik.venvy.util.ResourceUtils;

/**
 * Likes the ad: the listener hears of the ad's item, the count shows one more, the like is saved
 * under the card's key and tag, and the "+1" floats up and is hidden after 500 ms.
 */
final class LikeButtonListener implements View.OnClickListener {
    final AdCardView owner;

    LikeButtonListener(AdCardView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.actionListener != null && owner.actionId != null) {
            owner.actionListener.onAction(owner.actionId);
        }
        owner.likeButton.setEnabled(false);
        owner.plusOneText.setVisibility(View.VISIBLE);
        // Only the text shows one more. likeCount keeps its value, so a count of 7 is shown as 8
        // while the field stays 7.
        owner.likeCountText.setText("" + (owner.likeCount + 1));
        owner.likeCountText.setVisibility(View.VISIBLE);
        owner.playPlusOneAnimation();
        // Saved in the cacheKey file with the tag id as key, which LikeStateStore.getBoolean then
        // returns as true.
        LikeStateStore.put(owner.mContext, owner.cacheKey, owner.mTagId, true);
        owner.likeButton.setTintedIcon(ResourceUtils.getDrawableId(owner.context, "venvy_iva_sdk_icon_like"), ThemeColor.getColor());
        new Handler().postDelayed(new HidePlusOneTextTask(owner), 500L);
    }
}
