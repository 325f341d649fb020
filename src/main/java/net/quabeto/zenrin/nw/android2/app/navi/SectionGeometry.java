/*
 * Pairs a NaviSection with a polyline decoded from its vertex: the vertex holds an absolute start
 * point and per-step offsets, which are summed into absolute longitude and latitude arrays one
 * entry longer than the offset arrays.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;

/*
 * A NaviSection together with its decoded polyline.
 */
class SectionGeometry {

    final NaviSection section;
    final RouteLoader.RoutePolyline geometry;

    SectionGeometry(NaviSection section) {
        this.section = section;
        this.geometry = buildGeometry(section);
    }

    /** Decode a NaviSection's offset-delta geometry into a RoutePolyline. */
    private static RouteLoader.RoutePolyline buildGeometry(NaviSection section) {
        Vertex v = section.line_dvc.vertex;
        int n = v.offset_xs.length;
        int[] lon = new int[n + 1];
        int[] lat = new int[n + 1];

        lon[0] = v.lon;
        lat[0] = v.lat;

        // Running sum: start lon 100 with offsets 5 and -3 gives 100, 105, 102; offset_ys must be
        // at least as long as offset_xs.
        for (int i = 0; i < n; ++i) {
            lon[i + 1] = lon[i] + v.offset_xs[i];
            lat[i + 1] = lat[i] + v.offset_ys[i];
        }

        return new RouteLoader.RoutePolyline(lon, lat);
    }
}
