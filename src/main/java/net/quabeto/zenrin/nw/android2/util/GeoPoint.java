/*
 * Holds an immutable point as two integer millisecond-of-arc coordinates, x for longitude and y
 * for latitude as fromLngLat shows, and converts them to degrees with a linear correction.
 */
package net.quabeto.zenrin.nw.android2.util;

public class GeoPoint {

    public final int xMilliSec;
    public final int yMilliSec;

    public GeoPoint(int xMilliSec, int yMilliSec) {

        this.xMilliSec = xMilliSec;
        this.yMilliSec = yMilliSec;
    }

    /**
     * Longitude becomes x and latitude y, so callers pass longitude first.
     */
    public static GeoPoint fromLngLat(int lngMilliSec, int latMilliSec) {
        return new GeoPoint(lngMilliSec, latMilliSec);
    }

    /** World-geodetic latitude in degrees, by the same shift as MapLocation.toLocation. */
    public double getLatitude() {
        // Dividing by 3600000 (3600 seconds times 1000) turns milliseconds into degrees, e.g.
        // 504000000 becomes 140.0.
        double x = xMilliSec / 3600000.0;
        double y = yMilliSec / 3600000.0;
        return y - 0.00010695 * y + x * 1.7464e-05 + 0.0046017;
    }

    /** World-geodetic longitude in degrees. */
    public double getLongitude() {
        double x = xMilliSec / 3600000.0;
        double y = yMilliSec / 3600000.0;
        return x - 4.6038e-05 * y - 8.3043e-05 * x + 0.01004;
    }

    public boolean isValid() {

        // 648000000 ms is 180 degrees and 324000000 is 90, so both coordinates must be positive
        // and under those limits, and x must exceed y; (0,0) is rejected.
        return xMilliSec > 0 && yMilliSec > 0 && xMilliSec < 648000000 && yMilliSec < 324000000 && xMilliSec > yMilliSec;
    }

    public String toJson() {

        return "{\"x\":" + xMilliSec + ",\"y\":" + yMilliSec + "}";
    }

    @Override
    public boolean equals(Object o) {
        boolean r = false;
        if (o != null && o instanceof GeoPoint) {
            GeoPoint g = (GeoPoint) o;

            if (xMilliSec == g.xMilliSec && yMilliSec == g.yMilliSec) {
                r = true;
            }

        }
        return r;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares both coordinates; the product may wrap on overflow,
        // which is harmless for hashing.
        return 31 * xMilliSec + yMilliSec;
    }

    @Override
    public String toString() {

        return "MilliSecond: " + xMilliSec + " " + yMilliSec;
    }

    // copy constructor
    public GeoPoint(GeoPoint p) {
        xMilliSec = p.xMilliSec;
        yMilliSec = p.yMilliSec;
    }

}
