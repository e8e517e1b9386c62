/*
 * The editor's done button always closes it, which saves the choice and rebuilds the channel bar.
 */
package com.zalnera.androidphone.ui.category;

import android.view.View;

class HomeEditDoneClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeEditDoneClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeEditor();
    }
}
