/*
 * Notified when a control dialog is shown or dismissed.
 */
package com.zalnera.androidphone.ui.videoplayer.layout.controller;

import android.app.Dialog;

public interface DialogStateListener {

	public abstract void onDialogShown(Dialog dialog);

	public abstract void onDialogDismissed(Dialog dialog);

}
