/*
 * A plain Dialog that takes its look from the dim_back_dialog style and adds no views or behaviour
 * of its own.
 */
package com.zalnera.androidphone.ui.action;

import android.app.Dialog;
import android.content.Context;

import com.zalnera.hebdai.xkj.androidphone.R;

/**
 * The dialog of an event shown over the detail page; the page closes it with its other dialogs
 * when the screen turns.
 */
public class ActionDialog extends Dialog {

    public ActionDialog(Context context) {
        super(context, R.style.dim_back_dialog);
    }
}
