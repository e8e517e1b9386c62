/*
 * Offers camera, gallery and cancel buttons. Any tap dismisses the dialog first. The camera or
 * gallery button then calls the matching Callback method, while cancel calls nothing.
 */
package com.zalnera.androidphone.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * Asks where a picture comes from: the camera or the gallery (or neither: cancel). The pick goes
 * to the callback and the dialog closes.
 */
public class PickerDialog extends Dialog implements View.OnClickListener {

    /** Told which source was picked. */
    public interface Callback {
        void onTakePhoto();

        void onPickFromGallery();
    }

    private Callback callback;

    public PickerDialog(Context context) {
        super(context, R.style.Theme_NoTitleBarDialog);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_dialog);
        findViewById(R.id.picker_camera).setOnClickListener(this);
        findViewById(R.id.picker_gallery).setOnClickListener(this);
        findViewById(R.id.picker_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so it also closes when no callback is
        // set.
        dismiss();
        if (callback == null) {
            return;
        }
        // Cancel matches neither id, so it only closes the dialog.
        if (v.getId() == R.id.picker_camera) {
            callback.onTakePhoto();
        } else if (v.getId() == R.id.picker_gallery) {
            callback.onPickFromGallery();
        }
    }
}
