package app.geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CoordUtilTest {

    @Test
    public void unwrapShiftsIntoThePositiveRangeAndWrapUndoesIt() {
        assertEquals(648_005_000, CoordUtil.unwrapLon(5000));
        assertEquals(5000, CoordUtil.wrapLon(CoordUtil.unwrapLon(5000)));
        assertEquals(324_000_100, CoordUtil.unwrapLat(100));
        assertEquals(100, CoordUtil.wrapLat(CoordUtil.unwrapLat(100)));
        assertEquals(648_000_000L + 7, CoordUtil.unwrapLonLong(7));
    }

    @Test
    public void minusOneMarksNoCoordinateAndPassesUnchanged() {
        assertEquals(-1, CoordUtil.unwrapLon(-1));
        assertEquals(-1, CoordUtil.wrapLat(-1));
        assertEquals(-1L, CoordUtil.unwrapLatLong(-1));
    }

    @Test
    public void subsecondsBecomeMilliseconds() {
        assertEquals(1000, CoordUtil.convertUnits(25));
    }
}
