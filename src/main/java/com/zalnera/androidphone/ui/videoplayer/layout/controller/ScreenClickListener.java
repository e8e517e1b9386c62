/*
 * Forwards a tap on a screen option to updateScreenSelection with isClick true, so the choice is
 * saved and applied.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;

class ScreenClickListener implements View.OnClickListener {
    private final PlayerControlPanel panel;

    ScreenClickListener(PlayerControlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.updateScreenSelection(view, true);
    }
}
