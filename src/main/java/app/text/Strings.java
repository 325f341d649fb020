/*
 * Static string helpers that forward each call, with arguments unchanged and in order, to
 * BalloonShape, BalloonObject, PoiShape, BaseScreen, DefaultChannel or NumberParser, and return
 * their results. No logic is done here.
 */
package app.text;

import java.io.IOException;

import app.function.SuspendFunction1;

public abstract class Strings extends PoiShape {
    /**
     * Goes to BalloonShape, as do padStart, the four replace helpers other than replaceLast, and
     * containsText.
     */
    public static int indexOf(CharSequence charSequence, String str, int offset, boolean caseInsensitive, int occurrence, Object obj) {
        return BalloonShape.indexOf(charSequence, str, offset, caseInsensitive, occurrence, obj);
    }

    public static String padStart(String str, int count, char fill) {
        return BalloonShape.padStart(str, count, fill);
    }

    public static String replaceFirstChar(String str, char replacement, String replaceWith, int count, Object marker) {
        return BalloonShape.replaceFirstChar(str, replacement, replaceWith, count, marker);
    }

    public static String replaceText(String str, String target, String replacement, int startIndex, Object content) {
        return BalloonShape.replaceText(str, target, replacement, startIndex, content);
    }

    public static String replaceChars(String str, char target, String replacement) {
        return BalloonShape.replaceChars(str, target, replacement);
    }

    public static String replaceAllChars(String str, char target, String replacement, int startIndex, Object content) {
        return BalloonShape.replaceAllChars(str, target, replacement, startIndex, content);
    }

    /**
     * Qualifying the call with PoiShape is required: Strings declares a static firstChar of its
     * own, so an unqualified firstChar call here would resolve to this method itself.
     */
    public static char firstChar(CharSequence charSequence) {
        return PoiShape.firstChar(charSequence);
    }

    /**
     * Declares IOException because writing to an Appendable can throw it, and this method lets the
     * exception propagate to the caller.
     */
    public static void appendTo(Appendable appendable, Object obj, SuspendFunction1 stringer) throws IOException {
        BaseScreen.appendTo(appendable, obj, stringer);
    }

    /**
     * Forwards to DefaultChannel; parseLong below forwards to NumberParser and returns a boxed
     * Long.
     */
    public static String emptyIfNull(String str) {
        return DefaultChannel.emptyIfNull(str);
    }

    public static Long parseLong(String str) {
        return NumberParser.parseLong(str);
    }

    /**
     * getBytes, isBlank, replaceLast and startsWithText all go to BalloonObject.
     */
    public static byte[] getBytes(String str) {
        return BalloonObject.getBytes(str);
    }

    public static boolean isBlank(CharSequence charSequence) {
        return BalloonObject.isBlank(charSequence);
    }

    public static String replaceLast(String str, String oldValue, String newValue, boolean ignoreCase, int startIndex, Object marker) {
        return BalloonObject.replaceLast(str, oldValue, newValue, ignoreCase, startIndex, marker);
    }

    public static boolean startsWithText(String str, String prefix, boolean ignoreCase, int length, Object hint) {
        return BalloonObject.startsWithText(str, prefix, ignoreCase, length, hint);
    }

    public static boolean containsText(CharSequence charSequence, CharSequence substring, boolean ignoreCase, int startIndex, Object suffix) {
        return BalloonShape.containsText(charSequence, substring, ignoreCase, startIndex, suffix);
    }
}
