/*
 * Content provider over the positioning database from PositioningManager.getPositioningController
 * that also starts and stops the positioning service as a side effect of its calls. attachInfo
 * registers five URI codes and two projection maps before the platform's onCreate runs, and query,
 * update, delete and getType all switch on those codes. Reading control info or history checks for
 * a control row, stops the service when there is none and starts it when positioning is available.
 * Update upserts the control row and delete removes all data or only history. Each data operation
 * gives null or -1 when there is no context or PositioningManager.isEnabled is false.
 */
package org.cyrofen.positioninglib;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteQueryBuilder;

/**
 * 測位情報 コンテントプロバイダクラスです。
 */
public class PositioningProvider extends ContentProvider {
    /**
     * 測位開始処理
     */
    private static final int START_POSITIONING_SERVICE = 4;
    /**
     * 測位停止処理
     */
    private static final int STOP_POSITIONING_SERVICE = 5;
    /**
     * Filled in attachInfo with codes 1 control_info, 2 control_info_update, 3
     * location_info_history, 4 start and 5 stop; any other URI matches -1 and reaches a default
     * branch.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps output column names to SQL expressions. query passes null columns, so
     * SQLiteQueryBuilder selects every value of the map in use, and a column missing here is never
     * returned.
     */
    private static final Map CONTROL_INFO_PROJECTION = new HashMap();
    private static final Map LOCATION_INFO_PROJECTION = new HashMap();

    /**
     * Builds the authority from the package name; a package a.b gives a.b.positioningprovider.
     */
    static String getProviderAuthority(Context context) {
        return context.getPackageName() + ".positioningprovider";
    }

    /**
     * URIと射影マップの登録
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // 測位制御情報
        URI_MATCHER.addURI(info.authority, "control_info", 1);
        // 更新
        URI_MATCHER.addURI(info.authority, "control_info_update", 2);
        // 測位履歴情報
        URI_MATCHER.addURI(info.authority, "location_info_history", 3);
        // 測位開始
        URI_MATCHER.addURI(info.authority, "start_positioning_service", START_POSITIONING_SERVICE);
        // 測位停止
        URI_MATCHER.addURI(info.authority, "stop_positioning_service", STOP_POSITIONING_SERVICE);

        // 測位制御情報
        CONTROL_INFO_PROJECTION.put("sendurl", "sendurl AS sendurl");
        CONTROL_INFO_PROJECTION.put("freefield", "freefield AS freefield");
        CONTROL_INFO_PROJECTION.put("send_flag", "send_flag AS send_flag");
        CONTROL_INFO_PROJECTION.put("store_period", "store_period AS store_period");
        CONTROL_INFO_PROJECTION.put("max_location_history", "max_location_history AS max_location_history");

        // 位置情報
        LOCATION_INFO_PROJECTION.put("provider", "provider AS provider");
        LOCATION_INFO_PROJECTION.put("time", "time AS time");
        LOCATION_INFO_PROJECTION.put("latitude", "latitude AS latitude");
        LOCATION_INFO_PROJECTION.put("longitude", "longitude AS longitude");
        LOCATION_INFO_PROJECTION.put("altitude", "altitude AS altitude");
        LOCATION_INFO_PROJECTION.put("accuracy", "accuracy AS accuracy");
        LOCATION_INFO_PROJECTION.put("positioning_flag", "positioning_flag AS positioning_flag");
        LOCATION_INFO_PROJECTION.put("bearing", "bearing AS bearing");
        LOCATION_INFO_PROJECTION.put("speed", "speed AS speed");
        LOCATION_INFO_PROJECTION.put("formatted_time", "formatted_time AS formatted_time");
        LOCATION_INFO_PROJECTION.put("formatted_latitude", "formatted_latitude AS formatted_latitude");
        LOCATION_INFO_PROJECTION.put("formatted_longitude", "formatted_longitude AS formatted_longitude");

        // The superclass call comes last because ContentProvider.attachInfo calls onCreate, so the
        // URIs and maps are ready before onCreate runs.
        super.attachInfo(context, info);
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            // The receiver is set up with the application context. onCreate returns true even when
            // there is no context.
            LocationStateReceiver.init(context.getApplicationContext());
            LocationStateReceiver.getInstance().register();
        }
        return true;
    }

    /**
     * 測位情報取り出し
     */
    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String orderby) {

        Context context = getContext();
        if (context == null) {
            return null;
        }

        if (!PositioningManager.isEnabled()) {
            return null; // 測位不可な端末
        }

        Cursor cursor = null;

        int uriMatch = URI_MATCHER.match(uri);

        PositioningDatabase databaseHelper = PositioningManager.getPositioningController();

        SQLiteQueryBuilder br = new SQLiteQueryBuilder();

        // The readable database is opened for every code, including start and stop, before the
        // switch; a null database returns a null cursor.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        if (db == null) {
            return null;
        }

        switch (uriMatch) {
            case 1:
                br.setProjectionMap(CONTROL_INFO_PROJECTION);
                br.setTables("control_info");
                // The caller's columns, selection and arguments are ignored here; the whole
                // control_info table comes back through CONTROL_INFO_PROJECTION.
                cursor = br.query(db, null, null, null, null, null, null);
                if ((cursor == null || cursor.getCount() <= 0)) {
                    PositioningManager.stopPositioningService(context);
                } else {
                    // The selection is read as a flag, not as SQL: only the exact text
                    // startForegroundService = false skips starting the service.
                    if (selection != null && selection.equals("startForegroundService = false")) {
                        // 起動しない指定の場合は測位サービスを起動しない
                    } else {
                        if (PositioningManager.isPositioningAvailable(context)) {
                            PositioningManager.startServiceIfNeeded(context, false);
                        }
                    }
                }
                break;
            case 3:
                Cursor controlInfoCursor = null;
                try {
                    // Only the first control row is read; with no row the service is stopped and
                    // no history cursor is returned.
                    controlInfoCursor = PositioningDatabase.queryControlInfo(db);
                    if (controlInfoCursor == null || !controlInfoCursor.moveToFirst()) {
                        PositioningManager.stopPositioningService(context);
                        return null;
                    } else {
                        if (PositioningManager.isPositioningAvailable(context)) {
                            PositioningManager.startServiceIfNeeded(context, false);
                        }
                    }

                    String maxLocationHistory = controlInfoCursor.getString(controlInfoCursor.getColumnIndex("max_location_history"));
                    // A stored -1 means no limit: a null limit returns every matching row, while
                    // 100 would return at most 100, newest first.
                    if ("-1".equals(maxLocationHistory)) {
                        maxLocationHistory = null;
                    }
                    // 保有時間を設定し、その範囲のみ取得する
                    long storePeriod = controlInfoCursor.getLong(controlInfoCursor.getColumnIndex("store_period"));
                    // store_period is in hours: 24 gives 24 × 60 × 60 × 1000 = 86,400,000 ms, so
                    // only rows whose time falls within the last day match.
                    storePeriod = storePeriod * 60 * 60 * 1000;
                    long sinceTime = System.currentTimeMillis() - storePeriod;
                    // The caller's selection and arguments are replaced by this time filter.
                    selectionArgs = new String[]{sinceTime + ""};
                    br.setProjectionMap(LOCATION_INFO_PROJECTION);
                    br.setTables("location_info");
                    selection = "time>=?";
                    br.setDistinct(true);
                    cursor = br.query(db, null, selection, selectionArgs, null, null, "time DESC", maxLocationHistory);
                } finally {
                    if (controlInfoCursor != null) {
                        controlInfoCursor.close();
                    }
                }
                break;
            // Start and stop return a null cursor; the URI only triggers the action.
            case START_POSITIONING_SERVICE:
                if (!PositioningManager.isPositioningAvailable(context)) {
                    // 測位が有効でない場合は何もしない
                    break;
                }
                // 測位サービスの起動
                PositioningManager.startServiceIfNeeded(context, true);
                break;
            case STOP_POSITIONING_SERVICE:
                PositioningManager.stopPositioningService(context);
                break;
            default:
                // Unmatched URIs throw, but only after the context, enabled and database checks
                // have passed.
                throw new UnsupportedOperationException("Cannot query that URI = " + uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Gives a MIME type for each of the five codes and null for an unknown URI.
        int uriMatch = URI_MATCHER.match(uri);
        switch (uriMatch) {
            case 1:
                return "vnd.android.cursor.dir/control_info";
            case 2:
                return "vnd.android.cursor.dir/control_info_update";
            case 3:
                return "vnd.android.cursor.dir/location_info_history";
            case START_POSITIONING_SERVICE:
                return "vnd.android.cursor.dir/start_positioning_service";
            case STOP_POSITIONING_SERVICE:
                return "vnd.android.cursor.dir/stop_positioning_service";
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Cannot insert into that URI = " + uri);
    }

    /**
     * 測位情報更新
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        int numUpdatedRows = -1;

        Context context = getContext();
        if (context == null) {
            return -1;
        }

        if (!PositioningManager.isEnabled()) {
            return -1;// 測位不可な端末
        }

        int uriMatch = URI_MATCHER.match(uri);

        switch (uriMatch) {
            // Only the update URI accepts updates; every other code throws
            // UnsupportedOperationException.
            case 2:
                int numInsertedRows;
                PositioningDatabase databaseHelper = PositioningManager.getPositioningController();

                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                if (db == null) {
                    return -1;
                }

                try {
                    // Without setTransactionSuccessful, the endTransaction in finally rolls the
                    // upsert back.
                    db.beginTransactionNonExclusive();
                    // upsertControlInfo's boolean becomes 1 or 0 rows.
                    numInsertedRows = PositioningDatabase.upsertControlInfo(db, values) ? 1 : 0;
                    if (numInsertedRows > 0) {
                        db.setTransactionSuccessful();
                        // 測位が有効なら測位サービスを起動する
                        if (PositioningManager.isPositioningAvailable(context)) {
                            // The service start and the change notice happen before endTransaction
                            // commits.
                            PositioningManager.startServiceIfNeeded(context, false);
                        }

                        // 変更通知を行う
                        context.getContentResolver().notifyChange(uri, null);
                    }
                    numUpdatedRows = 1;
                } catch (RuntimeException e) {
                    // Runtime exceptions reach the caller after finally ends the transaction;
                    // checked ones give -1.
                    throw e;
                } catch (Exception e) {
                    numUpdatedRows = -1;
                } finally {
                    db.endTransaction();
                }
                break;
            default:
                throw new UnsupportedOperationException("Cannot update that URI = " + uri);
        }
        return numUpdatedRows;
    }

    /**
     * 削除処理
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = -1;
        Context context = getContext();
        if (context == null) {
            return -1;
        }

        if (!PositioningManager.isEnabled()) {
            return -1; // 測位不可な端末
        }

        PositioningDatabase databaseHelper = null;
        SQLiteDatabase db = null;
        int uriMatch = URI_MATCHER.match(uri);
        switch (uriMatch) {
            case 2:
                databaseHelper = PositioningManager.getPositioningController();

                db = databaseHelper.getWritableDatabase();
                if (db == null) {
                    return -1;
                }

                try {
                    db.beginTransactionNonExclusive();
                    // deleteAllInfo gives the number of control_info rows deleted, or -1 when no
                    // control row exists.
                    result = deleteAllInfo(db);
                    if (result >= 1) {
                        db.setTransactionSuccessful();
                        // Clearing everything stops the service and notifies both read URIs, not
                        // the update URI the call came in on.
                        PositioningManager.stopPositioningService(context);
                        context.getContentResolver().notifyChange(PositioningManager.getControlInfoUri(context), null);
                        context.getContentResolver().notifyChange(PositioningManager.getLocationHistoryUri(context), null);
                        // Returning inside the try still runs finally, which commits because the
                        // transaction was marked successful.
                        return result;
                    }
                } catch (Exception e) {
                    return -1;
                } finally {
                    db.endTransaction();
                }
                // Reached when nothing was deleted; the transaction ends unmarked and rolls back.
                return -1;

            case 3:
                databaseHelper = PositioningManager.getPositioningController();

                db = databaseHelper.getWritableDatabase();
                if (db == null) {
                    return -1;
                }

                try {
                    // This write uses an exclusive transaction, unlike the non-exclusive ones used
                    // for the update and for clearing everything.
                    db.beginTransaction();
                    result = deleteLocationHistory(context, db);
                    // A result of 0 commits; only -1 from a missing control row rolls back.
                    // Observers are notified only when rows were deleted.
                    if (result >= 0) {
                        db.setTransactionSuccessful();
                    }
                    if (result > 0) {
                        // 変更通知を行う
                        context.getContentResolver().notifyChange(uri, null);
                    }
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    result = -1;
                } finally {
                    db.endTransaction();
                }
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete that URI = " + uri);
        }
        return result;
    }

    /**
     * Deletes from both tables only when a control row exists and returns the control_info count;
     * the location_info count is not returned.
     */
    private int deleteAllInfo(SQLiteDatabase db) {
        String deleteString;
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = PositioningDatabase.queryControlInfo(db);
            if (db != null) {
                if (cursor != null && cursor.moveToFirst()) {
                    deleteString = null;
                    // A null where clause deletes every row, and the empty array supplies no
                    // arguments.
                    result = db.delete("control_info", deleteString, new String[]{});
                    // 位置情報も全削除する
                    db.delete("location_info", deleteString, new String[]{});
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Deletes only the history rows linked to the first control row, and starts or stops the
     * service by the same rule as query.
     */
    private int deleteLocationHistory(Context context, SQLiteDatabase db) {
        if (db == null) {
            return -1;
        }

        int result = -1;
        Cursor cursor = null;

        try {
            cursor = PositioningDatabase.queryControlInfo(db);
            if (cursor == null || !cursor.moveToFirst()) {
                PositioningManager.stopPositioningService(context);
                return -1;
            } else {
                if (PositioningManager.isPositioningAvailable(context)) {
                    PositioningManager.startServiceIfNeeded(context, false);
                }
            }

            String deleteString = "control_info_id= ?";
            // The control row's _id selects rows by control_info_id; an _id of 3 deletes every
            // location_info row whose control_info_id is 3.
            result = db.delete("location_info", deleteString, new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
