/*
 * Notified by MvipManager once an MVIP grant has been recorded.
 */
package com.zalnera.androidphone.ui.mvip;

public interface MvipCallback {

    void onComplete();
}
