package map.tile;

import app.display.TextBlock;
import app.io.StringUtils;

// one text block per non-empty name
abstract class PrimaryNameCodeBase extends MultiDelegateShape {

    /**
     * Counting first sizes parts to exactly the non-empty names. When every name is empty, parts
     * stays null.
     */
    PrimaryNameCodeBase(String[] names) {
        parts = null;
        int cnt = 0;
        for (String n : names) {
            if (!StringUtils.isEmpty(n)) cnt++;
        }
        if (cnt == 0) return;
        parts = new TextBlock[cnt];
        int idx = 0;
        for (String n : names) {
            if (!StringUtils.isEmpty(n)) {
                parts[idx++] = TextBlock.createForCode(n);
            }
        }
    }
}
