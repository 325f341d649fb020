/*
 * Carries one geofence point as public fields: coordinates kept as strings, a radius, separate
 * enter, exit and dwell flags, a loitering delay, date and hour bounds, notification texts, an
 * activation type with optional parameters, an id and a count.
 */
package net.quabeto.zenrin.nw.android2.app.geofence;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class GeoPointListData implements Marker {
	public String latitude;

	public String longitude;

	public int radius;

	public int event_type_enter;

	public int event_type_exit;

	public int event_type_dwell;

	public int loitering_delay;

	public int start_date;

	public int end_date;

	public int start_hour;

	public int end_hour;

	public String notification_id;

	public String title;

	public String ticker;

	public String message;

	public int activation_type;

	public GeoPointListDataActivationParams activation_params_opt;

	public String id;

	public int count;
}
