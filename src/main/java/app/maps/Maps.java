/*
 * Static helpers for Map implementations: equality by entry sets, brace-delimited text, and shared
 * key and value extractors.
 */
package app.maps;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import app.transform.Transform;

public abstract class Maps {
    static boolean equalsImpl(Map map, Object other) {
        // Identity returns true at once; otherwise any Map compares by entry-set equality, and
        // null or a non-Map yields false.
        if (map == other) {
            return true;
        }
        if (other instanceof Map) {
            Map map2 = (Map) other;
            Set entrySet2 = map2.entrySet();
            Set entrySet = map.entrySet();
            return entrySet.equals(entrySet2);
        }
        return false;
    }

    static <K> Transform<Entry<K, ?>, K> keyFunction() {
        // Returns the shared KEY constant through an unchecked cast, so every call returns the
        // same instance.
        return (Transform) EntryFunction.KEY;
    }

    static String toStringImpl(Map map) {
        StringBuilder stringBuilder = BaseScreen.createBuilder(map.size());
        stringBuilder.append('{');
        // The first flag keeps a separator off the first entry, so a two-entry map prints as {a=1,
        // b=2} with no leading comma, and an empty map prints {}.
        boolean first = true;
        Set<Entry> entrySet = map.entrySet();
        for (Entry entry : entrySet) {
            if (!first) {
                stringBuilder.append(", ");
            }
            first = false;
            stringBuilder.append(entry.getKey());
            stringBuilder.append('=');
            stringBuilder.append(entry.getValue());
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    static <V> Transform<Entry<?, V>, V> valueFunction() {
        return (Transform) EntryFunction.VALUE;
    }

    private enum EntryFunction implements Transform<Entry<?, ?>, Object> {
        KEY {
            @Override
            public Object apply(Entry<?, ?> entry) {
                return entry.getKey();
            }
        },
        VALUE {
            @Override
            public Object apply(Entry<?, ?> entry) {
                return entry.getValue();
            }
        }
    }
}
