/*
 * Sizes a PanelLayout to the panel height that KeyboardUtil reports, changing only the height of
 * existing layout params, or creating full-width params if none exist.
 */
package com.zalnera.androidphone.comment;

import android.view.ViewGroup;

import com.zalnera.androidphone.comment.keyboard.KeyboardUtil;

class PanelHeightRunnable implements Runnable {
    final PanelLayout layout;

    PanelHeightRunnable(PanelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, KeyboardUtil.getPanelHeight(layout.getContext()));
        } else {
            params.height = KeyboardUtil.getPanelHeight(layout.getContext());
        }
        layout.setLayoutParams(params);
    }
}
