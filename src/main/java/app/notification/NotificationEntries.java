/*
 * Holds the fixed table of seven reminders that NonBootNotifications walks when it classifies,
 * arms, cancels and resets. Each entry's ticker, title and message are read from app resources
 * during class initialization, so MapApplication.getInstance() must return a live application
 * before this class is first touched. The indices run from 1 to 7 without repeats, which matters
 * because they form the storage keys and the alarm request codes 101 to 107.
 */
package app.notification;

import java.util.Calendar;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

/**
 * Only the static array is declared here. It is read in place and never copied.
 */
public abstract class NotificationEntries {
    /**
     * Constructor arguments come in the order index, calendarField, calendarAmount, so the field
     * precedes the amount. The offsets from the update time are 24 hours, 2, 7 and 15 days, then
     * 1, 2 and 3 months, each applied with Calendar.add, which clamps a month step to the last day
     * of a shorter month. logIds run from 13060 to 13066. Every entry has operationType 1, so each
     * one opens its url. Under the timing override, entry 7 lands thirty-five minutes after the
     * update.
     */
    public static final NotificationEntry[] entries = new NotificationEntry[]{
            new NotificationEntry(1, Calendar.HOUR_OF_DAY, 24, MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_ticker_1), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_title_1), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_message_1), 13060, "https://maps.example/smart/mapappli/notify/2350/notify09.php?from=mapappli_a_notf&utm_source=mapsapp&utm_medium=applink&utm_campaign=map_notify-v2350_not-start_24hour", 1),
            new NotificationEntry(2, Calendar.DATE, 2, MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_ticker_2), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_title_2), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_message_2), 13061, "https://maps.example/smart/mapappli/notify/2350/notify02.php?from=mapappli_a_notf&utm_source=mapsapp&utm_medium=applink&utm_campaign=map_notify-v2350_not-start_48hour", 1),
            new NotificationEntry(3, Calendar.DATE, 7, MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_ticker_3), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_title_3), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_message_3), 13062, "https://maps.example/smart/mapappli/notify/2350/notify06.php?from=mapappli_a_notf&utm_source=mapsapp&utm_medium=applink&utm_campaign=map_notify-v2350_not-start_7day", 1),
            new NotificationEntry(4, Calendar.DATE, 15, MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_ticker_4), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_title_4), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_message_4), 13063, "https://maps.example/smart/mapappli/notify/2350/notify07.php?from=mapappli_a_notf&utm_source=mapsapp&utm_medium=applink&utm_campaign=map_notify-v2350_not-start_15day", 1),
            new NotificationEntry(5, Calendar.MONTH, 1, MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_ticker_5), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_title_5), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_message_5), 13064, "https://maps.example/smart/mapappli/notify/2350/notify04.php?from=mapappli_a_notf&utm_source=mapsapp&utm_medium=applink&utm_campaign=map_notify-v2350_not-start_1month", 1),
            new NotificationEntry(6, Calendar.MONTH, 2, MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_ticker_6), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_title_6), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_message_6), 13065, "https://maps.example/smart/info/mapappli/carnavi.php?from=mapappli_a_notf&utm_source=mapsapp&utm_medium=applink&utm_campaign=map_notify-v2350_not-start_2month", 1),
            new NotificationEntry(7, Calendar.MONTH, 3, MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_ticker_7), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_title_7), MapApplication.getInstance().getResources().getString(AppResources.string.non_boot_notification_message_7), 13066, "https://maps.example/smart/mapappli/notify/2350/notify02.php?from=mapappli_a_notf&utm_source=mapsapp&utm_medium=applink&utm_campaign=map_notify-v2350_not-start_3month", 1)};
}
