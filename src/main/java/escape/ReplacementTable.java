/*
 * Converts a map from char to string into an array indexed by char value. Each slot holds the
 * replacement chars for its key, or null when the key is absent.
 */
package escape;

import base.Preconditions;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Map;

public final class ReplacementTable {
    /**
     * Shared zero-length table returned for an empty map, so that every char lies beyond its
     * length.
     */
    private static final char[][] EMPTY = (char[][]) Array.newInstance(Character.TYPE, 0, 0);
    private final char[][] table;

    private ReplacementTable(char[][] table) {
        this.table = table;
    }

    public static ReplacementTable fromMap(Map<Character, String> map) {
        return new ReplacementTable(buildTable(map));
    }

    static char[][] buildTable(Map<Character, String> map) {
        Preconditions.checkNotNull(map);
        if (map.isEmpty()) {
            return EMPTY;
        }
        // The array length is the largest key plus one. Example: keys '&' (38) and 'a' (97) give
        // length 98, and every slot other than 38 and 97 stays null.
        char[][] table = new char[((Character) Collections.max(map.keySet())).charValue() + 1][];
        for (Character character : map.keySet()) {
            table[character.charValue()] = map.get(character).toCharArray();
        }
        return table;
    }

    char[][] getTable() {
        return this.table;
    }
}
