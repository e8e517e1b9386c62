/*
 * Decodes byte arrays to strings in a named charset, turning an unsupported charset name into an
 * unchecked IllegalStateException that carries the name.
 */
package app.codec.base64;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    private static IllegalStateException encodingError(String charsetName, UnsupportedEncodingException e) {
        return new IllegalStateException(charsetName + ": " + e);
    }

    public static String newStringUtf8(byte[] bytes) {
        return newString(bytes, "UTF-8");
    }

    public static String newString(byte[] bytes, String charset) {
        try {
            // Null bytes give null rather than an exception.
            return bytes == null ? null : new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            throw encodingError(charset, e);
        }
    }
}
