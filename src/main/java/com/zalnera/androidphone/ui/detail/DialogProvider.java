/*
 * Factory interface whose one method returns a Dialog.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Dialog;

public interface DialogProvider {
    Dialog createDialog();
}
