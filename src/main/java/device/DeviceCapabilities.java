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
    public static boolean isJellyBeanMr1OrLater() { return atLeast(17); }
    public static boolean isAtLeastJellyBeanMr2() { return atLeast(18); }
    public static boolean isApi18OrHigher() { return atLeast(18); }
    public static boolean isAtLeastM() { return atLeast(23); }
    public static boolean isMarshmallowOrLater() { return atLeast(23); }
    public static boolean isAtLeastN() { return atLeast(24); }
    public static boolean isApi24OrHigher() { return atLeast(24); }
    public static boolean isAtLeastO() { return atLeast(26); }
    public static boolean isOreoOrLater() { return atLeast(26); }
    public static boolean isPieOrLater() { return atLeast(28); }
    public static boolean isAtLeastQ() { return atLeast(29); }
    public static boolean isAtLeastR() { return atLeast(30); }
    public static boolean isApi30OrHigher() { return atLeast(30); }
    public static boolean isAtLeastS() { return atLeast(31); }
    public static boolean isSOrLater() { return atLeast(31); }
    public static boolean isApi31OrHigher() { return atLeast(31); }
    public static boolean isAtLeastT() { return atLeast(33); }

    // --- features, by the level that brought them ---
    /** Configuration.smallestScreenWidthDp. */
    public static boolean hasSmallestScreenWidthDp() { return atLeast(13); }
    public static boolean isSmallestWidthEnabled() { return atLeast(13); }
    /** WebSettings.setTextZoom. */
    public static boolean supportsTextZoom() { return atLeast(14); }
    public static boolean supportsFocusHighlight() { return atLeast(14); }
    /** KeyguardManager.isKeyguardLocked. */
    public static boolean hasKeyguardLockedApi() { return atLeast(16); }
    /** Notification sub text. */
    public static boolean supportsSubText() { return atLeast(16); }
    /** View.setPaddingRelative. */
    public static boolean supportsRelativePadding() { return atLeast(17); }
    /** Configuration.diff reports density changes. */
    public static boolean canDiffScreenConfig() { return atLeast(17); }
    /** Before 4.2 script could reach every object behind an added JS interface. */
    public static boolean needsJsInterfaceRemoval() { return !atLeast(17); }
    /** Location.isFromMockProvider. */
    public static boolean checkSupport() { return atLeast(18); }
    /** Chromium WebView (4.4) handles focus, configuration changes and direct loads itself. */
    public static boolean allowsFocus() { return atLeast(19); }
    public static boolean allowsConfigChange() { return atLeast(19); }
    public static boolean isDirectLoadEnabled() { return atLeast(19); }
    /** LocationManager.MODE_CHANGED_ACTION. */
    public static boolean supportsLocationModeChange() { return atLeast(19); }
    /** Notification categories. */
    public static boolean supportsNotificationCategory() { return atLeast(21); }
    /** BitmapFactory.Options.inPurgeable is ignored from 5.0. */
    public static boolean isPurgeableIgnored() { return atLeast(21); }
    /** Resources.getDrawable scales bitmaps the same as decodeResource only from 5.0. */
    public static boolean isLegacy() { return !atLeast(21); }
    public static boolean shouldDecodeResource() { return !atLeast(21); }
    /** ART collects without help; explicit System.gc() is skipped there. */
    public static boolean shouldSkipGc() { return atLeast(21); }
    /** Honeycomb tablets draw a 48dp system bar that the metrics leave out in landscape. */
    public static boolean addsLandscapeBarHeight() { return atLeast(11) && !atLeast(14); }
    public static boolean shouldWrapContent() { return !atLeast(14); }
    /** Runtime permissions, doze and exact idle alarms. */
    public static boolean supportsPermissionRationale() { return atLeast(23); }
    public static boolean isPermissionRestartSupported() { return atLeast(23); }
    public static boolean supportsExactAlarms() { return atLeast(23); }
    public static boolean isPowerSavingActive() { return atLeast(23); }
    public static boolean isLocationProviderEnabled() { return atLeast(23); }
    /** Multi-window, per-activity density, STOP_FOREGROUND_REMOVE, ContentProviderClient.close. */
    public static boolean supportsMultiWindow() { return atLeast(24); }
    public static boolean isPerActivityDensity() { return atLeast(24); }
    public static boolean isOverrideSupported() { return atLeast(24); }
    public static boolean isOverrideEnabled() { return atLeast(24); }
    public static boolean isLegacyDevice() { return atLeast(24); }
    public static boolean isNewerApi() { return atLeast(24); }
    public static boolean supportsClientReleaseHelper() { return atLeast(24); }
    /** Notification channels; notification starts then go through the launcher activity. */
    public static boolean supportsNotificationChannels() { return atLeast(26); }
    public static boolean hasNotificationChannelApi() { return atLeast(26); }
    public static boolean requiresLauncherActivity() { return atLeast(26); }
    /** Canvas.clipOutPath; Region.Op clips are deprecated from 8.0. */
    public static boolean supportsClipOutPath() { return atLeast(26); }
    /** Background location limits: the provider restarts only from the foreground. */
    public static boolean isProviderRestartSupported() { return atLeast(26); }
    /** Build.SERIAL is no longer readable from 8.0. */
    public static boolean isSupported() { return atLeast(26); }
    /** WebView.setDataDirectorySuffix. */
    public static boolean isMultiProcessSupported() { return atLeast(28); }
    /** The view drawing cache is deprecated from 9.0. */
    public static boolean isDrawingCacheDisabled() { return atLeast(28); }
    public static boolean shouldSkipDrawingCache() { return atLeast(28); }
    public static boolean isDrawingCacheUsable() { return !atLeast(28); }
    public static boolean isDrawingCacheSupported() { return !atLeast(28); }
    /** ACCESS_BACKGROUND_LOCATION. */
    public static boolean supportsBackgroundLocationPermission() { return atLeast(29); }
    public static boolean isBackgroundLocationSupported() { return atLeast(29); }
    /** SCHEDULE_EXACT_ALARM. */
    public static boolean supportsExactAlarmPermission() { return atLeast(31); }
    /** POST_NOTIFICATIONS. */
    public static boolean isNotificationSupported() { return atLeast(33); }
    public static boolean isNotificationPermissionRequired() { return atLeast(33); }
    /** Typed Intent.getParcelableExtra / getSerializableExtra. */
    public static boolean supportsTypedExtras() { return atLeast(33); }

    // --- device ---
    /** Only devices before 2.3 (no rotation-vector sensor) keep the map synced to GPS from the start; the sync flag pauses the crosshair address. */
    public static boolean isAutoRotateSupported() { return !atLeast(9); }

    /** Heaps under 64 MB mark a low-end device. */
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024;
    }

    /** A screen whose smallest side is 600dp or more. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
