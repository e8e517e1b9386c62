/*
 * LinearLayout params in which a missing layout_width or layout_height falls back to WRAP_CONTENT,
 * instead of being required as ViewGroup.LayoutParams requires.
 */
package cn.com.zalrivik.venvy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public final class RadioLayoutParams extends LinearLayout.LayoutParams {

    public RadioLayoutParams() {
        super(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public RadioLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Reads each dimension only if the attribute is present. For example, XML with only
     * layout_height="20dp" yields a WRAP_CONTENT width and a 20dp height.
     */
    @Override
    protected final void setBaseAttributes(TypedArray typedArray, int widthAttribute, int heightAttribute) {
        if (typedArray.hasValue(widthAttribute)) {
            width = typedArray.getLayoutDimension(widthAttribute, "layout_width");
        } else {
            width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (typedArray.hasValue(heightAttribute)) {
            height = typedArray
                    .getLayoutDimension(heightAttribute, "layout_height");
        } else {
            height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

}
