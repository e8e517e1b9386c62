/*
 * Hashes text with MD5 into 32 lower-case hex characters, and builds request tokens by hashing
 * three joined strings.
 */
package cn.com.video.venvy.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests for the service's request tokens. */
public final class MD5Util {
    private MD5Util() {
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // The mask turns the signed byte into 0 to 255, so byte -1 prints as "ff" and 10
                // prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /** The token of a request: MD5 of the app key, the signed parameter string and the app's package. */
    public static String vvcommontokenencryption(String appKey, String signed, String packageName) {
        // The parts are joined with no separator, so ("ab", "c", p) and ("a", "bc", p) give the
        // same token.
        return md5(appKey + signed + packageName);
    }
}
