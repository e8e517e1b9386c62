/*
 * Toggles the category editor by its current visibility: a visible editor is closed, which saves
 * the choice through closeEditor, and anything else opens it.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

class HomeEditClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeEditClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.editLayout.getVisibility() == View.VISIBLE) {
            fragment.closeEditor();
        } else {
            fragment.openEditor();
        }
    }
}
