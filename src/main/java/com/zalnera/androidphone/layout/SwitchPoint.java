package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots: count dots, the selected one highlighted.
 */
public class SwitchPoint extends View {
    private final Paint normal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 0;
    private int selectedIndex = 0;

    public SwitchPoint(Context context) {
        this(context, null);
    }

    public SwitchPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        normal.setColor(0x66FFFFFF);
        selected.setColor(0xFF2D8CF0);
    }

    public void setCount(int count) {
        this.count = Math.max(count, 0);
        setVisibility(this.count > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public void setSelectedSwitchBtn(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float radius = getResources().getDisplayMetrics().density * 3;
        float gap = radius * 4;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, i == selectedIndex ? selected : normal);
        }
    }
}
