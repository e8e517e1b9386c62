/*
 * Draws a rolling comment with an optional icon at each end. Each icon reserves extra width
 * through the base item's left and right extras. drawExtras then paints the icons as squares at
 * the text size, centred vertically at the item's two edges.
 */
package com.zalnera.androidphone.danmuv2.item;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zalnera.androidphone.danmu.data.DanmuParams;

/**
 * A VIP's rolling bullet comment, between the two VIP marks.
 */
class DanmuVipItem extends DanmuRollItem {
    private Drawable leftIcon;
    private Drawable rightIcon;

    DanmuVipItem(DanmuParams params) {
        super(params);
    }

    void setVipIcons(Drawable left, Drawable right) {
        leftIcon = left;
        rightIcon = right;
    }

    /**
     * Icons are as wide and tall as the text, so a 30 px text size gives 30 px icons and 30 px of
     * extra width on each side that has one.
     */
    private int iconSize() {
        return (int) paint.getTextSize();
    }

    @Override
    protected int getExtraLeft() {
        return leftIcon == null ? 0 : iconSize();
    }

    @Override
    protected int getExtraRight() {
        return rightIcon == null ? 0 : iconSize();
    }

    @Override
    protected void drawExtras(Canvas canvas) {
        int size = iconSize();
        // Centres the icon vertically; with a height of 54 and a size of 30, top is 12.
        int top = (getHeight() - size) / 2;
        if (leftIcon != null) {
            leftIcon.setBounds(0, top, size, top + size);
            leftIcon.draw(canvas);
        }
        if (rightIcon != null) {
            rightIcon.setBounds(getWidth() - size, top, getWidth(), top + size);
            rightIcon.draw(canvas);
        }
    }
}
