/*
 * Shows a message with a positive and a negative button in a dialog without a title bar. Its
 * fields are filled through UnicomDialogBuilder, either directly or through the setters here, and
 * onCreate reads them once. They therefore have to be set before the dialog is first shown. A
 * button click reports BUTTON_POSITIVE or BUTTON_NEGATIVE to that button's listener, when there is
 * one, and then dismisses the dialog.
 */
package com.zalnera.androidphone.ui.unicom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The carrier notices' dialog: a message and up to two buttons (a button shows only with a
 * label); a button tells its listener (which may be null) and closes the dialog. Its setters
 * go on as a UnicomDialogBuilder, whose create() gives the dialog back.
 */
public class UnicomDialog extends Dialog implements View.OnClickListener {
    CharSequence message;
    String positiveText;
    String negativeText;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public UnicomDialog(Context context) {
        super(context, R.style.Theme_NoTitleBarDialog);
    }

    /**
     * Each setter wraps this same dialog in a new builder, so calls chain on and create() returns
     * this very dialog.
     */
    public UnicomDialogBuilder setMessage(CharSequence message) {
        return new UnicomDialogBuilder(this).setMessage(message);
    }

    public UnicomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        return new UnicomDialogBuilder(this).setPositiveButton(text, listener);
    }

    public UnicomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        return new UnicomDialogBuilder(this).setNegativeButton(text, listener);
    }

    private void bindButton(int id, String text) {
        TextView button = (TextView) findViewById(id);
        // Null or empty text hides the button; the click listener is still set on it.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unicom_dialog);
        ((TextView) findViewById(R.id.unicom_dialog_message)).setText(message);
        bindButton(R.id.unicom_dialog_positive, positiveText);
        bindButton(R.id.unicom_dialog_negative, negativeText);
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons get this listener, so any view that is not the positive button
        // counts as the negative one.
        boolean positive = v.getId() == R.id.unicom_dialog_positive;
        DialogInterface.OnClickListener listener = positive ? positiveListener : negativeListener;
        if (listener != null) {
            listener.onClick(this, positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
        dismiss();
    }
}
