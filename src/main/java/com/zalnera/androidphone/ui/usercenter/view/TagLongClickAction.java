/*
 * Returns the listener's answer as the long-click result. No listener, or a view that is not a
 * TagView, gives false, which leaves the press unconsumed.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.view.View;

class TagLongClickAction implements View.OnLongClickListener {
    final FloatTagGroup group;

    TagLongClickAction(FloatTagGroup group) {
        this.group = group;
    }

    @Override
    public boolean onLongClick(View v) {
        return group.tagClickListener != null && v instanceof TagView
                && group.tagClickListener.onTagLongClick(((TagView) v).getTagText());
    }
}
