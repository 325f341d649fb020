/*
 * Schedules a fixed set of one-shot reminder notifications relative to a stored app-update time,
 * and keeps each reminder's progress in SecureStorage under the notification_timer namespace, with
 * per-entry keys formed from a prefix plus entry.index. scheduleNotifications cancels every
 * entry's alarm, reads the update time that saveAppUpdateTime records once, and has
 * classifyEntries split NotificationEntries.entries into future and past lists, storing a display
 * time and state "1" for entries seen for the first time. Future entries get alarms carrying
 * broadcast intents from createAlarmIntent. Past entries collapse into one shown notification, and
 * every past entry is then marked state "2". handleAlarm posts an alarm-delivered notification and
 * marks its entry handled, and resetState clears the stored keys.
 */
package app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import alarm.AlarmScheduler;
import app.selroren.SecureStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.input.VersionInfo;
import app.push.PushManager;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.BraromexBroadcastReceiver;

import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.ZdcLogger;

/**
 * 非起動通知の管理
 */
public abstract class NonBootNotifications {

    /** 保存先の名前空間 */
    private static final String NOTIFICATION_TIMER = "notification_timer";

    /** 非起動通知ログ済みかどうか */
    private static final String KEY_NOTIFICATION_LOG_STATE = "non_boot_notification_log_state";

    /** 通知の状態（1: 予約済み, 2: 処理済み） */
    private static final String KEY_NOTIFICATION_STATE_PREFIX = "non_boot_notification_state_";

    /** 通知の表示日時 */
    private static final String KEY_NOTIFICATION_TIME = "non_boot_notification_time_";

    /** 通知設定時のアプリバージョン */
    private static final String KEY_NOTIFICATION_SET_APP_VER = "non_boot_notification_set_app_ver";

    /**
     * Holds a millisecond timestamp stored as decimal text. saveAppUpdateTime writes it only when
     * it is absent, so the first save stays in place until resetState removes it.
     */
    private static final String KEY_APP_UPDATE_SYSTEM_TIME = "app_update_system_time";

    /**
     * 非起動通知のログ記録
     * @param intent ログ記録対象の Intent
     */
    public static void logNotificationTap(Intent intent) {
        // The flag is written whether or not a logId was found. Only the first call after a reset
        // can log, and every later tap is skipped even when it carries a logId.
        if (!SecureStorage.hasKeyIn(KEY_NOTIFICATION_LOG_STATE, NOTIFICATION_TIMER)) {
            if (intent != null) {
                String logId = intent.getStringExtra("logId");
                // A null or empty logId skips logging, but the flag below is still set.
                if (logId != null && logId.length() > 0) {
                    ZdcLogger.append("M|" + logId);
                }
            }
            SecureStorage.putIn(KEY_NOTIFICATION_LOG_STATE, "1", NOTIFICATION_TIMER);
        }
    }

    /**
     * Cancels the alarm of every notification entry.
     */
    public static void registerAlarms() {
        // The request code and intent are rebuilt exactly as setAlarms builds them, so each cancel
        // targets the same request code and intent shape that was armed.
        for (NotificationEntry entry : NotificationEntries.entries) {
            int requestCode = requestCodeFor(entry);
            Intent intent = createAlarmIntent(entry, requestCode);
            AlarmScheduler.cancelAlarm(requestCode, intent);
        }
    }

    /**
     * Offsets the 1-based index by 100. handleAlarm reverses this by subtracting 100, so entry 3
     * gets code 103 and maps back to index 3. If the offset changes here, it must change there
     * too.
     */
    private static int requestCodeFor(NotificationEntry entry) {
        return entry.index + 100;
    }

    /**
     * Get the saved app update system time.
     * Uses SecureStorage in the notification_timer namespace.
     * @return Unix timestamp in milliseconds, or -1 if not set
     */
    public static long getAppUpdateSystemTime() {
        String raw = null;
        if (SecureStorage.hasKeyIn(KEY_APP_UPDATE_SYSTEM_TIME, NOTIFICATION_TIMER)) {
            raw = SecureStorage.getValueIn(KEY_APP_UPDATE_SYSTEM_TIME, NOTIFICATION_TIMER);
        }
        // A missing key and text that is not a valid long both end in -1, which
        // scheduleNotifications treats as having nothing to schedule.
        if (raw != null) {
            try {
                return Long.parseLong(raw);
            } catch (NumberFormatException ignored) {
            }
        }
        return -1L;
    }

    /**
     * Builds an explicit broadcast to BraromexBroadcastReceiver. The extra keys must match the
     * ones handleAlarm reads back. logId goes in as a string because handleAlarm reads it with
     * getStringExtra.
     */
    private static Intent createAlarmIntent(NotificationEntry entry, int requestCode) {
        Intent intent = new Intent("jp.braromex.navi02.intent.action.BROADCAST_ALARM", null,
                MapApplication.getInstance(), BraromexBroadcastReceiver.class);
        intent.putExtra("ticker", entry.ticker);
        intent.putExtra("title", entry.title);
        intent.putExtra("message", entry.message);
        intent.putExtra("type", 1);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("logId", Integer.toString(entry.logId));
        intent.putExtra("url", entry.url);
        intent.putExtra("operation_type", entry.operationType);
        return intent;
    }

    /**
     * Picks the entry with the largest stored display time. For stored times 100, 300 and 200 it
     * picks the second entry. Because the comparison is strict, a tie keeps the earlier entry.
     * Entries with a missing or unparsable time are skipped, and an empty list shows nothing but
     * still runs the marking loop.
     */
    public static void showLatestNotification(List<NotificationEntry> entries) {
        // Show the notification with the latest configured time
        NotificationEntry latest = null;
        long latestTime = -1;
        for (NotificationEntry entry : entries) {
            String timeKey = KEY_NOTIFICATION_TIME + entry.index;
            if (SecureStorage.hasKeyIn(timeKey, NOTIFICATION_TIMER)) {
                long displayTime = -1;
                try {
                    displayTime = Long.parseLong(SecureStorage.getValueIn(timeKey, NOTIFICATION_TIMER));
                } catch (NumberFormatException ignored) {
                }
                // -1 acts as the "no time" sentinel, so a stored value of -1 is treated as
                // missing.
                if (displayTime != -1 && (latest == null || displayTime > latestTime)) {
                    latest = entry;
                    latestTime = displayTime;
                }
            }
        }

        if (latest != null) {
            PendingIntent pendingIntent;
            // operationType 1 opens the entry's url. Any other value launches the app with a map
            // holding logId, the same extra name that logNotificationTap reads.
            if (latest.operationType == 1) {
                pendingIntent = NotificationHelper.createViewUriPendingIntent(latest.url);
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("logId", Integer.toString(latest.logId));
                pendingIntent = NotificationHelper.createLaunchIntent(map);
            }

            // When push is disabled nothing is posted, but the entries are still marked handled
            // below, so they are not offered again.
            if (PushManager.isPushEnabled()) {
                Notification notification = NotificationHelper.buildGroupNotification(
                        latest.title, latest.ticker, latest.message, true, false, pendingIntent,
                        NotificationChannels.updateChannelInfo);
                // Uses the same id scheme as the alarm path, so a later post for the same entry
                // replaces this one.
                int requestCode = requestCodeFor(latest);
                NotificationHelper.notify(requestCode, notification);
            }
        }

        // Mark all as handled (state = 2)
        for (NotificationEntry entry : entries) {
            // Every passed entry is set to state "2", not just the one shown, so older overdue
            // reminders are dropped. classifyEntries only requeues entries in state "1".
            SecureStorage.putIn(KEY_NOTIFICATION_STATE_PREFIX + entry.index, "2", NOTIFICATION_TIMER);
        }
    }

    /**
     * Handle notification alarm intent by showing the notification.
     */
    public static void handleAlarm(Intent intent) {
        // Any exception is swallowed, including one from a null intent, and in that case the state
        // write below does not happen.
        try {
            PendingIntent pendingIntent;
            int type = intent.getIntExtra("operation_type", 0);
            if (type == 1) {
                String url = intent.getStringExtra("url");
                pendingIntent = NotificationHelper.createViewUriPendingIntent(url);
            } else {
                String logId = intent.getStringExtra("logId");
                Map<String, String> map = new HashMap<>();
                map.put("logId", logId);
                pendingIntent = NotificationHelper.createLaunchIntent(map);
            }
            String ticker = intent.getStringExtra("ticker");
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            // A missing request_code yields -1, and that value is used both as the notification id
            // and for the index.
            int requestCode = intent.getIntExtra("request_code", -1);

            if (PushManager.isPushEnabled()) {
                Notification notification = NotificationHelper.buildGroupNotification(
                        title, ticker, message, true, false, pendingIntent,
                        NotificationChannels.updateChannelInfo);
                NotificationHelper.notify(requestCode, notification);
            }

            // Reverses requestCodeFor: code 105 gives index 5.
            int index = requestCode - 100;
            SecureStorage.putIn(KEY_NOTIFICATION_STATE_PREFIX + index, "2", NOTIFICATION_TIMER);
        } catch (Exception ignored) {
        }
    }

    /**
     * Set alarms for notifications by reading their configured display times.
     */
    public static void setAlarms(List<NotificationEntry> entries) {
        // Reads times stored earlier by classifyEntries, which is why scheduleNotifications
        // classifies before it calls this method.
        for (NotificationEntry entry : entries) {
            String timeKey = KEY_NOTIFICATION_TIME + entry.index;

            long displayTime = -1;
            try {
                // Long.parseLong throws NumberFormatException on null as well as on bad text, so
                // both cases leave -1 and skip the entry.
                displayTime = Long.parseLong(SecureStorage.getValueIn(timeKey, NOTIFICATION_TIMER));
            } catch (NumberFormatException ignored) {
            }
            if (displayTime == -1L) {
                continue;
            }

            int requestCode = requestCodeFor(entry);
            Intent intent = createAlarmIntent(entry, requestCode);
            AlarmScheduler.setAlarm(displayTime, requestCode, intent);
        }
    }

    /**
     * Cancel alarms for all notifications, classify them, show the latest past-due one,
     * and re-arm any future notifications.
     */
    public static void scheduleNotifications() {
        // Cancel all notification alarms
        registerAlarms();

        // Get the app update system time
        long appUpdateTime = getAppUpdateSystemTime();

        // All alarms are already cancelled at this point, so without a saved update time nothing
        // stays armed and nothing is shown.
        if (appUpdateTime == -1L) {
            // No app update time exists
            return;
        }

        List<NotificationEntry> futureNotifications = new ArrayList<>();
        List<NotificationEntry> pastNotifications = new ArrayList<>();
        // A single snapshot of the clock is taken so that every entry is compared against the same
        // instant.
        long currentTime = System.currentTimeMillis();

        // Determine which notification times have arrived
        classifyEntries(currentTime, appUpdateTime, futureNotifications, pastNotifications);

        // Re-arm future notifications
        setAlarms(futureNotifications);

        // Show most recent past timing notification
        showLatestNotification(pastNotifications);
    }

    /**
     * Entries with no state key are scheduled for the first time. Entries in state "1" are sorted
     * by their stored time. State "2" entries, and any other value, are added to neither list.
     */
    private static void classifyEntries(long currentTime, long appUpdateTime,
                                        List<NotificationEntry> futureNotifications, List<NotificationEntry> pastNotifications) {
        for (NotificationEntry entry : NotificationEntries.entries) {
            int idx = entry.index;
            String stateKey = KEY_NOTIFICATION_STATE_PREFIX + idx;
            String timeKey = KEY_NOTIFICATION_TIME + idx;
            // No state yet = not yet scheduled
            if (!SecureStorage.hasKeyIn(stateKey, NOTIFICATION_TIMER)) {
                // Adds calendarAmount units of calendarField to the update time. Entry 2 adds two
                // DATE units, giving the same clock time two days later. The zone is set after the
                // instant, so the instant is kept while the field arithmetic follows the default
                // zone.
                Calendar amount = Calendar.getInstance(Locale.JAPAN);
                amount.setTimeInMillis(appUpdateTime);
                amount.setTimeZone(TimeZone.getDefault());
                amount.add(entry.calendarField, entry.calendarAmount);

                // Calculate the scheduled time
                long nextTime = NotificationHelper.getNextScheduledTime(amount);

                // The list is chosen from the unjittered nextTime, while the value stored below is
                // the jittered one.
                if (nextTime > currentTime) {
                    // Future date, add to re-arm list later
                    futureNotifications.add(entry);
                } else {
                    // Past date to display
                    pastNotifications.add(entry);
                }

                // Apply jitter
                long displayTime = CommonUtils.jitterTime(nextTime, AlarmScheduler.getJitterRange());

                // When the cached flag is set, the stored time becomes the update time plus idx
                // times five minutes, so entry 3 falls fifteen minutes after the update. The list
                // chosen above still rests on nextTime.
                if (PreferenceCache.getCachedBoolean("non_notification_timing")) {
                    // Timing override: idx * 5 minutes after the app update time
                    Calendar amount3 = Calendar.getInstance(Locale.JAPAN);
                    amount3.setTimeInMillis(appUpdateTime);
                    amount3.setTimeZone(TimeZone.getDefault());
                    amount3.add(Calendar.MINUTE, idx * 5);
                    displayTime = amount3.getTimeInMillis();
                }

                // Save display time and mark as scheduled
                SecureStorage.putIn(timeKey, displayTime + "", NOTIFICATION_TIMER);
                // Writing state "1" sends this entry to the else branch on later runs, so its
                // stored time is reused instead of recomputed.
                SecureStorage.putIn(stateKey, "1", NOTIFICATION_TIMER);
            } else {
                try {
                    // Only state "1" with a stored time proceeds, and an unparsable time leaves
                    // the entry out of both lists.
                    String state = SecureStorage.getValueIn(stateKey, NOTIFICATION_TIMER);
                    // Already scheduled, check if the time has passed
                    if (state.equals("1")
                            && SecureStorage.hasKeyIn(timeKey, NOTIFICATION_TIMER)) {
                        long displayTime = Long.parseLong(SecureStorage.getValueIn(timeKey,
                                NOTIFICATION_TIMER));
                        // A display time equal to the current time counts as past.
                        if (displayTime > currentTime) {
                            futureNotifications.add(entry);
                        } else {
                            pastNotifications.add(entry);
                        }
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    /**
     * 保存済みのアプリバージョンと比較し、変わった場合は現在のバージョンを保存する
     * @return true = バージョンが変わった
     */
    public static boolean isAppVersionChanged() {
        // Starts as true, so a parse failure or a first run reports a change and saves the current
        // version.
        boolean versionChanged = true;
        String currentVersion = "";

        try {
            currentVersion = VersionInfo.getVersionCodeString();
            String savedVersion = SecureStorage.getValueIn(KEY_NOTIFICATION_SET_APP_VER, NOTIFICATION_TIMER);
            // An empty saved value and the literal "nokey" both count as changed.
            if (!"".equals(savedVersion) && !"nokey".equals(savedVersion)) {
                // Codes are compared after integer division by 100 and by 10, so a change in the
                // last digit alone is not a change. For 2351 against 2359 both give 235 and the
                // result is false. For 2351 against 2361 the result is true.
                versionChanged = ((Integer.parseInt(currentVersion) / 100) != (Integer.parseInt(savedVersion) / 100))
                        || ((Integer.parseInt(currentVersion) / 10) != (Integer.parseInt(savedVersion) / 10));
            }
        } catch (Exception ignored) {
        }

        // The version is saved only on a change, so later comparisons are made against the last
        // version that counted as changed.
        if (versionChanged) {
            SecureStorage.putIn(KEY_NOTIFICATION_SET_APP_VER, currentVersion, NOTIFICATION_TIMER);
        }
        return versionChanged;
    }

    /**
     * 全ての非起動通知を処理済みとしてマークする
     */
    public static void markNotificationsShown() {
        // Each entry gets state "2" and the current time, and the current version is saved too, so
        // isAppVersionChanged returns false for this same version afterwards.
        long now = System.currentTimeMillis();
        for (NotificationEntry entry : NotificationEntries.entries) {
            int index = entry.index;
            SecureStorage.putIn(KEY_NOTIFICATION_STATE_PREFIX + index, "2", NOTIFICATION_TIMER);
            SecureStorage.putIn(KEY_NOTIFICATION_TIME + index,
                    now + "", NOTIFICATION_TIMER);
        }
        SecureStorage.putIn(KEY_NOTIFICATION_SET_APP_VER,
                VersionInfo.getVersionCodeString(), NOTIFICATION_TIMER);
    }

    /**
     * Save app update system time if not already set.
     * Uses SecureStorage in the notification_timer namespace.
     */
    public static void saveAppUpdateTime() {
        if (!SecureStorage.hasKeyIn(KEY_APP_UPDATE_SYSTEM_TIME, NOTIFICATION_TIMER)) {
            long now = System.currentTimeMillis();
            SecureStorage.putIn(KEY_APP_UPDATE_SYSTEM_TIME, now + "", NOTIFICATION_TIMER);
        }
    }

    /**
     * Reset all notification state.
     * Uses SecureStorage in the notification_timer namespace.
     */
    public static void resetState() {
        // The app version key is left in place, so a reset does not affect isAppVersionChanged.
        SecureStorage.removeIn(KEY_APP_UPDATE_SYSTEM_TIME, NOTIFICATION_TIMER);
        SecureStorage.removeIn(KEY_NOTIFICATION_LOG_STATE, NOTIFICATION_TIMER);
        for (NotificationEntry entry : NotificationEntries.entries) {
            int index = entry.index;
            String stateKey = KEY_NOTIFICATION_STATE_PREFIX + index;
            String timeKey = KEY_NOTIFICATION_TIME + index;
            SecureStorage.removeIn(stateKey, NOTIFICATION_TIMER);
            SecureStorage.removeIn(timeKey, NOTIFICATION_TIMER);
        }
    }
}
