/*
 * Groups the optional string parameters of a geofence point's activation; every field is a public
 * String, so any field not assigned stays null.
 */
package net.quabeto.zenrin.nw.android2.app.geofence;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class GeoPointListDataActivationParams implements Marker {
	public String use_opt;

	public String url_opt;

	public String cpid_opt;

	public String sx_opt;

	public String sy_opt;

	public String sz_opt;

	public String spoiname_opt;

	public String gx_opt;

	public String gy_opt;

	public String gz_opt;

	public String gpoiname_opt;

	public String geo_opt;

	public String cutsp_opt;

	public String acc_opt;

	public String srch_opt;
}
