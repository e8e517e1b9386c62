/*
 * Passes a tap on the site mark to the header's dialog provider, which builds the site list. With
 * no provider set, the tap does nothing.
 */
package com.zalnera.androidphone.ui.detail.layout.serials;

import android.view.View;

/**
 * The site mark of a virtual channel opens the list of its sites.
 */
class VirtualClickListener implements View.OnClickListener {

    final SerialsDramaTitle title;

    VirtualClickListener(SerialsDramaTitle title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (title.dialogProvider != null) {
            title.dialogProvider.createDialog();
        }
    }
}
