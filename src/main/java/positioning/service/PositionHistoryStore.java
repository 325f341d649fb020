/*
 * Launches the positioning library's control-info screen for a result, and reads or clears the
 * library's control info and location history through content provider clients. Every start method
 * except startSettingsActivity goes through startActivityWithParams, which sends kind 1 and a send
 * flag; the settings screen uses kind 2. queryStatus reads the one control record and turns
 * whether it exists, plus its send flag, into a status code; startWithStoredFlag uses that code to
 * relaunch with the stored flag. Each provider access releases its client and closes its cursor in
 * finally, and failures are swallowed.
 */
package positioning.service;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.compat2.ProviderClientReleaser;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

import org.cyrofen.positioninglib.PositioningManager;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PositionHistoryStore {
    /**
     * Relaunches with the send_flag already stored. When no record exists, queryStatus adds no
     * "info" key, so getJSONObject throws and this returns false without launching anything.
     */
    public static boolean startWithStoredFlag(Activity activity, String options, int requestCode) {
        try {
            JSONObject status = queryStatus();
            int sendFlag = status.getJSONObject("info").getInt("send_flag");
            return startActivityWithParams(activity, options, requestCode, sendFlag);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Forces send_flag 1 while still taking sendurl and freefield from the options JSON.
     */
    public static boolean startSendActivity(Activity activity, String options, int requestCode) {
        return startActivityWithParams(activity, options, requestCode, 1);
    }

    /**
     * The options "{}" yield no sendurl or freefield extras, and send_flag is 0.
     */
    public static boolean startWithDefaults(Activity activity, int requestCode) {
        return startActivityWithParams(activity, "{}", requestCode, 0);
    }

    public static boolean startSettingsActivity(Activity activity, int requestCode) {
        try {
            Intent intent = PositioningManager.getControlInfoSetIntent(activity);
            // Kind 2 here, against kind 1 in startActivityWithParams, is the only extra that tells
            // the two launches apart.
            intent.putExtra("kind", 2);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable th) {
            return false;
        }
    }

    // "status": 1 when sending is on, 2 when a record exists with sending off,
    // 0 when there is no record, -1000 on failure.
    public static JSONObject queryStatus() {
        JSONObject result = new JSONObject();
        // Starts as the failure code, so an exception thrown before the line that sets 0 still
        // reports -1000.
        int state = -1000;
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            Context context = MapApplication.getInstance();

            ContentResolver resolver = context.getContentResolver();
            Uri uri = PositioningManager.getControlInfoUri(context);
            // An unstable client lets a crash in the provider's process surface here as an
            // exception instead of ending this process.
            client = resolver.acquireUnstableContentProviderClient(uri);

            if (client != null) {
                cursor = client.query(PositioningManager.getControlInfoUri(context), null, null, null, null);
            }

            // Reached without an exception, but possibly with a null client; that case reports 0
            // (no record), not -1000.
            state = 0;
            if (client != null && cursor != null && cursor.getCount() > 0) {
                // Only the first row is read, even if the provider returns more.
                if (cursor.moveToFirst()) {
                    int urlIdx = cursor.getColumnIndex("sendurl");
                    int fieldIdx = cursor.getColumnIndex("freefield");
                    int flagIdx = cursor.getColumnIndex("send_flag");

                    String sendUrl = cursor.getString(urlIdx);
                    String freeField = cursor.getString(fieldIdx);
                    int sendFlag = cursor.getInt(flagIdx);

                    JSONObject info = new JSONObject();
                    info.put("sendurl", sendUrl);
                    info.put("freefield", freeField);
                    info.put("send_flag", sendFlag);

                    result.put("info", info);
                    // send_flag 1 gives status 1; 0 or any other value gives 2.
                    state = (sendFlag == 1) ? 1 : 2;
                }
            }
        } catch (Throwable e) {
            state = -1000;
        } finally {
            if (client != null) {
                ProviderClientReleaser.release(client);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Done outside the first try so "status" is present even after a failure; the catch is
        // only there because JSONException is checked.
        try {
            result.put("status", state);
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Deletes every history row, since the selection is null. It returns true when a client was
     * acquired and delete did not throw, whatever the number of rows removed, and false when no
     * client is available.
     */
    public static boolean clearHistory(AbstractActivity activity) {
        ContentProviderClient client = null;
        try {
            Uri historyUri = PositioningManager.getLocationHistoryUri(activity);
            ContentResolver cr = activity.getContentResolver();
            client = cr.acquireUnstableContentProviderClient(historyUri);

            if (client != null) {
                client.delete(PositioningManager.getLocationHistoryUri(activity), null, null);
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            return false;
        } finally {
            if (client != null) {
                ProviderClientReleaser.release(client);
            }
        }
    }

    /**
     * Returns one JSONObject per row, in cursor order, each with the three formatted strings. With
     * no client it returns an empty list, and after a mid-loop exception it returns the rows
     * already collected.
     */
    public static List getHistory(AbstractActivity activity) {
        List<JSONObject> list = new ArrayList();
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            Uri historyUri = PositioningManager.getLocationHistoryUri(activity);
            ContentResolver cr = activity.getContentResolver();
            client = cr.acquireUnstableContentProviderClient(historyUri);

            if (client != null) {
                cursor = client.query(PositioningManager.getLocationHistoryUri(activity), null, null, null, null);

                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int timeIdx = cursor.getColumnIndex("formatted_time");
                        int latIdx = cursor.getColumnIndex("formatted_latitude");
                        int lonIdx = cursor.getColumnIndex("formatted_longitude");

                        String time = cursor.getString(timeIdx);
                        String lat = cursor.getString(latIdx);
                        String lon = cursor.getString(lonIdx);

                        JSONObject obj = new JSONObject();
                        obj.put("formatted_time", time);
                        obj.put("formatted_latitude", lat);
                        obj.put("formatted_longitude", lon);
                        list.add(obj);
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            if (client != null) {
                ProviderClientReleaser.release(client);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The receiver URL is read from the key "sendurl_high_rp" but sent as the "sendurl" extra.
     * optString yields "" for a missing key, and empty values are left out. Example: "{}" sends
     * only kind, send_flag, store_period and max_location_history. Malformed JSON throws
     * JSONException and returns false.
     */
    private static boolean startActivityWithParams(Activity activity, String data, int requestCode, int flag) {
        try {
            final String PARAM_RECEIVER = "sendurl";
            final String PARAM_METADATA = "freefield";

            JSONObject json = new JSONObject(data);
            String url = json.optString("sendurl_high_rp");
            String free = json.optString(PARAM_METADATA);

            Intent intent = PositioningManager.getControlInfoSetIntent(activity);
            intent.putExtra("kind", 1);

            if (!url.equals("")) {
                intent.putExtra(PARAM_RECEIVER, url);
            }
            if (!free.equals("")) {
                intent.putExtra(PARAM_METADATA, free);
            }

            intent.putExtra("send_flag", flag);
            intent.putExtra("store_period", 240);
            intent.putExtra("max_location_history", 3000);

            // setFlags replaces any flags the library's intent already carried. NO_USER_ACTION
            // keeps the launch from counting as a user-initiated leave of the calling activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
