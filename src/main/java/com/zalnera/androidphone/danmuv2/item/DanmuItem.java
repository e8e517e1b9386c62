/*
 * The constructor copies text, play time, size and colour from the params. It uses an empty text,
 * time -1, size 18 and white when params or a field is missing. prepare then fixes width and
 * height, and drawContent paints the background, subclass extras and text into that box.
 * Subclasses change only isFixed, the extra left and right room, and drawExtras.
 */
package com.zalnera.androidphone.danmuv2.item;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zalnera.androidphone.danmu.data.DanmuParams;
import com.zalnera.androidphone.danmuv2.item.config.DanmuConfig;
import com.zalnera.androidphone.danmuv2.util.DanmuDisplayUtil;

/**
 * One bullet comment on the danmu layer: its text in its colour and size, measured by prepare()
 * and drawn by drawContent(); the drawer moves it (x, y) and gives it a line. time is its play time
 * in ms, -1 for "show now"; sourceType 2 marks one the user typed.
 */
public abstract class DanmuItem {
    static final int PADDING_DP = 4;

    public long time;
    public int sourceType;
    protected final String text;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Drawable background;
    private int width;
    private int height;
    public float x;
    public float y;
    /**
     * No line until DanmuDrawer.place gives one.
     */
    public int line = -1;
    /** When the drawer first showed it (timer ms); for fixed items, when they go. */
    public long shownAt = -1;

    protected DanmuItem(DanmuParams params) {
        text = params == null || params.text == null ? "" : params.text;
        time = params == null ? -1 : params.time;
        // The size is given in dp and kept in px on the paint, which prepare measures with.
        paint.setTextSize(DanmuDisplayUtil.dp2px(params == null ? 18 : params.fontSize));
        paint.setColor(parseColor(params == null ? null : params.color));
    }

    static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.WHITE;
        }
        // Color.parseColor throws for strings it cannot read, and those fall back to white like an
        // empty one.
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /** An rgb value without alpha is taken as opaque. */
    public void setColor(int color) {
        // For example 0x00FF0000 becomes 0xFFFF0000; only a top byte of 0 is changed, and a colour
        // with alpha already set is kept.
        paint.setColor((color >>> 24) == 0 ? 0xFF000000 | color : color);
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public String getText() {
        return text;
    }

    public boolean isFixed() {
        return false;
    }

    /** Room at the left of the text for pictures, in px. */
    protected int getExtraLeft() {
        return 0;
    }

    protected int getExtraRight() {
        return 0;
    }

    /** Measures the item; needed before it is drawn. */
    public void prepare() {
        int padding = DanmuDisplayUtil.dp2px(PADDING_DP);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // If the padding converts to 8 px and the text measures 100.2 px, the width is 101 + 16
        // plus any extra room.
        width = (int) Math.ceil(paint.measureText(text)) + getExtraLeft() + getExtraRight() + 2 * padding;
        height = (int) Math.ceil(fm.descent - fm.ascent) + 2 * padding;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean contains(float px, float py) {
        // The right and bottom edges are excluded.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** Draws the item with its top left at 0,0. */
    public void drawContent(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        drawExtras(canvas);
        int padding = DanmuDisplayUtil.dp2px(PADDING_DP);
        // The shadow is set or cleared on every draw, so a change of DanmuConfig.shadowEnabled
        // takes effect at the next drawing.
        if (DanmuConfig.shadowEnabled) {
            paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        } else {
            paint.clearShadowLayer();
        }
        // The ascent is negative, so padding minus ascent puts the baseline low enough for the
        // tallest glyph to start at padding.
        canvas.drawText(text, padding + getExtraLeft(), padding - paint.getFontMetrics().ascent, paint);
    }

    protected void drawExtras(Canvas canvas) {
    }
}
