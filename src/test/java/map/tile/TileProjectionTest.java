package map.tile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TileProjectionTest {

    @Test
    public void theQuarterTileFoundForAPointCoversThatPoint() {
        // Level-0 steps: tiles 28,800,000 wide and 19,200,000 high, in offset map units.
        TileProjection projection = new SmallGridTile(19200000, 28800000);
        long x = 650000000L;
        long y = 450000000L;
        int[] index = new int[2];
        projection.fillTileCoords(index, x, y);
        // 650,000,000 / 28,800,000 = 22 whole tiles plus the third quarter: 4 * (22 + 1) + 2.
        assertEquals(94, index[0]);
        int[] bounds = new int[4];
        projection.projectQuad(bounds, index[0], index[1]);
        assertTrue(bounds[0] <= x && x <= bounds[2]);
        assertTrue(bounds[1] <= y && y <= bounds[3]);
    }
}
