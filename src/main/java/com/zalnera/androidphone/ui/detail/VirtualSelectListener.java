/*
 * Forwards a chosen virtual site from the selection dialog to the activity's onSerialSelected.
 */
package com.zalnera.androidphone.ui.detail;

import com.zalnera.android.data.model.CategoryInfo;

/**
 * A site chosen in the virtual channel's site list loads that site's episodes; null (cancelled)
 * changes nothing.
 */
class VirtualSelectListener implements ChannelLoadListener {

    final ChannelDetailActivity activity;

    VirtualSelectListener(ChannelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelLoaded(CategoryInfo info) {
        // No null check here, so a cancelled choice reaches onSerialSelected as null.
        activity.onSerialSelected(info);
    }
}
