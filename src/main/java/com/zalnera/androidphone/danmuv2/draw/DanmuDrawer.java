/*
 * Each draw call runs advance at the timer's time, then paints the shown items from their buffered
 * bitmap when the buffer has one and directly otherwise. advance moves rolling items by speed
 * times the elapsed ms and drops those that are off screen or past fixedDuration. It then takes
 * the items due from the model and those queued by addDanmu, and places each on a line. Only
 * incoming is guarded by a lock, which lets addDanmu be called from another thread.
 */
package com.zalnera.androidphone.danmuv2.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalnera.androidphone.danmuv2.buffer.DanmuBuffer;
import com.zalnera.androidphone.danmuv2.content.DanmuContent;
import com.zalnera.androidphone.danmuv2.controller.DanmuTimer;
import com.zalnera.androidphone.danmuv2.item.DanmuItem;
import com.zalnera.androidphone.danmuv2.item.config.DanmuConfig;
import com.zalnera.androidphone.danmuv2.model.DanmuModel;
import com.zalnera.androidphone.danmuv2.util.DanmuDisplayUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Lays out and draws the danmu of each frame. Items whose play time has come (not older than
 * LATE_MS, so a jump forward does not pour old ones out) and items added to show now enter on
 * a free line: rolling ones at the right edge, moving left at the configured speed until they
 * are out; fixed ones centred, for DanmuConfig.fixedDuration.
 */
public class DanmuDrawer implements DanmuContent {
    static final long LATE_MS = 2000;

    private final DanmuModel model;
    private DanmuBuffer buffer;
    private boolean active;
    private final List<DanmuItem> shown = new ArrayList<DanmuItem>();
    private final List<DanmuItem> incoming = new ArrayList<DanmuItem>();
    private int width;
    private int height;
    private int maxLines = Integer.MAX_VALUE;
    /**
     * Distance in pixels moved per millisecond of timer time.
     */
    private float speed;
    /**
     * -1 until the first frame and again after clear, so the next advance moves nothing.
     */
    private long lastTime = -1;

    public DanmuDrawer(DanmuModel model) {
        this.model = model;
        applyConfig();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBuffer(DanmuBuffer buffer) {
        this.buffer = buffer;
    }

    /** Takes the speed from DanmuConfig again. */
    public void applyConfig() {
        // speedRange[1] is used when it is present and positive; otherwise the base speed from
        // DanmuDisplayUtil applies.
        float configured = DanmuConfig.speedRange != null && DanmuConfig.speedRange.length > 1 ? DanmuConfig.speedRange[1] : 0f;
        speed = configured > 0 ? configured : DanmuDisplayUtil.getBaseSpeed();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setMaxLines(int maxLines) {
        // Zero or a negative count lifts the limit.
        this.maxLines = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
    }

    /** Shows the item from the next frame on. */
    public void addDanmu(DanmuItem item) {
        synchronized (incoming) {
            incoming.add(item);
        }
    }

    /** Items for their play time; those with time -1 show from the next frame on. */
    public void addDanmus(Collection<DanmuItem> items) {
        List<DanmuItem> timed = new ArrayList<DanmuItem>();
        for (DanmuItem item : items) {
            // Items with a negative time skip the model and wait in incoming; the rest go to the
            // model, which gives them back through takeDue.
            if (item.time < 0) {
                addDanmu(item);
            } else {
                timed.add(item);
            }
        }
        model.addDanmus(timed);
    }

    /** Takes every item off the screen (a jump or the end of playback). */
    public void clear() {
        synchronized (incoming) {
            incoming.clear();
        }
        for (DanmuItem item : shown) {
            if (buffer != null) {
                buffer.remove(item);
            }
        }
        shown.clear();
        lastTime = -1;
    }

    public List<DanmuItem> getShown() {
        return new ArrayList<DanmuItem>(shown);
    }

    public DanmuItem findDanmuAt(float x, float y) {
        // Searched from the end, since later items are drawn over earlier ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).contains(x, y)) {
                return shown.get(i);
            }
        }
        return null;
    }

    private int lineCount() {
        int lineHeight = Math.max(DanmuConfig.heights[1], 1);
        // For example, a height of 300 px with heights[1] of 40 gives 7 lines; this is reduced to
        // maxLines if smaller and never goes below 1.
        return Math.max(1, Math.min(maxLines, height / lineHeight));
    }

    /** Puts the item on a free line; false when every line is taken. */
    boolean place(DanmuItem item, long now) {
        int lineHeight = Math.max(DanmuConfig.heights[1], 1);
        int gap = DanmuDisplayUtil.dp2px(16);
        for (int line = 0; line < lineCount(); line++) {
            boolean free = true;
            for (DanmuItem other : shown) {
                // Fixed and rolling items never block each other. Any fixed item on the line
                // blocks a fixed one. A rolling item blocks another rolling item while its right
                // edge plus the 16 dp gap is still past the right border: with width 1080 and a 32
                // px gap, one at x 900 and 200 wide reaches 1132, so the line is taken.
                if (other.line == line && other.isFixed() == item.isFixed()
                        && (item.isFixed() || other.x + other.getWidth() + gap > width)) {
                    free = false;
                    break;
                }
            }
            if (free) {
                item.line = line;
                item.y = line * lineHeight;
                item.x = item.isFixed() ? (width - item.getWidth()) / 2f : width;
                item.shownAt = now;
                return true;
            }
        }
        return false;
    }

    void advance(long now) {
        // No movement on the first frame, after clear, or when the time went back.
        long delta = lastTime < 0 || now < lastTime ? 0 : now - lastTime;
        lastTime = now;
        for (Iterator<DanmuItem> it = shown.iterator(); it.hasNext();) {
            DanmuItem item = it.next();
            boolean gone;
            if (item.isFixed()) {
                gone = now - item.shownAt > DanmuConfig.fixedDuration;
            } else {
                // At a speed of 0.2 with 16 ms since the last frame, an item moves 3.2 px left.
                item.x -= speed * delta;
                gone = item.x + item.getWidth() < 0;
            }
            if (gone) {
                it.remove();
                if (buffer != null) {
                    buffer.remove(item);
                }
            }
        }
        // At now 60000 the model is asked for items timed from 58000 to 60000.
        List<DanmuItem> entering = new ArrayList<DanmuItem>(model.takeDue(now - LATE_MS, now));
        synchronized (incoming) {
            entering.addAll(incoming);
            incoming.clear();
        }
        for (DanmuItem item : entering) {
            if (item.getWidth() == 0) {
                // Items that arrive unmeasured are measured here, since place needs their width.
                item.prepare();
            }
            // An item with no free line is not added to shown, and nothing here keeps it for a
            // later frame.
            if (place(item, now)) {
                shown.add(item);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, DanmuTimer timer) {
        if (!active || timer == null) {
            return;
        }
        advance(timer.getTime());
        for (DanmuItem item : shown) {
            Bitmap bitmap = buffer == null ? null : buffer.get(item);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, item.x, item.y, null);
            } else {
                canvas.save();
                canvas.translate(item.x, item.y);
                item.drawContent(canvas);
                canvas.restore();
            }
        }
    }
}
