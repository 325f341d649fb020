/*
 * Static helpers that let the app's web bridge and activities query device state and hand work to
 * other apps. Connectivity checks choose an API by OS level: newer releases read the
 * NetworkCapabilities of the active network, and older ones read legacy NetworkInfo. The intent
 * helpers build and start intents for browsing, dialing, sharing, contacts, settings, speech input
 * and home-screen shortcuts. On success they close the activity's progress indicator, and on
 * failure they show a dialog or toast or return false. Vibration and voice work is posted through
 * postSafely, and the vibration lock shares the static vibrateUntil deadline with a background
 * waiter. Several static fields are read from MapApplication.getInstance() when the class is first
 * loaded, so the application instance must exist before any method here is used.
 */
package app.selroren;

import app.input.AppSettings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

import compat.PackageChecker;

import device.DeviceCapabilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.activity.NewVisitTownShortcutActivity;
import net.quabeto.zenrin.nw.android2.app.VoiceGuidancePlayer;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogRequests;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import navi.location.FusedLocationProvider;

import app.display.ToastUtil;

public abstract class DeviceActions {

	/**
	 * Deadline, on the getCurrentTime timeline, until which screen rotation stays locked after a
	 * vibration. Zero means no VibrationWaiter is running. It is volatile because posted UI work
	 * writes it while the waiter thread reads it and resets it.
	 */
	private static volatile long vibrateUntil = 0;

	/**
	 * Resolved once at class initialisation, so this keeps the string that was current when the
	 * class was first loaded.
	 */
	private static final String speechPrompt = MapApplication.getInstance().getResources().getString(AppResources.string.speech_recognizer_message);
	private static final String speechUnsupportedMessage = MapApplication.getInstance().getResources().getString(AppResources.string.speech_recognizer_un_support_toast);
	/**
	 * Legacy ConnectivityManager type codes that isMobileDataConnected treats as mobile data on
	 * releases below Marshmallow.
	 */
	private static final int[] networkTypes = new int[]{
		ConnectivityManager.TYPE_MOBILE,
		ConnectivityManager.TYPE_MOBILE_SUPL,
		ConnectivityManager.TYPE_MOBILE_DUN,
		ConnectivityManager.TYPE_MOBILE_MMS,
		ConnectivityManager.TYPE_MOBILE_HIPRI
	};
	private static final AudioManager audioManager = (AudioManager) MapApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	private static final Vibrator vibrator = getVibrator();

	/**
	 * The check gets stricter on newer releases. Pie and later require a validated network,
	 * Marshmallow requires a connected network with internet capability, and older releases only
	 * require a connected active network.
	 */
	public static boolean isOnline() {
		if (DeviceCapabilities.isPieOrLater()) {
			return isNetworkValidated();
		} else if (DeviceCapabilities.isMarshmallowOrLater()) {
			return isNetworkConnected();
		} else {
			return isLegacyNetworkConnected();
		}
	}

	/**
	 * Both the NetworkInfo connected flag and the INTERNET capability must hold. With no active
	 * network the lookups give null, and the result is false.
	 */
	private static boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = MapApplication.getInstance().getSystemService(ConnectivityManager.class);
		if (connectivityManager != null) {
			Network activeNetwork = connectivityManager.getActiveNetwork();
			NetworkInfo activeNetworkInfo = connectivityManager.getNetworkInfo(activeNetwork);
			NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);

			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Every listed capability must be present, and the P2P and captive-portal capabilities must be
	 * absent. A network that carries internet but has not passed validation, such as one behind a
	 * sign-in page, counts as offline here.
	 */
	private static boolean isNetworkValidated() {
		ConnectivityManager connectivityManager = MapApplication.getInstance().getSystemService(ConnectivityManager.class);
		if (connectivityManager != null) {
			NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
			if (capabilities != null &&
					capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
					capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND) &&
					capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED) &&
					capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
					capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED) &&
					!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P) &&
					!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)
			) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pre-Marshmallow path: any connected active network counts, whatever its transport.
	 */
	private static boolean isLegacyNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) MapApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reports only whether the network location provider is switched on, not whether the device
	 * has connectivity.
	 */
	public static boolean isNetworkProviderEnabled() {
		return isLocationProviderEnabled(MapApplication.getInstance(), "NETWORK_PROVIDER");
	}

	/**
	 * Wi-Fi is inferred as online and not cellular, so any other non-cellular transport also
	 * yields true.
	 */
	public static boolean isOnWifi() {
		return isOnline() && !isMobileDataActive();
	}

	/**
	 * Any failure, including no activity that can handle the URL, returns false without any UI.
	 * closeProgress runs only after startActivity has succeeded.
	 */
	public static boolean openWebUrl(AbstractActivity activity, String url) {
		try {
			Intent intent = MapApplication.createActionIntent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			activity.startActivity(intent);
			activity.closeProgress(true);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * A bridge with no activity yields false. Only "GPS_PROVIDER" and "NETWORK_PROVIDER" are
	 * recognised, and any other provider string yields false.
	 */
	public static boolean isBridgeProviderEnabled(JsBridge jsBridge, String provider) {
		AbstractActivity activity = jsBridge.getActivity();
		return activity != null && isLocationProviderEnabled(activity, provider);
	}

	/**
	 * If no app handles ACTION_DIAL, the error dialog appears only when the telephony manager
	 * reports a phone type other than PHONE_TYPE_NONE. Otherwise, and if reading the phone type
	 * fails, nothing is shown.
	 */
	public static void dial(JsBridge jsBridge, String url) {
		AbstractActivity activity = jsBridge.getActivity();
		if (activity == null) {
			return;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			activity.startActivity(intent);
			activity.closeProgress(true);
		} catch (Exception ignore) {
			try {
				TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				if (manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
					DialogRequests.showSimpleDialogFromBridge(jsBridge, activity.getString(AppResources.string.message_error_phoneto), true);
				}
			} catch (Exception ignore2) {
			}
		}
	}

	/**
	 * The JSON may carry optional "subject" and "body" strings, and a missing key leaves that
	 * extra unset. Invalid JSON or a failed chooser launch shows the send-error dialog.
	 */
	public static void shareText(JsBridge jsBridge, String json) {
		Context context = jsBridge.getActivity();
		if (context == null) {
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(json);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			// U+2212 minus signs become ASCII hyphens and CRLF becomes LF. For example, "1−2\r\nx"
			// becomes "1-2\nx".
			String subject = jsonObject.has("subject") ? jsonObject.getString("subject").replace("\u2212", "-").replace("\r\n", "\n") : "";
			String body = jsonObject.has("body") ? jsonObject.getString("body").replace("\u2212", "-").replace("\r\n", "\n") : "";
			if (jsonObject.has("subject")) {
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			}

			if (jsonObject.has("body")) {
				intent.putExtra(Intent.EXTRA_TEXT, body);
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The chooser is built with a null title.
			context.startActivity(Intent.createChooser(intent, null));
		} catch (Exception ignore) {
			DialogRequests.showSimpleDialogFromBridge(jsBridge, context.getString(AppResources.string.message_error_sendto), true);
		}
	}

	/**
	 * A null activity on the bridge is handled by openWebPage, which returns silently.
	 */
	public static void openWebPageFromBridge(JsBridge jsBridge, String url) {
		if (jsBridge == null) {
			return;
		}
		openWebPage(jsBridge.getActivity(), url);
	}

	/**
	 * Every value goes through getString, so nested objects or arrays become their JSON text.
	 * Invalid JSON yields an empty map rather than null.
	 */
	public static HashMap parseJsonToMap(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = jsonObject.getString(key);

				map.put(key, value);
			}
		} catch (Exception ignore) {
		}
		return map;
	}

	/**
	 * Success path: the current location settings already satisfy the request, so nothing further
	 * is launched.
	 */
	private static void invokeCallback(LocationSettingsResponse response) {
		if (response != null) {
			response.getLocationSettingsStates();
		}
	}

	/**
	 * Only ResolvableApiException failures are acted on, and other failures are ignored. The
	 * restart-requested flag is set before the system resolution dialog opens and is cleared again
	 * if the dialog cannot be sent. Timing "1" or "2" chooses which access log id is sent, and any
	 * other value logs nothing.
	 */
	private static void handleLocationResolution(AbstractActivity activity, String timing, Exception e) {
		if (e instanceof ResolvableApiException) {
			try {
				ResolvableApiException resolvable = (ResolvableApiException) e;
				MapApplication.setRestartRequested(true);
				resolvable.startResolutionForResult(activity, 0xC8);

				// A running navigation is marked stopped once the resolution dialog has been
				// launched.
				if (activity instanceof NaviActivity) {
					((NaviActivity) activity).setNaviRunning(false);
				}

				if ("1".equals(timing)) {
					AccessLogSender.sendLogId("1630_s301_01_01");
				} else if ("2".equals(timing)) {
					AccessLogSender.sendLogId("1630_s302_01_01");
				}
			} catch (IntentSender.SendIntentException ee) {
				MapApplication.setRestartRequested(false);
			}
		}
	}

	/**
	 * The restart-requested flag is raised before the recognizer starts and lowered again if no
	 * recognizer activity exists. In that case a short toast explains speech input is unsupported.
	 * The result returns to the activity under requestCode.
	 */
	private static void startSpeechRecognition(AbstractActivity activity, int requestCode) {
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, speechPrompt);
			MapApplication.setRestartRequested(true);

			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			ToastUtil.showActivityToastWithDuration(activity, speechUnsupportedMessage, Toast.LENGTH_SHORT);
			MapApplication.setRestartRequested(false);
		}
	}

	/**
	 * Legacy launcher broadcast used below Oreo. The "duplicate" extra set to false asks the
	 * launcher not to add a second identical shortcut.
	 */
	private static Intent createShortcutIntent(Intent shortcutIntent, String name, int iconResource) {
		Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		addIntent.putExtra("duplicate", false);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(MapApplication.getInstance(), iconResource));
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);

		return addIntent;
	}

	/**
	 * Runs on the bridge through postSafely. A JSON array message is turned into a string array
	 * and queued in order, so ["a","b"] queues two sounds, while any other message is queued as
	 * one item. Parse errors are swallowed.
	 */
	public static void invokeJs(JsBridge jsBridge, final String msg) {
		jsBridge.postSafely(new Runnable() {
			public void run() {
				try {
					boolean isArray = ResourceLoader.isJsonArray(msg);
					if(isArray) {
						JSONArray jarr = new JSONArray(msg);
						String[] array = new String[jarr.length()];
						for(int i = 0; i < jarr.length(); i++) {
							array[i] = jarr.getString(i);
						}
						VoiceGuidancePlayer.queueSounds(false, array);
					} else {
						VoiceGuidancePlayer.queueSounds(false, msg);
					}
				} catch (Exception ignore) {
				}
			}
		});
	}

	/**
	 * The shortcut opens NewVisitTownShortcutActivity with outurl in the "webto_uri" extra. The
	 * name pic is looked up as a drawable, and url becomes the shortcut id on Oreo and later.
	 */
	public static boolean addVisitTownShortcut(String desc, String pic, String url, String outurl) {
		try {
			Intent intent = new Intent();
			intent.setClassName(MapApplication.getInstance().getPackageName(), NewVisitTownShortcutActivity.class.getName());
			intent.setAction(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.putExtra("webto_uri", outurl);

			// getIdentifier returns 0 when no drawable has this name, and that id is passed on
			// unchanged.
			int id = MapApplication.getInstance().getResources().getIdentifier(pic, "drawable", MapApplication.getInstance().getPackageName());
			return installShortcut(intent, desc, id, url);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Below Oreo the broadcast is fire-and-forget and always reports true. From Oreo on, the
	 * result only says whether the launcher accepts pin requests, not whether the user confirmed.
	 */
	private static boolean installShortcut(Intent intent, String label, int iconResId, String fileName) {
		if (!DeviceCapabilities.isOreoOrLater()) {
			sendShortcutBroadcast(intent, label, iconResId);
			return true;
		} else {
			return pinShortcut(intent, label, iconResId, fileName);
		}
	}

	/**
	 * The target intent comes from buildIntent, and any exception there, including a JSONException
	 * from extra, returns false.
	 */
	public static boolean addShortcutFromParams(String desc, String pic, String url, String pkg, String fqcn, String menu,
												String data, String extra, String category, int flags, String mimetype) {
		try {
			Intent intent = buildIntent(pkg, fqcn, menu, data, extra, category, flags, mimetype);
			// Adds NEW_TASK on top of whatever flags buildIntent set, because addFlags does not
			// replace existing flags.
			if (DeviceCapabilities.isMarshmallowOrLater()) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}

			int id = MapApplication.getInstance().getResources().getIdentifier(pic, "drawable", MapApplication.getInstance().getPackageName());
			return installShortcut(intent, desc, id, url);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * fileName is used as the ShortcutInfo id. Passing a null callback means the outcome of the
	 * pin request is never reported back.
	 */
	private static boolean pinShortcut(Intent intent, String label, int iconResId, String fileName) {
		MapApplication context = MapApplication.getInstance();
		boolean canShortcutsBePinned = ShortcutManagerCompat.isRequestPinShortcutSupported(context);

		if (canShortcutsBePinned) {
			ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, fileName)
				.setIcon(IconCompat.createWithResource(context, iconResId))
				.setShortLabel(label)
				.setIntent(intent)
				.build();
			ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
		}

		return canShortcutsBePinned;
	}

	private static void sendShortcutBroadcast(Intent intent, String label, int iconResId) {
		MapApplication.getInstance().sendBroadcast(createShortcutIntent(intent, label, iconResId));
	}

	/**
	 * Opens the system details page for this app's own package, and shows a toast if no settings
	 * activity can be started.
	 */
	public static void openAppSettings(AbstractActivity activity) {
		try {
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.parse("package:" + activity.getPackageName()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			activity.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.showActivityToast(activity, activity.getString(AppResources.string.toast_message_failure_boot_native_app_setting));
		}
	}

	public static void checkMemoryUsage() {
		long nBytesMax = 0, nBytesTotal = 0, nBytesFree = 0, nBytesTotalEnd = 0, nBytesFreeEnd = 0, nBytesMaxEnd = 0, nBytesTotalTmp = 0, nBytesFreeTmp = 0;
		Runtime rt = Runtime.getRuntime();
		nBytesMax = rt.maxMemory();
		nBytesTotal = rt.totalMemory();
		nBytesFree = rt.freeMemory();

		nBytesTotalTmp = rt.totalMemory();
		nBytesFreeTmp = rt.freeMemory();

		nBytesMaxEnd = rt.maxMemory();
		nBytesTotalEnd = rt.totalMemory();
		nBytesFreeEnd = rt.freeMemory();
	}

	/**
	 * Runs through the activity's postSafely. Only an "action" of
	 * "ACTION_LOCATION_SOURCE_SETTINGS" opens location settings, with request code 0. A missing or
	 * different action, or invalid JSON, does nothing.
	 */
	public static void openLocationSettings(AbstractActivity activity, final String json) {
		if (activity == null) {
			return;
		}

		activity.postSafely(new Runnable() {
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String action = jsonObject.optString("action");
					if (action != null && action.equals("ACTION_LOCATION_SOURCE_SETTINGS")) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						activity.startActivityForResult(intent, 0);
						activity.closeProgress(true);
					}
				} catch (Exception ignore) {
				}
			}
		});
	}

	/**
	 * Returns false for a null activity or any exception while building or starting the intent. It
	 * returns true only after startActivity has succeeded.
	 */
	public static boolean startIntentFromParams(AbstractActivity activity, String pkg, String fqcn, String menu, String data,
												String extra, String category, int flags, String mimetype, int option) {
		if (activity == null) {
			return false;
		}

		try {
			Intent intent = buildIntent(pkg, fqcn, menu, data, extra, category, flags, mimetype);
			activity.startActivity(intent);
			activity.closeProgress(true);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Defers the launch to the activity's postSafely so that startActivityForResult runs through
	 * the activity's own queue.
	 */
	public static void startSpeechRecognitionOnUi(final AbstractActivity activity, final int requestCode) {
		if (activity == null) {
			return;
		}

		activity.postSafely(() -> startSpeechRecognition(activity, requestCode));
	}

	/**
	 * The JSON is an array of millisecond durations in Android's waveform format, and repeat index
	 * -1 plays the pattern once. The lock setting is read before posting, so the value at call
	 * time applies even if it changes before the Runnable runs.
	 */
	public static void vibratePattern(final JsBridge jsbridge, final String json) {
		if (jsbridge == null) {
			return;
		}

		final AbstractActivity activity = jsbridge.getActivity();
		if (activity == null) {
			return;
		}

		final boolean lockVibration = AppSettings.isLockVibrate();
		activity.postSafely(new Runnable() {
			public void run() {
				try {
					JSONArray jarr = new JSONArray(json);
					long[] arr = new long[jarr.length()];

					for (int i = 0; i < jarr.length(); i++) {
						arr[i] = jarr.getLong(i);
					}

					if (DeviceCapabilities.isOreoOrLater()) {
						VibrationEffect effect = VibrationEffect.createWaveform(arr, -1);
						vibrator.vibrate(effect);
					} else {
						vibrator.vibrate(arr, -1);
					}

					if (!lockVibration) {
						return;
					}

					// Deadline is now plus 100 ms plus the sum of all durations. For example,
					// pattern [0,200,100,200] at time 10000 gives 10000 + 100 + 500 = 10600.
					activity.setScreenRotationLock(true);
					long until = getCurrentTime() + 100;
					for (int i = 0; i < jarr.length(); i++) {
						until += arr[i];
					}

					// A previous value of zero means no waiter is running, so one is started on
					// its own named thread. Otherwise the running waiter simply sees the extended
					// deadline.
					long current = vibrateUntil;
					vibrateUntil = until;
					if (current == 0) {
						Runnable waiter = new VibrationWaiter(activity);
						Executors.newSingleThreadExecutor(new NamedThreadFactory("VibrateThread")).execute(waiter);
					}
				} catch (Exception ignore) {
				}
			}
		});
	}

	/**
	 * Same launch as openWebUrl, except failure shows the web error dialog instead of returning
	 * false.
	 */
	public static void openWebPage(AbstractActivity activity, String url) {
		if (activity == null) {
			return;
		}

		try {
			Intent intent = MapApplication.createActionIntent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			activity.startActivity(intent);
			activity.closeProgress(true);
		} catch (Exception e) {
			DialogRequests.showSimpleDialog(activity, activity.getString(AppResources.string.message_error_webto), true);
		}
	}

	/**
	 * Every key of the JSON becomes a string extra on the contacts ACTION_INSERT intent, and null
	 * or empty JSON opens a blank form. Any failure shows the contact-list error dialog and
	 * returns false.
	 */
	public static boolean openContactInsert(JsBridge jsBridge, String json) {
		AbstractActivity activity = jsBridge.getActivity();
		if (activity == null) {
			return false;
		}

		try {
			final JSONObject jsonObject = (json != null && json.length() > 0) ? new JSONObject(json) : null;

			Uri uri = Uri.parse("content://contacts/people/");
			Intent intent = new Intent(Intent.ACTION_INSERT, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (jsonObject != null) {
				Iterator it = jsonObject.keys();
				while (it.hasNext()) {
					String key = (String) it.next();
					String value = jsonObject.getString(key);

					intent.putExtra(key, value);
				}
			}

			activity.startActivity(intent);
			activity.closeProgress(true);
		} catch (Exception e) {
			DialogRequests.showSimpleDialogFromBridge(jsBridge, activity.getString(AppResources.string.message_error_contactlist), true);
			return false;
		}

		return true;
	}

	/**
	 * The cached timing value is read and removed before the null check, so it is consumed even
	 * when the activity is null. Both listeners are registered against the activity, which ties
	 * them to its lifecycle.
	 */
	public static void checkLocationSettings(AbstractActivity activity, int priority) {
		String timing = MapApplication.getCacheValue("FLP_CHECK_TIMING");
		MapApplication.removeCacheValue("FLP_CHECK_TIMING");

		if (activity == null) {
			return;
		}

		LocationRequest request = FusedLocationProvider.createLocationRequest(priority);
		LocationSettingsRequest.Builder requestBuilder = new LocationSettingsRequest.Builder();
		requestBuilder.addLocationRequest(request);
		// setAlwaysShow(true) asks for the settings dialog even when the requested location mode
		// is not strictly required.
		requestBuilder.setAlwaysShow(true);

		Task task = LocationServices.getSettingsClient(activity).checkLocationSettings(requestBuilder.build());
		task.addOnSuccessListener(activity, response -> invokeCallback((LocationSettingsResponse) response));
		task.addOnFailureListener(activity, e -> handleLocationResolution(activity, timing, e));
	}

	/**
	 * Order matters. A non-empty pkg with a non-empty fqcn gives an explicit component. A pkg
	 * alone replaces the fresh intent with the package's launch intent, which is null when the
	 * package has no launcher entry, and then the next call on it throws to the caller. After that
	 * come the action, data, string-only extras, category, flags and type.
	 */
	private static Intent buildIntent(String pkg, String fqcn, String action, String data, String extra, String category, int flags, String mimetype) throws JSONException {
		Intent intent = new Intent();

		if (pkg != null && "".equals(pkg) == false) {
			if (fqcn != null && "".equals(fqcn) == false) {
				intent.setClassName(pkg, fqcn);
			}
		}
		if (pkg != null && "".equals(pkg) == false) {
			if (fqcn == null || "".equals(fqcn)) {
				PackageManager pm = MapApplication.getInstance().getPackageManager();
				intent = pm.getLaunchIntentForPackage(pkg);
			}
		}

		if (action != null && "".equals(action) == false) {
			intent.setAction(action);
		}
		if (data != null && "".equals(data) == false) {
			intent.setData(Uri.parse(data));
		}

		if (extra != null && "".equals(extra) == false) {
			JSONObject jsonObject = new JSONObject(extra);
			Iterator it = jsonObject.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = jsonObject.getString(key);

				intent.putExtra(key, value);
			}
		}
		if (category != null && "".equals(category) == false) {
			intent.addCategory(category);
		}

		// Zero flags default to NEW_TASK. setFlags replaces any flags the launch intent already
		// carried.
		if (flags == 0) {
			flags = Intent.FLAG_ACTIVITY_NEW_TASK;
		}
		intent.setFlags(flags);

		if (mimetype != null && "".equals(mimetype) == false) {
			intent.setType(mimetype);
		}

		return intent;
	}

	/**
	 * install_status is 1 with package_info holding versionName and versionCode, -999 when the
	 * package is not installed, and -1000 for any other error. For example, a missing package
	 * gives {"install_status":-999}.
	 */
	public static String getPackageInfoJson(String packageName) {
		JSONObject jobj = new JSONObject();
		int install_status = 0;
		JSONObject package_info = null;

		try {
			long flags = PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
					| PackageManager.GET_PROVIDERS | PackageManager.GET_INSTRUMENTATION | PackageManager.GET_PERMISSIONS
					| PackageManager.GET_CONFIGURATIONS;
			PackageManager packageManager = MapApplication.getInstance().getPackageManager();
			PackageInfo info = PackageChecker.getPackageInfo(packageManager, packageName, flags);

			package_info = new JSONObject();
			package_info.put("versionName", info.versionName);
			package_info.put("versionCode", PackageChecker.getVersionCode(info));
			install_status = 1;
		} catch (PackageManager.NameNotFoundException e) {
			install_status = -999;
		} catch (Throwable e) {
			install_status = -1000;
		}

		try {
			jobj.put("install_status", install_status);
			if (package_info != null) {
				jobj.put("package_info", package_info);
			}
		} catch (JSONException e) {
			// fall through
		}

		return jobj.toString();
	}

	public static AudioManager getAudioManager() {
		return audioManager;
	}

	/**
	 * Shared time base for vibrateUntil and for VibrationWaiter's polling, so both must use this
	 * method.
	 */
	private static long getCurrentTime() {
		return Clock.elapsedRealtime();
	}

	private static int[] getNetworkTypes() {
		return networkTypes;
	}

	/**
	 * Runs during static initialisation. Android S and later take the default vibrator from
	 * VibratorManager, and older releases use VIBRATOR_SERVICE directly.
	 */
	private static Vibrator getVibrator() {
		Vibrator vibrator = null;
		if (DeviceCapabilities.isSOrLater()) {
			VibratorManager vibratorManager = (VibratorManager) MapApplication.getInstance().getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
			vibrator = vibratorManager.getDefaultVibrator();
		} else {
			vibrator = (Vibrator) MapApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		}
		return vibrator;
	}

	/**
	 * Reads the global setting, where a missing value counts as 0 (off) and only 1 means on.
	 */
	private static boolean isAirplaneModeGlobal() {
		return Settings.Global.getInt(MapApplication.getInstance().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}

	private static boolean isAirplaneModeSystem() {
		return Settings.System.getInt(MapApplication.getInstance().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
	}

	/**
	 * Requires a connected active network that has the INTERNET capability and uses the cellular
	 * transport. A null active network returns early with false.
	 */
	private static boolean isCellularConnected() {
		ConnectivityManager manager = (ConnectivityManager) MapApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;

		if (manager != null) {
			Network activeNetwork = manager.getActiveNetwork();
			if (activeNetwork == null) {
				return false;
			}

			NetworkInfo activeNetworkInfo = manager.getNetworkInfo(activeNetwork);
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
				if (capabilities != null &&
						capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
						capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
				) {
					isConnected = true;
				}
			}
		}
		return isConnected;
	}

	/**
	 * Reuses isNetworkValidated, which looks up the active network again, and then also requires
	 * the cellular transport.
	 */
	private static boolean isCellularValidated() {
		ConnectivityManager manager = (ConnectivityManager) MapApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isValidated = false;

		if (manager != null) {
			Network activeNetwork = manager.getActiveNetwork();
			if (activeNetwork == null) {
				return false;
			}

			NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
			if (isNetworkValidated() && capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
				isValidated = true;
			}
		}
		return isValidated;
	}

	/**
	 * Only the two provider names map to LocationManager constants. Any exception while querying
	 * is treated as a disabled provider.
	 */
	private static boolean isLocationProviderEnabled(Context context, String provider) {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (manager != null && provider != null) {
				if (provider.equals("GPS_PROVIDER")) {
					return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				} else if (provider.equals("NETWORK_PROVIDER")) {
					return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				}
			}
		} catch (Exception ignore) {
		}
		return false;
	}

	private static boolean isMobileDataConnected() {
		return isNetworkTypeConnected(getNetworkTypes());
	}

	/**
	 * Compares the active legacy network type against each code in the given list, and the first
	 * match returns true.
	 */
	private static boolean isNetworkTypeConnected(int[] networkTypes) {
		ConnectivityManager connectivityManager = (ConnectivityManager) MapApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				int type = networkInfo.getType();

				for (int i = 0; i < networkTypes.length; i++) {
					if (type == networkTypes[i]) {
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Below Jelly Bean MR1 the flag is read from Settings.System instead of Settings.Global.
	 */
	public static boolean isAirplaneModeOn() {
		if (DeviceCapabilities.isJellyBeanMr1OrLater()) {
			return isAirplaneModeGlobal();
		} else {
			return isAirplaneModeSystem();
		}
	}

	public static boolean isGpsEnabled() {
		return isLocationProviderEnabled(MapApplication.getInstance(), "GPS_PROVIDER");
	}

	/**
	 * Ringer modes 0 and 1 are RINGER_MODE_SILENT and RINGER_MODE_VIBRATE, so vibrate-only also
	 * counts as silent.
	 */
	public static boolean isSilentMode() {
		int mode = audioManager.getRingerMode();
		return mode == 0 || mode == 1;
	}

	/**
	 * Uses the same OS-level split as isOnline, so the two checks stay consistent with each other
	 * for isOnWifi.
	 */
	public static boolean isMobileDataActive() {
		if (DeviceCapabilities.isPieOrLater()) {
			return isCellularValidated();
		} else if (DeviceCapabilities.isMarshmallowOrLater()) {
			return isCellularConnected();
		} else {
			return isMobileDataConnected();
		}
	}

	/**
	 * Polls every 100 ms until vibrateUntil passes, and later vibratePattern calls may push that
	 * deadline further out while it waits.
	 */
	private static class VibrationWaiter implements Runnable {

		private AbstractActivity activity;

		public void run() {
			while (getCurrentTime() < vibrateUntil) {
				CommonUtils.sleepQuietly(100);
			}

			// Resetting the deadline to zero lets the next locked vibration start a new waiter.
			// The rotation lock is then released, and the activity reference is dropped so the
			// finished thread does not hold on to it.
			vibrateUntil = 0;
			activity.setScreenRotationLock(false);
			activity = null;
		}

		private VibrationWaiter(AbstractActivity activity) {
			this.activity = activity;
		}
	}
}
