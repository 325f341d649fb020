/*
 * Static string helpers: a blank test that ignores ASCII and full-width spaces, removal of line
 * breaks and tabs, quote escaping, trimming of leading spaces, and a check for control characters.
 */
package app.input;

import java.util.regex.Pattern;

public abstract class TextSanitizer {
    private static final Pattern newlinePattern = Pattern.compile("[\n\r\t]");

    /**
     * Matches runs of newline, carriage return, tab or backslash.
     */
    private static final Pattern controlCharPattern = Pattern.compile("([\n\r\t\\\\]+)", Pattern.UNICODE_CASE);

    public static boolean isBlank(String text) {
        // Null counts as blank, and so does a string made only of ASCII or full-width spaces; a
        // tab counts as content.
        return removeSpaces(text).equals("");
    }

    public static String stripLineBreaks(String str) {
        return str == null || str.length() == 0 ? "" : newlinePattern.matcher(str).replaceAll("");
    }

    // Escapes backslashes and single quotes, then drops line breaks and tabs.
    public static String escapeQuotes(String data) {
        return data != null && !data.equals("") ?
            stripLineBreaks(data.replaceAll("\\\\", "\\\\\\\\").replaceAll("'", "\\\\'")) : "";
    }

    private static String removeSpaces(String text) {
        if (text == null) {
            return "";
        } else {
            text = text.replaceAll(" ", "");
            return text.replaceAll("　", "");
        }
    }

    /**
     * Strips ASCII and full-width spaces one at a time from the front until neither starts the
     * text; null text throws.
     */
    public static String trimLeadingSpaces(String text) {
        while (true) {
            if (text.indexOf(" ") == 0) {
                text = text.replaceFirst(" ", "");
            } else if (text.indexOf("　") == 0) {
                text = text.replaceFirst("　", "");
            } else {
                return text;
            }
        }
    }

    public static boolean hasNoControlChars(String data) {
        try {
            // Any exception, such as null input, gives false.
            return !controlCharPattern.matcher(data).find();
        } catch (Exception ex) {
            return false;
        }
    }
}
