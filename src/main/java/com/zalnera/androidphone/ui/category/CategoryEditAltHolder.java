/*
 * Caches the check box and title of a row inflated from the alt layout. The adapter stores it as
 * the view's tag, so recycled rows skip findViewById.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/** A row of the editor's second part: a channel that was hidden when the editor opened. */
class CategoryEditAltHolder {
    final CheckBox checkBox;
    final TextView title;

    CategoryEditAltHolder(View view) {
        checkBox = (CheckBox) view.findViewById(R.id.category_edit_check);
        title = (TextView) view.findViewById(R.id.category_edit_title);
    }
}
