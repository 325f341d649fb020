/*
 * Coordinates background positioning. It caches system services and notification texts, tracks a
 * three-state foreground-service lifecycle, builds the ongoing notification, schedules wake-up
 * alarms, and checks permissions, location providers, battery optimization and Play services.
 * initialize must run first, because the notification, alarm and provider checks read the managers
 * it caches. Start and stop requests reach PositioningService either directly, through
 * startForegroundService or stopService, or indirectly, by querying paths on PositioningProvider's
 * authority. serviceState and the notification are shared across threads under one lock, and
 * volatile fields make each write visible to other threads.
 */
package org.cyrofen.positioninglib;

import android.app.AlarmManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.Priority;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Only static members are declared, so everything is reached through the class itself.
 */
public abstract class PositioningManager {
    static final TimeZone tokyoTimeZone = TimeZone.getTimeZone("Asia/Tokyo");
    private static final Uri defaultExternalUrl = Uri.parse("http://app.navi.example/app/autogps?cpid=9999");
    // 1: stopped, 2: start requested, 3: running in the foreground
    private static volatile int serviceState = 1;
    /**
     * Cached system services set by initialize. Each stays null until then, and the
     * battery-optimization checks also fill powerManager lazily.
     */
    private static volatile LocationManager locationManager = null;
    private static volatile PowerManager powerManager = null;
    private static volatile AlarmManager alarmManager = null;
    private static volatile NotificationManager notificationManager = null;
    /**
     * Created by initialize and handed out through getPositioningController. It is null before
     * initialize runs, or if its construction threw.
     */
    private static volatile PositioningDatabase positioningController = null;
    /**
     * Serializes serviceState transitions and notification posting, so a start, a stop and a
     * startForeground cannot interleave.
     */
    private static final Object lock = new Object();
    /**
     * Resolved from resources in initialize and optionally replaced by manifest meta-data.
     * batteryOptimizedMessage is shown when the app is exempt from battery optimization, and
     * batteryOptimizationMessage when it is not.
     */
    private static volatile String notificationTitle = null;
    private static volatile String batteryOptimizedMessage = null;
    private static volatile String batteryOptimizationMessage = null;

    /**
     * All the URI helpers share PositioningProvider's authority and differ only in path, so start,
     * stop and control-info requests reach the same provider.
     */
    public static Uri getLocationHistoryUri(Context context) {
        return Uri.parse("content://" + PositioningProvider.getProviderAuthority(context) + "/location_info_history");
    }

    private static Uri getStartServiceUri(Context context) {
        return Uri.parse("content://" + PositioningProvider.getProviderAuthority(context) + "/start_positioning_service");
    }

    private static Uri getStopServiceUri(Context context) {
        return Uri.parse("content://" + PositioningProvider.getProviderAuthority(context) + "/stop_positioning_service");
    }

    static Uri getControlInfoUpdateUri(Context context) {
        return Uri.parse("content://" + PositioningProvider.getProviderAuthority(context) + "/control_info_update");
    }

    /**
     * Must run before the notification, alarm and provider helpers, which read the fields set
     * here. isEnabled is always true because isTestMode returns false. Any throwable is swallowed,
     * so a failure part-way leaves the fields assigned so far set and the rest null.
     */
    static void initialize(Context context) {
        if (isEnabled()) {
            try {
                positioningController = new PositioningDatabase(context);
                locationManager = ContextCompat.getSystemService(context, LocationManager.class);
                alarmManager = ContextCompat.getSystemService(context, AlarmManager.class);
                notificationManager = ContextCompat.getSystemService(context, NotificationManager.class);
                powerManager = ContextCompat.getSystemService(context, PowerManager.class);
                notificationTitle = context.getApplicationContext().getResources().getString(ResourceIds.string.pl_notification_title);
                batteryOptimizedMessage = context.getResources().getString(ResourceIds.string.pl_notification_message_ignore_battery_optimization);
                batteryOptimizationMessage = context.getResources().getString(ResourceIds.string.pl_notification_message_battery_optimization);
                try {
                    // If the app declares no meta-data, metaData is null, getString throws, and
                    // the catch keeps the resource strings.
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle metaData = appInfo.metaData;
                    // Each override applies only when its key is present; a missing key returns
                    // null and keeps the resource string. The message_on key replaces the text
                    // used while optimization is on, and message_off replaces the text used once
                    // it is ignored.
                    String titleOverride = metaData.getString("org.cyrofen.positioninglib.notification_title");
                    if (titleOverride != null) {
                        notificationTitle = titleOverride;
                    }
                    String msgOnOverride = metaData.getString("org.cyrofen.positioninglib.notification_message_on");
                    if (msgOnOverride != null) {
                        batteryOptimizationMessage = msgOnOverride;
                    }
                    String msgOffOverride = metaData.getString("org.cyrofen.positioninglib.notification_message_off");
                    if (msgOffOverride != null) {
                        batteryOptimizedMessage = msgOffOverride;
                    }
                } catch (Exception e) {
                }
                // NotificationChannel and its group exist only from Android O, so older devices
                // skip channel creation.
                if (device.DeviceCapabilities.isAtLeastO()) {
                    createNotificationChannels();
                }
            } catch (Throwable e2) {
            }
        }
    }

    /**
     * Picks a check by API level. From Q the app must both hold background location and be exempt
     * from battery optimization; from M only the exemption counts; below M the answer is true.
     * Example: on Q with the exemption but without background location this returns false, so the
     * notification shows the optimization message.
     */
    public static boolean isBatteryOptimizationIgnored(Context context) {
        if (device.DeviceCapabilities.isAtLeastQ()) {
            return isIgnoringBatteryOptimizationsWithPermission(context);
        }
        if (device.DeviceCapabilities.isAtLeastM()) {
            return isIgnoringBatteryOptimizationsCompat(context);
        }
        return true;
    }

    private static boolean isIgnoringBatteryOptimizationsCompat(Context context) {
        // Uses the cached PowerManager when initialize has run, otherwise fetches and caches it. A
        // missing service reads as not exempt.
        PowerManager pm = powerManager;
        if (pm == null) {
            pm = ContextCompat.getSystemService(context, PowerManager.class);
            powerManager = pm;
        }
        if (pm == null) {
            return false;
        }
        String pkgName = context.getPackageName();
        return pm.isIgnoringBatteryOptimizations(pkgName);
    }

    private static boolean isIgnoringBatteryOptimizationsWithPermission(Context context) {
        PowerManager pm = powerManager;
        if (pm == null) {
            pm = ContextCompat.getSystemService(context, PowerManager.class);
            powerManager = pm;
        }
        // Short-circuits: the permission check and the power query run only if a PowerManager was
        // found.
        return pm != null && hasBackgroundLocationPermission(context) && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    static boolean isForegroundServiceNotAllowed(Exception e) {
        return e instanceof ForegroundServiceStartNotAllowedException;
    }

    /**
     * From S the Location.isMock flag is used, and from JellyBean MR2 the older
     * isFromMockProvider. On earlier versions no location is treated as mock.
     */
    static boolean isMockLocation(Location location) {
        if (device.DeviceCapabilities.isAtLeastS()) {
            return isMockFlag(location);
        }
        if (device.DeviceCapabilities.isAtLeastJellyBeanMr2()) {
            return isMockFromProvider(location);
        }
        return false;
    }

    private static boolean isMockFromProvider(Location location) {
        return location.isFromMockProvider();
    }

    private static boolean isMockFlag(Location location) {
        return location.isMock();
    }

    public static boolean isEnabled() {
        return !isTestMode();
    }

    static boolean isTestMode() {
        return false;
    }

    static boolean isEnabledByDefault() {
        return true;
    }

    /**
     * Before S the exact-alarm permission does not exist, so true is returned; from S the answer
     * comes from isAlarmAllowed.
     */
    static boolean canScheduleAlarm(Context context) {
        if (device.DeviceCapabilities.isAtLeastS()) {
            return isAlarmAllowed(context);
        }
        return true;
    }

    /**
     * Writes the shared state under the lock, so it cannot change in the middle of a start or stop
     * decision.
     */
    static void setServiceState(int state) {
        if (isEnabled()) {
            synchronized (lock) {
                serviceState = state;
            }
        }
    }

    /**
     * Uses id 1000, the same id that startForegroundService passes to startForeground and that
     * cancelNotification removes, so this rebuilds the foreground notification in place with the
     * current message.
     */
    static void showNotification(Context context) {
        synchronized (lock) {
            Notification notification = buildNotification(context);
            notificationManager.notify(1000, notification);
        }
    }

    static void cancelNotification(Context context) {
        synchronized (lock) {
            notificationManager.cancel(1000);
        }
    }

    /**
     * Asks the provider to start the service by querying its start path. The cursor is never read,
     * only closed. Any throwable, including a missing provider, is swallowed, and finally releases
     * the client and closes the cursor whether or not the query succeeded.
     */
    public static void triggerStartService(Context context) {
        Context appContext = context.getApplicationContext();
        Uri uri = getStartServiceUri(appContext);
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            client = appContext.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                cursor = client.query(uri, null, null, null, null);
            }
        } catch (Throwable e) {
        } finally {
            if (client != null) {
                if (device.DeviceCapabilities.isAtLeastN()) {
                    client.release();
                } else {
                    client.release();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same pattern as triggerStartService, against the stop path.
     */
    static void triggerStopService(Context context) {
        Context appContext = context.getApplicationContext();
        Uri uri = getStopServiceUri(appContext);
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            client = appContext.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client != null) {
                cursor = client.query(uri, null, null, null, null);
            }
        } catch (Throwable e) {
        } finally {
            if (client != null) {
                if (device.DeviceCapabilities.isAtLeastN()) {
                    client.release();
                } else {
                    client.release();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * All alarms use ELAPSED_REALTIME_WAKEUP, so triggerAtMillis must be based on
     * SystemClock.elapsedRealtime, as both scheduling callers do.
     */
    private static void scheduleAlarm(AlarmManager alarmManager2, PendingIntent pendingIntent, long triggerAtMillis) {
        if (device.DeviceCapabilities.isAtLeastS()) {
            scheduleExactAlarm(alarmManager2, pendingIntent, triggerAtMillis);
        } else {
            scheduleAlarmCompat(alarmManager2, pendingIntent, triggerAtMillis);
        }
    }

    private static void scheduleExactAlarm(AlarmManager alarmManager2, PendingIntent pendingIntent, long triggerAtMillis) {
        // This falls back to an inexact set when exact alarms are not permitted or the exact call
        // throws. ELAPSED_REALTIME_WAKEUP matches the elapsedRealtime-based trigger times.
        if (alarmManager2.canScheduleExactAlarms()) {
            try {
                AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager2, AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
                return;
            } catch (Exception e) {
                alarmManager2.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
                return;
            }
        }
        alarmManager2.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /**
     * Before S no exact-alarm permission exists, so the exact, idle-allowed alarm is set directly.
     */
    private static void scheduleAlarmCompat(AlarmManager alarmManager2, PendingIntent pendingIntent, long triggerAtMillis) {
        AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager2, AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /**
     * Uses the AlarmManager cached by initialize.
     */
    static void scheduleDefaultAlarm(Context context) {
        scheduleDelayedAlarm(context, getAlarmManager());
    }

    public static void scheduleDelayedAlarm(Context context, AlarmManager alarmManager2) {
        // 300000 ms is five minutes. For example, with elapsedRealtime at 10000 the alarm fires at
        // 310000. The broadcast carries no action.
        long triggerTime = SystemClock.elapsedRealtime() + 300000;
        PendingIntent pendingIntent = createPendingBroadcast(context.getApplicationContext(), null);
        scheduleAlarm(alarmManager2, pendingIntent, triggerTime);
    }

    static void scheduleStartAlarm(Context context) {
        // Fires 1000 ms later on the same elapsed-realtime clock, with the start action set on the
        // receiver intent.
        long triggerTime = SystemClock.elapsedRealtime() + 1000;
        String action = "jp.braromex.navi02.intent.action.START_POSITIONING_SERVICE";
        PendingIntent pendingIntent = createPendingBroadcast(context, action);
        scheduleAlarm(getAlarmManager(), pendingIntent, triggerTime);
    }

    /**
     * Re-creating a group or channel with an existing id does not duplicate it, so repeated
     * initialize calls are harmless. Low importance with no badge and no vibration keeps the
     * ongoing notification quiet.
     */
    private static void createNotificationChannels() {
        NotificationChannelGroup channelGroup = new NotificationChannelGroup("channel_group_001", "測位サービス");
        notificationManager.createNotificationChannelGroup(channelGroup);
        // The channel id must match the one passed to the builder in buildNotification.
        NotificationChannel channel = new NotificationChannel("positioning_channel_001", "定期測位通知", NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        channel.setGroup("channel_group_001");
        channel.enableVibration(false);
        notificationManager.createNotificationChannel(channel);
    }

    public static boolean isPositioningAvailable(Context context) {
        // Checks run in order and stop at the first failure: any location permission, then a GPS
        // or network provider, then Play services.
        return getLocationPermissionLevel(context) > 0 && isLocationProviderEnabled() && isPlayServicesAvailable(context);
    }

    private static boolean isPlayServicesAvailable(Context context) {
        Context appContext = context.getApplicationContext();
        int result = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext);
        // Any result other than SUCCESS counts as unavailable.
        return result == ConnectionResult.SUCCESS;
    }

    // 2: fine location granted, 1: only coarse location granted, 0: none
    static int getLocationPermissionLevel(Context context) {
        int level;
        boolean fineGranted = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        boolean coarseGranted = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED;
        // Fine alone yields 2 whether or not coarse is granted.
        if (fineGranted) {
            level = 2;
        } else {
            level = 0;
            if (coarseGranted) {
                level = 1;
            }
        }
        return level;
    }

    /**
     * True only when coarse is granted and fine is not, which is level 1.
     */
    public static boolean hasCoarseOnlyPermission(Context context) {
        return getLocationPermissionLevel(context) == 1;
    }

    private static boolean isLocationProviderEnabled() {
        // Reads the manager cached by initialize. If it is still null, the call throws
        // NullPointerException, which the catch turns into false, as it does for any provider
        // query failure.
        LocationManager lm2 = locationManager;
        try {
            boolean gpsEnabled = lm2.isProviderEnabled("gps");
            return gpsEnabled || lm2.isProviderEnabled("network");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Background location is a separate permission only from Q, so older versions count it as
     * granted.
     */
    public static boolean hasBackgroundLocationPermission(Context context) {
        return !device.DeviceCapabilities.isAtLeastQ() || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unfiltered lookup: true when any control-info row exists.
     */
    public static boolean hasControlInfo(Context context) {
        return hasControlInfoRecord(context, true);
    }

    /**
     * True when the control_info query returns at least one row. Passing false adds the selection
     * startForegroundService = false, so only such rows count; passing true applies no filter. A
     * missing provider, a null cursor or any throwable yields false, and finally releases the
     * client and closes the cursor.
     */
    public static boolean hasControlInfoRecord(Context context, boolean isStartForegroundService) {
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            Context appContext = context.getApplicationContext();
            client = appContext.getContentResolver().acquireUnstableContentProviderClient(getControlInfoUri(appContext));
            boolean result = false;
            if (client != null) {
                String selection = !isStartForegroundService ? "startForegroundService = false" : null;
                cursor = client.query(getControlInfoUri(appContext), null, selection, null, null);
                if (cursor != null) {
                    result = cursor.moveToFirst();
                }
            }
            return result;
        } catch (Throwable e) {
            return false;
        } finally {
            if (client != null) {
                if (device.DeviceCapabilities.isAtLeastN()) {
                    client.release();
                } else {
                    client.release();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Splits a coordinate into degrees, minutes and seconds; only the degrees carry the sign.
    static double[] toDmsValues(double value) {
        // Accepts -180 to 180 inclusive, covering latitude and longitude alike. NaN must be
        // rejected explicitly because it fails every comparison.
        if (value < -180.0d || value > 180.0d || Double.isNaN(value)) {
            throw new IllegalArgumentException("coordinate=" + value);
        }
        double absValue = value;
        boolean isNegative = false;
        if (value < 0.0d) {
            isNegative = true;
            absValue = -value;
        }
        double[] ret = new double[3];
        // Worked example: -35.5078125 gives absValue 35.5078125, degrees 35, ms 30.46875, minutes
        // 30 and seconds 28.125, returning [-35, 30, 28.125].
        int degrees = (int) Math.floor(absValue);
        // For values between -1 and 0 the degrees are 0 and the sign is lost, so the formatters
        // take the hemisphere from the original value rather than from ret[0].
        ret[0] = isNegative ? -degrees : degrees;
        double ms = (absValue - degrees) * 60.0d;
        double minutes = Math.floor(ms);
        ret[1] = (double) ((int) minutes);
        double seconds = (ms - ret[1]) * 60.0d;
        // Seconds are rounded to five decimals by formatting to text. The Japanese locale writes a
        // period as the decimal separator, so parseDouble reads the string back.
        String strValue = String.format(Locale.JAPANESE, "%.5f", Double.valueOf(seconds));
        ret[2] = Double.parseDouble(strValue);
        return ret;
    }

    static String formatLatitude(double latitude) {
        double[] dmsValues = toDmsValues(latitude);
        StringBuilder stringBuilder = new StringBuilder();
        double signedDegrees = dmsValues[0];
        // The hemisphere comes from the input's sign, and negating the signed degrees restores a
        // positive count. Example: -35.5078125 becomes 南緯 35度30分28.125秒.
        boolean isLatNorth = latitude >= 0.0d;
        if (isLatNorth) {
            stringBuilder.append("北緯 ");
        } else {
            stringBuilder.append("南緯 ");
        }
        int latDegrees = (int) (isLatNorth ? signedDegrees : signedDegrees * (-1.0d));
        StringBuilder latDMSBuilder = stringBuilder.append(latDegrees).append("度").append((int) dmsValues[1]).append("分");
        // Seconds print with three decimals here, after toDmsValues has already rounded them to
        // five.
        String value = String.format(Locale.JAPANESE, "%.3f", Double.valueOf(dmsValues[2]));
        latDMSBuilder.append(value).append("秒");
        return stringBuilder.toString();
    }

    static String formatLongitude(double longitude) {
        double[] dmsValues = toDmsValues(longitude);
        StringBuilder stringBuilder = new StringBuilder();
        double signedDegrees = dmsValues[0];
        // Mirrors formatLatitude with east and west prefixes. For instance, 139.75 yields 139
        // degrees, 45 minutes and 0.000 seconds.
        boolean isEast = longitude >= 0.0d;
        if (isEast) {
            stringBuilder.append("東経 ");
        } else {
            stringBuilder.append("西経 ");
        }
        int lngDegrees = (int) (isEast ? signedDegrees : signedDegrees * (-1.0d));
        StringBuilder lngDMSBuilder = stringBuilder.append(lngDegrees).append("度").append((int) dmsValues[1]).append("分");
        String value = String.format(Locale.JAPANESE, "%.3f", Double.valueOf(dmsValues[2]));
        lngDMSBuilder.append(value).append("秒");
        return stringBuilder.toString();
    }

    static LocationRequest createLocationRequest() {
        // High accuracy with a 1000 ms interval. A minimum distance of 0 delivers updates even when
        // the device has not moved.
        LocationRequest.Builder builder = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L);
        // The minimum interval and the maximum batching delay both equal the 1000 ms interval, so
        // fixes are neither delivered faster nor held back in batches.
        builder.setMinUpdateIntervalMillis(1000L);
        builder.setMaxUpdateDelayMillis(1000L);
        builder.setMinUpdateDistanceMeters(0.0f);
        LocationRequest request = builder.build();
        return request;
    }

    private static PendingIntent createPendingBroadcast(Context context, String action) {
        int requestCode = 500;
        Intent intent = createReceiverIntent(context, action);
        int flags = app.util.PendingIntentFlags.get(false);
        // The request code is always 500, so intents that differ only in extras share one
        // PendingIntent, and a new alarm for it replaces the earlier one. The action keeps the
        // start alarm and the delayed alarm apart.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | flags);
    }

    /**
     * Always an explicit intent to PositioningReceiver in this app. A null action leaves the
     * intent without one.
     */
    private static Intent createReceiverIntent(Context context, String action) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(appContext, PositioningReceiver.class);
        if (action != null) {
            intent.setAction(action);
        }
        return intent;
    }

    // Icon, tap target URL and activity can be overridden by the host app's manifest meta-data.
    private static Notification buildNotification(Context context) {
        // Each default is replaced only when its meta-data key is set. If the app declares no
        // meta-data at all, the first lookup throws on the null bundle and every default is kept.
        Context appContext = context.getApplicationContext();
        // getInt returns 0 for an absent key, which keeps the app icon.
        int iconResId = appContext.getApplicationInfo().icon;
        Uri notificationUri = defaultExternalUrl;
        String activityName = "jp.braromex.navi.Main";
        try {
            ApplicationInfo appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            int metaIconResId = appInfo.metaData.getInt("org.cyrofen.positioninglib.notification_icon");
            if (metaIconResId != 0) {
                iconResId = metaIconResId;
            }
            String notificationUriStr = appInfo.metaData.getString("org.cyrofen.positioninglib.notification_external_url");
            if (notificationUriStr != null) {
                notificationUri = Uri.parse(notificationUriStr);
            }
            String metaActivityName = appInfo.metaData.getString("org.cyrofen.positioninglib.notification_activity");
            if (metaActivityName != null) {
                activityName = metaActivityName;
            }
        } catch (Exception e) {
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(appContext, "positioning_channel_001");
        String title = notificationTitle;
        // The message follows the exemption state at the moment of each build. On Q and later,
        // that state also requires background location permission.
        boolean isOptimizationIgnored = isBatteryOptimizationIgnored(appContext);
        String notificationMessage = isOptimizationIgnored ? batteryOptimizedMessage : batteryOptimizationMessage;
        NotificationCompat.Builder contentText = notificationBuilder.setSmallIcon(iconResId).setContentTitle(title).setContentText(notificationMessage);
        contentText.setTicker(notificationMessage);
        contentText.setAutoCancel(false);
        contentText.setOngoing(true);
        contentText.setSound(null);
        // From O the notification joins a group and alerts only once, so reposting it under id
        // 1000 updates it without alerting again.
        if (device.DeviceCapabilities.isAtLeastO()) {
            contentText.setGroup("positioning_group_key");
            contentText.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL);
            contentText.setOnlyAlertOnce(true);
        }
        // A tap opens the configured activity by explicit class name, resolved within this app's
        // package, with a VIEW action and the URL as data.
        Intent intent = new Intent();
        intent.setData(notificationUri);
        intent.setClassName(appContext, activityName);
        intent.setAction("android.intent.action.VIEW");
        int requestCode = 1000;
        int flags = app.util.PendingIntentFlags.get(false);
        // NEW_TASK is needed to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_CANCEL_CURRENT makes each build replace the PendingIntent with request code 1000
        // using the current URL and activity.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | flags, null);
        contentText.setContentIntent(contentIntent);
        Notification notification = contentText.build();
        return notification;
    }

    /**
     * Holds the lock, and the state becomes 3 only after startForeground succeeds with
     * notification id 1000. If building or posting throws, the exception is swallowed and
     * serviceState keeps its earlier value.
     */
    static void startForegroundService(Context context, Service service) {
        synchronized (lock) {
            try {
                Context appContext = context.getApplicationContext();
                Notification notification = buildNotification(appContext);
                service.startForeground(1000, notification);
                serviceState = 3;
            } catch (Exception e) {
            }
        }
    }

    public static Uri getControlInfoUri(Context context) {
        return Uri.parse("content://" + PositioningProvider.getProviderAuthority(context) + "/control_info");
    }

    /**
     * Returns an explicit intent for ControlInfoSetActivity with no flags set; the caller adds any
     * flags it needs.
     */
    public static Intent getControlInfoSetIntent(Context context) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setClass(appContext, ControlInfoSetActivity.class);
        return intent;
    }

    /**
     * The start and stop intents target the same PositioningService and differ only by action.
     */
    private static Intent getStartServiceIntent(Context context) {
        String action = "jp.braromex.navi02.intent.action.START_POSITIONING_SERVICE";
        Intent intent = new Intent(action);
        intent.setClass(context, PositioningService.class);
        return intent;
    }

    private static Intent getStopServiceIntent(Context context) {
        String action = "jp.braromex.navi02.intent.action.STOP_POSITIONING_SERVICE";
        Intent intent = new Intent(action);
        intent.setClass(context, PositioningService.class);
        return intent;
    }

    private static AlarmManager getAlarmManager() {
        return alarmManager;
    }

    /**
     * Null until initialize has created the database.
     */
    static PositioningDatabase getPositioningController() {
        return positioningController;
    }

    /**
     * Exact alarms count as allowed when the app holds the exact-alarm permission or is exempt
     * from battery optimization. Both managers come from initialize.
     */
    static boolean isAlarmAllowed(Context context) {
        return alarmManager.canScheduleExactAlarms() || powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Called with the running service. States 1 and 3 reset to 1 and call stopSelf. In state 2,
     * where a start was requested, the service does not stop: the stop intent goes through
     * startForegroundService and the state stays at 2. Unknown states do nothing.
     */
    static void stopServiceSelf(Service service) {
        if (isEnabled()) {
            synchronized (lock) {
                Context appContext = service.getApplicationContext();
                switch (serviceState) {
                    case 1:
                        serviceState = 1;
                        service.stopSelf();
                        return;
                    case 2:
                        Intent stopIntent = getStopServiceIntent(appContext);
                        try {
                            ContextCompat.startForegroundService(appContext, stopIntent);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    case 3:
                        serviceState = 1;
                        service.stopSelf();
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * In state 1 or 2 it sends the start intent with startForegroundService and moves to 2 only if
     * that call did not throw, so a refused start leaves the state as it was. State 3 resends the
     * start intent only when isForeground is true, and stays at 3. Example: state 1 with a
     * successful call becomes 2, then 3 once startForegroundService(Context, Service) succeeds.
     */
    static void startServiceIfNeeded(Context context, boolean isForeground) {
        if (isEnabled()) {
            synchronized (lock) {
                Context appContext = context.getApplicationContext();
                switch (serviceState) {
                    case 1:
                        try {
                            Intent startIntent = getStartServiceIntent(appContext);
                            ContextCompat.startForegroundService(appContext, startIntent);
                            serviceState = 2;
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    case 2:
                        try {
                            Intent startIntent2 = getStartServiceIntent(appContext);
                            ContextCompat.startForegroundService(appContext, startIntent2);
                            serviceState = 2;
                            return;
                        } catch (Exception e2) {
                            return;
                        }
                    default:
                        if (serviceState == 3 && isForeground) {
                            try {
                                Intent startIntent3 = getStartServiceIntent(appContext);
                                ContextCompat.startForegroundService(appContext, startIntent3);
                            } catch (Exception e3) {
                            }
                        }
                        return;
                }
            }
        }
    }

    /**
     * Works like stopServiceSelf but from outside the service. States 1 and 3 reset to 1 and call
     * stopService. State 2 delivers the stop intent through startForegroundService without
     * changing the state.
     */
    static void stopPositioningService(Context context) {
        if (isEnabled()) {
            synchronized (lock) {
                Context appContext = context.getApplicationContext();
                switch (serviceState) {
                    case 1:
                        serviceState = 1;
                        appContext.stopService(getStopServiceIntent(appContext));
                        return;
                    case 2:
                        try {
                            Intent stopIntent = getStopServiceIntent(appContext);
                            ContextCompat.startForegroundService(appContext, stopIntent);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    case 3:
                        serviceState = 1;
                        appContext.stopService(getStopServiceIntent(appContext));
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Returns the simple class name plus the identity hash in hex, for example
     * PositioningService@1b6d3586. The identity hash stays fixed per instance even if hashCode is
     * overridden.
     */
    static String describeObject(Object object) {
        String className = object.getClass().getSimpleName();
        return className + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
