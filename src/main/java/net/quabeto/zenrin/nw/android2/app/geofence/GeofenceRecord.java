package net.quabeto.zenrin.nw.android2.app.geofence;

import com.google.android.gms.location.Geofence;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One stored geofence (a GeoPointListData entry) as the geofence service reads it.
 */
public class GeofenceRecord {

	private final GeoPointListData data;

	GeofenceRecord(GeoPointListData data) {
		this.data = data;
	}

	public String getId() {
		return data.id;
	}

	public double getLatitude() {
		return Double.parseDouble(data.latitude);
	}

	public double getLongitude() {
		return Double.parseDouble(data.longitude);
	}

	public float getRadius() {
		return data.radius;
	}

	public int getLoiteringDelay() {
		return data.loitering_delay;
	}

	/** The Geofence transition bits of the event types set to 1. */
	public int getTransitionTypes() {
		int types = 0;
		if (data.event_type_enter == 1) {
			types |= Geofence.GEOFENCE_TRANSITION_ENTER;
		}
		if (data.event_type_exit == 1) {
			types |= Geofence.GEOFENCE_TRANSITION_EXIT;
		}
		if (data.event_type_dwell == 1) {
			types |= Geofence.GEOFENCE_TRANSITION_DWELL;
		}
		return types;
	}

	/**
	 * Inside the date range (yyyyMMdd) and the hours (0-24) of the entry; 0 leaves that bound
	 * open.
	 */
	public boolean isActive() {
		Date now = new Date();
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(now));
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(now);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		return (data.start_date == 0 || data.start_date <= today)
				&& (data.end_date == 0 || today <= data.end_date)
				&& (data.start_hour == 0 || data.start_hour <= hour)
				&& (data.end_hour == 0 || hour < data.end_hour);
	}

	public String getTitle() {
		return data.title;
	}

	public String getMessage() {
		return data.message;
	}

	public String getTicker() {
		return data.ticker;
	}

	/** 1 opens the URL, 2 starts the app, 3 starts a route search, 4 opens the URL with its display info. */
	public int getActivationType() {
		return data.activation_type;
	}

	public String getUrl() {
		return data.activation_params_opt == null ? null : data.activation_params_opt.url_opt;
	}

	/** The route parameters of the entry as a query string (start, goal and options). */
	public String getNaviQuery() {
		GeoPointListDataActivationParams p = data.activation_params_opt;
		if (p == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		append(sb, "use", p.use_opt);
		append(sb, "cpid", p.cpid_opt);
		append(sb, "sx", p.sx_opt);
		append(sb, "sy", p.sy_opt);
		append(sb, "sz", p.sz_opt);
		append(sb, "spoiname", p.spoiname_opt);
		append(sb, "gx", p.gx_opt);
		append(sb, "gy", p.gy_opt);
		append(sb, "gz", p.gz_opt);
		append(sb, "gpoiname", p.gpoiname_opt);
		append(sb, "geo", p.geo_opt);
		append(sb, "cutsp", p.cutsp_opt);
		append(sb, "acc", p.acc_opt);
		append(sb, "srch", p.srch_opt);
		return sb.toString();
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (value == null) {
			return;
		}
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(key).append('=').append(value);
	}

	public int getNotificationId() {
		try {
			return Integer.parseInt(data.notification_id);
		} catch (Exception e) {
			return data.id == null ? 0 : data.id.hashCode();
		}
	}
}
