/*
 * Receives MvipDialog's two button clicks; the dialog dismisses itself after either.
 */
package com.zalnera.androidphone.ui.mvip;

public interface MvipDialogCallback {

    void onConfirm();

    void onMoreInfo();
}
