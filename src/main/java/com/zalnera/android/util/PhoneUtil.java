/*
 * Trims the input and then requires the whole string to match; null never matches.
 */
package com.zalnera.android.util;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: eleven digits starting with 13 to 19.
 */
public class PhoneUtil {
    /**
     * For example, "13000000000" matches, while "12000000000" and any 12-digit number do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNum(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }
}
