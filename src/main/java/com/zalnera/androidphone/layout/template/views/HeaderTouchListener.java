/*
 * Swaps a header cover image between pressed and normal artwork during a touch. ACTION_DOWN shows
 * the item's pressed image URL, and every other action restores the normal image through
 * HeaderTemplate.showNormalImage.
 */
package com.zalnera.androidphone.layout.template.views;

import android.view.MotionEvent;
import android.view.View;

import com.zalnera.android.data.model.template.TemplateItem;
import com.zalnera.android.util.imageloader.AsyncImageView;

class HeaderTouchListener implements View.OnTouchListener {

    final HeaderTemplate template;
    final AsyncImageView coverImage;
    final TemplateItem item;

    HeaderTouchListener(HeaderTemplate template, AsyncImageView coverImage, TemplateItem item) {
        this.template = template;
        this.coverImage = coverImage;
        this.item = item;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            coverImage.setImageUrl(item.pressedImageUrl);
        } else {
            HeaderTemplate.showNormalImage(coverImage, item);
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still receives it.
        return false;
    }
}
