package org.cyrofen.positioninglib;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 機能提供用位置情報測定サービス
 */
public class PositioningService extends Service {
	
	/** スレッド識別用連番*/
	private static int threadCounter;
	
	/**
	 * Guards running and the update state. Callers read running once without the lock as a fast
	 * exit, then read it again inside the lock before acting.
	 */
	private final Object lock = new Object();
	/**
	 * SimpleDateFormat is not thread-safe. It is only used from insertLocation, whose callers run
	 * under lock.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm:ss", Locale.JAPANESE);
	
	/** 位置情報収集処理系実行スレッド */
	private HandlerThread handlerThread;
	/** 位置情報収集処理系実行スレッドのハンドラ */
	private Handler handler;
	/** タスク完了通知の実行用 */
	private Executor executor;
	/** 位置情報提供クライアント */
	FusedLocationProviderClient locationClient;
	/** 位置情報設定確認用クライアント */
	SettingsClient settingsClient;
	/** 位置情報変更通知受信コールバック */
	LocationCallback locationCallback;
	/** 位置情報変更通知受信中かどうかのフラグ */
	private boolean running;
	
    /** {@inheritDoc} */
    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }
    
    /** {@inheritDoc} */
    @Override
    public void onCreate() {
        super.onCreate();
        // 起動済み
        PositioningManager.setServiceState(2);
        
        PositioningManager.scheduleDefaultAlarm(this);

        Context context = getApplicationContext();
        // This is called before the availability check, so it also runs on the path that stops at
        // once.
        PositioningManager.startForegroundService(this, this);
        if (!PositioningManager.isPositioningAvailable(this)) {
            // 位置情報測定が利用不可能な場合は
            // 測定処理は行わずサービス終了する
            PositioningManager.stopServiceSelf(this);
            // Returning here leaves handler and executor null, so startTracking and
            // scheduleRemoveUpdates do nothing for this instance.
            return;
        }
        
        // Onecreate runs on the main thread, so the plain increment only gives each HandlerThread
        // a distinct name.
        threadCounter++;
        HandlerThread thread = new HandlerThread("PositioningService" + threadCounter);
        this.handlerThread = thread;
        thread.start();
        
        Handler handler = new Handler(thread.getLooper());
        this.handler = handler;
        // Task completions are posted to the worker thread, so the main-thread guards in the
        // callbacks pass.
        this.executor = new HandlerExecutor(handler);
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);
        this.settingsClient = LocationServices.getSettingsClient(context);

        LocationStateReceiver.getInstance().setService(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.location.PROVIDERS_CHANGED");
        if (PlatformVersion.isAtLeastKitKat()) {
            filter.addAction("android.location.MODE_CHANGED");
        }
	}
    
	/** {@inheritDoc} */
    @Override
    public void onDestroy() {
    	// The removal task is queued before the handler is cleared. With quitSafely, messages
    	// already due still run; with quit, they are dropped.
    	scheduleRemoveUpdates();
    	PositioningManager.setServiceState(1);
        // Once cleared, later callbacks use the fallback executor and LastLocationTask cancels
        // itself.
        this.handler = null;
        this.executor = null;
        quitThread(this.handlerThread);
        LocationStateReceiver.getInstance().setService(null);
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Because START_STICKY is returned, the system may restart the service with a null intent;
    	// that case is handled below.
    	if (PositioningManager.isEnabled()) {
    		// ライブラリが有効
    		PositioningManager.startForegroundService(this, this);
    		if (PositioningManager.isPositioningAvailable(this)) {
    			// 利用可能な場合は通知を出す
    			PositioningManager.showNotification(this);
    			// 位置情報測定許可済み
    			if (intent != null) {
        			String action = intent.getAction();
        			if ("jp.braromex.navi02.intent.action.START_POSITIONING_SERVICE".equals(action)) {
        				startTracking();
                    } else if ("jp.braromex.navi02.intent.action.STOP_POSITIONING_SERVICE".equals(action)) {
                        // サービス終了
                    	PositioningManager.stopServiceSelf(this);
                    }
        		} else {
        			// インテントなしで再起動された場合
        			if (PositioningManager.isPositioningAvailable(this)) {
        				PositioningManager.startServiceIfNeeded(this, true);
        			}
        		}
    		} else {
    			// 利用不可能な場合には即終了する。
    			PositioningManager.stopServiceSelf(this);
    		}
    	} else {
    		// ライブラリが無効な場合は即終了する。
    		PositioningManager.stopServiceSelf(this);
    	}
    	
        return START_STICKY;
    }
    
    private void scheduleRemoveUpdates() {
    	// The fast exit skips queuing when updates are already off. The queued task checks again
    	// under lock.
    	if (!running) {
		    return;
		}
		Handler handler = this.handler;
		if (handler == null) {
		    return;
		}
		// 測定停止用タスクをキューに追加する。
    	handler.post(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacks(this);
				if (!running) {
					return;
				}
				synchronized (lock) {
					if (!running) {
						return;
					}
					removeLocationUpdates();
				}
			}
		});
	}
	
	/**
	 * 最後に記憶している位置情報を取得する。
	 */
	private void fetchLastLocation() {
		this.locationClient.getLastLocation()
			.addOnCompleteListener(getCallbackExecutor(), this::onLastLocation);
	}
	
	/** 位置情報測定を開始する。 */
	private void startLocationUpdates() {
	    Context context = getApplicationContext();
	    if (!PositioningManager.hasControlInfoRecord(context, false)) {
	    	// 収集設定がない場合は測定を開始せず停止する。
	    	scheduleRemoveUpdates();
	        return;
	    }
	    
		// One result is enough. A fix is saved only at permission level 2, and removal is then
		// queued, so each start records at most one point through this path.
		this.locationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult result) {
				if (!running) {
					return;
				}
				synchronized (lock) {
					if (!running) {
						return;
					}
					Location location = result.getLastLocation();
					if (location != null) {
						Context context = getApplicationContext();
						if (PositioningManager.getLocationPermissionLevel(context) == 2) {
							saveLocation(location, 2);
						}
					}
					scheduleRemoveUpdates();
				}
			}
		};
		
		LocationRequest locationRequest = PositioningManager.createLocationRequest();
		LocationSettingsRequest settingsRequest =
				new LocationSettingsRequest.Builder().build();
		// Updates are requested only in onSettingsChecked, after the settings check succeeds.
		this.settingsClient.checkLocationSettings(settingsRequest)
				.addOnCompleteListener(getCallbackExecutor(), task -> onSettingsChecked(locationRequest, task));
	}
	
	/** 位置情報測定を終了する。 */
	private void removeLocationUpdates() {
		if (!running) {
			return;
		}
		LocationCallback callback = this.locationCallback;
		// No callback exists when startLocationUpdates returned early, so there is nothing to
		// remove.
		if (callback != null) {
			this.locationClient.removeLocationUpdates(callback)
					.addOnCompleteListener(getCallbackExecutor(), this::onRemoveUpdatesDone);
		}
	}
	
	private Executor getCallbackExecutor() {
		Executor executor = this.executor;
		// Falls back to TaskExecutors.MAIN_THREAD once onDestroy has cleared the executor.
		return executor != null ? executor : TaskExecutors.MAIN_THREAD;
	}
	
	private String describeSettingsFailure(Task task) {
		Throwable exception = task.getException();
		if (exception != null) {
			if (exception instanceof ApiException) {
				ApiException apiException = (ApiException) exception;
				int statusCode = apiException.getStatusCode();
				switch (statusCode) {
				case 6:
					return "Location settings are not satisfied. Attempting to upgrade location settings.";
				case 8502:
					return " Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
				default:
					return "StatusCode:" + statusCode + "\n" +
					       "Status:" + apiException.getStatusMessage() + "\n" +
					       "Exception:" + exception.getClass().getName() + " " +
					       exception.getMessage();
				}
			} else {
			    return exception.getClass().getName() + " " + exception.getMessage();
			}
		}
		return "Unknown";
	}
	
	private String describeFailure(Task task) {
	    Throwable exception = task.getException();
        if (exception != null) {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                return "StatusCode:" + apiException.getStatusCode() + "\n" +
                       "Status:" + apiException.getStatusMessage() + "\n" +
                       "Exception:" + exception.getClass().getName() + " " +
                       exception.getMessage();
            } else {
                return exception.getClass().getName() + " " + exception.getMessage();
            }
        }
        return "Unknown";
    }
	
	/**
	 * 最後に記憶している位置情報の取得結果を処理する。
	 * @param task 取得結果
	 */
	private void onLastLocation(Task task) {
		// A call on the main thread is dropped, so the lock and database work stay off the main
		// thread.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			// メインスレッドで呼ばれた場合は何もしない。
			return;
		}
		if (!running) {
			return;
		}
		synchronized (lock) {
			if (!running) {
				return;
			}
    		if (task.isSuccessful()) {
    			Location location = (Location) task.getResult();
    			if (location != null) {
    				Context context = getApplicationContext();
    				// Last-known locations are stored at level 1, and only while permission is
    				// coarse-only.
    				if (PositioningManager.hasCoarseOnlyPermission(context)) {
        				saveLocation(location, 1);
    				}
    			}
    		}
    		scheduleRemoveUpdates();
    	}
	}
	
	private void onUpdatesFailed(Task task) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			// メインスレッドで呼ばれた場合は何もしない。
			return;
		}
		synchronized (lock) {
			StringBuilder builder = new StringBuilder();
			builder.append(PositioningManager.describeObject(this));
			builder.append(" requestLocationUpdates failed. reason = " + describeFailure(task));
		}
	}
	
	private void onSettingsChecked(LocationRequest request,
			Task task) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			// メインスレッドで呼ばれた場合は何もしない。
			return;
		}
		if (!running) {
			return;
		}
		synchronized (lock) {
			if (!running) {
				return;
			}
	    	if (task.isSuccessful()) {
	    		HandlerThread thread = this.handlerThread;
	    		if (thread == null) {
	    			return;
	    		}
	    		LocationSettingsResponse settings = (LocationSettingsResponse) task.getResult();
	    		this.locationClient.requestLocationUpdates(request, this.locationCallback, thread.getLooper())
	    				.addOnCompleteListener(getCallbackExecutor(), this::onUpdatesFailed);
	    		Context context = getApplicationContext();
	    		if (PositioningManager.hasCoarseOnlyPermission(context)) {
	    			// ACCESS_COARSE_LOCATION許可のみの場合は、
	    			// 5秒後に最後に記憶している位置情報の返送を要求する
	    			// タスクをキューに追加する。
	    			Handler handler = this.handler;
	    			if (handler != null) {
		    			// 5 * 1000L is 5000 ms.
		    			handler.postDelayed(new LastLocationTask(), 5 * 1000L);
	    			}
	    		}
	    	} else {
	    		describeSettingsFailure(task);
    			// When settings are not satisfied, the service stops without requesting updates.
    			PositioningManager.stopServiceSelf(this);
	    	}
    	}
	}

	private void onRemoveUpdatesDone(Task task) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			// メインスレッドで呼ばれた場合は何もしない。
			return;
		}
		if (!running) {
			return;
		}
		synchronized (lock) {
			if (!running) {
				return;
			}
			if (task.isSuccessful()) {
				// running is cleared only when the removal task succeeded. Until then,
				// startTracking keeps returning early.
				running = false;
			}
		}
	}
	
	private void quitThread(HandlerThread thread) {
        if (thread != null) {
            if (PlatformVersion.isAtLeastJellyBeanMR2()) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
        }
    }
	
	private void startTracking() {
    	// Same pattern as scheduleRemoveUpdates: running is set only on the worker thread, under
    	// lock.
    	if (this.running) {
    		return;
    	}
    	Handler handler = this.handler;
    	if (handler == null) {
    		return;
    	}
    	// 測定開始タスクを位置情報収集処理系実行スレッドのキューに追加する。
    	handler.post(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacks(this);
				if (running) {
					return;
				}
				synchronized (lock) {
					if (running) {
						return;
					}
					running = true;
			        startLocationUpdates();
				}
			}
		});
	}
	
	/** 
     * 位置情報を保存する。
     * @param location 位置情報
     * @param permissionLevel 位置情報権限レベル
     */
    void saveLocation(Location location, int permissionLevel) {
        SQLiteDatabase helper = PositioningManager.getPositioningController()
                .getReadableDatabase();
        // Without a database nothing is stored or sent.
        if (helper == null) {
        	return;
        }

        // Mock locations are kept only in test mode.
        if (!PositioningManager.isTestMode()) {
			// テストモードでない場合はモックの位置情報を破棄する。
			if (PositioningManager.isMockLocation(location)) {
				return;
			}
		}
    	
        Cursor infoCursor = null;
        Cursor locationCursor = null;
        try {
            helper.beginTransaction();
            infoCursor = PositioningDatabase.queryControlInfo(helper);
            if (infoCursor == null) {
                return;
            }
            // Only the first control-info row is used.
            if (infoCursor.moveToFirst()) {
                // Locationテーブル処理
                long controlInfoId = infoCursor.getLong(
                    infoCursor.getColumnIndex("_id"));
                int storePeriod = infoCursor.getInt(
                    infoCursor.getColumnIndex("store_period"));
                deleteOldLocations(helper, controlInfoId, storePeriod);
                
                int sendFlag = infoCursor.getInt(infoCursor.getColumnIndex(
                    	"send_flag"));
                // The insert comes before the query, so the new row is part of this send.
                insertLocation(helper, location, controlInfoId, sendFlag, permissionLevel);
                
                if (sendFlag == 1) {
                	// 1:リアルタイム送信
                	// 該当コントロールID未送信の情報を取得
                	// 権限レベルが2未満の情報は送信しない。
                	String[] sendTargetParams =  {
                		Long.toString(controlInfoId),
                		Integer.toString(0),
                		Integer.toString(2)
                	};
                	// This lowers the minimum level from 2 to 1. Rows with a null level are always
                	// included.
                	if (PositioningManager.isEnabledByDefault()) {
                		// 権限レベル1の情報も送信対象とする。
                		sendTargetParams[2] = Integer.toString(1);
                	}
                	locationCursor = helper.query(
    					"location_info",
						null,
						"control_info_id = ? And sent_flag = ? And (location_permission_level >= ? OR location_permission_level IS NULL )",
						sendTargetParams,
						null,
						null,
						"time ASC");
                	
                	String sendUrl = infoCursor.getString(
                			infoCursor.getColumnIndex(
                					"sendurl"));
                	String freeField = infoCursor.getString(
                			infoCursor.getColumnIndex(
                					"freefield"));
                	JSONObject param = new JSONObject();
                	param.put("sendurl", sendUrl);
                	param.put("freefield", freeField);
                	
                	JSONArray locations = new JSONArray();
                	while (locationCursor != null && locationCursor.moveToNext()) {
                		JSONObject locationJson = new JSONObject();
                		locationJson.put("provider", locationCursor.getString(
                				locationCursor.getColumnIndex(
                						"provider")));
                		locationJson.put("time", locationCursor.getString(
                			locationCursor.getColumnIndex(
                				"time")));
                		locationJson.put("latitude", locationCursor.getDouble(
                    			locationCursor.getColumnIndex(
                    				"latitude")));
                		locationJson.put("longitude", locationCursor.getDouble(
                    			locationCursor.getColumnIndex(
                    				"longitude")));
                		locationJson.put("altitude",locationCursor.getDouble(
                    			locationCursor.getColumnIndex(
                    				"altitude")));
                		locationJson.put("speed",locationCursor.getDouble(
                    			locationCursor.getColumnIndex(
                    				"speed")));
                		locationJson.put("bearing", locationCursor.getDouble(
                    			locationCursor.getColumnIndex(
                    				"bearing")));
                		locationJson.put("accuracy", locationCursor.getDouble(
                    			locationCursor.getColumnIndex(
                    				"accuracy")));
                		locationJson.put("positioning_flag", locationCursor.getString(
                    			locationCursor.getColumnIndex(
                    				"positioning_flag")));
                		locationJson.put("location_permission_level", locationCursor.getInt(
                    			locationCursor.getColumnIndex(
                    				"location_permission_level")));
                    	
             			locations.put(locationJson);
                     }
					Context context = getApplicationContext();
                    // Rows are marked sent only on success. Otherwise they keep sent_flag 0 and
                    // are sent again on the next save.
                    if (new LocationSender().sendLocations(context, param, locations)) {
                        ContentValues flagValues = new ContentValues();
                        flagValues.put("sent_flag", 1);
                        helper.update("location_info", flagValues,
                                "control_info_id = ? And sent_flag = ? And (location_permission_level >= ? OR location_permission_level IS NULL )",
                            sendTargetParams);
                    }
                }
                helper.setTransactionSuccessful();
            }
        } catch (Exception e) {
        	// 失敗した場合は何もしない。
        } finally {
        	if (infoCursor != null) {
        		infoCursor.close();
        	}
        	if (locationCursor != null) {
        		locationCursor.close();
        	}
        	helper.endTransaction();
        }
    }

    void deleteOldLocations(SQLiteDatabase helper,
            long controlInfoId, long storePeriod) {
        
        String whereClause = "control_info_id = ? AND time < ?";
        
        long currentTime = System.currentTimeMillis();
        // store_period counts hours. For example, 24 gives 24 * 60 * 60 * 1000 = 86,400,000 ms
        // before now.
        long deleteHours = storePeriod * 60 * 60 * 1000L;
        long borderTime = currentTime - deleteHours;
        String[] whereArgs = {Long.toString(controlInfoId), Long.toString(borderTime)};
        
        helper.delete("location_info", whereClause, whereArgs);
    }

    void insertLocation(SQLiteDatabase helper,
        Location location, long controlInfoId, int sendFlag,
        int permissionLevel) {
    	
        ContentValues values = new ContentValues();
        Cursor cursor = null;
        // The duplicate check compares these text forms against the stored columns. The level is
        // fixed at "1" because the check runs only for level 1.
        String[] params = {
			Long.toString(controlInfoId),
			location.getProvider(),
			String.valueOf(location.getTime()),
			String.valueOf(location.getLatitude()),
			String.valueOf(location.getLongitude()),
			String.valueOf(location.getAccuracy()),
			Integer.toString(1)
        };
        try {
			// 権限レベル1の場合、同一の位置情報が登録済みなら追加しない。
			if (permissionLevel == 1) {
				cursor = helper.query("location_info",
					null,
					"control_info_id = ? And provider = ? And time = ? And latitude = ? And longitude = ? And accuracy = ? And location_permission_level = ?",
					params,
					null,
					null,
					"time ASC");
				int count = cursor.getCount();
				// Repeated last-location fetches can return the same fix, so a level-1 row with
				// identical values is not stored twice.
				if (count > 0) {
					return;
				}
			}
		} catch (Exception ignore) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        values.put("control_info_id", controlInfoId);
        values.put("provider", location.getProvider());
        values.put("time", location.getTime());
        values.put("latitude", location.getLatitude());
        values.put("longitude", location.getLongitude());
        values.put("altitude", location.getAltitude());
        values.put("speed", location.getSpeed());
        values.put("bearing", location.getBearing());
        values.put("accuracy", location.getAccuracy());
        values.put("sent_flag", 
            0);
        values.put("positioning_flag",
            sendFlag == 1 ? "LOW_SPEED" : "INITIALIZE");
        
        // The zone is set on every call before formatting, e.g. "2024年01月02日 03:04:05".
        this.dateFormat.setTimeZone(PositioningManager.tokyoTimeZone);
        values.put("formatted_time",
            this.dateFormat.format(new Date(location.getTime())));
        values.put("formatted_latitude",
            PositioningManager.formatLatitude(location.getLatitude()));
        values.put("formatted_longitude",
            PositioningManager.formatLongitude(location.getLongitude()));
        values.put( "location_permission_level",
        		permissionLevel);
        helper.insert("location_info",  null, values);
    }
    
    /**
     * Runs callbacks on the worker handler. A post after the looper quits does not run the
     * command, and any exception from post is swallowed.
     */
    private static class HandlerExecutor implements Executor {
    	
    	private final Handler handler;
    	
    	HandlerExecutor(Handler handler) {
    		this.handler = handler;
    	}
    	
    	/** {@inheritDoc} */
		@Override
		public void execute(Runnable command) {
			try {
				this.handler.post(command);
			} catch (Exception ignore) {
				// 例外は無視する。
			}
		}
    }

	/**
	 * 最後に記憶している位置情報を取得するタスク。
	 */
	private class LastLocationTask implements Runnable {

		/** {@inheritDoc} */
		@Override
		public void run() {
			// Cancels itself when the service has been destroyed or updates have stopped within
			// the delay.
			if (!running) {
				return;
			}
			synchronized (lock) {
				Handler handler = PositioningService.this.handler;
				if (handler == null) {
					// ハンドラがnullの場合はキャンセルする。
					return;
				}
				if (!running) {
					return;
				}
				handler.removeCallbacks(this);
				Context context = getApplicationContext();
				// Permission is checked again because it may change during the 5-second delay.
				if (PositioningManager.hasCoarseOnlyPermission(context)) {
					fetchLastLocation();
				} else {
					scheduleRemoveUpdates();
				}
			}
		}
	}
}
