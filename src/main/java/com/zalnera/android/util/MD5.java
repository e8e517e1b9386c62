/*
 * Hashes text into a fixed 32-character hex string, two digits per digest byte.
 */
package com.zalnera.android.util;

import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex digits of the text's UTF-8 bytes.
 */
public class MD5 {

    public static String MD5_32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xf keeps the sign of a negative byte out: byte 0xA3 gives the
                // digits a and 3.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null text also ends up here, because getBytes throws inside the try.
            throw new IllegalStateException(e);
        }
    }
}
