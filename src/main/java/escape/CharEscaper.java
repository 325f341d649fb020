/*
 * Escapes strings one character at a time. A subclass maps each char to replacement chars, or to
 * null to keep it, and escapeFrom copies untouched runs and replacements into a char buffer that
 * grows as needed. Escaping begins at an index the caller gives, so a subclass can first scan for
 * the earliest char that needs handling and only then call escapeFrom.
 */
package escape;

public abstract class CharEscaper extends Escaper {
    /**
     * Allocates exactly size chars and copies the first used chars across. A negative size, which
     * arises when the growth sum overflows int, raises AssertionError.
     */
    private static char[] growBuffer(char[] buffer, int used, int size) {
        if (size >= 0) {
            char[] grown = new char[size];
            if (used > 0) {
                System.arraycopy(buffer, 0, grown, 0, used);
            }
            return grown;
        }
        throw new AssertionError("Cannot increase internal buffer any further");
    }

    protected abstract char[] getReplacement(char c);

    protected CharEscaper() {
    }

    /**
     * Chars before index are treated as needing no change. Because unescapedStart begins at 0,
     * they are copied as part of the first untouched run.
     */
    protected final String escapeFrom(String str, int index) {
        int length = str.length();
        char[] charBuffer = Platform.charBuffer();
        int bufferLength = charBuffer.length;
        int unescapedStart = 0;
        int destIndex = 0;
        while (index < length) {
            char[] replacement = getReplacement(str.charAt(index));
            if (replacement != null) {
                int replacementLength = replacement.length;
                int skipped = index - unescapedStart;
                int skippedEnd = destIndex + skipped;
                int needed = skippedEnd + replacementLength;
                if (bufferLength < needed) {
                    // New capacity is the space needed now plus twice the chars still unscanned.
                    // Example: length 10, index 4 and needed 20 give (10 - 4) * 2 + 20 = 32.
                    bufferLength = ((length - index) * 2) + needed;
                    charBuffer = growBuffer(charBuffer, destIndex, bufferLength);
                }
                if (skipped > 0) {
                    str.getChars(unescapedStart, index, charBuffer, destIndex);
                    destIndex = skippedEnd;
                }
                if (replacementLength > 0) {
                    System.arraycopy(replacement, 0, charBuffer, destIndex, replacementLength);
                    destIndex += replacementLength;
                }
                // The current char has just been replaced, so the next untouched run begins one
                // position later.
                unescapedStart = index + 1;
            }
            index++;
        }
        // Copies the run after the last replacement. When the string ends in a replaced char this
        // run is empty and nothing is copied.
        int remaining = length - unescapedStart;
        if (remaining > 0) {
            int end = remaining + destIndex;
            if (bufferLength < end) {
                charBuffer = growBuffer(charBuffer, destIndex, end);
            }
            str.getChars(unescapedStart, length, charBuffer, destIndex);
            destIndex = end;
        }
        // Only the first destIndex chars hold output; any further capacity in the buffer is
        // ignored.
        return new String(charBuffer, 0, destIndex);
    }
}
