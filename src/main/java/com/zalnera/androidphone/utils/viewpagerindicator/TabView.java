/*
 * Tab label text view for the pager indicator, styled by the indicator's theme attribute and kept
 * no wider than the indicator's maximum tab width.
 */
package com.zalnera.androidphone.utils.viewpagerindicator;

import android.content.Context;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

class TabView extends TextView {
	
	int index;
	final TabPageIndicator indicator;

    public TabView(TabPageIndicator i,Context context) {
        super(context,null,R.attr.vpiTabPageIndicatorStyle);
        indicator = i;
    }
    
    public int getIndex() {
    	return index;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Remeasures at exactly maxTabWidth only when the cap is positive and the free measure is
        // wider; e.g. cap 200 and natural width 260 gives 200, while a cap of 0 leaves widths
        // alone.
        if (indicator.maxTabWidth> 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
        }
    }
}
