/*
 * The callback set on a FloatTagGroup; the group's click and long-click handlers call it.
 */
package com.zalnera.androidphone.ui.usercenter.view;

/** Told what was touched in a FloatTagGroup: a tag, a long press on a tag, or the space around them. */
public interface TagClickListener {
    void onTagClick(String tag);

    /** True when the long press was used. */
    boolean onTagLongClick(String tag);

    void onGroupClick();
}
