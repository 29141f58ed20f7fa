package com.synera.android.Utils;

public class StringUtils {

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * True for a blank text or a number equal to 0 ("0", "0.00").
     */
    public static boolean isStringZero(String text) {
        if (isBlank(text)) {
            return true;
        }
        try {
            return Double.parseDouble(text.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String nullCheck(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Upper-cases the first letter of every word: "semi stitched" gives "Semi Stitched".
     */
    public static String titleize(String text) {
        StringBuilder builder = new StringBuilder(text);
        for (int i = 0; i < builder.length(); i++) {
            if (i == 0 || Character.isWhitespace(builder.charAt(i - 1))) {
                builder.setCharAt(i, Character.toUpperCase(builder.charAt(i)));
            }
        }
        return builder.toString();
    }
}
