/*
 * setCount rebuilds the dots as small oval views, and setSelectedSwitchBtn recolors them. The
 * selected index is remembered, so a rebuild keeps it.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/** A row of dots telling the pages apart: one dot a page, the selected one lit. */
public class SwitchPoint extends LinearLayout {
	static final int COLOR_ON = 0xFF00ADEF;
	static final int COLOR_OFF = 0x66FFFFFF;

	private int selected;

	public SwitchPoint(Context context) {
		this(context, null);
	}

	public SwitchPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** As many dots as pages; none when there is one page or fewer. */
	public void setCount(int count) {
		removeAllViews();
		if (count <= 1) {
			return;
		}
		// Six dp converted to pixels. On a density 2 screen, that is 12 px per dot.
		int size = (int) (6 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackground(shape);
			LayoutParams params = new LayoutParams(size, size);
			// Half a dot of margin on each side leaves a full dot's width between neighbours.
			params.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, params);
		}
		// The remembered index is clamped to the new last dot, so selected 4 with count 3 becomes
		// 2.
		setSelectedSwitchBtn(Math.min(selected, count - 1));
	}

	/**
	 * Each dot has its own GradientDrawable, so coloring one does not affect the others. An index
	 * outside 0..count-1 lights no dot but is still stored.
	 */
	public void setSelectedSwitchBtn(int index) {
		selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			((GradientDrawable) getChildAt(i).getBackground()).setColor(i == index ? COLOR_ON : COLOR_OFF);
		}
	}

	public int getSelected() {
		return selected;
	}
}
