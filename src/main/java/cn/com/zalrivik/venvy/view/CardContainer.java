/*
 * Stacks card views bottom-aligned in a LinearLayout and, on API level 11 and above, animates
 * children as they are added or removed through a LayoutTransition. Callers add cards with addView
 * and drop them one at a time with removeChild or all at once with removeAllChildren; measuring
 * and layout are left to LinearLayout.
 */
package cn.com.zalrivik.venvy.view;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.zalrivik.venvy.util.DimenUtils;
import cn.com.zalrivik.venvy.util.VersionUtil;

public final class CardContainer extends LinearLayout {
    private Context mContext;
    private LayoutTransition layoutTransition;

    /**
     * Starts at 50, but the constructor replaces it with 35 dp converted to pixels for the current
     * display.
     */
    private int itemSpacing = 50;

    public CardContainer(final Context context) {
        super(context);
        mContext = context;
        setGravity(Gravity.BOTTOM);
        // LayoutTransition arrived in API level 11, so older devices get plain, unanimated child
        // changes.
        if (VersionUtil.isSdkAtLeast(11)) {
            layoutTransition = new LayoutTransition();
            setLayoutTransition(layoutTransition);
        }
        itemSpacing = DimenUtils.dip2px(mContext, 35);
    }

    @Override
    public final void addView(View child) {
        super.addView(child);
    }

    public final void removeAllChildren() {
        int childCount = getChildCount();
        // 从后往前删除，避免删除时下标前移而漏删
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // A null slot is skipped rather than passed to removeView.
            if (child != null) {
                removeView(child);
            }
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final void removeChild(View child) {
        removeView(child);
    }

}
