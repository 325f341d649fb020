/*
 * Starts the same Splash activity inside the package whose name is passed in, in three ways. One
 * passes photo and POI extras, one passes a map URI with coordinates, and one uses launcher flags.
 * Each returns false for a null activity or any Throwable, including a missing package or
 * activity. On success it closes the activity's progress indicator and returns true.
 */
package app.selroren;

import android.content.Intent;
import android.net.Uri;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

public abstract class GuideLauncher {
	public static boolean launchSplashWithPhoto(
			final AbstractActivity activity,
			final String packageName, String photoId,
			String poiId, String contDiv) {
		if (activity == null) {
			return false;
		}
		try {
			Intent intent = new Intent();
			intent.setClassName(packageName, "com.ixvano.android.local.guide.Splash");
			// Null or empty photoId means no "photo_id" extra is sent.
			if (photoId != null && !photoId.equals("")){
				intent.putExtra("photo_id", photoId);
			}
			// The POI id and content division are sent only as a pair. If either is null or empty,
			// neither extra is added.
			if (poiId != null && !poiId.equals("") && contDiv != null && !contDiv.equals("")) {
				intent.putExtra("poi_id", poiId);
				intent.putExtra("cont_division", contDiv);
			}
			activity.startActivity(intent);

			// Runs only after startActivity returns. A failed start skips this, leaving the
			// progress indicator as it was, and returns false.
			activity.closeProgress(true);
			return true;
		} catch (Throwable e) {
		}
		return false;
	}

	public static boolean launchMapLocation(
			final AbstractActivity activity,
			final String packageName, String lat, String lng){
		if (activity == null) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String queryString = "";
			try {
				// Both values must parse as int, or the URI carries no query. lat "35" and lng
				// "139" give "?lgtd=139&lttd=35".
				int lt = Integer.parseInt(lat);
				int ln = Integer.parseInt(lng);
				queryString = "lgtd=" + ln;
				queryString += "&lttd=" + lt;
			} catch (NumberFormatException nfe) {
			}

			// With no query the URI ends at "/map". Otherwise "?" is added before it, for example
			// ".../map?lgtd=139&lttd=35".
			intent.setData(Uri.parse("context://guide.local.android.ixvano.com/map" + (queryString.length() == 0 ? queryString : ("?" + queryString))));
			intent.setClassName(packageName, "com.ixvano.android.local.guide.Splash");

			activity.startActivity(intent);

			activity.closeProgress(true);
			return true;
		} catch (Throwable e) {
		}
		return false;

	}

	public static boolean launchMainSplash(
			final AbstractActivity activity,
			final String packageName){
		if (activity == null) {
			return false;
		}
		try {
			Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			// NEW_TASK together with RESET_TASK_IF_NEEDED brings the target up as its own task, as
			// a home-screen launch would.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setClassName(packageName, "com.ixvano.android.local.guide.Splash");
			
			activity.startActivity(intent);

			activity.closeProgress(true);
			return true;
		} catch (Throwable e) {
		}
		return false;
	}
}
