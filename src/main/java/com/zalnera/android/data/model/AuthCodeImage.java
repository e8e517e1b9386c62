/*
 * Pairs a captcha key with the picture's raw bytes.
 */
package com.zalnera.android.data.model;

/** A captcha picture and the key it was issued under. */
public class AuthCodeImage {
    public String key;
    public byte[] image;
}
