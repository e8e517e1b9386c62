package com.zalnera.androidphone.ui.detail.layout.star;

import android.view.View;

import com.zalnera.android.data.model.StarVideo;

/**
 * A tap on a poster of a voiced-works row opens the work's detail page.
 */
class ItemClickListener implements View.OnClickListener {

    /**
     * Opens the work this listener was created for, through StarVideoOpener, using the row's
     * context.
     */
    final SeiyuuPlayItemView view;
    final StarVideo item;

    ItemClickListener(SeiyuuPlayItemView view, StarVideo item) {
        this.view = view;
        this.item = item;
    }

    /**
     * A null work reaches the opener, which then does nothing.
     */
    @Override
    public void onClick(View v) {
        StarVideoOpener.open(view.context, item);
    }
}
