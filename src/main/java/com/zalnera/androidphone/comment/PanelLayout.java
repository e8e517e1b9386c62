/*
 * A LinearLayout for the emotion panel whose visibility is steered by three flags. hidden, set by
 * setIsHide, makes the next measure mark it GONE at zero size; keyboardShowing blocks any switch
 * to VISIBLE; setIsShow forces it visible past that block. Its height is compared with
 * KeyboardUtil's panel height at construction and corrected through a posted PanelHeightRunnable.
 */
package com.zalnera.androidphone.comment;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnera.androidphone.comment.keyboard.KeyboardUtil;

/**
 * 作为面板的LinearLayout
 *
 */
public class PanelLayout extends LinearLayout {

    //控制面板是否隐藏
    private boolean hidden = false;
    private boolean shown = true;
    private boolean keyboardShowing = false;

    public PanelLayout(Context context) {
        super(context);
        init();
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public PanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        updateHeight();
    }

    // 高度与面板高度不一致时更新
    public void updateHeight() {
        // isInEditMode skips this in layout previews; at construction getHeight is still 0, so the
        // update is posted whenever the panel height is nonzero.
        if (!isInEditMode() && getHeight() != KeyboardUtil.getPanelHeight(getContext())) {
            post(new PanelHeightRunnable(this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hidden) {
            setVisibility(GONE);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.EXACTLY);

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsHide(boolean isHide){
        hidden = isHide;
    }

    public void setIsKeyboardShowing(boolean isKeyboardShowing) {
        keyboardShowing = isKeyboardShowing;
    }

    public void setIsShow(boolean isShow) {
        this.shown = isShow;
        if (shown) {
            // super.setVisibility bypasses this class's override, so the keyboardShowing block
            // does not apply here.
            super.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any VISIBLE request clears hidden, even one dropped below because the keyboard is
        // showing.
        if(visibility == View.VISIBLE) {
            hidden = false;
        }
        if (visibility != getVisibility()) {
            if (keyboardShowing && visibility == View.VISIBLE) {
                return;
            }
            super.setVisibility(visibility);
        }
    }
}
