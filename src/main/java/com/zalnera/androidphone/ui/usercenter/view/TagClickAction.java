/*
 * A single click handler shared by the tags: it passes the clicked TagView's tag text to the
 * group's listener and ignores any other view, or a click while no listener is set.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.view.View;

class TagClickAction implements View.OnClickListener {
    final FloatTagGroup group;

    TagClickAction(FloatTagGroup group) {
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (group.tagClickListener != null && v instanceof TagView) {
            group.tagClickListener.onTagClick(((TagView) v).getTagText());
        }
    }
}
