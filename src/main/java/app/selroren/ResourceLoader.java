/*
 * Static helpers that serve requests from the JavaScript bridge. A request is either a URL or a
 * JSON object string; in the JSON case the url entry is extracted, and the other entries, except
 * progress_message, are appended by HttpRequester.appendSessionAndParams. Transition methods post
 * to the activity through postSafely and call startThreadTrans with a header that carries the
 * callback. Callback methods load the body on a worker thread and pass it, URL-encoded, into a
 * JavaScript call. loadResource reads local URIs from assets or private files and fetches all
 * others with a ResourceFetchThread that it polls until done.
 */
package app.selroren;

import app.net.HttpRequester;
import app.net.ResourceFetchThread;

import android.content.res.Resources;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResourceLoader {
	/**
	 * Defaults: stopBefore is true and returnRequestStatus is false.
	 */
	public static void openTransition(final AbstractActivity activity, final String message, final String callback) {
		openTransitionFull(activity, message, callback, true, false);
	}

	public static void openTransitionFlag(final AbstractActivity activity, final String message, final String callback, final boolean stopBefore) {
		openTransitionFull(activity, message, callback, stopBefore, false);
	}

	/**
	 * JSON input is reduced to its url plus the remaining entries; url and progress_message are
	 * removed so neither is sent as a parameter. Any other string passes through unchanged.
	 */
	public static void openTransitionFull(final AbstractActivity activity, String message, final String callback, final boolean stopBefore, final boolean returnRequestStatus) {
		String target = message;

		if (isJsonLike(target)) {
			final HashMap params = DeviceActions.parseJsonToMap(target);
			target = (String) params.get("url");
			params.remove("url");
			params.remove("progress_message");
			target = HttpRequester.appendSessionAndParams(target, params);
		}

		postTransition(activity, target, callback, stopBefore, returnRequestStatus);
	}

	/**
	 * Always shows a progress dialog, using progress_message as its text when present.
	 * fetchAndCallback closes the dialog once the worker finishes.
	 */
	public static void runCallbackOnUi(final JsBridge bridge, final String url, final String callback) {
		final AbstractActivity activity = bridge.getActivity();
		if (activity == null) {
			return;
		}
		final HashMap params = DeviceActions.parseJsonToMap(url);
		String progressMessage = null;
		if (params.containsKey("progress_message")) {
			progressMessage = (String) params.get("progress_message");
		}
		activity.showProgressOnUiThread(progressMessage, false);
		activity.postSafely(new CallbackDispatch(bridge, url, callback));
	}

	/**
	 * Same flow as runCallbackOnUi, except that a no_progress key skips the dialog;
	 * fetchAndCallback still calls closeProgress.
	 */
	public static void runCallbackWithProgress(final JsBridge bridge, final String url, final String callback) {
		final AbstractActivity activity = bridge.getActivity();
		if (activity == null) {
			return;
		}
		final HashMap params = DeviceActions.parseJsonToMap(url);
		if (!params.containsKey("no_progress")) {
			String progressMessage = null;
			if (params.containsKey("progress_message")) {
				progressMessage = (String) params.get("progress_message");
			}
			activity.showProgressOnUiThread(progressMessage, false);
		}
		activity.postSafely(new CallbackDispatch(bridge, url, callback));
	}

	/**
	 * Unlike the CallbackDispatch path, this shows and closes no dialog and is followed by no
	 * error dialog. A null body or a cancellation calls the callback with null, while other
	 * exceptions end the thread without calling it.
	 */
	public static void runCallbackInThread(final JsBridge bridge, final String url, final String callback) {
		final AbstractActivity activity = bridge.getActivity();
		if (activity == null) {
			return;
		}
		activity.postSafely(new Runnable() {
			public void run() {
				final Thread resourceThread = new Thread(new Runnable() {
					public void run() {
						try {
							final String body = ResourceLoader.loadResourceSync(bridge.getActivity(), url);

							if (body != null) {
								// URLEncoder turns quotes and line breaks into % escapes, so the
								// body cannot end the single-quoted JavaScript string. It also
								// encodes spaces as '+', which the script restores before calling
								// decodeURIComponent. For example, a b'c becomes a+b%27c, then a
								// b%27c, then a b'c; a literal '+' travels as %2B and is left
								// untouched.
								bridge.js_function("(function(){ var retval = new String('" + URLEncoder.encode(body, "UTF-8") + "'); " + callback + "(decodeURIComponent(retval.replace(/\\+/g, ' '))); })()");
							} else {
								bridge.js_function("(function(){ " + callback + "(null); })()");
							}
						} catch (final NetworkRequestCancelException e) {
							bridge.js_function("(function(){ " + callback + "(null); })()");
						} catch (final Exception e) {
						}

					}
				}, "getCallBackResourceAnotherThreadNoDialogs:" + callback);
				resourceThread.start();
			}
		});
	}

	public static void showTransition(final AbstractActivity activity, final String url, final String callback) {
		showTransitionFull(activity, url, callback, false, false, false);
	}

	public static void showTransitionFlags(final AbstractActivity activity, final String url, final String callback, final boolean showProgress, final boolean stopBefore) {
		showTransitionFull(activity, url, callback, showProgress, stopBefore, false);
	}

	public static void showTransitionFull(final AbstractActivity activity, final String url, final String callback,
			final boolean showProgress, final boolean stopBefore, final boolean returnRequestStatus) {
		if (activity == null) {
			return;
		}

		if (isJsonLike(url)) {
			final HashMap params = DeviceActions.parseJsonToMap(url);
			if (!params.containsKey("no_progress")) {
				String progressMessage = null;
				if (params.containsKey("progress_message")) {
					progressMessage = (String) params.get("progress_message");
				}
				activity.showProgressOnUiThread(progressMessage, showProgress);
			}
		}
		openTransitionFull(activity, url, callback, stopBefore, returnRequestStatus);
	}

	/**
	 * Runs on the worker thread started by CallbackDispatch. A null body or a cancellation calls
	 * the callback with no argument. Progress is then closed in every case, and a null or empty
	 * body also shows the connection error dialog, including after a cancellation.
	 */
	static void fetchAndCallback(final JsBridge bridge, final String url, final String callback) {
		final AbstractActivity activity = bridge.getActivity();
		if (activity == null) {
			return;
		}
		String body = null;
		try {
			body = loadResourceSync(bridge.getActivity(), url);

			if (body != null) {
				bridge.js_function("(function(){ var retval = new String('" + URLEncoder.encode(body, "UTF-8") + "'); " + callback + "(decodeURIComponent(retval.replace(/\\+/g, ' '))); })()");
			} else {
				bridge.js_function("(function(){ " + callback + "(); })()");
			}
		} catch (final NetworkRequestCancelException e) {
			bridge.js_function("(function(){ " + callback + "(); })()");
		} catch (final Exception e) {
		}

		activity.closeProgress(true);
		if (body == null || body.length() <= 0) {
			DialogHelper.showConnectionErrorWithCallback(activity, null);
		}
	}

	/**
	 * Decodes the bytes as UTF-8. If loadBytes returns null, the String constructor throws, so the
	 * result is null.
	 */
	public static String loadTextResource(final String url) {
		try {
			byte[] data = loadBytes(url);
			return new String(data, "UTF-8");
		} catch (final Exception e) {
			return null;
		}
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1. Any failure, including a URL
	 * that cannot be opened, returns null, and both streams are closed in finally.
	 */
	public static byte[] loadBytes(final String url) {
		InputStream input = null;
		ByteArrayOutputStream buffer = null;

		try {
			input = openInputStream(url);
			final byte[] chunk = new byte[4096];
			int count;
			buffer = new ByteArrayOutputStream();
			while ((count = input.read(chunk)) != -1) {
				buffer.write(chunk, 0, count);
			}

			buffer.flush();
			return buffer.toByteArray();

		} catch (final Exception e) {
			return null;
		} finally {
			CommonUtils.closeQuietly(input);
			CommonUtils.closeQuietly(buffer);
		}
	}

	/**
	 * Uses the default timeouts and turns a cancellation into null, so callers cannot tell it
	 * apart from a failed load.
	 */
	public static String loadResourceText(final AbstractActivity activity, final String url) {
		String body = null;
		try {
			body = loadResource(activity, url, -1, -1);
		} catch (final NetworkRequestCancelException e) {
			body = null;
		}
		return body;
	}

	/**
	 * HTTPアクセス共通処理
	 */
	private static String loadResource(final AbstractActivity activity, final String loadResourceUrl, int connectTimeout, int readTimeout) throws NetworkRequestCancelException {
		// A connectTimeout or readTimeout of -1 keeps the ResourceFetchThread default. Only
		// brace-delimited JSON is unpacked here, not arrays.
		String loadUrl = loadResourceUrl;
		if (activity == null) {
			return null;
		}
		if (isBraceJson(loadUrl)) {
			final HashMap map = DeviceActions.parseJsonToMap(loadUrl);
			loadUrl = (String) map.get("url");
			map.remove("url");
			map.remove("progress_message");
			loadUrl = HttpRequester.appendSessionAndParams(loadUrl, map);
		}

		String responseBody = null;

		if (isLocalUri(loadUrl)) {
			responseBody = loadTextResource(loadUrl);
		} else {
			Uri target = Uri.parse(loadUrl);
			// Relative URLs are joined to the base URL with a plain concat, so "a/b" becomes base
			// + "a/b" with no separator added.
			if (target.isRelative()) {
				loadUrl = MapApplication.getBaseUrl().concat(loadUrl);
			}

			final ResourceFetchThread fetchThread = new ResourceFetchThread(activity, loadUrl);
			if (connectTimeout != -1) {
				fetchThread.setConnectTimeout(connectTimeout);
			}
			if (readTimeout != -1) {
				fetchThread.setReadTimeout(readTimeout);
			}
			try {
				fetchThread.start();

				// Polls every 50 ms while the fetch is running, then joins, so the error and
				// response are read only after the thread ends.
				while (fetchThread.isAlive() && fetchThread.isInProgress()) {
					Thread.sleep(50);
				}

				fetchThread.join();

				// A stored cancellation is rethrown to the caller. Any other exception is
				// swallowed, which leaves responseBody null.
				if (fetchThread.getError() != null) {
					throw fetchThread.getError();
				}

				responseBody = fetchThread.getResponse();
			} catch (final NetworkRequestCancelException e) {
				throw e;
			} catch (final Exception e) {
			} finally {
				try {
					// release runs on every path, and any failure it raises is ignored.
					fetchThread.release();
				} catch (final Exception e) {
				}
			}
		}
		return responseBody;
	}

	private static String loadResourceSync(final AbstractActivity activity, final String url) throws NetworkRequestCancelException {
		return loadResource(activity, url, -1, -1);
	}

	public static String getResourceName(final int resourceId) {
		try {
			return MapApplication.getInstance().getResources().getResourceEntryName(resourceId);
		} catch (final Exception e) {
			return null;
		}
	}

	public static String loadResourceJson(final AbstractActivity activity, final String url) {
		return buildResourceResponse(activity, url, -1, -1);
	}

	/**
	 * Wraps the load as {"resourceRequest":{"value":...,"status":n}}. Status is 1 with the body, 2
	 * when the load returned null or threw, and 3, with an empty value, when the activity is null
	 * or the request was cancelled.
	 */
	private static String buildResourceResponse(final AbstractActivity activity, final String url, final int connectTimeout, final int readTimeout) {
		int status = 3;
		String value = "";
		JSONObject root = new JSONObject();
		JSONObject payload = new JSONObject();

		try {
			if (activity != null) {
				String body = loadResource(activity, url, connectTimeout, readTimeout);
				if (body != null) {
					value = body;
					status = 1;
				} else {
					status = 2;
				}
			}
		} catch (NetworkRequestCancelException e) {
			// cancelled
		} catch (Throwable e) {
			status = 2;
		}

		try {
			payload.put("value", value);
			payload.put("status", status);
			root.put("resourceRequest", payload);
		} catch (JSONException e) {
		}
		return root.toString();
	}

	/**
	 * 文字列リソースを取得します
	 * @param prefix リソースIDのプレフィックス
	 * @param useDcmCode
	 * @return 文字列リソース
	 */
	public static String getStringResource(String prefix, boolean useDcmCode) {
		// With useDcmCode, the key gets "_" plus the mode, either DCM or DCM_TAB, with any other
		// mode replaced by DCM. A missing key then falls back by dropping the last underscore
		// segment: prefix "a_b" with mode string "m" tries a_b_m, then a_b, then a, stopping at
		// the first hit or when no underscore is left. If nothing is found, getString(0) throws
		// and null is returned.
		String resourceIdStr = prefix;
		String dcmCodeListKye = null;

		try {
			if (useDcmCode) {
				String dcmMode = MapApplication.getDcmMode().toString();

				if (MapApplication.DcmMode.DCM.toString().equals(dcmMode)
					|| MapApplication.DcmMode.DCM_TAB.toString().equals(dcmMode)) {
					dcmCodeListKye = dcmMode;
				} else {
					dcmCodeListKye = MapApplication.DcmMode.DCM.toString();
				}
				resourceIdStr = resourceIdStr.concat("_").concat(dcmCodeListKye);
			}

			Resources res = MapApplication.getInstance().getResources();
			String packageName = MapApplication.getInstance().getPackageName();
			int id = res.getIdentifier(resourceIdStr, "string", packageName);
			while (id == 0 && useDcmCode) {
				resourceIdStr = resourceIdStr.substring(0,resourceIdStr.lastIndexOf("_"));
				id = res.getIdentifier(resourceIdStr, "string", packageName);
				if (id != 0 ||  !resourceIdStr.contains("_")) {
					break;
				}
			}

			return res.getString(id);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Checks only the first and last characters, without parsing; a null message throws
	 * NullPointerException.
	 */
	static boolean isBraceJson(final String message) {
		return message.startsWith("{") && message.endsWith("}");
	}

	static boolean isJsonArray(final String message) {
		return message.startsWith("[") && message.endsWith("]");
	}

	/**
	 * True for brace- or bracket-delimited text. Like isBraceJson, it does not parse, and null
	 * throws.
	 */
	public static boolean isJsonLike(final String message) {
		return message.startsWith("{") && message.endsWith("}") || message.startsWith("[") && message.endsWith("]");
	}

	public static boolean isLocalUri(String message) {
		return (message != null)
			&& (message.startsWith("file:///")
			|| message.startsWith("content://")
			|| message.startsWith("resouces:///")
			|| message.startsWith("android.resource://")
			|| message.startsWith("https://maps.example/internal/"));
	}

	private static InputStream openInputStream(final String url) throws IOException {
		final String[] parts = url.split("/");
		String fileName = parts[parts.length - 1];
		String category = parts[parts.length - 2];
		boolean isAsset = false;

		if (url.startsWith("content:")) {
			fileName = "".concat(category).concat(".").concat(fileName);
		} else if (url.startsWith("file:///android_asset/")) {
			fileName = url.substring(22);
			isAsset = true;
		}

		if (isAsset) {
			return MapApplication.getInstance().getResources().getAssets().open(fileName);
		}
		return MapApplication.getInstance().openFileInput(fileName);
	}

	public static boolean isAndroidResUri(String url) {
		if (url == null) {
			return false;
		}
		return (url.startsWith("file:///android_res/") || url.startsWith("file:///android_asset/"));
	}

	/**
	 * Posts the URL as given, without JSON unpacking, and calls stopThreadTrans first.
	 */
	public static void runTransition(final AbstractActivity activity, final String url, final String callback) {
		postTransition(activity, url, callback, true, false);
	}

	public static void runTransitionFlag(final AbstractActivity activity, final String url, final String callback, final boolean stopBefore) {
		postTransition(activity, url, callback, stopBefore, false);
	}

	/**
	 * Runs on the activity through postSafely. When stopBefore is set, stopThreadTrans is called
	 * before startThreadTrans. The header passes the callback name, and returnRequestStatus as the
	 * string true or false.
	 */
	private static void postTransition(final AbstractActivity activity, final String url, final String callback, final boolean stopBefore, final boolean returnRequestStatus) {
		activity.postSafely(new Runnable() {
			public void run() {
				AbstractActivity target = activity;
				if (stopBefore) {
					target.stopThreadTrans();
				}

				final HashMap header = new HashMap();

				header.put("trans_callback", callback);

				header.put("returnRequestStatus", returnRequestStatus ? "true" : "false");

				target.startThreadTrans(url, header);
			}
		});
	}
}
