/*
 * Gives radio buttons used as quick filter tabs one shared look: equal-weight layout parameters, a
 * fixed height, text size, centered text and padding, all taken from dimension resources.
 * styleGroup walks a group's children and styles each one through styleButton. Every styled button
 * gets its own CheckedBackgroundListener, which reads this object's context.
 */
package com.zalnera.androidphone.ui.filter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnera.hebdai.xkj.androidphone.R;

public class FastFilterStyler {

	final Context context;

	public FastFilterStyler(Context context) {
		this.context = context;
	}

	/**
	 * 设置单个按钮样式
	 */
	public void styleButton(RadioButton radio) {
		// px2 is the top and bottom padding and px3 the left and right padding, both already in
		// pixels.
		int px2 = context.getResources().getDimensionPixelSize(R.dimen.template_filter_fast_tb_padding);
		int px3 = context.getResources().getDimensionPixelSize(R.dimen.template_filter_fast_tb_item_margin);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.height = context.getResources().getDimensionPixelSize(R.dimen.template_fast_filter_height);
		// Weight 1 with a wrap-content width shares the row's spare width evenly among the
		// buttons, because RadioGroup is a LinearLayout.
		params.weight = 1;
		radio.setLayoutParams(params);
		// getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX or the size
		// would be scaled a second time.
		radio.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.template_filter_title));
		radio.setGravity(Gravity.CENTER);
		radio.setPadding(px3, px2, px3, px2);
		radio.setOnCheckedChangeListener(new CheckedBackgroundListener(this));
	}
	
	/**
	 * RadioGroup下的所有按钮样式
	 */
	public void styleGroup(RadioGroup group) {
		for (int i = 0, count = group.getChildCount(); i < count; i++) {
			View v = group.getChildAt(i);
			// Every child must be a RadioButton; any other view makes this cast throw
			// ClassCastException.
			RadioButton radio = (RadioButton) v;
			styleButton(radio);
		}
	}
}
