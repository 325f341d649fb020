/*
 * Holds a version number together with an array of geofence point entries, as a plain data holder
 * with public fields.
 */
package net.quabeto.zenrin.nw.android2.app.geofence;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class GeoPointList implements Marker {
	public GeoPointListData[] data;

	public int version;
}
