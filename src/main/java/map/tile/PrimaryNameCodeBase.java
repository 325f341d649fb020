package map.tile;

import app.display.TextBlock;
import app.io.StringUtils;

// one text block per non-empty name
abstract class PrimaryNameCodeBase extends MultiDelegateShape {

    /**
     * Counting first sizes blocks to exactly the non-empty names. When every name is empty, blocks
     * stays null.
     */
    PrimaryNameCodeBase(String[] names) {
        blocks = null;
        int cnt = 0;
        for (String n : names) {
            if (!StringUtils.isEmpty(n)) cnt++;
        }
        if (cnt == 0) return;
        blocks = new TextBlock[cnt];
        int idx = 0;
        for (String n : names) {
            if (!StringUtils.isEmpty(n)) {
                blocks[idx++] = TextBlock.createLine(n);
            }
        }
    }
}
