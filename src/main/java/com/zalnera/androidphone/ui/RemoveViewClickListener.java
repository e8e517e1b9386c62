/*
 * Removes the tapped view from the given layout, so a view using this listener takes itself off
 * the screen when tapped.
 */
package com.zalnera.androidphone.ui;

import android.view.View;
import android.widget.RelativeLayout;

class RemoveViewClickListener implements View.OnClickListener {
    final VideoPlayerFragmentActivity activity;
    final RelativeLayout layout;

    RemoveViewClickListener(VideoPlayerFragmentActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.removeView(v);
    }
}
