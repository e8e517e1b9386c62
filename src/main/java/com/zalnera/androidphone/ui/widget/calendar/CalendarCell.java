/*
 * A checkable grid cell that wraps a label and a dot indicator inflated from its own layout. The
 * checked flag is only stored: it is not drawn or sent to any listener here, so callers read it
 * and restyle the cell themselves through the label setters.
 */
package com.zalnera.androidphone.ui.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

public class CalendarCell extends FrameLayout implements Checkable {

    private TextView label = null;
    private View dot = null;

    private boolean checked = false;//是否选中

    public CalendarCell(Context context) {
        this(context, null);
    }

    public CalendarCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this frame. The label and dot come from the platform ids text1 and icon,
        // which the layout must define or the setters below fail.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_card_item_simple, this);
        label = (TextView) view.findViewById(android.R.id.text1);
        dot = view.findViewById(android.R.id.icon);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        // Flips the stored flag without redrawing.
        this.checked = !checked;
    }

    public void setDotVisibility(int visibility) {
        dot.setVisibility(visibility);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public void setTextBackgroundColor(int color) {
        label.setBackgroundColor(color);
    }


    public void setTextBackgroundResource(int resId) {
        label.setBackgroundResource(resId);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

}
