/*
 * Stores server-supplied notification timers in the "notification_timer" secure-storage namespace
 * and turns them into alarms and notifications. setServerSettings keeps parsed JSON in memory, and
 * applyServerSettings writes it once as three comma-separated key lists (wizard end, member,
 * non-member); each key owns _detail, _set_flg and _set_time entries. scheduleTimers arms
 * unflagged keys and flags them "1", restoreAlarms cancels "1" keys and flags them "3", and a
 * shown notification is flagged "2" with its log id queued for clearLogIds. resetBootSchedule and
 * rescheduleByMembership choose which list to arm, and refreshNotifications re-arms pending alarms
 * and shows the latest overdue one.
 */
package app.notification;

import alarm.AlarmScheduler;
import alarm.TimerEntry;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import app.device.LoginAuthenticator;
import app.selroren.SecureStorage;
import app.input.VersionInfo;
import app.push.PushManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.BraromexBroadcastReceiver;

import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;
import net.quabeto.zenrin.nw.android2.util.ZdcLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationScheduler {

   /**
    * Holds the latest non-empty settings accepted by setServerSettings; it is null until then, and
    * only applyServerSettings reads it.
    */
   private static volatile JSONObject serverSettings = null;

   private static void appendLogId(String logId) {
      String stored = SecureStorage.getValueIn("notification_log_id", "notification_timer");
      String prefix;
      // The code treats "nokey" as no stored value, so the first id is stored without a leading
      // comma and later ids build up as "a,b".
      if ("nokey".equals(stored)) {
         prefix = "";
      } else {
         prefix = stored + ",";
      }

      SecureStorage.putIn("notification_log_id", prefix + logId, "notification_timer");
   }

   /**
    * Cancels only the alarms of timers flagged "1", since loadTimers skips all others; storage
    * flags are left unchanged.
    */
   private static void cancelAllAlarms() {
      Iterator iterator = getTimers().iterator();

      while(iterator.hasNext()) {
         TimerEntry entry = (TimerEntry)iterator.next();
         AlarmScheduler.cancelAlarm(entry.requestCode, entry.intent);
      }

   }

   /**
    * Per-key entries are removed before the lists, because clearTimers needs the lists to find the
    * keys. Removing setting_read_flg lets applyServerSettings store settings again.
    */
   public static void clearSettings() {
      clearTimers(SecureStorage.getValueIn("wizard_end_list", "notification_timer"));
      clearTimers(SecureStorage.getValueIn("auth_member_list", "notification_timer"));
      clearTimers(SecureStorage.getValueIn("auth_non_member_list", "notification_timer"));
      SecureStorage.removeIn("setting_read_flg", "notification_timer");
      SecureStorage.removeIn("wizard_end_list", "notification_timer");
      SecureStorage.removeIn("auth_member_list", "notification_timer");
      SecureStorage.removeIn("auth_non_member_list", "notification_timer");
      // Marks that boot scheduling must be redone; resetBootSchedule removes this flag once it has
      // run.
      SecureStorage.putIn("boot_notification_init_flg", "1", "notification_timer");
   }

   /**
    * Cancels the alarm of every listed key flagged "1" and flags it "3", so scheduleTimers will
    * not arm it again. The first parse or storage failure silently ends the loop, leaving later
    * keys untouched.
    */
   private static void restoreAlarms(String list) {
      try {
         String[] keys = list.split(",");

         for(int i = 0; i < keys.length; ++i) {
            String flagKey = keys[i] + "_set_flg";
            if ("1".equals(SecureStorage.getValueIn(flagKey, "notification_timer"))) {
               String detail = SecureStorage.getValueIn(keys[i] + "_detail", "notification_timer");
               JSONObject json = new JSONObject(detail);
               Intent intent = buildIntent(json);
               AlarmScheduler.cancelAlarm(Integer.parseInt(json.getString("request_code")), intent);
               SecureStorage.putIn(flagKey, "3", "notification_timer");
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Cancels every alarm flagged "1", then re-arms those whose trigger time has not passed.
    * Overdue ones stay cancelled, because showDueNotification reflags them "3" or "2".
    */
   public static void refreshNotifications() {
      cancelAllAlarms();
      Iterator iterator = getFutureTimers().iterator();

      while(iterator.hasNext()) {
         TimerEntry entry = (TimerEntry)iterator.next();
         AlarmScheduler.setAlarm(entry.triggerTime, entry.requestCode, entry.intent);
      }

      NotificationHolder holder = showDueNotification();
      if (holder != null) {
         // holder.value carries the timer's request code and is used as the notification id.
         NotificationHelper.notify(holder.value, holder.notification);
      }

   }

   private static ArrayList getTimers() {
      return loadTimers();
   }

   /**
    * Builds the alarm broadcast for BraromexBroadcastReceiver with an int type of 2 and every
    * detail field as a string extra, request_code included; a missing field throws JSONException.
    */
   private static Intent buildIntent(JSONObject json) throws JSONException {
      String kind = json.getString("kind");
      String url = json.getString("url");
      String ticker = json.getString("ticker");
      String title = json.getString("title");
      String message = json.getString("message");
      String spKey = json.getString("sp_key");
      String requestCode = json.getString("request_code");
      String logId = json.getString("log_id");
      Intent intent = new Intent("jp.braromex.navi02.intent.action.BROADCAST_ALARM", null, MapApplication.getInstance(), BraromexBroadcastReceiver.class);
      intent.putExtra("type", 2);
      intent.putExtra("kind", kind);
      intent.putExtra("url", url);
      intent.putExtra("ticker", ticker);
      intent.putExtra("title", title);
      intent.putExtra("message", message);
      intent.putExtra("sp_key", spKey);
      intent.putExtra("request_code", requestCode);
      intent.putExtra("log_id", logId);
      return intent;
   }

   /**
    * Keeps only the timers whose trigger time is now or later.
    */
   private static ArrayList getFutureTimers() {
      ArrayList futureTimers = new ArrayList();
      ArrayList timers = loadTimers();

      for(int i = 0; i < timers.size(); ++i) {
         TimerEntry entry = (TimerEntry)timers.get(i);
         if (System.currentTimeMillis() <= entry.triggerTime) {
            futureTimers.add(entry);
         }
      }

      return futureTimers;
   }

   // Marks every due timer as fired and builds the notification for the latest one.
   private static NotificationHolder showDueNotification() {
      Notification notification;
      int requestCode;
      try {
         ArrayList timers = loadTimers();
         TimerEntry latest = null;

         for(int i = 0; i < timers.size(); ++i) {
            TimerEntry entry = (TimerEntry)timers.get(i);
            // Example: timers at 100 and 200 with now at 250 are both flagged "3" here; the one at
            // 200 becomes latest and is reflagged "2" below.
            if (System.currentTimeMillis() >= entry.triggerTime) {
               SecureStorage.putIn(entry.spKey + "_set_flg", "3", "notification_timer");
               if (latest == null || entry.triggerTime > latest.triggerTime) {
                  latest = entry;
               }
            }
         }

         if (latest == null) {
            return null;
         }

         SecureStorage.putIn(latest.spKey + "_set_flg", "2", "notification_timer");
         // The flag and log id are written before the push check, so a due timer counts as shown
         // even when push is disabled and null is returned.
         appendLogId(latest.logId);
         PendingIntent pendingIntent;
         if (latest.kind.equals("info")) {
            pendingIntent = NotificationHelper.createUriPendingIntent(latest.url);
         } else {
            pendingIntent = NotificationHelper.createViewUriPendingIntent(latest.url);
         }

         if (!PushManager.isPushEnabled()) {
            return null;
         }

         notification = NotificationHelper.buildGroupNotification(latest.title, latest.ticker, latest.message, true, false, pendingIntent, NotificationChannels.updateChannelInfo);
         requestCode = latest.requestCode;
      } catch (Exception e) {
         // Any failure drops the notification, but flags already written in the loop stay written.
         return null;
      }

      NotificationHolder holder = new NotificationHolder();
      holder.notification = notification;
      holder.value = requestCode;
      return holder;
   }

   /**
    * Collects every timer flagged "1" from the three lists, skipping lists stored as "nokey". A
    * bad entry aborts the scan, and only the timers read before it are returned.
    */
   private static ArrayList loadTimers() {
      ArrayList timers = new ArrayList();

      try {
         String[] lists = new String[]{
               SecureStorage.getValueIn("wizard_end_list", "notification_timer"),
               SecureStorage.getValueIn("auth_member_list", "notification_timer"),
               SecureStorage.getValueIn("auth_non_member_list", "notification_timer")
         };

         for(int i = 0; i < 3; ++i) {
            String list = lists[i];
            if (!"nokey".equals(list)) {
               String[] keys = list.split(",");

               for(int j = 0; j < keys.length; ++j) {
                  if ("1".equals(SecureStorage.getValueIn(keys[j] + "_set_flg", "notification_timer"))) {
                     String setTime = SecureStorage.getValueIn(keys[j] + "_set_time", "notification_timer");
                     String detail = SecureStorage.getValueIn(keys[j] + "_detail", "notification_timer");
                     JSONObject json = new JSONObject(detail);
                     Intent intent = buildIntent(json);
                     String requestCode = json.getString("request_code");
                     String logId = json.getString("log_id");
                     String ticker = json.getString("ticker");
                     String title = json.getString("title");
                     String message = json.getString("message");
                     String url = json.getString("url");
                     String spKey = json.getString("sp_key");
                     String kind = json.getString("kind");
                     TimerEntry entry = new TimerEntry();
                     // _set_time holds the epoch millis that scheduleTimers stored, including any
                     // test-timing override.
                     entry.triggerTime = Long.parseLong(setTime);
                     entry.requestCode = Integer.parseInt(requestCode);
                     entry.logId = logId;
                     entry.intent = intent;
                     entry.ticker = ticker;
                     entry.title = title;
                     entry.message = message;
                     entry.url = url;
                     entry.spKey = spKey;
                     entry.kind = kind;
                     timers.add(entry);
                  }
               }
            }
         }
      } catch (Exception e) {
      }

      return timers;
   }

   /**
    * Cancels the wizard-end list and the list that does not match the current membership, and arms
    * only the matching list.
    */
   public static void rescheduleByMembership() {
      restoreAlarms(SecureStorage.getValueIn("wizard_end_list", "notification_timer"));
      if (!MemberStatus.isMember()) {
         restoreAlarms(SecureStorage.getValueIn("auth_member_list", "notification_timer"));
         scheduleTimers(SecureStorage.getValueIn("auth_non_member_list", "notification_timer"));
      } else {
         restoreAlarms(SecureStorage.getValueIn("auth_non_member_list", "notification_timer"));
         scheduleTimers(SecureStorage.getValueIn("auth_member_list", "notification_timer"));
      }

   }

   public static void resetBootSchedule() {
      // Without a session only the wizard-end list is armed. With one, the list matching
      // membership is armed and the other two are cancelled.
      if (!LoginAuthenticator.hasSession()) {
         restoreAlarms(SecureStorage.getValueIn("auth_member_list", "notification_timer"));
         restoreAlarms(SecureStorage.getValueIn("auth_non_member_list", "notification_timer"));
         scheduleTimers(SecureStorage.getValueIn("wizard_end_list", "notification_timer"));
      } else if (!MemberStatus.isMember()) {
         restoreAlarms(SecureStorage.getValueIn("wizard_end_list", "notification_timer"));
         restoreAlarms(SecureStorage.getValueIn("auth_member_list", "notification_timer"));
         scheduleTimers(SecureStorage.getValueIn("auth_non_member_list", "notification_timer"));
      } else {
         restoreAlarms(SecureStorage.getValueIn("wizard_end_list", "notification_timer"));
         restoreAlarms(SecureStorage.getValueIn("auth_non_member_list", "notification_timer"));
         scheduleTimers(SecureStorage.getValueIn("auth_member_list", "notification_timer"));
      }

      // Removed after scheduling, which clears the mark that clearSettings set.
      SecureStorage.removeIn("boot_notification_init_flg", "notification_timer");
   }

   public static void showNotificationFromIntent(Intent intent) {
      try {
         String kind = intent.getStringExtra("kind");
         String url = intent.getStringExtra("url");
         PendingIntent pendingIntent;
         // A null kind falls through to the view intent instead of throwing.
         if (kind != null && kind.equals("info")) {
            pendingIntent = NotificationHelper.createUriPendingIntent(url);
         } else {
            pendingIntent = NotificationHelper.createViewUriPendingIntent(url);
         }

         if (PushManager.isPushEnabled()) {
            Notification notification = NotificationHelper.buildGroupNotification(intent.getStringExtra("title"), intent.getStringExtra("ticker"), intent.getStringExtra("message"), true, false, pendingIntent, NotificationChannels.updateChannelInfo);
            // buildIntent sends request_code as a string extra, so it is parsed back to an int for
            // the notification id.
            NotificationHelper.notify(Integer.parseInt(intent.getStringExtra("request_code")), notification);
         }

         // Runs whether or not push is enabled. A failure above, such as a missing request_code,
         // skips both this flag and the log id.
         SecureStorage.putIn(intent.getStringExtra("sp_key") + "_set_flg", "2", "notification_timer");
         appendLogId(intent.getStringExtra("log_id"));
      } catch (Exception e) {
      }
   }

   /**
    * The read flag is set only after all three arrays are saved. A missing array therefore leaves
    * it unset, and a later call retries, possibly after earlier lists were already rewritten.
    */
   public static void applyServerSettings() {
      try {
         String readFlag = SecureStorage.getValueIn("setting_read_flg", "notification_timer");
         if ("1".equals(readFlag)) {
            return;
         }

         JSONObject settings = serverSettings;
         if (settings == null) {
            return;
         }

         saveTimerList(settings.getJSONArray("notificationWizardEnd"), "wizard_end_list");
         saveTimerList(settings.getJSONArray("notificationAuthMember"), "auth_member_list");
         saveTimerList(settings.getJSONArray("notificationAuthNonMember"), "auth_non_member_list");
         SecureStorage.putIn("setting_read_flg", "1", "notification_timer");
      } catch (Exception ignored) {
      }
   }

   /**
    * Arms only keys that have never been flagged; keys flagged "1", "2" or "3" are skipped, so
    * shown or cancelled timers are not rescheduled.
    */
   private static void scheduleTimers(String list) {
      try {
         String[] keys = list.split(",");
         int offsetMinutes = 0;

         for(int i = 0; i < keys.length; ++i) {
            String flagKey = keys[i] + "_set_flg";
            String flag = SecureStorage.getValueIn(flagKey, "notification_timer");
            if (!"1".equals(flag) && !"2".equals(flag) && !"3".equals(flag)) {
               String detail = SecureStorage.getValueIn(keys[i] + "_detail", "notification_timer");
               JSONObject json = new JSONObject(detail);
               Intent intent = buildIntent(json);
               String requestCode = json.getString("request_code");
               String timerTime = json.getString("timer_time");
               String timerUnit = json.getString("timer_unit");
               // Calendar field numbers: 12 is MINUTE, the default for unknown units, 2 is MONTH,
               // 5 is DAY_OF_MONTH and 11 is HOUR_OF_DAY. Example: unit "day" with timer_time "3"
               // adds three days to now before getNextScheduledTime and jitterTime adjust it.
               int field = 12;
               if ("month".equals(timerUnit)) {
                  field = 2;
               } else if ("day".equals(timerUnit)) {
                  field = 5;
               } else if ("hour".equals(timerUnit)) {
                  field = 11;
               }

               Locale locale = Locale.JAPAN;
               Calendar calendar = Calendar.getInstance(locale);
               calendar.setTimeInMillis(System.currentTimeMillis());
               calendar.add(field, Integer.parseInt(timerTime));
               int jitterSeed = AlarmScheduler.getJitterSeed();
               long triggerTime = CommonUtils.jitterTime(NotificationHelper.getNextScheduledTime(calendar), jitterSeed);
               // Test timing: fire every five minutes from now instead.
               if (PreferenceCache.getCachedBoolean("notification_timing")) {
                  // offsetMinutes grows across the loop, so in test timing the first armed key
                  // fires 5 minutes from now, the second 10, and so on.
                  offsetMinutes += 5;
                  Calendar testCalendar = Calendar.getInstance(locale);
                  testCalendar.setTimeInMillis(System.currentTimeMillis());
                  testCalendar.add(12, offsetMinutes);
                  triggerTime = testCalendar.getTimeInMillis();
               }

               AlarmScheduler.setAlarm(triggerTime, Integer.parseInt(requestCode), intent);
               // The final trigger time is stored so that loadTimers can later rebuild this timer.
               String setTime = String.valueOf(triggerTime);
               SecureStorage.putIn(keys[i] + "_set_time", setTime, "notification_timer");
               SecureStorage.putIn(flagKey, "1", "notification_timer");
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Removes the three per-key entries for each listed key; the list entry itself is left for the
    * caller.
    */
   private static void clearTimers(String list) {
      String[] keys = list.split(",");

      for(int i = 0; i < keys.length; ++i) {
         SecureStorage.removeIn(keys[i] + "_set_flg", "notification_timer");
         SecureStorage.removeIn(keys[i] + "_set_time", "notification_timer");
         SecureStorage.removeIn(keys[i] + "_detail", "notification_timer");
      }

   }

   /**
    * Returns false and keeps the previous settings for unparsable input or an empty object such as
    * "{}".
    */
   public static boolean setServerSettings(String settings) {
      try {
         JSONObject json = new JSONObject(settings);
         if (json.length() == 0) {
            return false;
         }

         serverSettings = json;
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Logs each stored id as "M|" plus the id, then deletes the stored list so each id is logged
    * only once.
    */
   public static void clearLogIds() {
      String stored = SecureStorage.getValueIn("notification_log_id", "notification_timer");
      if ("nokey".equals(stored)) {
         return;
      }

      String[] logIds = stored.split(",");

      for(int i = 0; i < logIds.length; ++i) {
         ZdcLogger.append("M|" + logIds[i]);
      }

      SecureStorage.removeIn("notification_log_id", "notification_timer");
   }

   /**
    * Stores each element's full JSON under its sp_key + "_detail" and writes the comma-joined keys
    * to listKey. An empty array stores an empty list, and existing _set_flg values are not reset.
    */
   private static void saveTimerList(JSONArray array, String listKey) throws JSONException {
      StringBuilder keys = new StringBuilder();

      for(int i = 0; i < array.length(); ++i) {
         JSONObject json = array.getJSONObject(i);
         String spKey = json.getString("sp_key");
         SecureStorage.putIn(spKey + "_detail", json.toString(), "notification_timer");
         if (keys.length() != 0) {
            keys.append(",");
         }

         keys.append(spKey);
      }

      SecureStorage.putIn(listKey, keys.toString(), "notification_timer");
   }

   /**
    * Returns true and saves the current code unless a saved code exists and differs only in its
    * last digit. Example: saved 1234 and current 1239 both give 123 after division by 10, so
    * changed becomes false, while 1234 against 1244 stays true. When the tens match, the hundreds
    * match too, so hundredsChanged is false there. Any lookup or parse failure leaves changed
    * true.
    */
   public static boolean checkAppVersionChanged() {
      String version = "";
      boolean changed = true;
      try {
         version = VersionInfo.getVersionCodeString();
         String savedVersion = SecureStorage.getValueIn("boot_notification_set_app_ver", "notification_timer");
         if (!"".equals(savedVersion) && !"nokey".equals(savedVersion)) {
            boolean hundredsChanged = Integer.parseInt(version) / 100 != Integer.parseInt(savedVersion) / 100;
            if (Integer.parseInt(version) / 10 == Integer.parseInt(savedVersion) / 10) {
               changed = hundredsChanged;
            }
         }
      } catch (Exception e) {
      }

      if (changed) {
         SecureStorage.putIn("boot_notification_set_app_ver", version, "notification_timer");
      }

      return changed;
   }
}
