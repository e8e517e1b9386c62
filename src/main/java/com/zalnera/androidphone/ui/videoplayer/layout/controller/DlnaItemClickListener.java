/*
 * Item listener for the DLNA device list. It looks up the tapped DmcDevice, passes it to the
 * caller's click listener through the row view's tag, then closes the panel's dlnaDialog.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.view.View;
import android.widget.AdapterView;

import com.zalnera.androidphone.ui.ms.dmc.DMCRenderListAdapter;
import com.zalnera.androidphone.ui.ms.dmc.DmcDevice;
import com.zalnera.androidphone.ui.videoplayer.layout.VideoDLNAWidget;

class DlnaItemClickListener implements AdapterView.OnItemClickListener {
    private final PlayerControlPanel panel;
    private final VideoDLNAWidget vrl;
    private final View.OnClickListener onClickListener;

    public DlnaItemClickListener(PlayerControlPanel panel, VideoDLNAWidget vrl, View.OnClickListener onItemClickListener) {
        this.panel = panel;
        this.vrl = vrl;
        this.onClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DMCRenderListAdapter adapter = vrl.getRemoteListAdapter();
        // With no adapter the tap is ignored, and the dialog stays open.
        if (adapter != null) {
            DmcDevice item = (DmcDevice) adapter.getItem(position);
            // The device reaches onClickListener only as the view's tag, so the tag is set before
            // the call.
            view.setTag(item);
            onClickListener.onClick(view);
            panel.dlnaDialog.dismiss();
        }
    }
}
