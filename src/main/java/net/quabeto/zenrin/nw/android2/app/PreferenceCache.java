/*
 * Reads app settings from the default SharedPreferences and from a start.xml resource tree,
 * memoizing results per key in static maps. Each cached getter calls clearCachesOnce first, which
 * empties the maps on the first such call in the process and then never again, before checking its
 * map and falling back to a read helper. Integer settings resolve in order: a non-empty preference
 * string wins, otherwise the carrier or API-level sections of the cached start.xml tree supply the
 * value. The URL helpers classify MapApplication's base URL by prefix and suffix.
 */
package net.quabeto.zenrin.nw.android2.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import app.net.DeviceInfo;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.XmlBinder.XmlNode;

/**
 * 設定値の取得とキャッシュ
 */
public abstract class PreferenceCache {

	/**
	 * True only when the base URL starts with the verification prefix and ends with neither
	 * "_devel" nor "_devel/".
	 */
	public static boolean isProductionServer() {
		String url = MapApplication.getBaseUrl();
		return isVerificationServer(url) && !url.endsWith("_devel/")&& !url.endsWith("_devel");
	}
	/**
	 * 各種設定
	 */
	private static volatile XmlNode carrierConfig;

	/**
	 * Starts true and is set false by the first clearCachesOnce call, so every later call skips
	 * the clearing.
	 */
	private static volatile boolean cacheValid = true;
	private static volatile Map/*<String, Integer>*/ intCache = new HashMap();
	private static volatile Map/*<String, Integer>*/ intPrefCache = new HashMap();
	private static volatile Map tagCache = new HashMap();
	private static volatile Map osIntCache = new HashMap();
	private static volatile Map/*<String, Boolean>*/ boolCache = new HashMap();
	private static volatile Map/*<String, Integer>*/ osVersionCache = new HashMap();
	private static volatile Map/*<String, String>*/ stringCache = new HashMap();
	/**
	 * 初回の呼び出し時にだけ各キャッシュをクリアする
	 */
	private static void clearCachesOnce() {
		if (!cacheValid) {
			return;
		}
		intCache.clear();
		intPrefCache.clear();
		tagCache.clear();
		osIntCache.clear();
		osVersionCache.clear();
		boolCache.clear();
		stringCache.clear();
		cacheValid = false;
	}

	private static boolean getBooleanFromNode(final XmlNode node,
			final String key) {
		// Per Boolean.valueOf, any text other than "true" (ignoring case) yields false.
		return Boolean.valueOf(node.getFirst(key).toString()).booleanValue();
	}
	private static int getIntPref(final String prefKey, final int defaultValue) {
		clearCachesOnce();
		// The cache is keyed by prefKey only, so once a key is cached, later calls get the first
		// call's result even if they pass a different defaultValue.
		if (intPrefCache.containsKey(prefKey)) {
			return ((Integer)intPrefCache.get(prefKey)).intValue();
		}
		int value = readIntPref(prefKey, defaultValue);
		intPrefCache.put(prefKey, value);
		return value;
	}
	/**
	 * プリファレンスのゲッタ
	 */
	private static SharedPreferences getPrefs() {
		return getPrefs(MapApplication.getInstance());
	}

	private static SharedPreferences getPrefs(final Context context) {
		// A null context is only logged. The preferences always come from
		// MapApplication.getDefaultPreferences.
		if (null == context) {
			CommonUtils.logDebug("一回落ちた");
		}
		return MapApplication.getDefaultPreferences();
	}

	public static boolean getBooleanPref(final Context context, final String prefKey) {
		// Unlike getCachedBoolean, this reads the preference on every call without caching; an
		// unset key gives false.
		return getPrefs(context).getBoolean(prefKey, false);
	}

	/**
	 * Preferenceに設定されたboolean値をキャッシュ経由で取得する。
	 * 
	 * @param key Preferenceのキー
	 * @return booleanチェックの値
	 */
	public static boolean getCachedBoolean(final String key) {
		clearCachesOnce();
		if (boolCache.containsKey(key)) {
			return ((Boolean)boolCache.get(key)).booleanValue();
		}
		boolean value = readBoolean(key);
		boolCache.put(key, Boolean.valueOf(value));
		return value;
	}

	/**
	 * Preferenceに設定されたboolean値を取得する。
	 * <br>
	 * 未設定のときはfalseを返す。
	 * 
	 * @param key Preferenceのキー
	 * @return booleanチェックの値
	 */
	private static boolean readBoolean(final String key) {
		return getPrefs().getBoolean(key, false);
	}

	/**
	 * carrier設定取得
	 * <br><br>
	 * 現在のキャリアの設定値を返し、なければdefaultの設定値を返す。
	 * @param context
	 * @param key 設定値のキー
	 */
	public static boolean getCarrierBoolean(Context context, String key) {
		// Returns false when start.xml has no config/carrier node; context matters only if
		// start.xml has not been parsed yet.
		XmlNode carrier = loadStartConfig(context, "config", "carrier");
		if (null == carrier) {
			return false;
		}
		XmlNode[] carriers = carrier.get(MapApplication.getCarrierTag());
		// The carrier value is used only when exactly one node matches the carrier tag and it
		// holds exactly one node for key; otherwise the default section decides.
		if (1 == carriers.length) {
			XmlNode[] boolNodes = carriers[0].get(key);
			if (1 == boolNodes.length) {
				return Boolean.valueOf(boolNodes[0].toString()).booleanValue();
			}
		}
		XmlNode defaults = carrier.getFirst("default");
		return getBooleanFromNode(defaults, key);
	}
	public static int getCachedInt(final String prefKey) {
		clearCachesOnce();
		if (intCache.containsKey(prefKey)) {
			return ((Integer)intCache.get(prefKey)).intValue();
		}
		int value = readCarrierInt(prefKey);
		intCache.put(prefKey, value);
		return value;
	}
	
	private static int readCarrierInt(String prefKey) {
		String s = getPrefs().getString(prefKey, "");
		// A non-empty preference string overrides start.xml and is parsed through getInt, so it is
		// also stored in intPrefCache and must be numeric.
		if (!"".equals(s)) {
			return getInt(prefKey);
		} else {
			XmlNode carrier = getStartConfig("config", "carrier");
			XmlNode[] carriers = carrier.get(MapApplication.getCarrierTag());
			// The default section's value is parsed first even when the carrier overrides it, so
			// the key must exist under default. Example: default 5 and carrier 3 gives 3; a
			// carrier section without the key gives 5.
			int carrierValue = parseCarrierInt(carrier.getFirst("default"), prefKey);
			if (0 == carriers.length) {
				return carrierValue;
			}
			return parseCarrierIntOrDefault(carriers[0], prefKey, carrierValue);
		}
	}
	public static int getInt(final String prefKey) {
		return getIntPref(prefKey, -1);
	}
	public static int getIntOrDefault(final String prefKey, final int defaultValue) {
		return getIntPref(prefKey, defaultValue);
	}
	public static int getCachedOsInt(final String prefKey) {
		clearCachesOnce();
		if (osVersionCache.containsKey(prefKey)) {
			return ((Integer)osVersionCache.get(prefKey)).intValue();
		}
		int value = readOsVersionInt(prefKey);
		osVersionCache.put(prefKey, value);
		return value;
	}
	private static int readOsVersionInt(final String prefKey) {
		String s = getPrefs().getString(prefKey, "");
		if (!"".equals(s)) {
			return getInt(prefKey);
		}
		// 端末のAPIレベル以下のキーのうち、prefKeyが設定されているもっとも大きいものを使う
		int apiThreshold = Build.VERSION.SDK_INT;
		XmlNode os_versions = getStartConfig("config", "os_version");
		String[] apis = os_versions.keys().toArray(new String[0]);
		int largestThreshold = 0;
		for (int i = 0; i < apis.length; ++i) {
			// Each child key must be "api" followed by an integer, such as api21; any other key
			// makes parseInt throw.
			int api = Integer.parseInt(apis[i].substring("api".length()));
			if (api <= apiThreshold) {
				XmlNode prefApi = os_versions.getFirst("api"+api);
				if (null != prefApi) {
					XmlNode[] slot = prefApi.get(prefKey);
					// Example: with SDK_INT 28 and prefKey present under api21, api26 and api30,
					// the result is 26, since 30 exceeds 28.
					if (0 < slot.length) {
						largestThreshold = Math.max(largestThreshold, api);
					}
				}
			}
		}
		// If no qualifying section holds prefKey, largestThreshold stays 0 and the lookup is for
		// "api0".
		XmlNode config = os_versions.getFirst("api" + largestThreshold);
		return parseNodeInt(config.getFirst(prefKey));
	}
	/**
	 * start.xml の設定ノードを取得する
	 * 
	 * @param context
	 * @param tags タグパス
	 * @return 設定ノード
	 */
	private static XmlNode loadStartConfig(final Context context, final String ... tags) {
		// The parsed tree stays in carrierConfig for the life of the process, so later calls skip
		// parsing and do not touch context.
		XmlNode start = carrierConfig;
		if (null == start) {
			try {
				final XmlResourceParser xml = context.getResources().getXml(
						AppResources.xml.start);
				start = carrierConfig = new XmlNode(xml);
			} catch (Exception e) {
			}
			// Any exception from reading or parsing is swallowed above and leaves start null,
			// which this assertion then reports.
			CommonUtils.assertTrueWithMessage( null != start , "start.xml が読めない");
		}
		return start.get(tags);
	}
	public static XmlNode getStartConfig(final String ... tags) {
		return loadStartConfig(MapApplication.getInstance(), tags);
	}
	public static String getCachedString(final String prefKey, final String defaultValue) {
		clearCachesOnce();
		if (stringCache.containsKey(prefKey)) {
			// The value cached on the first call for a key may be that call's defaultValue, and
			// later calls get it back whatever default they pass.
			return (String)stringCache.get(prefKey);
		}
		String value = readString(prefKey, defaultValue);
		stringCache.put(prefKey, value);
		return value;
	}
	/**
	 * プリファレンスの文字列値を取得
	 * 
	 * @param prefKey キー
	 * @param defaultValue 未設定時のデフォルト値
	 */
	private static String readString(String prefKey, String defaultValue) {
		return getPrefs().getString(prefKey, defaultValue);
	}

	private static int readIntPref(final String prefKey, final int defaultValue) {
		String s = String.valueOf(defaultValue);
		s = getPrefs().getString(prefKey, s);
		// Example: defaultValue 10 with the preference unset parses "10"; a stored non-numeric
		// string makes parseInt throw NumberFormatException.
		return Integer.parseInt(s);
	}
	private static int parseNodeInt(final XmlNode node) {
		return Integer.valueOf(node.toString()).intValue();
	}
	private static int parseCarrierInt(final XmlNode node, final String key) {
		return Integer.valueOf(node.getFirst(key).toString()).intValue();
	}
	private static int parseCarrierIntOrDefault(final XmlNode node,
			final String key, final int defaultValue) {
		final XmlNode[] slot = node.get(key);
		if (0 == slot.length) {
			return defaultValue;
		}
		return Integer.valueOf(slot[0].toString()).intValue();
	}

	public static boolean isMapnaviServer(String url) {
		// indexOf returning 0 means url begins with the main-service prefix; isVerificationServer
		// applies the same test with its own prefix.
		return 0 == url.indexOf("https://app" + ".service.example");
	}
	public static boolean isVerificationServer(String url) {
		return 0 == url.indexOf("https://app" + "-v.service.example");
	}
	public static boolean isMainServer() {
		String baseUrl = MapApplication.getBaseUrl();
		return isMapnaviServer(baseUrl);
	}

	public static boolean isDevelopmentBuild() {
		String s = MapApplication.getBaseUrl();
		// Requires both DeviceInfo's debug mode and a base URL ending in "_devel", with or without
		// a trailing slash.
		return DeviceInfo.isDebugMode() && ( s.endsWith("_devel") || s.endsWith("_devel/"));
	}

}
