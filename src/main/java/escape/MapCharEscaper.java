/*
 * Escapes chars by looking them up in an array indexed by char value. Chars that have no entry and
 * fall outside the safe range are handled by getSlowReplacement. escape scans for the first char
 * that needs handling and only then calls escapeFrom, so an input needing no change comes back as
 * the same String.
 */
package escape;

import base.Preconditions;

import java.util.Map;

public abstract class MapCharEscaper extends CharEscaper {
    private final char[][] replacements;
    private final int replacementsLength;
    private final char safeMin;
    private final char safeMax;

    protected MapCharEscaper(Map<Character, String> map, char safeMin, char safeMax) {
        this(ReplacementTable.fromMap(map), safeMin, safeMax);
    }

    @Override // escape.Escaper
    public final String escape(String str) {
        Preconditions.checkNotNull(str);
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            // A char triggers escaping when it has a table entry or lies outside the safe range.
            // This holds even if getSlowReplacement later returns null for it.
            if ((charAt < this.replacementsLength && this.replacements[charAt] != null) || charAt > this.safeMax || charAt < this.safeMin) {
                return escapeFrom(str, i);
            }
        }
        return str;
    }

    @Override // escape.CharEscaper
    protected final char[] getReplacement(char c) {
        // A table entry takes priority over the safe range. A char with a replacement is escaped
        // even when it lies between safeMin and safeMax.
        if (c < this.replacementsLength) {
            char[] chars = this.replacements[c];
            if (chars != null) {
                return chars;
            }
        }
        if (c >= this.safeMin && c <= this.safeMax) {
            return null;
        }
        return getSlowReplacement(c);
    }

    protected abstract char[] getSlowReplacement(char c);

    protected MapCharEscaper(ReplacementTable replacementTable, char safeMin, char safeMax) {
        Preconditions.checkNotNull(replacementTable);
        this.replacements = replacementTable.getTable();
        this.replacementsLength = this.replacements.length;
        // an empty range means every character goes through getSlowReplacement
        if (safeMax < safeMin) {
            // With min 65535 and max 0, escape also treats every char as unsafe. Char 0 is below
            // 65535 and every other char is above 0, so any non-empty input goes to escapeFrom.
            safeMin = 65535;
            safeMax = 0;
        }
        this.safeMin = safeMin;
        this.safeMax = safeMax;
    }
}
