package device;

import android.content.res.Resources;
import android.os.Build;

/**
 * Platform-level and device checks shared by the whole app. Each check reads
 * Build.VERSION.SDK_INT when called; the level is the first one that has the API the callers use
 * in their true branch.
 */
public final class DeviceCapabilities {

    private DeviceCapabilities() {
    }

    private static boolean atLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    // --- plain API levels ---
    public static boolean isJellyBeanMr1OrLater() { return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1); }
    public static boolean isAtLeastJellyBeanMr2() { return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR2); }
    public static boolean isApi18OrHigher() { return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR2); }
    public static boolean isAtLeastM() { return atLeast(Build.VERSION_CODES.M); }
    public static boolean isMarshmallowOrLater() { return atLeast(Build.VERSION_CODES.M); }
    public static boolean isAtLeastN() { return atLeast(Build.VERSION_CODES.N); }
    public static boolean isApi24OrHigher() { return atLeast(Build.VERSION_CODES.N); }
    public static boolean isAtLeastO() { return atLeast(Build.VERSION_CODES.O); }
    public static boolean isOreoOrLater() { return atLeast(Build.VERSION_CODES.O); }
    public static boolean isPieOrLater() { return atLeast(Build.VERSION_CODES.P); }
    public static boolean isAtLeastQ() { return atLeast(Build.VERSION_CODES.Q); }
    public static boolean isAtLeastR() { return atLeast(Build.VERSION_CODES.R); }
    public static boolean isApi30OrHigher() { return atLeast(Build.VERSION_CODES.R); }
    public static boolean isAtLeastS() { return atLeast(Build.VERSION_CODES.S); }
    public static boolean isSOrLater() { return atLeast(Build.VERSION_CODES.S); }
    public static boolean isApi31OrHigher() { return atLeast(Build.VERSION_CODES.S); }
    public static boolean isAtLeastT() { return atLeast(Build.VERSION_CODES.TIRAMISU); }

    // --- features, by the level that brought them ---
    /** Configuration.smallestScreenWidthDp. */
    public static boolean hasSmallestScreenWidthDp() { return atLeast(Build.VERSION_CODES.HONEYCOMB_MR2); }
    public static boolean isSmallestWidthEnabled() { return atLeast(Build.VERSION_CODES.HONEYCOMB_MR2); }
    /** WebSettings.setTextZoom. */
    public static boolean supportsTextZoom() { return atLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH); }
    public static boolean supportsFocusHighlight() { return atLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH); }
    /** KeyguardManager.isKeyguardLocked. */
    public static boolean hasKeyguardLockedApi() { return atLeast(Build.VERSION_CODES.JELLY_BEAN); }
    /** Notification sub text. */
    public static boolean supportsSubText() { return atLeast(Build.VERSION_CODES.JELLY_BEAN); }
    /** View.setPaddingRelative. */
    public static boolean supportsRelativePadding() { return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1); }
    /** Configuration.diff reports density changes. */
    public static boolean canDiffScreenConfig() { return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1); }
    /** Before 4.2 script could reach every object behind an added JS interface. */
    public static boolean needsJsInterfaceRemoval() { return !atLeast(Build.VERSION_CODES.JELLY_BEAN_MR1); }
    /** Location.isFromMockProvider. */
    public static boolean supportsMockProviderCheck() { return atLeast(Build.VERSION_CODES.JELLY_BEAN_MR2); }
    /** Chromium WebView (4.4) handles focus, configuration changes and direct loads itself. */
    public static boolean allowsFocus() { return atLeast(Build.VERSION_CODES.KITKAT); }
    public static boolean allowsConfigChange() { return atLeast(Build.VERSION_CODES.KITKAT); }
    public static boolean isDirectLoadEnabled() { return atLeast(Build.VERSION_CODES.KITKAT); }
    /** LocationManager.MODE_CHANGED_ACTION. */
    public static boolean supportsLocationModeChange() { return atLeast(Build.VERSION_CODES.KITKAT); }
    /** Notification categories. */
    public static boolean supportsNotificationCategory() { return atLeast(Build.VERSION_CODES.LOLLIPOP); }
    /** BitmapFactory.Options.inPurgeable is ignored from 5.0. */
    public static boolean isPurgeableIgnored() { return atLeast(Build.VERSION_CODES.LOLLIPOP); }
    /** Resources.getDrawable scales bitmaps the same as decodeResource only from 5.0. */
    public static boolean isLegacy() { return !atLeast(Build.VERSION_CODES.LOLLIPOP); }
    public static boolean shouldDecodeResource() { return !atLeast(Build.VERSION_CODES.LOLLIPOP); }
    /** ART collects without help; explicit System.gc() is skipped there. */
    public static boolean shouldSkipGc() { return atLeast(Build.VERSION_CODES.LOLLIPOP); }
    /** Honeycomb tablets draw a 48dp system bar that the metrics leave out in landscape. */
    public static boolean addsLandscapeBarHeight() { return atLeast(Build.VERSION_CODES.HONEYCOMB) && !atLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH); }
    public static boolean shouldWrapContent() { return !atLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH); }
    /** Runtime permissions, doze and exact idle alarms. */
    public static boolean supportsPermissionRationale() { return atLeast(Build.VERSION_CODES.M); }
    public static boolean isPermissionRestartSupported() { return atLeast(Build.VERSION_CODES.M); }
    public static boolean supportsExactAlarms() { return atLeast(Build.VERSION_CODES.M); }
    public static boolean supportsDoze() { return atLeast(Build.VERSION_CODES.M); }
    public static boolean supportsBatteryOptimizationCheck() { return atLeast(Build.VERSION_CODES.M); }
    /** Multi-window, per-activity density, STOP_FOREGROUND_REMOVE, ContentProviderClient.close. */
    public static boolean supportsMultiWindow() { return atLeast(Build.VERSION_CODES.N); }
    public static boolean isPerActivityDensity() { return atLeast(Build.VERSION_CODES.N); }
    public static boolean isOverrideSupported() { return atLeast(Build.VERSION_CODES.N); }
    public static boolean isOverrideEnabled() { return atLeast(Build.VERSION_CODES.N); }
    public static boolean supportsStopForegroundFlags() { return atLeast(Build.VERSION_CODES.N); }
    public static boolean supportsClientClose() { return atLeast(Build.VERSION_CODES.N); }
    public static boolean supportsClientReleaseHelper() { return atLeast(Build.VERSION_CODES.N); }
    /** Notification channels; notification starts then go through the launcher activity. */
    public static boolean supportsNotificationChannels() { return atLeast(Build.VERSION_CODES.O); }
    public static boolean hasNotificationChannelApi() { return atLeast(Build.VERSION_CODES.O); }
    public static boolean requiresLauncherActivity() { return atLeast(Build.VERSION_CODES.O); }
    /** Canvas.clipOutPath; Region.Op clips are deprecated from 8.0. */
    public static boolean supportsClipOutPath() { return atLeast(Build.VERSION_CODES.O); }
    /** Background location limits: the provider restarts only from the foreground. */
    public static boolean isProviderRestartSupported() { return atLeast(Build.VERSION_CODES.O); }
    /** Build.SERIAL is no longer readable from 8.0. */
    public static boolean isSerialRestricted() { return atLeast(Build.VERSION_CODES.O); }
    /** WebView.setDataDirectorySuffix. */
    public static boolean isMultiProcessSupported() { return atLeast(Build.VERSION_CODES.P); }
    /** The view drawing cache is deprecated from 9.0. */
    public static boolean isDrawingCacheDisabled() { return atLeast(Build.VERSION_CODES.P); }
    public static boolean shouldSkipDrawingCache() { return atLeast(Build.VERSION_CODES.P); }
    public static boolean isDrawingCacheUsable() { return !atLeast(Build.VERSION_CODES.P); }
    public static boolean isDrawingCacheSupported() { return !atLeast(Build.VERSION_CODES.P); }
    /** ACCESS_BACKGROUND_LOCATION. */
    public static boolean supportsBackgroundLocationPermission() { return atLeast(Build.VERSION_CODES.Q); }
    public static boolean isBackgroundLocationSupported() { return atLeast(Build.VERSION_CODES.Q); }
    /** SCHEDULE_EXACT_ALARM. */
    public static boolean supportsExactAlarmPermission() { return atLeast(Build.VERSION_CODES.S); }
    /** POST_NOTIFICATIONS. */
    public static boolean isNotificationSupported() { return atLeast(Build.VERSION_CODES.TIRAMISU); }
    public static boolean isNotificationPermissionRequired() { return atLeast(Build.VERSION_CODES.TIRAMISU); }
    /** Typed Intent.getParcelableExtra / getSerializableExtra. */
    public static boolean supportsTypedExtras() { return atLeast(Build.VERSION_CODES.TIRAMISU); }

    // --- device ---
    /** Only devices before 2.3 (no rotation-vector sensor) keep the map synced to GPS from the start; the sync flag pauses the crosshair address. */
    public static boolean isAutoRotateSupported() { return !atLeast(Build.VERSION_CODES.GINGERBREAD); }

    /** Heaps under 64 MB mark a low-end device. */
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024;
    }

    /** A screen whose smallest side is 600dp or more. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
