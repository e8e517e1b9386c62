/*
 * The tag string is kept apart from the displayed text, so getTagText returns exactly what
 * setTagText received even if setText later changes the shown text; it is null until set.
 */
package com.zalnera.androidphone.ui.usercenter.view;

import android.content.Context;
import android.widget.TextView;

/** One round tag of a FloatTagGroup: its text is the tag. */
public class TagView extends TextView {
    final FloatTagGroup group;
    private String tagText;

    public TagView(FloatTagGroup group, Context context) {
        super(context);
        this.group = group;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        setText(tagText);
    }

    public String getTagText() {
        return tagText;
    }
}
