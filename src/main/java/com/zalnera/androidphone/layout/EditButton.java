/*
 * A TextView used as a toggle. setEdit flips the edit state and swaps the label, and setDisable
 * greys the button out and blocks it.
 */
package com.zalnera.androidphone.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The "edit" button of editable lists: reads "done" while editing, and is greyed out and not
 * clickable while disabled (an empty list).
 */
public class EditButton extends TextView {

    /**
     * Starts false, which matches the "edit" label set in the constructor. Only setEdit changes
     * it, so the label and the flag stay in step.
     */
    private boolean edit = false;

    public EditButton(Context context) {
        this(context, null);
    }

    public EditButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.edit);
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        setText(edit ? R.string.edit_done : R.string.edit);
    }

    public boolean isEdit() {
        return edit;
    }

    public void setDisable(boolean disable) {
        setEnabled(!disable);
        setClickable(!disable);
        // Alpha 0.4 only dims the view. Clicks are blocked by the enabled and clickable flags
        // above.
        setAlpha(disable ? 0.4f : 1f);
    }
}
