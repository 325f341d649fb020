package net.quabeto.zenrin.nw.android2.util;

/**
 * Distances between map points given in milliseconds of arc (x = longitude, y = latitude).
 * Metre results use a local flat projection: a millisecond of latitude is the same length
 * everywhere and one of longitude shrinks by the cosine of the mean latitude.
 */
public abstract class GeoMath {

	/** Earth radius in metres. */
	private static final double EARTH_RADIUS = 6378137.0;
	/** Metres in one millisecond of arc along a great circle. */
	private static final double METRES_PER_MILLISEC = EARTH_RADIUS * Math.PI / (180.0 * 3600000.0);

	/** Squared distance in metres between (x1, y1) and (x2, y2). */
	public static long squaredDistance(int x1, int y1, int x2, int y2) {
		double meanLat = ((double) y1 + y2) / 2 / 3600000.0;
		double dx = (double) (x2 - x1) * METRES_PER_MILLISEC * Math.cos(Math.toRadians(meanLat));
		double dy = (double) (y2 - y1) * METRES_PER_MILLISEC;
		return Math.round(dx * dx + dy * dy);
	}

	/** Distance in whole metres between (x1, y1) and (x2, y2). */
	public static int distance(int x1, int y1, int x2, int y2) {
		return (int) Math.round(Math.sqrt((double) squaredDistance(x1, y1, x2, y2)));
	}

	/** Metres from the current position (curX, curY) to a picked point (x, y). */
	public static int matchRouteIndex(int x, int y, int curX, int curY) {
		return distance(x, y, curX, curY);
	}

	/** Plain squared distance in the units given, with no projection. */
	public static long distanceSquared(int x1, int y1, int x2, int y2) {
		long dx = (long) x2 - x1;
		long dy = (long) y2 - y1;
		return dx * dx + dy * dy;
	}
}
