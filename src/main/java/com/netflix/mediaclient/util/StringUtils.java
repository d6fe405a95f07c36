package com.netflix.mediaclient.util;

import android.text.Html;
import android.text.Spanned;

/**
 * String helpers.
 */
public final class StringUtils {
    // Put between a message and the error code shown after it.
    public static final String ERROR_CODE_SEPARATOR = "\n\n";

    private StringUtils() {
    }

    // True for null, empty or blank.
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    // True when there is some text.
    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    // Equal text; two nulls are equal.
    public static boolean safeEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // Each character other than a letter, a digit or '-' is replaced by the replacement.
    public static String sanitize(String s, String replacement) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-') {
                sb.append(c);
            } else {
                sb.append(replacement);
            }
        }
        return sb.toString();
    }

    // The HTML text as styled text, its links kept.
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
