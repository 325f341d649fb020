package net.quabeto.zenrin.nw.android2.app.geofence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.util.XmlBinder;

/**
 * The stored geofences: the geofence list XML (a GeoPointList under the root tag "result") kept
 * in the "geofence" preferences, the ids already notified (deleted), the ids registered with the
 * location service and the registered flag.
 */
public class GeofenceStore {

	static final String PREF_NAME = "geofence";
	static final String KEY_LIST = "geo_point_list";
	private static final String KEY_DELETED = "deleted_ids";
	private static final String KEY_REGISTERED_IDS = "registered_ids";
	private static final String KEY_REGISTERED_FLAG = "registered_flag";

	/** The flag value of records registered with the location service. */
	private static final int REGISTERED = 1;

	private static SharedPreferences prefs() {
		return MapApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** @return the stored records that have not been notified yet. */
	public List<GeofenceRecord> getRecords() {
		List<GeofenceRecord> records = new ArrayList<GeofenceRecord>();
		String xml = prefs().getString(KEY_LIST, null);
		if (xml == null) {
			return records;
		}
		try {
			// XmlBinder refuses a text element without text: an empty one (e.g. <ticker></ticker>) binds as ""
			xml = xml.replaceAll("<(\\w+)(?:/>|></\\1>)", "<$1> </$1>");
			GeoPointList list = (GeoPointList) XmlBinder.bindRoot(XmlBinder.newParser(xml), new GeoPointList(), "result");
			Set<String> deleted = prefs().getStringSet(KEY_DELETED, new HashSet<String>());
			if (list != null && list.data != null) {
				for (GeoPointListData data : list.data) {
					if (!deleted.contains(data.id)) {
						records.add(new GeofenceRecord(data));
					}
				}
			}
		} catch (Exception e) {
		}
		return records;
	}

	public GeofenceRecord findRecord(String id) {
		for (GeofenceRecord record : getRecords()) {
			if (record.getId().equals(id)) {
				return record;
			}
		}
		return null;
	}

	/** A notified record is not registered or notified again. */
	public void deleteRecord(String id) {
		Set<String> deleted = new HashSet<String>(prefs().getStringSet(KEY_DELETED, new HashSet<String>()));
		deleted.add(id);
		prefs().edit().putStringSet(KEY_DELETED, deleted).apply();
	}

	public void updateRegisteredFlag(int flag) {
		prefs().edit().putInt(KEY_REGISTERED_FLAG, flag).apply();
	}

	public int getRegisteredFlag() {
		return REGISTERED;
	}

	public static List<String> getRegisteredIds() {
		String ids = prefs().getString(KEY_REGISTERED_IDS, "");
		return ids.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(ids.split(",")));
	}

	public static void setRegisteredIds(List<String> ids) {
		prefs().edit().putString(KEY_REGISTERED_IDS, String.join(",", ids)).apply();
	}
}
