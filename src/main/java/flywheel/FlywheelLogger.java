/*
 * Sends JSON log records to a server endpoint on one background thread. send drops the record when
 * the user has opted out or the input is null, and can add map position, app and device details to
 * it. It then builds the request URL with the session id and the JSON as query parameters and
 * posts the HTTP call to the singleton's handler. Requests run one after another on that thread,
 * and every failure is silently ignored.
 */
package flywheel;

import app.device.LoginAuthenticator;
import app.geo.MapController;
import app.input.VersionInfo;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import app.net.DeviceInfo;
import app.net.HttpCall;
import app.net.HttpRequester;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Locale;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

import org.json.JSONObject;

public class FlywheelLogger {

	/**
	 * Computed once at class load, so the application instance and its base URL must be available
	 * before this class is first used.
	 */
	static final String logUrl = MapApplication.getBaseUrl() + MapApplication.getInstance().getString(AppResources.string.flywheel_log_cgi);

	/**
	 * Created eagerly; its constructor starts the background thread that all sends share.
	 */
	private static final FlywheelLogger instance = new FlywheelLogger();

	private final Handler handler;

	private FlywheelLogger() {
		// ハンドラ初期化
		HandlerThread thread = new HandlerThread("flywheel");
		// The thread must be started before its looper is requested for the handler.
		thread.start();

		handler = new Handler(thread.getLooper());

	}

	private String buildLogUrl( String jsonData ) {
		String url = HttpRequester.appendParam(logUrl, "sid", LoginAuthenticator.getSessionId());
		url = HttpRequester.appendParam(url, "json_log", jsonData);
		// On a secure channel the whole URL, parameters included, is passed through the encoder.
		if( DeviceInfo.isSecureChannel() ) {
			url = DeviceInfo.encodeSecure( url );
		}
		return url;
	}

	/**
	 * The response body is read and discarded; cancellation is ignored, so a cancelled request is
	 * simply dropped.
	 */
	private static void sendRequest( HttpCall request ) {
		try {
			request.getBytes();
		}catch( NetworkRequestCancelException e ) {
			// 無視する
		}
	}

	public static void send( String jsonData, boolean withLocation ) {
		if( OptOutChecker.isOptedOut() ) {
			return;
		}
		if( jsonData == null ) {
			return;
		}

		// Any exception, such as jsonData that is not a JSON object, drops the record without
		// sending.
		try{
			if( withLocation ) {
				JSONObject root = new JSONObject(jsonData);

				// 位置情報を追加
				JSONObject location = new JSONObject();
				synchronized( FlywheelLogger.class ) {
					// Without a navigation session, a record that asks for location is not sent at
					// all.
					if( !MapApplication.hasNaviSession() ) {
						return;
					}
					MapController controller = MapApplication.getNaviSession();
					int lat = controller.getLatitude();
					// Both coordinates are formatted to six decimals, e.g. 35.681236, and stored
					// as strings.
					GeoPoint center = GeoPoint.fromLngLat( controller.getLongitude(), lat );
					location.put("latitude", String.format( Locale.JAPANESE, "%.6f", center.getLatitude() ) );
					location.put("longitude", String.format( Locale.JAPANESE, "%.6f", center.getLongitude() ) );
					root.put( "location", location );
				}

				// アプリ情報を追加
				JSONObject clientApp = new JSONObject();
				clientApp.put("name", MapApplication.getAppName());
				clientApp.put("id", MapApplication.getInstance().getPackageName());
				clientApp.put("version", VersionInfo.getVersionName());
				root.put( "clientApp", clientApp );

				// デバイス情報を追加
				JSONObject device = new JSONObject();
				device.put( "os", "OS_CATEGORY_ANDROID" );
				device.put( "osVersion", ScreenInfo.getOsVersion() );
				device.put( "modelName", ScreenInfo.getDeviceModelFor( false ) );
				root.put( "device", device );

				// The enriched object replaces the caller's JSON text for the URL built below.
				jsonData = root.toString();
			}

			FlywheelLogger instance = FlywheelLogger.instance;

			String url = instance.buildLogUrl( jsonData );
			HttpCall request = new HttpCall(url, "POST", 30000, true );

			// The request is built on the calling thread but fetched on the background thread, in
			// posting order.
			instance.handler.post(() -> sendRequest( request ) );
		}catch( Exception ignored ) {
		}
	}

}
