/*
 * Plain reply holder. errorCode is text, so callers compare it as a string.
 */
package com.zalnera.android.data.model.point.exchange.result;

/** The answer to a sign-in or an exchange: its code, message and the points won. */
public class PcardResult {
    public String errorCode;
    public String message;
    public int points;
}
