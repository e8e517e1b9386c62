/*
 * Toggles the hint bubble on a tap of its icon: closes it if showing, otherwise resets the default
 * text and reopens it.
 */
package cn.com.zalrivik.venvy.msg;

import android.view.View;

final class HintClickListener implements View.OnClickListener {
    final HintBubbleView view;

    HintClickListener(HintBubbleView hintView) {
        this.view = hintView;
    }

    @Override
    public final void onClick(View v) {
        if (view.isShowing) {
            view.close();
        } else {
            view.setText("触动屏幕，发现精彩");
            view.showDefault();
        }
    }
}
