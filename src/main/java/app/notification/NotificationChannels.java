/*
 * Declares the two notification channel groups, the nine channels and the NotificationSpec values
 * that callers pass when building notifications, such as NonBootNotifications using
 * updateChannelInfo. The static initializer builds every NotificationChannelCompat once, when the
 * class loads. getChannelGroups and getChannels then unwrap the compat objects into platform
 * NotificationChannelGroup and NotificationChannel instances by casting. Each channel's ID equals
 * the first and last arguments of the spec for the same notification type, and each channel's
 * group ID equals the ID of one of the two group objects, so these strings must be edited
 * together.
 */
package app.notification;

import app.compat.NotificationChannelCompat;
import app.compat.NotificationChannelGroupCompat;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Notification channel configuration for all notification types.
 * Maintains two static channel groups:
 * <ul>
 *   <li><strong>navi_channel_group</strong> — navigation notifications.</li>
 *   <li><strong>other_channel_group</strong> — all other notifications.</li>
 * </ul>
 * Each channel also has a public {@link NotificationSpec} instance used
 * when building notifications via {@code NotificationHelper.buildGroupNotification(...)}.
 */
public abstract class NotificationChannels {

    /** Channel IDs that this class does not create. */
    static final String[] channelIds = new String[]{"information_channel", "navi_channel", "information_channel_1000"};

    /** Channel group for navigation notifications. */
    private static final NotificationChannelGroupCompat naviChannelGroup =
            new NotificationChannelGroupCompat("navi_channel_group", "ナビゲーション");

    /** Navigation channel. */
    public static final NotificationSpec naviChannelInfo =
            new NotificationSpec("navi_channel_010", "navi_group_key", 50, "ナビゲーション", "navi_channel_010");

    /** Important info channel. */
    public static final NotificationSpec importantChannelInfo =
            new NotificationSpec("information_channel_0100", "information_important_group_key", 6, "重要なお知らせ", "information_channel_0100");

    /** App update channel. */
    public static final NotificationSpec updateChannelInfo =
            new NotificationSpec("information_channel_0200", "information_update_group_key", 7, "アップデートのお知らせ", "information_channel_0200");

    /** Campaign channel. */
    public static final NotificationSpec campaignChannelInfo =
            new NotificationSpec("information_channel_0300", "information_campaign_group_key", 8, "キャンペーンのお知らせ", "information_channel_0300");

    /** Event channel. */
    public static final NotificationSpec eventChannelInfo =
            new NotificationSpec("information_channel_0400", "information_event_group_key", 9, "イベントのお知らせ", "information_channel_0400");

    /** Road opening channel. */
    public static final NotificationSpec roadOpeningChannelInfo =
            new NotificationSpec("information_channel_0500", "information_road_opening_group_key", 10, "道路開通のお知らせ", "information_channel_0500");

    /** Use-guide channel. */
    public static final NotificationSpec useGuideChannelInfo =
            new NotificationSpec("information_channel_0600", "information_use_guide_group_key", 11, "使い方ガイドのお知らせ", "information_channel_0600");

    /** Dinosaur map channel. */
    public static final NotificationSpec dinosaurChannelInfo =
            new NotificationSpec("information_channel_2000", "dinosaur_group_key", 5, "おでかけ恐竜マップからのお知らせ", "information_channel_2000");

    /** Channel group for all other notifications. */
    private static final NotificationChannelGroupCompat otherChannelGroup =
            new NotificationChannelGroupCompat("other_channel_group", "通知");

    /** General channel. */
    public static final NotificationSpec otherChannelInfo =
            new NotificationSpec("other_channel", "foreground_service_group_key", 10000, "その他の通知", "other_channel");

    // =========================================================================
    // Channel instances
    // =========================================================================

    private static NotificationChannelCompat naviChannel;

    /**
     * Like naviChannel and the fields below, this is assigned only by createChannels from the
     * static block and is not reassigned anywhere else in this class.
     */
    private static NotificationChannelCompat importantChannel;

    private static NotificationChannelCompat roadOpeningChannel;

    private static NotificationChannelCompat updateChannel;

    private static NotificationChannelCompat campaignChannel;

    private static NotificationChannelCompat eventChannel;

    private static NotificationChannelCompat useGuideChannel;

    private static NotificationChannelCompat dinosaurChannel;

    private static NotificationChannelCompat otherChannel;

    // =========================================================================
    // Initialisation
    // =========================================================================

    static {
        // Static initializers run in textual order, so the group and spec fields above exist
        // before this runs. Calling either accessor triggers class loading first, so the channel
        // fields are already set by then.
        createChannels();
    }

    // =========================================================================
    // Static accessors
    // =========================================================================

    static List getChannelGroups() {
        // Returns a raw List holding the navigation group first and the other group second.
        List channelGroups = new ArrayList<>();
        // Each cast requires the compat getter to return a NotificationChannelGroup at runtime,
        // otherwise it throws ClassCastException.
        Collections.addAll(
                channelGroups,
                new NotificationChannelGroup[]{
                        (NotificationChannelGroup) naviChannelGroup.getChannelGroup(),
                        (NotificationChannelGroup) otherChannelGroup.getChannelGroup(),
                }
        );
        return channelGroups;
    }

    static List getChannels() {
        // The list order is navigation, important, update, campaign, event, road opening, use
        // guide, dinosaur and other, which differs from the order in createChannels.
        List channels = new ArrayList<>();
        // Navigation and update are taken into locals and placed first and third. Like the other
        // elements, they rely on the same cast holding at runtime.
        NotificationChannel navi = (NotificationChannel) naviChannel.getNotificationChannel();
        NotificationChannel update = (NotificationChannel) updateChannel.getNotificationChannel();
        // There is one item per NotificationChannelCompat field. A channel added in createChannels must
        // also be added here, or this list leaves it out.
        Collections.addAll(
                channels,
                new NotificationChannel[]{
                        navi,
                        (NotificationChannel) importantChannel.getNotificationChannel(),
                        update,
                        (NotificationChannel) campaignChannel.getNotificationChannel(),
                        (NotificationChannel) eventChannel.getNotificationChannel(),
                        (NotificationChannel) roadOpeningChannel.getNotificationChannel(),
                        (NotificationChannel) useGuideChannel.getNotificationChannel(),
                        (NotificationChannel) dinosaurChannel.getNotificationChannel(),
                        (NotificationChannel) otherChannel.getNotificationChannel(),
                }
        );
        // A new list is built on every call, so callers may change it without affecting later
        // calls.
        return channels;
    }

    // =========================================================================
    // Internal
    // =========================================================================

    /**
     * Instantiate all {@link NotificationChannelCompat} objects with their IDs, names,
     * importance, badge, group, and vibration settings.
     */
    private static void createChannels() {
        // Navigation
        naviChannel = new NotificationChannelCompat("navi_channel_010", "ナビゲーション通知", NotificationManager.IMPORTANCE_DEFAULT);
        // Unlike the information channels, the navigation channel shows no badge. Its name also
        // differs from the title in naviChannelInfo.
        naviChannel.setShowBadge(false);
        // Group IDs passed to setGroup must equal the NotificationChannelGroupCompat IDs
        // "navi_channel_group" and "other_channel_group".
        naviChannel.setGroup("navi_channel_group");
        naviChannel.setVibration(false);

        // This ID equals updateChannelInfo's, the spec NonBootNotifications posts its reminders
        // with.
        updateChannel = new NotificationChannelCompat("information_channel_0200", "アップデートのお知らせ", NotificationManager.IMPORTANCE_DEFAULT);
        updateChannel.setShowBadge(true);
        updateChannel.setGroup("other_channel_group");
        updateChannel.setVibration(false);

        // The important, campaign, event, road opening and use guide channels all share the same
        // settings: default importance, a badge, the other group and no vibration.
        importantChannel = new NotificationChannelCompat("information_channel_0100", "重要なお知らせ", NotificationManager.IMPORTANCE_DEFAULT);
        importantChannel.setShowBadge(true);
        importantChannel.setGroup("other_channel_group");
        importantChannel.setVibration(false);

        campaignChannel = new NotificationChannelCompat("information_channel_0300", "キャンペーンのお知らせ", NotificationManager.IMPORTANCE_DEFAULT);
        campaignChannel.setShowBadge(true);
        campaignChannel.setGroup("other_channel_group");
        campaignChannel.setVibration(false);

        eventChannel = new NotificationChannelCompat("information_channel_0400", "イベントのお知らせ", NotificationManager.IMPORTANCE_DEFAULT);
        eventChannel.setShowBadge(true);
        eventChannel.setGroup("other_channel_group");
        eventChannel.setVibration(false);

        roadOpeningChannel = new NotificationChannelCompat("information_channel_0500", "道路開通のお知らせ", NotificationManager.IMPORTANCE_DEFAULT);
        roadOpeningChannel.setShowBadge(true);
        roadOpeningChannel.setGroup("other_channel_group");
        roadOpeningChannel.setVibration(false);

        useGuideChannel = new NotificationChannelCompat("information_channel_0600", "使い方ガイドのお知らせ", NotificationManager.IMPORTANCE_DEFAULT);
        useGuideChannel.setShowBadge(true);
        useGuideChannel.setGroup("other_channel_group");
        useGuideChannel.setVibration(false);

        // Dinosaur map
        dinosaurChannel = new NotificationChannelCompat("information_channel_2000", "おでかけ恐竜マップからのお知らせ", NotificationManager.IMPORTANCE_DEFAULT);
        // The dinosaur map channel uses the same settings as the other information channels, under
        // its own ID.
        dinosaurChannel.setShowBadge(true);
        dinosaurChannel.setGroup("other_channel_group");
        dinosaurChannel.setVibration(false);

        // General other channel — minimum importance, no badge
        otherChannel = new NotificationChannelCompat("other_channel", "その他の通知", NotificationManager.IMPORTANCE_MIN);
        // Uses minimum importance with no badge. Its spec pairs it with the foreground-service
        // group key and the number 10000.
        otherChannel.setShowBadge(false);
        otherChannel.setGroup("other_channel_group");
        otherChannel.setVibration(false);
    }
}
