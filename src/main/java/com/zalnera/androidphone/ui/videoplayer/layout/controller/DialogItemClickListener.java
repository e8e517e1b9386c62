/*
 * Forwards a list row click to the wrapped click listener, then closes the panel's sport dialog.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerControlPanel panel;
    final android.view.View.OnClickListener listener;

    DialogItemClickListener(PlayerControlPanel outerinstance, android.view.View.OnClickListener onclicklistener) {
        this.panel = outerinstance;
        this.listener = onclicklistener;
    }

    /**
     * Position and id are dropped, so the wrapped listener must identify the item from the row
     * view itself.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        listener.onClick(view);
        panel.sportDialog.dismiss();
    }
}
