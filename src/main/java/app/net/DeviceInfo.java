package app.net;

/**
 * Debug and URL settings for the app's server calls. Each is off (or empty) unless set, so a
 * normal run uses the resource base URL, uncompressed replies ("_nozip"), unchanged URLs and
 * the scheme the URL already has.
 */
public final class DeviceInfo {
	/** Base URL used instead of R.string.baseurl when non-empty. */
	public static volatile String baseUrlOverride;
	/** Ask the server for zipped replies (no "_nozip" parameter). */
	public static volatile boolean compression;
	/** Replace the leading rewriteFrom of absolute URLs with rewriteTo. */
	public static volatile String rewriteFrom;
	public static volatile String rewriteTo;
	/** Send resource downloads and logs over https. */
	public static volatile boolean secureChannel;
	public static volatile boolean debugMode;
	public static volatile boolean developmentMode;

	private DeviceInfo() {
	}

	public static String getBaseUrlOverride() {
		return baseUrlOverride;
	}

	public static boolean isCompressionEnabled() {
		return compression;
	}

	public static boolean isUrlRewriteEnabled() {
		return rewriteFrom != null && !rewriteFrom.isEmpty() && rewriteTo != null;
	}

	public static String rewriteUrl(String url) {
		if (!isUrlRewriteEnabled() || !url.startsWith(rewriteFrom)) {
			return url;
		}
		return rewriteTo + url.substring(rewriteFrom.length());
	}

	public static boolean isSecureChannel() {
		return secureChannel;
	}

	/** The URL with an http scheme turned into https. */
	public static String encodeSecure(String url) {
		return url.startsWith("http://") ? "https://" + url.substring("http://".length()) : url;
	}

	public static boolean isEncryptionEnabled() {
		return isSecureChannel();
	}

	public static String encrypt(String url) {
		return encodeSecure(url);
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isDevelopmentMode() {
		return developmentMode;
	}
}
