/*
 * Receives the outcome of PromotionHelper.getVideoForPlay on the main thread.
 */
package com.zalnera.androidphone.ui.detail.promotion;

import com.zalnera.android.data.promotion.PromotionItemData;

/**
 * Told the promotion found for a video, or that there is none.
 */
public interface PromotionListener {

    void onPromotionLoaded(PromotionItemData item);

    /**
     * Called on network and parse errors as well as when no promotion exists.
     */
    void onPromotionFailed();
}
