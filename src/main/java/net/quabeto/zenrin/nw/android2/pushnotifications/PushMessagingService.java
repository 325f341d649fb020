/*
 * Turns FCM data messages into local notifications and records new registration tokens in the
 * encrypted "push_info" store. onMessageReceived sets up SecureStorage if needed and reads the
 * stored general notification flag. It then checks CALL_TYPE and the required data fields, builds
 * a click intent from EXEC_TYPE and URL, and picks a channel from the notice type and sub type.
 * Each category is gated by its own stored flag before NotificationHelper posts it. onNewToken
 * calls registerPushSetting, which saves the token, keeps the previous one and hands the new one
 * to PushManager. Any exception in message handling is caught and the message produces no
 * notification.
 */
package net.quabeto.zenrin.nw.android2.pushnotifications;

import app.notification.NotificationChannels;
import app.notification.NotificationHelper;

import app.push.PushManager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.selroren.SecureStorage;

import java.util.Map;

import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * 　ＦＣＭでのPush通知を受け取る処理
 */
public class PushMessagingService extends FirebaseMessagingService implements Marker {

    /**
     * SpNotificationFlgNotOn
     * 通知フラグがONかをチェックする（OFF：true,ON:false）
     */
    private boolean isSpNotificationFlgNotOn(String spKey, String defaultNotificationFlg) {

        // 自身のＰＵＳＨ通知フラグ取得 0:OFF、1:ON ,null:OFF
        String notificationFlg = SecureStorage.getDecryptedValueIn(spKey, SP_DATANAME_PUSH);
        // A stored per-category value of "1" always allows the notice, whatever the default.
        // Otherwise the default decides: for example, a null per-category value with a default of
        // "0" returns true, so the notice is suppressed. The default must be non-null, or equals
        // throws.
        if ((notificationFlg != null) && (notificationFlg.equals("1"))) {
            //個別設定=ON
            return false;
        } else {
            //個別設定がONでない場合は通常のON,OFF設定を確認して１でなければ通知OFF
            return !defaultNotificationFlg.equals("1");
        }
    }


    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric text, so a missing
     * field also yields the default; for example "12" gives 12 and "abc" gives defaultValue.
     */
    private int parseInt(String text, int defaultValue) {
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (Exception e) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Name of the SecureStorage data set that holds every push key used here: tokens, db_regist
     * and the notification flags.
     */
    static final String SP_DATANAME_PUSH = "push_info";

    /**
     * regist SharedPreference RegistrationToken
     */

    public synchronized static void registerPushSetting(String token, boolean serverSync) {
        //未登録の場合（初回起動時) か、既に保存されているトークンでは無い場合のみ実行
        if (!serverSync && SecureStorage.getDecryptedValueIn("registration_token", SP_DATANAME_PUSH) != null) {
            // The method is synchronized, so concurrent callers cannot interleave the read,
            // compare and write of the token. With serverSync false, an already stored token ends
            // the call with nothing written.
            return;
        }
        String oldToken = SecureStorage.getDecryptedValueIn("registration_token", SP_DATANAME_PUSH);
        // An identical token changes nothing and is not registered again.
        if ((oldToken != null) && (oldToken.equals(token))) {
            return;
        }
        // The previous token is kept under old_registration_token before the new one overwrites
        // it.
        if (oldToken != null) {
            SecureStorage.putIn("old_registration_token", oldToken, SP_DATANAME_PUSH);
        }
        SecureStorage.putIn("registration_token", token, SP_DATANAME_PUSH);
        // db_regist is reset to "0" each time a new token is stored, before PushManager is called.
        SecureStorage.putIn("db_regist", "0", SP_DATANAME_PUSH);
        PushManager.registerPushToken(token, true);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> recData = message.getData();
        Context applicationContext = getApplicationContext();
        try {
            //作成されていない場合は作成
            if (SecureStorage.getCipher() == null) {
                // The stores read below need the cipher, so setup runs with the R.string.ck value
                // and the application context when no cipher exists yet.
                SecureStorage.setup(applicationContext.getApplicationContext().getString(R.string.ck), applicationContext.getApplicationContext());
            }

            // 自身のＰＵＳＨ通知番号を取得
            SecureStorage.getDecryptedValueIn("registration_token", SP_DATANAME_PUSH);
            // Without a stored general flag, no message is shown. The flag is also the fallback
            // for most per-category checks below.
            String notification_flgS = SecureStorage.getDecryptedValueIn("notification_flg", SP_DATANAME_PUSH);
            if (notification_flgS == null) {
                return;
            }

            //FCM用受信情報チェック（CALL_TYPE : fcm)
            String callType = recData.get("CALL_TYPE");
            // Only messages whose CALL_TYPE is exactly "fcm" go on.
            if ((callType == null) || (!(callType.equals("fcm")))) {
                    return;
            }

            // Push通知が想定外の所から送信された場合、通知不要として処理。 NOTIFICATION_TYPEが存在しない or　対応外のNOTIFICATION_TYPEが来る、レスポンス記載と異なるものがくる
            String braromexPushType = recData.get("NOTIFICATON_TYPE");    // 通知種別 ex)"braromex"
            // The key is read exactly as "NOTIFICATON_TYPE". A missing type, title or message
            // drops the notice.
            if (braromexPushType == null) {
                return;
            }
            String braromexPushSubType = recData.get("NOTIFICATON_SUB_TYPE");    // 通知サブ種別 ex)"important"
            if (braromexPushSubType == null) {
                // A missing sub type becomes "non", which maps to subTypeKey 6, the branch that
                // checks only the general flag.
                braromexPushSubType = "non";
            }
            String braromexPushTitle = recData.get("TITLE");      // 通知用タイトル
            if (braromexPushTitle == null) {
                return;
            }
            String braromexPushMessage = recData.get("MESSAGE");  // 通知メッセージ内容
            if (braromexPushMessage == null) {
                return;
            }
            String braromexPushTicker = recData.get("TICKER");  // ティッカー表示文言
            if ((braromexPushTicker == null) || (braromexPushTicker.equals(""))) {
                // An empty or absent ticker falls back to the title.
                braromexPushTicker = braromexPushTitle;
            }
            // A missing or unparsable NOTICE_ID becomes 10. A missing DELETE_FLG becomes 1, which
            // makes the notice non-removable, because only 0 sets bRemovable.
            int braromexNoticeId = parseInt(recData.get("NOTICE_ID"), 10);
            int braromexDeleteFlg = parseInt(recData.get("DELETE_FLG"), 1);
            //-------------------
            // 通知クリック後　呼び出すアプリの選択
            //-------------------
            String braromexExecType = recData.get("EXEC_TYPE");
            if ((braromexExecType == null) || (braromexExecType.equals(""))) {
                // The default "APPLI" has no branch of its own, so it reaches the default launch
                // intent.
                braromexExecType = "APPLI";
            }
            String braromexExecUrl = recData.get("URL");

            // NavigationIntent 作成
            PendingIntent navigationIntent;
            // The URL is passed on as received and may be null.
            if ("WEBTO".equals(braromexExecType)) {
                // EXEC_TYPE が "WEBTO"　なら、ＷＥＢ表示に遷移する
                navigationIntent = NotificationHelper.createViewUriPendingIntent(braromexExecUrl);
            } else if ("INFO".equals(braromexExecType)) {
                // EXEC_TYPE が "INFO"　なら、お知らせ表示に遷移する
                navigationIntent = NotificationHelper.createUriIntent(braromexExecUrl, null);
            } else {
                // Any EXEC_TYPE other than "WEBTO" or "INFO" opens the app's default launch
                // intent.
                navigationIntent = NotificationHelper.createDefaultLaunchIntent();
            }

            // 削除可能か判定する
            boolean bRemovable = (braromexDeleteFlg == 0);

            // Types other than "dinosaur" and "braromex" are dropped without a notification.
            if (braromexPushType.equals("dinosaur")) {
                // The "dinosaur_flg" per-category value is checked first, with the general flag as
                // the fallback.
                if (isSpNotificationFlgNotOn("dinosaur_flg", notification_flgS)) {
                    return;
                }
                Notification notification = NotificationHelper.buildGroupNotification(braromexPushTitle, braromexPushTicker, braromexPushMessage, true, bRemovable, navigationIntent, NotificationChannels.dinosaurChannelInfo);
                NotificationHelper.notify(braromexNoticeId, notification);
            } else if (braromexPushType.equals("braromex")) {

                //サブタイプ別判定処理・多言語対応チャンネル情報設定
                int subTypeKey;
                // The sub type is never null here because of the "non" fallback; a switch on a
                // null String would throw.
                switch (braromexPushSubType) {
                    case "important":
                        subTypeKey = 0;
                        break;
                    case "update":
                        subTypeKey = 1;
                        break;
                    case "campaign":
                        subTypeKey = 2;
                        break;
                    case "event":
                        subTypeKey = 3;
                        break;
                    case "road_opening":
                        subTypeKey = 4;
                        break;
                    case "use_guide":
                        subTypeKey = 5;
                        break;
                    case "non":
                        subTypeKey = 6;
                        break;
                    // Unlisted sub types get -1, which the next switch drops without a
                    // notification.
                    default:
                        //設定外の場合は何もしない
                        subTypeKey = -1;
                        break;
                }

                Notification notification;
                switch (subTypeKey) {
                    case 0:    //重要なお知らせ

                        // With "1" as the default, this check returns false for any stored value.
                        // Important notices therefore ignore both the per-category flag and the
                        // general flag's value.
                        if (isSpNotificationFlgNotOn("dmap_important_flg", "1")) {
                            return;
                        }
                        notification = NotificationHelper.buildGroupNotification(
                                braromexPushTitle, braromexPushTicker, braromexPushMessage,
                                true, bRemovable, navigationIntent, NotificationChannels.importantChannelInfo);
                        break;
                    case 1:    //アップデートのお知らせ
                        // The update and later categories use their own flag when it is "1", and
                        // otherwise need the general flag to be "1".
                        if (isSpNotificationFlgNotOn("dmap_update_flg", notification_flgS)) {
                            return;
                        }

                        notification = NotificationHelper.buildGroupNotification(
                                braromexPushTitle, braromexPushTicker, braromexPushMessage,
                                true, bRemovable, navigationIntent, NotificationChannels.updateChannelInfo);
                        break;
                    case 2:    //キャンペーンのお知らせ
                        if (isSpNotificationFlgNotOn("dmap_campaign_flg", notification_flgS)) {
                            return;
                        }
                        notification = NotificationHelper.buildGroupNotification(
                                braromexPushTitle, braromexPushTicker, braromexPushMessage,
                                true, bRemovable, navigationIntent, NotificationChannels.campaignChannelInfo);

                        break;
                    case 3:    //イベントのお知らせ

                        if (isSpNotificationFlgNotOn("dmap_event_flg", notification_flgS)) {
                            return;
                        }
                        notification = NotificationHelper.buildGroupNotification(
                                braromexPushTitle, braromexPushTicker, braromexPushMessage,
                                true, bRemovable, navigationIntent, NotificationChannels.eventChannelInfo);
                        break;
                    case 4:    //道路開通情報

                        if (isSpNotificationFlgNotOn("dmap_road_opening_flg", notification_flgS)) {
                            return;
                        }
                        notification = NotificationHelper.buildGroupNotification(
                                braromexPushTitle, braromexPushTicker, braromexPushMessage,
                                true, bRemovable, navigationIntent, NotificationChannels.roadOpeningChannelInfo);
                        break;
                    case 5:    //利用案内に


                        if (isSpNotificationFlgNotOn("dmap_use_guide_flg", notification_flgS)) {
                            return;
                        }
                        notification = NotificationHelper.buildGroupNotification(
                                braromexPushTitle, braromexPushTicker, braromexPushMessage,
                                true, bRemovable, navigationIntent, NotificationChannels.useGuideChannelInfo);
                        break;
                    // Legacy notices without a sub type check only the general flag and reuse the
                    // update channel.
                    case 6:    //SUB_TYPEが無いレガシーバージョン通知対応

                        // 通常ON,OFFで設定されます。これが１でなければ通知OFF
                        if (!notification_flgS.equals("1")) {
                            return;
                        }
                        notification = NotificationHelper.buildGroupNotification(
                                braromexPushTitle, braromexPushTicker, braromexPushMessage,
                                true, bRemovable, navigationIntent, NotificationChannels.updateChannelInfo);
                        break;
                    // Only -1 reaches this branch, and it returns before notify is called.
                    default:
                        //not send
                        return;
                }
                // Every built braromex notice is shown under the id taken from NOTICE_ID.
                NotificationHelper.notify(braromexNoticeId, notification);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNewToken(String token) {
        // serverSync is true here, so an already stored token does not stop the update; only an
        // identical token does.
        registerPushSetting(token, true);
    }
}
