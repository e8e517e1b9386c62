/*
 * Callback interface with a single no-argument dismiss notification.
 */
package com.zalnera.androidphone.ui.detail;

public interface DetailDismissListener {

    void onDismiss();
}
