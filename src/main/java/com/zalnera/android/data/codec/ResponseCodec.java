/*
 * Passes the text and key type straight to ThreeDESUtil.Decode; whatever that throws reaches the
 * caller unchanged.
 */
package com.zalnera.android.data.codec;

import com.zalnera.android.util.ThreeDESUtil;

/** Opens the passport server's enciphered answers: Triple-DES under the given key type. */
public class ResponseCodec {
    public static String decode(String text, int type) throws Exception {
        return ThreeDESUtil.Decode(text, type);
    }
}
