package app.net;

import android.net.Uri;

import app.device.LoginAuthenticator;
import app.selroren.ResourceLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.UrlUtil;

/**
 * HttpRequester
 *
 * HTTP communication class.
 */
public final class HttpRequester {

	/** Default timeout. */
	private final static int DEFAULT_TIMEOUT_MS = MapApplication.getInstance().getResources()
			.getInteger(R.integer.default_timeout_sec) * 1000;

	/** Request currently in progress. */
	private HttpCall currentCall = null;

	/**
	 * Socket communication cancel.
	 */
	public void cancel() {
		// Only the call from the latest request() can be cancelled. Errors from cancel are
		// ignored, and the reference is always cleared.
		if (currentCall != null) {
			try {
				currentCall.cancel();
			} catch (Exception e) {

			} finally {
				currentCall = null;
			}
		}
	}

	/**
	 * Network communication processing.
	 *
	 * @param url
	 *            Address
	 * @param timeout
	 *            time-out period (ms)
	 * @return server returns a byte string.
	 */
	private byte[] fetchBytes(String url, int timeout) {
		return this.fetchBytesWith(url, timeout, null);
	}

	/**
	 * Network communication processing.
	 *
	 * @param url
	 *            Address
	 * @param timeout
	 *            time-out period (ms)
	 * @return server returns a byte string.
	 */
	private byte[] fetchBytesWith(String url, int timeout, String referer) {
		// A retry count of -1 makes request() build the HttpCall without a retry count.
		return this.request(url, timeout, -1, referer, false);
	}

	/**
	 * Returns whether the URL is an absolute http or https URL. (A relative URL is false.)
	 *
	 * @param url
	 *            Address
	 * @return <code> true</ code> - HTTP(S) / <code> false</ code> - not HTTP(S)
	 */
	public static boolean isAbsoluteHttp(String url) {
		return startsWithHttp(url) || startsWithHttps(url);
	}

	/**
	 * Returns whether the URL starts with http://.
	 *
	 * @param url
	 *            URL
	 * @return <code> true</ code> - HTTP / <code> false</ code> - non-HTTP
	 */
	private static boolean startsWithHttp(String url) {
		return url.startsWith("http://");
	}

	/**
	 * Returns whether the URL starts with https://.
	 *
	 * @param url
	 *            URL
	 * @return <code> true</ code> - HTTPS / <code> false</ code> - non-HTTPS
	 */
	public static boolean startsWithHttps(String url) {
		return url.startsWith("https://");
	}

	/**
	 * Adds the parameters (except the key "url") to the URL, and the session ID when the URL needs a session.
	 *
	 * @param url
	 *            URL
	 * @param params
	 *            parameters
	 * @return parameters is applied to new URL
	 */
	public static String appendSessionParams(String url, HashMap params) {

		if (params != null) {
			for (String key : (Set<String>) params.keySet()) {
				// The "url" entry is skipped, so it never becomes a query parameter.
				if (key.equals("url")) {
					continue;
				}
				// Parameters are added in HashMap iteration order, which is unspecified. A
				// non-String value throws ClassCastException.
				url = appendParam(url, key, (String) params.get(key));
			}
		}

		// The session check looks at the URL after the parameters have been added.
		boolean isLocal = needsSession(url);
		if (isLocal) {
			// add sessionID
			url = appendParam(url, "sid", LoginAuthenticator.getSessionId());

			if (!DeviceInfo.isCompressionEnabled()) {
				// ask for an uncompressed response
				url = appendParam(url, "_nozip", "1");
			}
		}

		return url;
	}

	public static String appendSessionAndData(String url, HashMap params) {
		boolean forData = false;
		if (params != null) {
			for (String key : (Set<String>) params.keySet()) {
				Object value = params.get(key);
				if (key.equals("url")) {
					continue;
				}
				// Only a for_data of "0" stops the default. For example, for_data=2 gives
				// "for_data=2&...&for_data=1", while for_data=0 gives only "for_data=0".
				if (key.equals("for_data") && value != null && value.equals("0")) {
					forData = true;
				}
				url = appendParam(url, key, (String) value);
			}
		}

		boolean isLocal = needsSession(url);
		if (isLocal) {
			// add sessionID
			url = appendParam(url, "sid", LoginAuthenticator.getSessionId());

			if (!DeviceInfo.isCompressionEnabled()) {
				// ask for an uncompressed response
				url = appendParam(url, "_nozip", "1");
			}
			if (!forData) {
				url = appendParam(url, "for_data", "1");
			}
		}

		return url;
	}

	public static String appendSessionAndParams(String url, HashMap params) {

		if (params != null) {
			for (String key : (Set<String>) params.keySet()) {
				// Unlike appendSessionParams, this appends the "url" key too.
				url = appendParam(url, key, (String) params.get(key));
			}
		}

		boolean isLocal = needsSession(url);
		if (isLocal) {
			// add sessionID
			url = appendParam(url, "sid", LoginAuthenticator.getSessionId());

			if (!DeviceInfo.isCompressionEnabled()) {
				// ask for an uncompressed response
				url = appendParam(url, "_nozip", "1");
			}
		}

		return url;
	}

	/**
	 * Returns whether the session parameters are added to the URL: it must not be a local resource
	 * and must be a local URL or a relative one.
	 *
	 * @param url
	 *            URL
	 * @return <code>true</code> - Need Session / <code>false</code> - non Need Session
	 */
	private static boolean needsSession(String url) {
		// A URL without a scheme counts as relative, unless ResourceLoader reports it as a local
		// resource.
		return !ResourceLoader.isLocalUri(url) && (UrlUtil.isLocalUrl(url) || Uri.parse(url).isRelative());
	}

	/**
	 * fetchUrl
	 *
	 * Network communication with the default timeout.
	 *
	 * @param url
	 *            Address
	 * @return server returns a byte string.
	 */
	public byte[] fetchUrl(String url) {
		return this.fetchBytes(url, DEFAULT_TIMEOUT_MS);
	}

	/**
	 * Returns null on any failure except cancellation, which is rethrown. currentCall keeps the
	 * last call, so cancel() can reach it.
	 */
	public byte[] request(String url, int timeout, int retryCount, String referer, boolean forceRefresh) {
		try {
			// Only absolute http(s) URLs are rewritten, and this happens before the call is built.
			if (DeviceInfo.isUrlRewriteEnabled() && isAbsoluteHttp(url)) {
				url = DeviceInfo.rewriteUrl(url);
			}
			if (retryCount != -1) {
				currentCall = new HttpCall(url, timeout, retryCount, referer);
			} else {
				currentCall = new HttpCall(url, timeout, referer);
			}
			currentCall.setForceRefresh(forceRefresh);
			return currentCall.getBytes();
		} catch (Exception e) {
			if (e instanceof NetworkRequestCancelException) {
				// a cancel reaches the caller; any other failure gives null
				throw HttpRequester.<RuntimeException>rethrow(e);
			}
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * add the param to the url of the arrival point. The parameter is set into url's QueryString.
	 * (Adds ? or & as needed.) value is URL-encoded.
	 *
	 * @param path
	 *            url of the arrival point
	 * @param name
	 *            Name of parameters
	 * @param value
	 *            Parameter value
	 *
	 * @return The parameter was added url
	 */
	public static String appendParam(String path, String name, String value) {

		try {
			// Examples: "a" becomes "a?k=v", "a?" becomes "a?k=v", and "a?x=1" becomes
			// "a?x=1&k=v". Only the value is encoded, so "a b" becomes "a+b".
			if (!path.contains("?")) {
				path = path.concat("?").concat(name).concat("=").concat(URLEncoder.encode(value, "UTF-8"));
			} else if (path.endsWith("?") || path.endsWith("&")) {
				path = path.concat(name).concat("=").concat(URLEncoder.encode(value, "UTF-8"));
			} else {
				path = path.concat("&").concat(name).concat("=").concat(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// never reach this block.
		}

		return path;
	}

}
