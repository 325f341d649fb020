/*
 * Caches screen density, dpi, smallest width in dp and map scaling values in static fields that
 * onConfigurationChanged refreshes. Until its first call the cached getters return -1. Stable
 * values are latched once: stableDpi comes from the device's stable density on API 24+ or the
 * first measured dpi before that. On API 24+ the stable smallest width comes from the real display
 * size, fitted through the supported display modes when there is more than one. Helpers convert dp
 * to pixels and report tablet status, model and OS version.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.display.ConfigOverrides;
import device.DeviceCapabilities;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

public abstract class ScreenInfo {
	
	/**
	 * Each cache holds -1 until onConfigurationChanged fills it; pinchScaleDivisor and mapDensity
	 * are re-read from resources on every such call.
	 */
	private static volatile int dpi = -1;
	private static volatile float density = -1;
	private static volatile int minScreenPixels = -1;
	private static volatile int smallestWidthDp = -1;
	private static volatile int realDensityDpi = -1;
	private static float pinchScaleDivisor = -1;
	private static volatile float mapDensity = -1;
	
	// 一度決まった後は更新しない値
	private static int stableDpi = -1;
	private static int stableSmallestWidthDp = -1;
	private static float stableDensity = -1;
	
	/**
	 * Reused buffers filled in place; realDisplayMetrics is filled only on the API 24 to 30 path
	 * of onConfigurationChanged.
	 */
	private static final DisplayMetrics displayMetrics = new DisplayMetrics();
	private static final DisplayMetrics realDisplayMetrics = new DisplayMetrics();

	private static final String deviceModel = CommonUtils.removeWhitespace(Build.MODEL);
	
	private static final Pattern versionPattern = Pattern.compile("(?:([0-9]+)\\.([0-9]+)|(^[0-9]+)$)");
	
	static {
		if (DeviceCapabilities.isApi24OrHigher()) {
			initStableDensity();
		}
	}
	
	private static float loadPinchDivisor() {
		return MapApplication.getInstance().getActiveContext().getResources().getDimension(R.dimen.pinch_distance_scale_rate_divisor);
	}

	static int getStableDpi() {
		return stableDpi;
	}
	
	public static boolean isLgeDevice() {
		// 大文字小文字を Locale.US で揃えて判定する
		return Build.MANUFACTURER.toUpperCase(Locale.US).equals("LGE")
				&& !Build.BRAND.toLowerCase(Locale.US).equals("google");
	}
	
	private static boolean isMidWidth(int dp) {
		return dp >= 360 && 600 > dp;
	}
	
	private static boolean isSmallWidth(int dp) {
		return dp <= 420;
	}
	
	/**
	 * The second argument is compared in inches, and findBestMode passes the short screen side in
	 * inches. The width bands overlap: 400 dp with 2.5 passes the 360 to 600 band, and 400 dp with
	 * 2.0 passes the small band.
	 */
	private static boolean isPhoneLayout(int dp, float diagonalInch) {
		return isSmallWidth(dp) && diagonalInch < 2.25f || isMidWidth(dp) && 2.25f <= diagonalInch && diagonalInch < 3.75f || isTabletWidth(dp) && 3.75f <= diagonalInch ;
	}
	
	public static boolean isTablet() {
		MapApplication app = MapApplication.getInstance();
		return (DeviceCapabilities.isApi30OrHigher() ? app.getActiveContext() : app).getResources().getBoolean(R.bool.isTablet);
	}
	
	static boolean isStableTablet() {
		return stableSmallestWidthDp >= 600;
	}
	
	private static boolean isTabletWidth(int dp) {
		return 600 <= dp;
	}
	
	public static boolean isDensityChanged(int lastDpi, boolean force) {
		// Non-short-circuit or: true whenever dpi differs from lastDpi, and always true when force
		// is false; dpi 480, lastDpi 480, force true gives false.
		return dpi != lastDpi | !force;
	}

	private static int compareModeSize(Display.Mode m1, Display.Mode m2) {
		int min1 = Math.min(m1.getPhysicalWidth(), m1.getPhysicalHeight());
		int min2 = Math.min(m2.getPhysicalWidth(), m2.getPhysicalHeight());
		return Integer.compare(min1, min2);
	}
	
	/**
	 * 与えられたConfigurationに基づいて画面の密度と大きさを更新する。
	 * @param newConfig
	 * @param isForceUpdate trueだと密度を常に更新する。
	 * @param isCarNaviMode falseだと密度の変化に関係なくアプリケーションの設定を適用する。
	 */
	public static synchronized void onConfigurationChanged(Configuration newConfig, boolean isForceUpdate, boolean isCarNaviMode) {
		if (DeviceCapabilities.isApi24OrHigher()) {
			if (DeviceCapabilities.isApi31OrHigher()) {
				// API 31+ takes the real density from the application configuration; API 24 to 30
				// reads the display's real metrics and keeps the old value when the display is
				// missing or reports 0.
				realDensityDpi = MapApplication.getInstance().getResources().getConfiguration().densityDpi;
			} else {
				Display display = CommonUtils.getDisplayForContext(MapApplication.getInstance());
				if (display != null) display.getRealMetrics(realDisplayMetrics);

				int rdd = realDisplayMetrics.densityDpi;
				if (rdd > 0) realDensityDpi = rdd;

			}

			// Computed before any density update; on API 31+ it uses the realDensityDpi set just
			// above.
			smallestWidthDp = computeSmallestWidthDp(newConfig);
			final int lastDpi = dpi;
			// After the first call, dpi and density change only when forced. lastDpi is taken
			// beforehand so the change test sees the old value.
			if (dpi == -1 || isForceUpdate) {
				updateDensity(newConfig);
			}
			if (isDensityChanged(lastDpi, isCarNaviMode)) {
				ConfigOverrides.applyApplicationConfig(MapApplication.getInstance(), newConfig);
			}

		} else {
			// Before API 24 every call re-measures density and dpi from the default display, and
			// the real dpi is set to the same value.
			final Display d = ((WindowManager) MapApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			final DisplayMetrics m = displayMetrics;
			d.getMetrics(m);
			density = m.density;
			dpi = m.densityDpi;
			realDensityDpi = dpi;
			smallestWidthDp = computeSmallestWidthDp(newConfig);
		}
		
		if (!DeviceCapabilities.isApi24OrHigher()) {
			if (stableDpi == -1) stableDpi = dpi;
			if (stableSmallestWidthDp == -1) stableSmallestWidthDp = smallestWidthDp;
		} else {
			updateStableSmallestWidth();
		}
		// Latched once as stableDpi / 160, e.g. 480 gives 3.0.
		if (stableDensity == -1) stableDensity = stableDpi / 160f;
		
		pinchScaleDivisor = loadPinchDivisor();
		
		mapDensity = loadMapDensity();
	}
	
	/**
	 * 画面密度または最小画面幅のConfigが変化したかを比較する
	 */
	public static boolean isScreenConfigChanged(Configuration cfg, Configuration oldCfg) {
		if (DeviceCapabilities.canDiffScreenConfig()) {
			// Diffs copies of both; true if either the density bit or the smallest-width bit
			// differs, and always false where canDiffScreenConfig reports no support.
			int diff = new Configuration(cfg).diff(new Configuration(oldCfg));
			return (diff & ActivityInfo.CONFIG_DENSITY) == ActivityInfo.CONFIG_DENSITY
					|| (diff & ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE) == ActivityInfo.CONFIG_SMALLEST_SCREEN_SIZE;
		} else {
			return false;
		}
	}
	
	private static void updateDensity(Configuration newConfig) {
		// Density is dpi over the 160 dpi baseline, e.g. 420 dpi gives 2.625.
		density = newConfig.densityDpi / 160f;
		dpi = newConfig.densityDpi;
	}

	public static synchronized void updateMinScreenPixels(Activity activity) {
		final Point p = CommonUtils.getDisplaySize(activity);
		minScreenPixels = Math.min(p.x, p.y);
	}
	
	private static void initStableDensity() {
		stableDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
	}
	
	// ptの縦横比を保ったままmodeの物理サイズに合わせたサイズをdstに入れる
	private static void fitModeToPoint(Point dst, Point pt, Display.Mode m) {
		int rw, rh;
		
		if (pt.x < pt.y) {
			if (m.getPhysicalWidth() < m.getPhysicalHeight()) {
				rw = m.getPhysicalWidth();
				rh = m.getPhysicalHeight();
			} else {
				rw = m.getPhysicalHeight();
				rh = m.getPhysicalWidth();
			}
		} else {
			if (m.getPhysicalWidth() >= m.getPhysicalHeight()) {
				rw = m.getPhysicalWidth();
				rh = m.getPhysicalHeight();
			} else {
				rw = m.getPhysicalHeight();
				rh = m.getPhysicalWidth();
			}
		}
		float ratio = (float)rw/(float)pt.x;
		float ratio2 = (float)rh/(float)pt.y;
		// The signed difference keeps ratio unless it exceeds ratio2 by 0.001 or more, when the
		// smaller ratio2 is used; pt 1080x2400 with a 1440x3200 mode gives 1.333 and dst
		// 1440x3200.
		if ((ratio - ratio2) < 0.001f) {
			// just use ratio.
		} else {
			ratio = Math.min(ratio, ratio2);
		}
		dst.x = (int)(pt.x * ratio);
		dst.y = (int)(pt.y * ratio);
	}

	private static synchronized void updateStableSmallestWidth() {
		final MapApplication app = MapApplication.getInstance();
		Display display = CommonUtils.getDisplayForContext(app);
		if (display != null) {
			Point pt = CommonUtils.getRealDisplaySize(app);
			// Measured only once; with a single mode the real size is used directly, otherwise the
			// best phone-layout mode, falling back to scaling the current mode.
			if (stableSmallestWidthDp == -1) {
				final Display.Mode[] modes = display.getSupportedModes();
				if (modes.length == 1) {
					stableSmallestWidthDp = pointToDp(pt);
				} else {
					Point bestPt = findBestMode(pt, modes);
					if (bestPt == null) {
						bestPt = new Point(pt);
						fitModeToPoint(bestPt, pt, display.getMode());
					}
					stableSmallestWidthDp = pointToDp(bestPt);
				}
				
			}
		}
	}
	
	private static int computeSmallestWidthDp(Configuration config) {
		if (DeviceCapabilities.isApi31OrHigher()) {
			return computeDpFromRealSize();
		} else if (DeviceCapabilities.isApi30OrHigher()) {
			return computeDpFromMetrics();
		} else if (DeviceCapabilities.hasSmallestScreenWidthDp()) {
			return smallestWidthFromConfig(config);
		} else {
			return computeDisplayDp();
		}
	}
	
	private static int computeDpFromMetrics() {
		if (realDensityDpi != -1 && realDisplayMetrics.widthPixels > 0 && realDisplayMetrics.heightPixels > 0) {
			// A 1080-pixel short side at 420 dpi gives 172800 / 420 = 411 dp by integer division;
			// 0 while the real metrics are unknown.
			return Math.min(realDisplayMetrics.widthPixels, realDisplayMetrics.heightPixels) * 160  / realDensityDpi;
		} else {
			return 0;
		}
	}
	
	private static int computeDpFromRealSize() {
		Point pt = CommonUtils.getRealDisplaySize(MapApplication.getInstance());
		return Math.min(pt.x, pt.y) * 160 / realDensityDpi;
	}
	
	private static int pointToDp(Point pt) {
		return Math.min(pt.x, pt.y) * 160 /stableDpi;
	}
	
	public static int dpToPx(float dp) {
		// Rounds half up for non-negative values: 10 dp at 2.625 is 26.25 + 0.5, cast to 26.
		return (int) (dp * getDensity() + 0.5f);
	}
	
	public static double toMapPixels(float dp) {
		return dp * getMapDensity() + 0.5f;
	}
	
	/** A size given by the server in dp, in map pixels, unrounded. */
	public static float scaleSizeRaw(float size) {
		return size * getMapDensity();
	}
	
	/** scaleSizeRaw rounded to the nearest pixel. */
	public static int scaleSize(float size) {
		return (int) (scaleSizeRaw(size) + 0.5f);
	}

	// レイアウト条件を満たすmodeのうち、物理サイズが安定dpiに最も近いmodeに合わせたサイズを返す。該当がなければnull。
	private static Point findBestMode(final Point pt, final Display.Mode[] modes) {
		final PointF physDpi = getPhysicalDpi();
		
		float targetScale = pt.x < pt.y ? pt.x / physDpi.x : pt.y / physDpi.y;
		int basePos = -1;
		
		// Sorts the caller's array in place, ascending by shorter physical side.
		Arrays.sort(modes, (l, r) -> compareModeSize(l, r));
		
		Display.Mode lastMatch = null;
		Point lastMatchedPt = null;
		for (Display.Mode m : modes) {
			int base = 0;
			// base is the mode's short side in portrait or long side in landscape; basePos is the
			// same side of the last accepted mode.
			if (pt.x < pt.y) {
				base = Math.min(m.getPhysicalWidth(), m.getPhysicalHeight());
				if (lastMatch != null) {
					basePos = Math.min(lastMatch.getPhysicalWidth(), lastMatch.getPhysicalHeight());
				}
			} else {
				base = Math.max(m.getPhysicalWidth(), m.getPhysicalHeight());
				if (lastMatch != null) {
					basePos = Math.max(lastMatch.getPhysicalWidth(), lastMatch.getPhysicalHeight());
				}
			}
			// After a first match, a later mode replaces it only if it also fits a phone layout
			// and its estimated dpi (side times x dpi over pixel width) is nearer stableDpi;
			// rejected modes leave lastMatch unchanged.
			if (lastMatchedPt != null && basePos != 0) {
				float lastRat = (float)basePos * physDpi.x / pt.x;
				Point bp = new Point(lastMatchedPt);
				fitModeToPoint(bp, pt, m);
				if (isPhoneLayout(pointToDp(bp), targetScale) && Math.abs(((float)base * physDpi.x / pt.x) - stableDpi) < Math.abs(lastRat - stableDpi)) {
					lastMatchedPt.set(bp.x, bp.y);
				} else {
					continue;
				}
			} else {
				Point bp = new Point();
				fitModeToPoint(bp, pt, m);
				int sw = pointToDp(bp);
				if (isPhoneLayout(sw, targetScale)) {
					lastMatchedPt = new Point(bp);
				} else {
					continue;
				}
			}
			lastMatch = m;
		}
		return lastMatchedPt;
	}

	public static float getDensity() {
		return density;
	}
	
	/** The density that 1 px = 1 dp stands for (160 dpi); assets are drawn for it. */
	public static int getBaseDensityDpi() {
		return DisplayMetrics.DENSITY_DEFAULT;
	}
	
	public static int getDensityDpi() {
		return dpi;
	}
	
	public static int getMinScreenPixels() {
		return minScreenPixels;
	}

	public static int getRealDensityDpi() {
		return realDensityDpi;
	}

	public static int getSmallestWidthDp() {
		return smallestWidthDp;
	}
	
	private static int smallestWidthFromConfig(Configuration config) {
		final Configuration konfig;
		// A null config falls back to the application's configuration; any exception reading the
		// field gives 0.
		if (config == null) {
			konfig = MapApplication.getInstance().getResources().getConfiguration();
		} else {
			konfig = config;
		}
		try {
			return konfig.smallestScreenWidthDp;
		} catch (Exception ex) {
			return 0;
		}
	}
	
	/**
	 * display.getMetrics経由で画面の短辺のdpを計算する。
	 */
	private static int computeDisplayDp() {
		final Display d = ((WindowManager) MapApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		final DisplayMetrics m = displayMetrics;
		d.getMetrics(m);

		int dp;
		// Landscape uses the height and adds 48 dp where addsLandscapeBarHeight is true; 1280x720
		// at density 2 gives 360, or 408.
		if (m.heightPixels < m.widthPixels ) {
			dp = (int) (m.heightPixels / m.density );
			if (DeviceCapabilities.addsLandscapeBarHeight()) {
				dp += 48;
			}
		} else {
			dp = (int) (m.widthPixels / m.density  );
		}
		return dp;
	}
	
	static int getStableSmallestWidthDp() {
		return stableSmallestWidthDp;
	}

	private static PointF getPhysicalDpi() {
		if (DeviceCapabilities.isApi31OrHigher()) return getPhysicalDpiFromResources();
		else return getPhysicalDpiFromMetrics();
	}

	private static PointF getPhysicalDpiFromResources() {
		PointF pt = new PointF();
		DisplayMetrics displayMetrics = MapApplication.getInstance().getResources().getDisplayMetrics();
		pt.x = displayMetrics.xdpi;
		pt.y = displayMetrics.ydpi;
		return pt;
	}

	private static PointF getPhysicalDpiFromMetrics() {
		PointF pt = new PointF();
		pt.x = realDisplayMetrics.xdpi;
		pt.y = realDisplayMetrics.ydpi;
		
		return pt;
	}
	
	public static float getMapDensity() {
		return mapDensity;
	}
	
	private static float loadMapDensity() {
		return MapApplication.getInstance().getActiveContext().getResources().getDimension(R.dimen.map_density);
	}
	
	public static String getDeviceModel() {
		return getDeviceModelFor(true);
	}
	
	public static String getDeviceModelFor(boolean trim) {
		if (trim) return deviceModel;
		else return Build.MODEL;
	}
	
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getOsMajorMinor() {
		// Matches major.minor wherever it first occurs, or a digits-only version: "8.1.0" gives
		// "8.1", "13" gives "13.0", and no match gives null.
		Matcher m = versionPattern.matcher(getOsVersion());
		if (!m.find() || m.groupCount() < 3) {
			return null;
		} else {
			if (m.group(3) != null) {
				return m.group(3) + ".0";
			}
			return m.group(1) + "." + m.group(2);
		}
	}
	
	public static float getPinchScaleDivisor() {
		return pinchScaleDivisor;
	}
}
