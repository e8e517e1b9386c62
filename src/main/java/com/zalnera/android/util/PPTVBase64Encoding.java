/*
 * Undoes the encoding: Base64-decodes the data, XORs each byte with the key bytes in turn, and
 * reads the result as UTF-8.
 */
package com.zalnera.android.util;

import android.util.Base64;

/**
 * Push payloads: Base64 text whose bytes are the UTF-8 message XOR-ed with a key, byte by byte,
 * the key repeating.
 */
public class PPTVBase64Encoding {

    public static String decode(String data, String key) throws Exception {
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        byte[] k = key.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            // i % k.length cycles through the key. With a 3-byte key, data byte 3 uses key byte 0
            // again, because 3 % 3 = 0.
            bytes[i] ^= k[i % k.length];
        }
        return new String(bytes, "UTF-8");
    }
}
