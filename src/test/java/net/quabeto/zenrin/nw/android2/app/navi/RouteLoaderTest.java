package net.quabeto.zenrin.nw.android2.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.braromex.navi.AppServerRule;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RouteServer;

/**
 * A route fetched from the route server parses into a NaviRoute: the departure section, then its
 * sections, their polylines from start to goal and the turn voice at each section's end.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteLoaderTest {
    @Rule
    public final AppServerRule server = new AppServerRule();

    private static String lonLat(int node) {
        return RouteServer.NODES[node][0] + "," + RouteServer.NODES[node][1];
    }

    /** Loads query from the route server at the app's base URL as NaviController.loadRoute does. */
    private RouteLoader load(String query) throws Exception {
        return new RouteLoader(MapApplication.getBaseUrl() + "route.cgi?" + query,
                MapApplication.getInstance().getResources().getInteger(R.integer.route_read_size), new NaviController(null));
    }

    @Test
    public void routeLoadsIntoSections() throws Exception {
        String naviid = "N_0123456789abcdef0123456789abcdef";
        RouteLoader route = load("start=" + lonLat(0) + "&goal=" + lonLat(5) + "&naviid=" + naviid);
        try {
            assertEquals(naviid, route.getRouteName());
            // the departure at the start, then the shortest way: east, north through the shifted node 4, then east
            NaviInfo info = route.getNaviInfo();
            assertEquals(4, info.section.length);
            assertEquals(0, info.section[0].distance);
            assertEquals(info.section[1].distance + info.section[2].distance + info.section[3].distance, info.distance);
            GeoPoint start = route.getCoordinateAt(new RoutePosition(0, 0, 0.0f));
            assertEquals(RouteServer.NODES[0][0], start.xMilliSec);
            GeoPoint turn = route.getCoordinateAt(new RoutePosition(2, 1, 0.0f));
            assertEquals(RouteServer.NODES[4][1], turn.yMilliSec);
            GeoPoint goal = route.getCoordinateAt(new RoutePosition(3, 1, 0.0f));
            assertEquals(RouteServer.NODES[5][0], goal.xMilliSec);
            assertEquals(RouteServer.NODES[5][1], goal.yMilliSec);
            assertEquals("2nd avenue", route.getNaviSection(2).caption);
            assertEquals(0, route.getNaviSection(0).voice_info.url.length);
            assertTrue(route.getNaviSection(1).voice_info.url[0].url_opt.endsWith("left.mp3"));
            assertTrue(route.getNaviSection(2).voice_info.url[0].url_opt.endsWith("right.mp3"));
            assertTrue(route.getNaviSection(3).voice_info.url[0].url_opt.endsWith("goal.mp3"));
        } finally {
            route.shutdown();
        }
    }

    @Test
    public void errorResultFailsWithItsCode() throws Exception {
        try {
            load("goal=" + lonLat(5)).shutdown();
            fail();
        } catch (LoadRouteFailException e) {
            assertEquals("GetNaviData errorCode = 1", e.getMessage());
        }
    }
}
