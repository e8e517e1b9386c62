/*
 * Reads the panel's closeListener at click time, so one set after this object was built is still
 * used; with none set the click does nothing.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.view.View;

/**
 * The reply panel's close button asks its owner to take it away.
 */
class CloseClickListener implements View.OnClickListener {

    final DramaAllReplysView view;

    CloseClickListener(DramaAllReplysView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.closeListener != null) {
            view.closeListener.onClose();
        }
    }
}
