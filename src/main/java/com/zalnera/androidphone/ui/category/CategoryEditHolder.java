/*
 * Caches the check box and title of a row inflated from the main edit layout and is kept as the
 * view's tag. It looks up the same ids as the alt holder.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/** A row of the editor's first part: a channel that was on the home page when the editor opened. */
class CategoryEditHolder {
    final CheckBox checkBox;
    final TextView title;

    CategoryEditHolder(View view) {
        checkBox = (CheckBox) view.findViewById(R.id.category_edit_check);
        title = (TextView) view.findViewById(R.id.category_edit_title);
    }
}
