/*
 * Fills a UnicomDialog's message, button labels and listeners. Every setter writes straight into
 * the one dialog, so the last value set wins, and create() returns that dialog itself.
 */
package com.zalnera.androidphone.ui.unicom;

import android.content.Context;
import android.content.DialogInterface;

/** Builds a UnicomDialog in the AlertDialog.Builder manner. */
public class UnicomDialogBuilder {
    private final UnicomDialog dialog;

    public UnicomDialogBuilder(Context context) {
        this(new UnicomDialog(context));
    }

    /**
     * Shares an existing dialog; UnicomDialog's own setters use this to keep writing into
     * themselves.
     */
    UnicomDialogBuilder(UnicomDialog dialog) {
        this.dialog = dialog;
    }

    public UnicomDialogBuilder setMessage(CharSequence message) {
        dialog.message = message;
        return this;
    }

    public UnicomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        dialog.positiveText = text;
        dialog.positiveListener = listener;
        return this;
    }

    public UnicomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        dialog.negativeText = text;
        dialog.negativeListener = listener;
        return this;
    }

    public UnicomDialog create() {
        return dialog;
    }
}
