/*
 * Null and empty checks, plus a case-blind wildcard match that builds a regular expression from
 * the pattern on every call.
 */
package com.zalnera.android.util;

import java.util.regex.Pattern;

/**
 * Text checks.
 */
public class Strings {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Whether text matches a white-list pattern in which '*' stands for any run of characters;
     * the whole text must match, case ignored.
     */
    public static boolean match(String text, String pattern) {
        if (text == null || isNullOrEmpty(pattern)) {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        // The limit -1 keeps trailing empty parts, so "img*" gives ["img", ""] and becomes the
        // quoted "img" followed by ".*". Quoting makes characters such as '.' or '?' match only
        // themselves.
        String[] parts = pattern.split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append(".*");
            }
            regex.append(Pattern.quote(parts[i]));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
    }
}
