/*
 * Forwards a click on the group's own view to its TagClickListener; while no listener is set, the
 * click does nothing.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final FloatTagGroup group;

    GroupClickListener(FloatTagGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (group.tagClickListener != null) {
            group.tagClickListener.onGroupClick();
        }
    }
}
