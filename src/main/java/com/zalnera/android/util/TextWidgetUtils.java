/*
 * Returns a text view's content as a trimmed String, mapping a null text to the empty string.
 */
package com.zalnera.android.util;

import android.widget.TextView;

/**
 * Reads what a text field holds.
 */
public class TextWidgetUtils {

    /** The field's text with surrounding blanks removed; "" when empty. */
    public static String getText(TextView view) {
        CharSequence text = view.getText();
        return text == null ? "" : text.toString().trim();
    }
}
