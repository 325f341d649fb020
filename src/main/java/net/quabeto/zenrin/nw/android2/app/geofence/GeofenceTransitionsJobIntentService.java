/*
 * Runs geofence work in the background as a JobIntentService, choosing between two intent actions.
 * The add action removes any previously registered geofence ids, then registers every
 * GeofenceStore record with the Play services GeofencingClient, with triggers directed to a
 * broadcast receiver under the event action. The event action looks up the first active record
 * that matches the transition, then shows a notification, deletes the record and sends an access
 * log. Each handled path finishes by calling resetRegistStatus. The GeofencingClient is created in
 * onCreate and is shared by the asynchronous completion callbacks.
 */
package net.quabeto.zenrin.nw.android2.app.geofence;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.braromex.navi.Main;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.BraromexBroadcastReceiver;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import app.notification.NotificationChannels;
import app.notification.NotificationHelper;
import app.push.PushManager;
import app.selroren.SecureStorage;
import app.device.LoginAuthenticator;

public class GeofenceTransitionsJobIntentService extends JobIntentService {
	private GeofencingClient geofencingClient;

	/**
	 * Convenience method for enqueuing work in to this service.
	 */
	static public void startGeofenceWork(Context context, Intent intent) {
		// JobIntentService expects the same job id on every enqueue for a given service class, so
		// 1000 must not be reused for other work.
		enqueueWork(context, GeofenceTransitionsJobIntentService.class, 1000, intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The client must exist before onHandleWork runs, because both the remove and add calls,
		// and their callbacks, use it.
		this.initLocationClient();
	}

	@Override
	protected void onHandleWork(Intent intent) {
		// Intents with any other action, or with no action, are ignored.
		if ("jp.braromex.navi02.intent.action.ADD_GEOFENCE".equals(intent.getAction())) {
			this.addGeofences();
		} else if ("jp.braromex.navi02.intent.action.GEOFENCE_EVENT".equals(intent.getAction())) {
			this.handleGeofenceEvent(intent);
		}
	}

	/**
	 * ジオフェンスのイベントを処理する。
	 */
	private void handleGeofenceEvent(Intent intent) {
		GeofencingEvent event = GeofencingEvent.fromIntent(intent);
		// SecureStorage is set up from a string resource only when no cipher exists yet, so
		// repeated events in the same process skip this step.
		if (SecureStorage.getCipher() == null) {
			SecureStorage.init(getApplicationContext().getString(R.string.ck));
		}

		// When location services report geofences unavailable, every stored record's registered
		// flag is cleared and a log with this marker id is sent; no notification follows.
		if (event.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
			// 位置情報サービスが利用できない
			this.resetRegistStatus();

			// ジオフェンスレコードの位置情報サービス成功フラグを初期化
			GeofenceStore geofenceStore = new GeofenceStore();
			geofenceStore.updateRegisteredFlag(0);

			// アクセスログ送信
			HashMap<String, String> logData = new HashMap<>();
			logData.put("notificationGeofenceId", "GEOFENCE_NOT_AVAILABLE");
			logData.put("log_id", "13102");
			logData.put("sid", LoginAuthenticator.getSessionId());
			new AccessLogSender().send(logData);
			return;
		}

		// A null triggering location is treated as having nothing to notify, so only the status is
		// reset.
		if (event.getTriggeringLocation() == null) {
			// 通知すべきイベントは無い
			this.resetRegistStatus();
			return;
		}

		GeofenceStore geofenceStore = new GeofenceStore();
		GeofenceRecord record = this.findMatchingGeofence(event, geofenceStore);
		if (null == record) {
			this.resetRegistStatus();
			return;
		}

		// The status is reset before notifying, so it is cleared whether or not the notification
		// succeeds.
		this.resetRegistStatus();
		this.sendGeofenceNotification(event, record, geofenceStore);
	}

	private void initLocationClient() {
		this.geofencingClient = LocationServices.getGeofencingClient(this);
	}

	/**
	 * ジオフェンス登録中フラグをリセットする。
	 */
	public void resetRegistStatus() {
		// ステータスをリセットする
		MapApplication.putCacheValue("GEOFENCE_REGIST_STATUS", "2");

		new GeofenceStatusReset().reset();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 登録済みのジオフェンスがあれば削除してから登録する。
	 */
	private void addGeofences() {
		final GeofenceStore geofenceStore = new GeofenceStore();
		// These are the ids saved by the last successful registration; they are removed first so
		// that stale fences don't stay active next to the new set.
		List<String> removeIds = GeofenceStore.getRegisteredIds();
		if (removeIds.size() > 0) {
			this.removeGeofencesThenAdd(geofenceStore, removeIds);
		} else {
			this.registerGeofences(geofenceStore);
		}
	}

	/**
	 * 登録済みジオフェンス情報を削除後、登録する。
	 */
	private void removeGeofencesThenAdd(final GeofenceStore geofenceStore, final List<String> removeIds) {
		if (removeIds.size() > 0) {
			this.geofencingClient.removeGeofences(removeIds).addOnCompleteListener(new OnCompleteListener<Void>() {
				@Override
				public void onComplete(Task<Void> task) {
					// If removal fails, the flags and saved ids are left unchanged, but
					// registration still goes ahead; a successful add then overwrites the saved
					// ids.
					if (task.isSuccessful()) {
						geofenceStore.updateRegisteredFlag(0);
						GeofenceStore.setRegisteredIds(new ArrayList<String>());
					}
					registerGeofences(geofenceStore);
				}
			});
		} else {
			this.registerGeofences(geofenceStore);
		}
	}

	/**
	 * 保存済みのレコードを位置情報サービスへ登録する。
	 */
	private void registerGeofences(final GeofenceStore geofenceStore) {
		// Registration requires both the fine and the coarse location permission; if either is
		// missing, the method stops after resetting the status.
		boolean granted = ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
				&&
				ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
		if (
				!granted) {
			// 位置情報サービスのパーミッションが無いので処理を中断
			this.resetRegistStatus();
			return;
		}
		List<Geofence> fenceList = new LinkedList<>();
		final List<String> recIds = new ArrayList<>();
		int regCnt = 0;
		// Each stored record becomes one fence that never expires, with its record id as the
		// request id, so findMatchingGeofence can map events back to records.
		for (GeofenceRecord record : geofenceStore.getRecords()) {
			Geofence fence = new Geofence.Builder()
					.setRequestId(record.getId())
					.setCircularRegion(record.getLatitude(), record.getLongitude(), record.getRadius())
					.setLoiteringDelay(record.getLoiteringDelay())
					.setExpirationDuration(Geofence.NEVER_EXPIRE)
					.setTransitionTypes(record.getTransitionTypes())
					.build();
			fenceList.add(fence);
			regCnt++;
			recIds.add(record.getId());
		}

		// With no records, no request is sent, because an empty request cannot be built; only the
		// status is reset.
		if (regCnt < 1) {
			this.resetRegistStatus();
			return;
		}
		GeofencingRequest request = new GeofencingRequest.Builder()
				.setInitialTrigger(7)
				.addGeofences(fenceList)
				.build();

		Intent geofenceIntent = new Intent(this, BraromexBroadcastReceiver.class);
		geofenceIntent.setAction("jp.braromex.navi02.intent.action.GEOFENCE_EVENT");
		geofenceIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// Request code 0 with FLAG_UPDATE_CURRENT means every registration reuses and updates one
		// shared PendingIntent. FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app
		// even while it is in the stopped state.
		PendingIntent geofencePendingIntent =
				PendingIntent.getBroadcast(
						this,
						0,
						geofenceIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

		this.geofencingClient.addGeofences(request, geofencePendingIntent)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						if (
								task.isSuccessful()) {
							// 位置情報サービスへの登録に成功したレコードに対し成功フラグを立てる
							geofenceStore.updateRegisteredFlag(geofenceStore.getRegisteredFlag());
							// Saving recIds lets the next add call remove exactly the fences
							// registered here.
							GeofenceStore.setRegisteredIds(recIds);
						}

						// Runs on both success and failure, so a failed add still clears the
						// registration status.
						resetRegistStatus();
					}
				});
	}

	/**
	 * イベントの遷移種別に該当し、有効なレコードを探す。
	 */
	private GeofenceRecord findMatchingGeofence(GeofencingEvent event, GeofenceStore geofenceStore) {
		int trigger = event.getGeofenceTransition();
		for (Geofence fence : event.getTriggeringGeofences()) {
			GeofenceRecord record = geofenceStore.findRecord(fence.getRequestId());
			if (null == record) {
				continue;
			}
			// The record's transition types form a bitmask that is ANDed with the event's
			// transition. For example, a record set to ENTER|DWELL and an EXIT event give zero, so
			// that record is skipped.
			if ((record.getTransitionTypes() & trigger) <= 0) {
				continue;
			}
			// The first active record in triggering order wins; later matches are ignored.
			if (record.isActive()) {
				return record;
			}
		}

		return null;
	}

	/**
	 * 通知を表示し、アクセスログを送信する。
	 */
	private void sendGeofenceNotification(GeofencingEvent event, GeofenceRecord record, GeofenceStore geofenceStore) {
		try {
			// 通知を受け取らない設定になっている
			if (!PushManager.isNotificationSettingOn()) {
				return;
			}

			String title = record.getTitle();
			String message = record.getMessage();
			String ticker = record.getTicker();

			// An empty or null ticker falls back to the title.
			if ((null == ticker) || (true == "".equals(ticker))) {
				ticker = title;
			}

			int type = record.getActivationType();

			/////////////////////////////
			// 通知押下時のINTENT設定
			/////////////////////////////
			PendingIntent pendingIntent;
			// Types 1 to 4 each build a different tap action; any other type returns without
			// notifying and keeps the record.
			if (type == 1) {
				// URLを開く押下イベント
				String url = record.getUrl();
				pendingIntent = NotificationHelper.createUriPendingIntent(url);
			} else if (type == 2) {
				Map<String, String> params = new HashMap<>();
				params.put("call_type", "geofence");
				params.put("geofence_id", record.getId());
				pendingIntent = NotificationHelper.createLaunchIntent(params);
			} else if (type == 3) {
				// ナビ用URLへ遷移する
				String callUrl = this.getResources().getString(R.string.external_url_geofence_navi_notification) + record.getNaviQuery();
				Map<String, String> params = new HashMap<>();
				params.put("call_type", "geofence_navi");
				params.put("geofence_id", record.getId());
				pendingIntent = NotificationHelper.createUriIntent(callUrl, params);
			} else if (type == 4) {
				// URLのクエリから表示情報を取り出す
				String addr = record.getUrl();
				// Index 1 of each split is read. A URL that yields fewer than two parts on '?', or
				// then on '=', returns without a notification and keeps the record.
				List<String> urlParts = Main.parseStr(addr, '?');
				if (urlParts.size() < 2) {
					return;
				}

				List<String> queryParts = Main.parseStr(urlParts.get(1), '=');
				if (queryParts.size() < 2) {
					return;
				}
				Map<String, String> params = new HashMap<>();
				params.put("call_type", "geofence");
				params.put("geofence_id", record.getId());
				params.put("display_info", queryParts.get(1));
				pendingIntent = NotificationHelper.createUriIntent(addr, params);
			} else {
				// それ以外の種別は通知しない
				return;
			}

			Notification notification = NotificationHelper.buildGroupNotification(title, ticker,
					message, true, false, pendingIntent, NotificationChannels.otherChannelInfo);
			NotificationHelper.notify(record.getNotificationId(), notification);

			// 通知済みのレコードを削除する。
			geofenceStore.deleteRecord(record.getId());

			int trigger = event.getGeofenceTransition();

			// eventType stays empty when the transition is not one of the three known types.
			String eventType = "";
			if (trigger == Geofence.GEOFENCE_TRANSITION_DWELL) {
				eventType = "DWELL";
			} else if (trigger == Geofence.GEOFENCE_TRANSITION_EXIT) {
				eventType = "EXIT";
			} else if (trigger == Geofence.GEOFENCE_TRANSITION_ENTER) {
				eventType = "ENTER";
			}
			// アクセスログ送信
			HashMap<String, String> logData = new HashMap<>();
			logData.put("notificationGeofenceId", record.getId());
			logData.put("eventType", eventType);
			logData.put("log_id", "13102");
			logData.put("sid", LoginAuthenticator.getSessionId());
			new AccessLogSender().send(logData);
		} catch (Exception e) {
		}
	}
}
