package net.quabeto.zenrin.nw.android2.app.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import app.device.LoginAuthenticator;

import jp.braromex.navi.AppServerRule;

import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RouteServer;
import standin.ServiceServer;

/**
 * Fixes from the platform's gps and network providers during a member's guidance from the
 * program's start, and the probe upload. A class of its own: PositionManager, a static, registers
 * its providers with the location service of the first test in a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviFixesTest {
    /** The navigation screen opened from the start, with its helpers. */
    private final NaviGuidanceTest guidance = new NaviGuidanceTest();
    @Rule
    public final AppServerRule server = guidance.server;

    /** A fix from provider at p, handed on as the platform's location service does. */
    private void fix(LocationManager locations, GeoPoint p, String provider) {
        Location fix = new MapLocation(p, provider).toLocation();
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(PositionManager.getLooper()).idle();
    }

    @Test
    public void gpsAndNetworkFixesReachThePositionsAndTheProbe() throws Exception {
        // a member who signed in on an earlier run: the start's billing check finds the membership
        LoginAuthenticator.updateSessionId("sid-navi");
        ServiceServer.setPaidUntil("sid-navi", "20991231");
        guidance.openNaviFromTheStart();
        guidance.startGuidance();
        LocationManager locations = (LocationManager) guidance.activity.getSystemService(Context.LOCATION_SERVICE);
        int[] a = RouteServer.NODES[0];
        int[] b = RouteServer.NODES[1];
        for (int s = 0; s <= 10; s++) {
            fix(locations, new GeoPoint(a[0] + (b[0] - a[0]) * s / 20, a[1] + (b[1] - a[1]) * s / 20), "gps");
            guidance.tick(20);
        }
        // the gps fixes moved the guidance half way along the first road, after the departure
        assertEquals(1, guidance.navi.getRoutePos().section);
        assertEquals(0.5f, guidance.navi.getRoutePos().distance, 0.05f);
        fix(locations, new GeoPoint(b[0], b[1]), "network");
        assertEquals("network", PositionManager.getInstance().getNetworkLocation().provider);
        assertEquals(b[0], PositionManager.getInstance().getNetworkLocation().point.xMilliSec, 2);
        // a member's guidance uploads the track of its gps fixes when the page stops it
        guidance.page("stop", "");
        for (int t = 0; t < 50 && !RouteServer.REQUESTS.toString().contains("/probe_navi_cgi.cgi?cnt="); t++) {
            Thread.sleep(100);
        }
        assertTrue(RouteServer.REQUESTS.toString(), RouteServer.REQUESTS.toString().contains("/probe_navi_cgi.cgi?cnt="));
    }
}
