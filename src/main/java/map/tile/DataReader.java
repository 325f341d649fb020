/*
 * Reads a byte array in order through one shared cursor that every read advances. Single bytes are
 * read raw, fixed-length spans are decoded as Shift_JIS text and trimmed, and seek moves the
 * cursor to any absolute offset.
 */
package map.tile;

import app.io.StringUtils;

/**
 * Cursor over a raw map tile byte payload with Shift_JIS text helpers.
 */
public class DataReader {

    byte headerFlagA;

    byte headerFlagB;

    short headerShort;

    byte headerFlagD;

    /** Byte payload being read. */
    byte[] buffer;

    /** Current read cursor inside {@link #buffer}. */
    private int position;

    /**
     * Returns the byte at the cursor and then advances by one; a cursor past the end throws
     * ArrayIndexOutOfBoundsException, which is not caught here.
     */
    final byte readByte() {
        return this.buffer[this.position++];
    }

    /**
     * The cursor advances only after decoding succeeds, so on any exception the method returns
     * null and the cursor stays where it was.
     */
    final String readString(int length) {
        String result = null;
        try {
            result = new String(this.buffer, this.position, length, "SJIS");
            result = !StringUtils.isEmpty(result) ? result.trim() : result;
            this.position += length;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * The cursor advances before the emptiness check, so an empty span is still consumed even
     * though null is returned. Lines split only on carriage returns, and each non-empty line is
     * trimmed: "a \rb" gives ["a", "b"].
     */
    final String[] readLines(int length) {
        String[] result = null;
        try {
            String text = new String(this.buffer, this.position, length, "SJIS");
            this.position += length;
            if (StringUtils.isEmpty(text)) {
                return null;
            }
            String[] lines = text.split("\r");
            result = lines;
            int offset = 0;
            for (int end = lines.length; offset < end; ++offset) {
                if (!StringUtils.isEmpty(lines[offset])) {
                    lines[offset] = lines[offset].trim();
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * No bounds check is made here; an out-of-range offset fails only on the next read.
     */
    void seek(int newPosition) {
        this.position = newPosition;
    }

}
