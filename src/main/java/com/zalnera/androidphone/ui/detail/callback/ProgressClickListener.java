/*
 * A single-method callback whose argument is the pressed view.
 */
package com.zalnera.androidphone.ui.detail.callback;

import android.view.View;

/**
 * Told when a press on a progress circle has run its full turn.
 */
public interface ProgressClickListener {

    void onProgressClick(View v);
}
