/*
 * A dialog's OK handler: it dismisses the dialog, then starts ChannelDetailActivity with a
 * ChannelInfo built from vid under the extra "detail".
 */
package com.zalnera.androidphone.ui.detail.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zalnera.android.data.model.ChannelInfo;
import com.zalnera.androidphone.ui.detail.ChannelDetailActivity;

/**
 * OK in the message dialog of a video: closes the dialog and opens the video's detail page.
 */
class OkClickListener implements View.OnClickListener {

    final long vid;
    final Context context;
    final Dialog dialog;

    OkClickListener(long vid, Context context, Dialog dialog) {
        this.vid = vid;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the activity starts, so the dialog does not outlive the click.
        dialog.dismiss();
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        // "detail" is the key the video is stored under; whatever reads it must use the same key.
        intent.putExtra("detail", new ChannelInfo(vid));
        context.startActivity(intent);
    }
}
