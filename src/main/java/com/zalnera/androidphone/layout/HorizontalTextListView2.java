/*
 * Lays out the views of a HorizontalAdapter side by side in a horizontally scrolling row.
 * setAdapter drops the old views, scrolls back to the start and asks the adapter for each view in
 * order.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrollable horizontal row whose items come from a HorizontalAdapter.
 */
public class HorizontalTextListView2 extends HorizontalScrollView {
    private LinearLayout container;
    private Context context;

    public HorizontalTextListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        this.context = context;
        // A HorizontalScrollView takes a single child, so every item goes into this one vertically
        // centred horizontal row.
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        
        addView(container);
    }
    
    public void setAdapter(HorizontalAdapter adapter) {
        container.removeAllViews();
        scrollTo(0, 0);
        // A null adapter just leaves the row empty, and null views from getView are skipped.
        if (adapter != null) {
            int c = adapter.getCount();
            for (int i = 0; i < c; ++i) {
                View v = adapter.getView(i);
                if (v != null) {
                    container.addView(v);
                }
            }
        }
    }

    public abstract static class HorizontalAdapter {
        public abstract int getCount();
        public abstract View getView(int position);
    }
}
