/*
 * Holds the row's text view so a reused row need not look it up again.
 */
package com.zalnera.androidphone.ui.login;

import android.widget.TextView;

/** The suggestion row's text, kept on the row view's tag. */
class EmailViewHolder {
    TextView textView;
}
