/*
 * Callback that receives the Dolby support flag passed to DolbyHelper.dispatchState.
 */
package com.zalnera.androidphone.ui.dubi;

public interface DolbyListener {

    void onChanged(boolean b);
}
