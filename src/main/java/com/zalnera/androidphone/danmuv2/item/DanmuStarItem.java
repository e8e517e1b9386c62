/*
 * Reserves a square of 1.5 times the text size at the left when a star image is set, and draws the
 * image there, centred vertically. The image has to be set before prepare, since the width is
 * measured then.
 */
package com.zalnera.androidphone.danmuv2.item;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zalnera.androidphone.danmu.data.DanmuParams;

/**
 * A star's rolling bullet comment: the star's picture before the text, on the star background.
 */
class DanmuStarItem extends DanmuRollItem {
    private Drawable starImage;

    DanmuStarItem(DanmuParams params) {
        super(params);
    }

    void setStarImage(Drawable image) {
        starImage = image;
    }

    @Override
    protected int getExtraLeft() {
        return starImage == null ? 0 : (int) (paint.getTextSize() * 1.5f);
    }

    @Override
    protected void drawExtras(Canvas canvas) {
        if (starImage != null) {
            int size = getExtraLeft();
            int top = (getHeight() - size) / 2;
            // A square taller than the item starts at 0 and reaches past the item's bottom.
            starImage.setBounds(0, Math.max(top, 0), size, Math.max(top, 0) + size);
            starImage.draw(canvas);
        }
    }
}
