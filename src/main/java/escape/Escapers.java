/*
 * Entry point for building escapers. builder() returns a Builder that collects per-char
 * replacements, a safe char range and fallback text. build() turns these into a MapCharEscaper
 * whose table comes from the replacement map. A separate no-op escaper keeps every char unchanged.
 */
package escape;

import base.Preconditions;

import java.util.HashMap;
import java.util.Map;

public abstract class Escapers {
    /**
     * getReplacement is null for every char, and escape returns its argument after
     * Preconditions.checkNotNull.
     */
    private static final Escaper NO_OP_ESCAPER = new CharEscaper() {
        @Override
        public String escape(String str) {
            return Preconditions.checkNotNull(str);
        }

        @Override
        protected char[] getReplacement(char c) {
            return null;
        }
    };

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<Character, String> replacements;
        private char safeMin;
        private char safeMax;
        private String unsafeReplacement;

        /**
         * By default every char from 0 to 65535 is safe and there is no fallback text, so only the
         * chars added through addReplacement are changed.
         */
        private Builder() {
            this.replacements = new HashMap();
            this.safeMin = (char) 0;
            this.safeMax = (char) 65535;
            this.unsafeReplacement = null;
        }

        public final Builder addReplacement(char c, String str) {
            Preconditions.checkNotNull(str);
            // Adding the same char again overwrites its earlier replacement string.
            this.replacements.put(Character.valueOf(c), str);
            return this;
        }

        public final Escaper build() {
            // The map is turned into a table inside the MapCharEscaper constructor, and the safe
            // range is passed in by value. Builder changes made after build therefore do not reach
            // an escaper that already exists.
            return new MapCharEscaper(this.replacements, this.safeMin, this.safeMax) {
                // The fallback text is converted to chars once. Chars outside the safe range that
                // have no table entry get this array, or null when no text was set, which keeps
                // them unchanged.
                private final char[] replacementChars = Builder.this.unsafeReplacement != null ? Builder.this.unsafeReplacement.toCharArray() : null;

                @Override // escape.MapCharEscaper
                protected final char[] getSlowReplacement(char c) {
                    return this.replacementChars;
                }
            };
        }

        /**
         * The order of the two bounds is not checked here. When safeMax is below safeMin,
         * MapCharEscaper swaps them to an empty range.
         */
        public final Builder setSafeRange(char safeMin, char safeMax) {
            this.safeMin = safeMin;
            this.safeMax = safeMax;
            return this;
        }

        public final Builder setReplacementText(String str) {
            this.unsafeReplacement = str;
            return this;
        }
    }
}
