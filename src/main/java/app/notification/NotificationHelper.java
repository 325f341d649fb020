/*
 * Builds, posts and prunes the app's notifications and the PendingIntents they open. init stores
 * the NotificationManager that cancel, notify, cleanup, channel setup and group-summary posting
 * use, so it must run first. The intent factories copy extras from an optional map, use a random
 * non-reserved request code unless one is given, and, depending on a device check, wrap the target
 * intent for NotificationLauncherActivity. The notification builders add group, delete-intent and
 * alert settings only when channels are supported and the spec is valid.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import device.DeviceCapabilities;
import app.util.PendingIntentFlags;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import jp.braromex.navi.Main;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;
import jp.braromex.navi02.BraromexBroadcastReceiver;

import net.quabeto.zenrin.nw.android2.app.activity.NotificationLauncherActivity;

public abstract class NotificationHelper {
    /**
     * randomRequestCode redraws whenever it lands on one of these five values, so generated
     * request codes never equal them.
     */
    private static final int[] reservedIds = new int[]{1, 10000, 10001, 10002, 1000};
    /**
     * Null until init runs; any method that uses it before then throws NullPointerException.
     */
    private static NotificationManager manager;

    public static void cancelNotification(int id) {
        manager.cancel(id);
    }

    /**
     * Cancels group summaries whose group has no child notification left. Example: summary id 5 in
     * group A with no children is cancelled, while summary 7 in group B with two children stays.
     */
    public static void cancelOrphanedSummaries() {
        StatusBarNotification[] notifications = manager.getActiveNotifications();
        Map<String, Integer> groupCounts = new HashMap<>();
        Map<String, Integer> summaryIds = new HashMap<>();

        // Count the children of each group and remember the id of each group summary
        for (StatusBarNotification notification : notifications) {
            Notification n = notification.getNotification();
            String key = n.getGroup();
            int id = notification.getId();

            // Notifications outside any group are neither counted nor treated as summaries.
            if (key == null)
                continue;

            if (isGroupChild(n)) {
                Integer i = groupCounts.get(key);
                if (i == null) {
                    groupCounts.put(key, 1);
                } else {
                    groupCounts.put(key, i + 1);
                }
            } else if (isGroupSummary(n)) {
                // If one group has several summaries, only the last id seen is kept and checked.
                summaryIds.put(key, id);
            }
        }

        for (Map.Entry<String, Integer> summary : summaryIds.entrySet()) {
            int id = summary.getValue();
            Integer av = groupCounts.get(summary.getKey());

            // If the group summary has no children, cancel it.
            if (av == null) {
                cancelNotification(id);
            }
        }
    }

    /**
     * The delayed pass re-reads the active notifications, so it also catches summaries left
     * orphaned during the delay.
     */
    public static void scheduleCleanup(Handler handler) {
        cancelOrphanedSummaries();

        // Run the cleanup once more after a short delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationHelper.cancelOrphanedSummaries();
            }
        }, 500);
    }

    private static int randomRequestCode() {
        Random random = new SecureRandom();
        // nextInt(Integer.MAX_VALUE) yields 0 through MAX_VALUE - 1, so request codes are never
        // negative; a new SecureRandom is created on each call.
        int id = random.nextInt(Integer.MAX_VALUE);

        while (isReservedId(id)) {
            id = random.nextInt(Integer.MAX_VALUE);
        }

        return id;
    }

    /**
     * Must precede any method that uses the manager; calling it again replaces the stored manager
     * and runs channel registration again.
     */
    public static void init(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (DeviceCapabilities.supportsNotificationChannels()) {
            createChannels();
        }
    }

    private static void createChannels() {
        // Groups are registered before channels; afterwards each id in channelIds that is
        // currently registered is deleted, and ids not registered are skipped.
        manager.createNotificationChannelGroups(NotificationChannels.getChannelGroups());

        List channels = NotificationChannels.getChannels();
        manager.createNotificationChannels(channels);

        for (String id : NotificationChannels.channelIds) {
            if (manager.getNotificationChannel(id) != null) {
                manager.deleteNotificationChannel(id);
            }
        }
    }

    private static boolean isGroupChild(Notification notification) {
        // Any grouped notification without FLAG_GROUP_SUMMARY counts as a child, and
        // isGroupSummary is its exact complement for grouped notifications.
        return notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) == 0;
    }

    private static boolean isGroupSummary(Notification notification) {
        return notification.getGroup() != null && (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
    }

    private static boolean isReservedId(int id) {
        for (int reservedId : reservedIds) {
            if (id == reservedId) {
                return true;
            }
        }
        return false;
    }

    public static PendingIntent createDefaultLaunchIntent() {
        return createLaunchIntent(null);
    }

    /**
     * Each call draws a new random request code, so two calls share a PendingIntent, and
     * FLAG_UPDATE_CURRENT overwrites the earlier extras, only if the codes collide. A null map
     * adds no extras.
     */
    public static PendingIntent createLaunchIntent(Map<String, String> options) {
        Context context = MapApplication.getInstance().getApplicationContext();
        Intent intent = MapApplication.createIntent(context, Main.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction("android.intent.action.MAIN");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (options != null) {
            for (Map.Entry<String, String> pair : options.entrySet()) {
                intent.putExtra(pair.getKey(), pair.getValue());
            }
        }

        int requestCode = randomRequestCode();
        int flags = PendingIntentFlags.get(false) | PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent;
        // On channel-capable devices the Main intent is wrapped with launch type 1; otherwise it
        // is used directly.
        if (DeviceCapabilities.supportsNotificationChannels()) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, wrapInLauncherIntent(context, intent, requestCode, 1), flags);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
        }

        return pendingIntent;
    }

    /**
     * Like createLaunchIntent but with the caller's request code: reusing a code matches the
     * existing PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the new ones.
     */
    public static PendingIntent createLaunchIntentWithRequestCode(int requestCode, Map<String, String> options) {
        Context context = MapApplication.getInstance().getApplicationContext();
        Intent intent = MapApplication.createIntent(context, Main.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        if (options != null) {
            for (Map.Entry<String, String> pair : options.entrySet()) {
                intent.putExtra(pair.getKey(), pair.getValue());
            }
        }

        int flags = PendingIntentFlags.get(false) | PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent;
        if (DeviceCapabilities.supportsNotificationChannels()) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, wrapInLauncherIntent(context, intent, requestCode, 1), flags);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
        }

        return pendingIntent;
    }

    /**
     * Builds an explicit VIEW intent aimed at Main with the parsed URI as data and returns null if
     * parsing throws. Unlike the launch intents it omits FLAG_UPDATE_CURRENT; it is wrapped with
     * launch type 1 on channel-capable devices.
     */
    public static PendingIntent createUriIntent(String uri, Map<String, String> options) {
        Uri tmp;
        try {
            tmp = Uri.parse(uri);
        } catch (Exception e) {
            return null;
        }

        Uri uri2 = tmp;
        int requestCode = randomRequestCode();
        int flags = PendingIntentFlags.get(false);
        Context context = MapApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri2);
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setClass(context, Main.class);

        if (options != null) {
            for (Map.Entry<String, String> pair : options.entrySet()) {
                intent.putExtra(pair.getKey(), pair.getValue());
            }
        }

        PendingIntent pendingIntent;
        if (DeviceCapabilities.supportsNotificationChannels()) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, wrapInLauncherIntent(context, intent, requestCode, 1), flags);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
        }

        return pendingIntent;
    }

    /**
     * Parses the URI and defers to createViewPendingIntent with launch type 2; a parse exception
     * yields null.
     */
    public static PendingIntent createUriPendingIntent(String uri) {
        Uri tmp;
        try {
            tmp = Uri.parse(uri);
        } catch (Exception ex) {
            return null;
        }

        return createViewPendingIntent(tmp, 2);
    }

    /**
     * Builds but does not post the notification: message becomes the title, ticker the content
     * text and groupId the ticker, and auto-cancel follows isGroupSummary. With channels and a
     * valid spec it first posts the group summary, then joins the group keyed by the spec URL.
     */
    public static Notification buildGroupNotification(String message, String groupId, String ticker, boolean isGroupSummary, boolean onlyAlertOnce, PendingIntent pendingIntent, NotificationSpec notificationSpec) {
        MapApplication context = MapApplication.getInstance();
        String kind = notificationSpec.getKind();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, kind).setSmallIcon(AppResources.drawable.notify).setContentTitle(message).setContentText(ticker);
        builder.setTicker(groupId);
        builder.setAutoCancel(isGroupSummary);

        if (DeviceCapabilities.supportsNotificationChannels() && notificationSpec.isValid()) {
            String groupKey = notificationSpec.getUrl();
            postGroupSummary(context, notificationSpec);
            builder.setGroup(groupKey);

            Intent deleteIntent = new Intent("jp.braromex.navi02.intent.action.GROUP_NOTIFICATION_DELETE");
            deleteIntent.setClass(context, BraromexBroadcastReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every grouped notification share one
            // delete PendingIntent.
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntentFlags.get(false));
            builder.setDeleteIntent(deletePendingIntent);
            // 2 is GROUP_ALERT_CHILDREN, so within the group only children may sound or vibrate,
            // not the summary.
            builder.setGroupAlertBehavior(2);
            builder.setShowWhen(true);
            builder.setSubText(notificationSpec.getTicker());
        }

        // A null pendingIntent leaves the notification without a tap action.
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        builder.setOnlyAlertOnce(onlyAlertOnce);

        return builder.build();
    }

    /**
     * Mutates the given Calendar to 14:00:00, keeping its milliseconds, and returns its epoch
     * millis. Fields 11, 12, 13 and 5 are HOUR_OF_DAY, MINUTE, SECOND and DAY_OF_MONTH.
     */
    public static long getNextScheduledTime(Calendar targetDateTime) {
        Calendar now = targetDateTime;
        int hour = now.get(11);
        int minute = now.get(12);
        int targetHour = 14;
        int targetMinute = 0;
        int targetSecond = 0;

        // Moves to the next day only after 18:00: 18:30 or 19:05 gives tomorrow 14:00:00, while
        // exactly 18:00 or 10:15 gives today 14:00:00.
        if (hour > 17 && (hour != 18 || minute != 0)) {
            now.add(5, 1);
            now.set(11, targetHour);
            now.set(12, targetMinute);
            now.set(13, targetSecond);
        } else {
            now.set(11, targetHour);
            now.set(12, targetMinute);
            now.set(13, targetSecond);
        }

        return now.getTimeInMillis();
    }

    /**
     * Posting again with the same requestCode replaces the notification shown under that id.
     */
    public static void notify(int requestCode, Notification notification) {
        manager.notify(requestCode, notification);
    }

    /**
     * Same setup as buildGroupNotification, but it posts no summary, passes null to setSubText and returns
     * the builder unbuilt.
     */
    public static NotificationCompat.Builder buildNotificationBuilder(String message, String groupId, String ticker, boolean isGroupSummary, boolean onlyAlertOnce, PendingIntent pendingIntent, NotificationSpec notificationSpec) {
        MapApplication context = MapApplication.getInstance();
        String kind = notificationSpec.getKind();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, kind).setSmallIcon(AppResources.drawable.notify).setContentTitle(message).setContentText(ticker);
        builder.setTicker(groupId);
        builder.setAutoCancel(isGroupSummary);

        if (DeviceCapabilities.supportsNotificationChannels() && notificationSpec.isValid()) {
            builder.setGroup(notificationSpec.getUrl());

            Intent deleteIntent = new Intent("jp.braromex.navi02.intent.action.GROUP_NOTIFICATION_DELETE");
            deleteIntent.setClass(context, BraromexBroadcastReceiver.class);
            PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntentFlags.get(false));
            builder.setDeleteIntent(deletePendingIntent);
            // 0 is GROUP_ALERT_ALL, so both the summary and the children may alert.
            builder.setGroupAlertBehavior(0);
            builder.setShowWhen(true);
            builder.setSubText(null);
        }

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        builder.setOnlyAlertOnce(onlyAlertOnce);

        return builder;
    }

    /**
     * Posts the summary under spec.getRequestCode(), so each call with the same spec replaces the
     * previous summary instead of adding another; alert behavior 2 keeps the summary itself silent
     * while its big-text style shows the ticker.
     */
    private static void postGroupSummary(Context context, NotificationSpec spec) {
        if (!spec.isValid())
            return;

        String ticker = spec.getTicker();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, spec.getKind()).setSmallIcon(AppResources.drawable.notify)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(ticker));
        builder.setGroup(spec.getUrl()).setGroupSummary(true);
        builder.setGroupAlertBehavior(2);

        builder.setShowWhen(true);
        builder.setSubText(ticker);
        NotificationHelper.manager.notify(spec.getRequestCode(), builder.build());
    }

    /**
     * Builds an implicit VIEW intent with no target class and wraps it for
     * NotificationLauncherActivity only when requiresLauncherActivity() is true, a different check
     * from the channel test the other factories use.
     */
    private static PendingIntent createViewPendingIntent(Uri uri, int launchType) {
        Context context = MapApplication.getInstance().getApplicationContext();
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);

        int requestCode = randomRequestCode();
        int flags = PendingIntentFlags.get(false);
        if (!DeviceCapabilities.requiresLauncherActivity()) {
            return PendingIntent.getActivity(context, requestCode, intent, flags);
        } else {
            return PendingIntent.getActivity(context, requestCode, wrapInLauncherIntent(context, intent, requestCode, launchType), flags);
        }
    }

    /**
     * Same as createUriPendingIntent but passes launch type 0.
     */
    public static PendingIntent createViewUriPendingIntent(String uri) {
        Uri tmp;
        try {
            tmp = Uri.parse(uri);
        } catch (Exception e) {
            return null;
        }

        return createViewPendingIntent(tmp, 0);
    }

    // Wraps the intent so that it is started through NotificationLauncherActivity.
    private static Intent wrapInLauncherIntent(Context context, Intent fwd, int requestCode, int launchType) {
        // Launch types passed here are 1 from the launch and URI factories, 2 from
        // createUriPendingIntent and 0 from createViewUriPendingIntent; the wrapped intent travels
        // as the launch_intent extra and the request code as request_code.
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), NotificationLauncherActivity.class.getName());
        intent.putExtra("launch_type", launchType);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("launch_intent", fwd);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
}
