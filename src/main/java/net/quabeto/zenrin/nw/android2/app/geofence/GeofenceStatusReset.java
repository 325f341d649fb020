package net.quabeto.zenrin.nw.android2.app.geofence;

import android.content.Context;

import jp.braromex.navi.MapApplication;

/**
 * Ends a geofence registration: the stored registration status goes back to 2 (not
 * registering), so a later start may register again.
 */
public class GeofenceStatusReset {

	public void reset() {
		MapApplication.getInstance().getSharedPreferences(GeofenceStore.PREF_NAME, Context.MODE_PRIVATE)
				.edit().putString("GEOFENCE_REGIST_STATUS", "2").apply();
	}
}
