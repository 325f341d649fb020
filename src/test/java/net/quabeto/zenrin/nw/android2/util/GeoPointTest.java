package net.quabeto.zenrin.nw.android2.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoPointTest {

    @Test
    public void mapMillisecondsBecomeWorldGeodeticDegrees() {
        // 139°E 35°N on the map's datum lies about 0.0033° north and 0.0031° west in world terms.
        GeoPoint p = GeoPoint.fromLngLat(139 * 3600000, 35 * 3600000);
        assertEquals(35.003286, p.getLatitude(), 1e-6);
        assertEquals(138.996886, p.getLongitude(), 1e-6);
    }
}
