/*
 * Encrypts and decrypts UTF-8 text with Triple-DES under a key chosen by type. A fresh Cipher is
 * built for every call, and the cipher bytes travel as Base64.
 */
package com.zalnera.android.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES (ECB, PKCS5 padding) of UTF-8 text as Base64, with one of ten keys picked by a
 * cipher type from 1 to 10; the receiver is told the type beside the text.
 */
public class ThreeDESUtil {

    private static final String[] KEYS = {
            "zn3des01-Kq7wPz4mLr2xVb8t", "zn3des02-Hd5nQs9cJf3yWe6u",
            "zn3des03-Tg2kMv7bNx4rAz9p", "zn3des04-Lc8wEy3hRq6mKd2s",
            "zn3des05-Pb4tUj9fGn2vXc7k", "zn3des06-Wm6rBs3dZk8qHy5e",
            "zn3des07-Fx9hCn4tLp7wQg2a", "zn3des08-Jv3zKe8mSd5bYr6c",
            "zn3des09-Nq7gDa2uTw9kMf4h", "zn3des10-Ry5cXb8pVh3nEs7j"};

    /**
     * Types 1 to 10 map to KEYS[0] to KEYS[9], and any other type throws. DESedeKeySpec reads the
     * first 24 bytes of the key's UTF-8 form.
     */
    private static Cipher cipher(int mode, int type) throws Exception {
        if (type < 1 || type > KEYS.length) {
            throw new IllegalArgumentException("cipher type " + type);
        }
        DESedeKeySpec spec = new DESedeKeySpec(KEYS[type - 1].getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
        return cipher;
    }

    public static String Encode(String text, int type) throws Exception {
        // PKCS5 padding rounds up to whole 8-byte blocks: 5 bytes of text give 8 cipher bytes (12
        // Base64 characters), and 8 bytes give 16 (24 characters). NO_WRAP keeps line breaks out
        // of the result.
        byte[] out = cipher(Cipher.ENCRYPT_MODE, type).doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String Decode(String text, int type) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, type).doFinal(Base64.decode(text, Base64.DEFAULT));
        return new String(out, "UTF-8");
    }
}
