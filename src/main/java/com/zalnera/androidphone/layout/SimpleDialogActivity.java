/*
 * Creates SimpleDialog from the intent's extras and acts as its listener. Each outcome sets a
 * result and finishes, and the dialog is dismissed on destroy if it is still showing.
 */
package com.zalnera.androidphone.layout;

import android.app.Activity;
import android.os.Bundle;

/**
 * SimpleDialog as a screen: the intent's extras are the dialog's Bundle; confirm finishes with
 * RESULT_OK, cancel (or closing it) with RESULT_CANCELED.
 */
public class SimpleDialogActivity extends Activity implements SimpleDialog.OnCustomDialogListener {

    SimpleDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The activity is both host and listener, so the buttons' onConfirm and onCancel calls
        // land here.
        dialog = new SimpleDialog(this, this, extras);
        // Button presses dismiss the dialog rather than cancel it, so this listener only fires for
        // the back key or an outside touch, which then also goes through onCancel.
        dialog.setOnCancelListener(new DialogCancelFinishListener(this));
        dialog.show();
    }

    @Override
    public void onConfirm() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity goes away, so its window does
        // not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
