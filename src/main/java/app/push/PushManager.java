/*
 * Sends push-notification requests to a server: token registration, registration after
 * authentication, category updates and deletion of an old user. Each public entry point builds a
 * query URL from p-numbered parameters and starts a fresh PushThread. That thread appends the
 * session id, makes the HTTP call off the caller's thread and picks a reply handler by request
 * mode. Replies are XML bound into result objects. On success, the handlers copy the sent status
 * string into per-category flags in the push_info storage namespace, and a successful registration
 * then starts deletions of any older token kept in storage. Request paths catch and drop
 * exceptions, so callers never see a result or an error.
 */
package app.push;

import app.device.LoginAuthenticator;
import app.display.ToastUtil;
import app.selroren.SecureStorage;
import app.net.HttpRequester;

import java.util.HashMap;
import java.util.Map;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import net.quabeto.zenrin.nw.android2.pushnotifications.PrResult;
import net.quabeto.zenrin.nw.android2.pushnotifications.PuResult;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;
import net.quabeto.zenrin.nw.android2.util.UserAgent;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

public abstract class PushManager {
    /**
     * Sends pushRegisterApiUrl as p21 together with the current category flags. When isSettingOn
     * is true, the later success handler skips writing the setting version.
     */
    public static void registerPushToken(String pushRegisterApiUrl, boolean isSettingOn) {
        if (pushRegisterApiUrl == null) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<>();
            params.put("p21", pushRegisterApiUrl);
            // The status string is kept and also handed to the thread, which writes the same
            // values back into storage once the server accepts them.
            String pushStatusMapString = loadPushStatusFlags();
            params.put("p22", pushStatusMapString);
            params.put("p23", "1");
            // getServiceId(1) takes the default branch, because only 0 selects the gcm id; so this
            // path sends push_service_id.
            params.put("p24", getServiceId(1));
            params.put("p25", getPushCategory());
            params.put("p31", MemberStatus.getMemberStatus());


            String requestUrl = CommonUtils.buildQueryUrl(MapApplication.getBaseUrl(), MapApplication.getInstance().getString(R.string.push_regist), params);
            int pushToken = TokenType.FOR_REGISTER;
            startPushThread(requestUrl, pushToken, pushStatusMapString, isSettingOn ? true : false);
        } catch (Exception e) {
        }

    }

    /**
     * Registers a token after authentication with every status field empty. Its reply handler only
     * shows a toast, so no flags are stored.
     */
    public static void registerAfterAuth(String pushToken) {
        if (pushToken == null) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<>();
            params.put("p21", pushToken);
            // Nine blank values yield "push_status:,important_info:,...,dinosaur_info:", with
            // every key present and no values.
            params.put("p22", buildPushStatus("", "", "", "", "", "", "", "", ""));
            params.put("p23", "1");
            params.put("p24", getServiceId(1));
            params.put("p25", getPushCategory());
            params.put("p31", MemberStatus.getMemberStatus());

            String requestUrl = CommonUtils.buildQueryUrl(MapApplication.getBaseUrl(), MapApplication.getInstance().getString(R.string.push_regist), params);
            // The empty token string is never parsed, since the after-auth handler does not call
            // applyPushStatus.
            startPushThread(requestUrl, TokenType.FOR_REGISTER_AFTER_AUTH, "", false);
        } catch (Exception e) {
        }
    }

    /**
     * The second argument is a token source (FOR_DELETE_GCM 0 or FOR_DELETE_FCM 1), not a request
     * mode. It decides both the service id sent and which stored entry is cleared on success.
     */
    public static void deletePushUser(String registrationId, int REGISTRATION_TYPE_GCM) {
        if (registrationId == null) {
            return;
        }

        try {
            Map<String, String> deletePushUserParams = new HashMap<>();
            deletePushUserParams.put("p21", registrationId);
            // Anything other than the FCM source falls back to the GCM service id
            deletePushUserParams.put("p22", getServiceId(REGISTRATION_TYPE_GCM != TokenType.FOR_DELETE_FCM ? TokenType.FOR_DELETE_GCM : TokenType.FOR_DELETE_FCM));

            String requestUrl = CommonUtils.buildQueryUrl(MapApplication.getBaseUrl(), MapApplication.getInstance().getString(R.string.push_user_delete), deletePushUserParams);

            // The thread is started directly instead of via startPushThread, so registrationToken
            // stays null; the delete handler reads only tokenSource.
            PushThread pushThread = new PushThread(requestUrl, "PushAccessorThread_deletePushUser", TokenType.FOR_DELETE_USER);
            pushThread.setTokenSource(REGISTRATION_TYPE_GCM);
            pushThread.start();
        } catch (Exception e) {
        }
    }

    /**
     * Any null argument aborts with no request. The status sent fixes push_status at 99 and
     * important_info at 1 and carries the seven remaining category values as given. Unlike
     * registration, no p25 category or p31 member status is sent.
     */
    public static void updatePushSettings(String pushUpdateApiUrl, String importantInfoString, String updateInfoString, String campaignInfoString, String eventInfoString, String roadOpeningInfoString, String useGuideInfoString, String locationInfoString, String dinosaurInfoString) {
        if ((pushUpdateApiUrl == null) ||
                (importantInfoString == null) ||
                (updateInfoString == null) ||
                (campaignInfoString == null) ||
                (eventInfoString == null) ||
                (roadOpeningInfoString == null) ||
                (useGuideInfoString == null) ||
                (locationInfoString == null) ||
                (dinosaurInfoString == null)
        ) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<>();
            params.put("p21", pushUpdateApiUrl);
            String pushStatusMapString = buildPushStatus(
                    "99",
                    "1",
                    updateInfoString,
                    campaignInfoString,
                    eventInfoString,
                    roadOpeningInfoString,
                    useGuideInfoString,
                    locationInfoString,
                    dinosaurInfoString
            );
            params.put("p22", pushStatusMapString);
            params.put("p23", "1");
            params.put("p24", getServiceId(1));

            String requestUrl = CommonUtils.buildQueryUrl(MapApplication.getBaseUrl(),
                    MapApplication.getInstance().getString(R.string.push_update),
                    params);
            int pushToken = TokenType.FOR_UPDATE;
            // skipSettingVersion is read only by the register handler, so passing false here has
            // no effect on the update reply.
            startPushThread(requestUrl, pushToken, pushStatusMapString, false);
        } catch (Exception e) {
        }


    }

    /**
     * Returns true when dmap_update_flg is stored and not "0". Otherwise the result is the inverse
     * of isNotificationSettingOn: for example, no update flag and is_setting_notification "1" give
     * false.
     */
    public static boolean isPushEnabled() {
        String dmapUpdateFlg = SecureStorage.getDecryptedValueIn("dmap_update_flg", "push_info");
        if (dmapUpdateFlg == null || dmapUpdateFlg.equals("0")) {
            return !isNotificationSettingOn();
        } else {
            return true;
        }
    }

    public static String getPushCategory() {
        return "other";
    }


    /**
     * One-shot worker per request: its fields are set before start and then read only on this
     * thread, and each instance makes at most one request.
     */
    private static class PushThread extends Thread {

        private String url;
        /**
         * Request mode from TokenType, 1 to 4, set by the caller; it picks the reply handler.
         */
        private int requestMode;
        private HttpRequester client;
        /**
         * Status string that the register and update handlers write back; it is null on delete
         * threads, which never read it.
         */
        private String  registrationToken;
        /**
         * Token source 0 or 1 from deletePushUser; it stays 0 on other threads, where it is
         * unused.
         */
        private int     tokenSource;
        private boolean skipSettingVersion;


        PushThread(String url, String threadName, int requestMode) {
            super(threadName);
            this.url = url;
            this.requestMode = requestMode;
        }

        @Override
        public void run() {
            try {
                client = new HttpRequester();

                // The session id is appended as sid at send time, so the id current when the
                // thread runs is used, not the one at call time.
                byte[] result = client.request(HttpRequester.appendParam(url, "sid", LoginAuthenticator.getSessionId()), 20000, 2, UserAgent.getUserAgent(), false);

                // With a null reply, no handler runs and no toast is shown.
                if (result == null) {
                    return;
                }

                switch (requestMode) {
                    case TokenType.FOR_REGISTER:
                        handleRegisterResponse(result);
                        break;
                    case TokenType.FOR_REGISTER_AFTER_AUTH:
                        handleRegisterAfterAuthResponse(result);
                        break;
                    case TokenType.FOR_UPDATE:
                        handleUpdateResponse(result);
                        break;
                    case TokenType.FOR_DELETE_USER:
                        handleDeleteResponse(result);
                        break;
                    default:
                        break;
                }

            } catch (Exception ignored) {
            } finally {
                client = null;
            }
        }

        /**
         * On an OK reply, the stored copy of the deleted token is cleared according to
         * tokenSource: source 0 calls clearIn on gcm_info, source 1 removes old_registration_token
         * from push_info, and other values leave storage alone. A failure keeps them, so the next
         * successful register retries the delete.
         */
        private void handleDeleteResponse(byte[] responseBytes) {
            if (isPuResultOk(responseBytes)) {
                ToastUtil.showToast(MapApplication.getInstance(), "PUSH\u914d\u4fe1\u30e6\u30fc\u30b6\u524a\u9664 \u524a\u9664\u6210\u529f");
                switch (this.tokenSource) {
                    case TokenType.FOR_DELETE_GCM:
                        SecureStorage.clearIn("gcm_info");
                        return;
                    case TokenType.FOR_DELETE_FCM:
                        SecureStorage.removeIn("old_registration_token", "push_info");
                        return;
                    default:
                        return;
                }
            }
            ToastUtil.showToast(MapApplication.getInstance(), "PUSH\u914d\u4fe1\u30e6\u30fc\u30b6\u524a\u9664 \u524a\u9664\u5931\u6557");
        }

        /**
         * On an OK reply, stores the sent flags and sets db_regist to "1". It then starts a delete
         * for any token still kept in gcm_info or as old_registration_token; each delete runs on
         * its own thread and does not wait for the others.
         */
        private void handleRegisterResponse(byte[] responseBytes) {
            if (isPrResultOk(responseBytes)) {
                ToastUtil.showToast(MapApplication.getInstance(), "RegistrationToken \u767b\u9332\u6210\u529f");
                applyPushStatus(registrationToken);
                SecureStorage.putIn("db_regist", "1", "push_info");
                if (!skipSettingVersion) {
                    SecureStorage.putIn("db_regist_notification_setting_version", "1710", "push_info");
                }
                String registrationId = SecureStorage.getDecryptedValueIn("registration_id", "gcm_info");
                if (registrationId != null) {
                    PushManager.deletePushUser(registrationId, TokenType.FOR_DELETE_GCM);
                }
                // Both old tokens can exist at once, and each one found starts its own delete
                // request.
                String oldRegistrationToken = SecureStorage.getDecryptedValueIn("old_registration_token", "push_info");
                if (oldRegistrationToken != null) {
                    PushManager.deletePushUser(oldRegistrationToken, TokenType.FOR_DELETE_FCM);
                    return;
                }
                return;
            }
            ToastUtil.showToast(MapApplication.getInstance(), "RegistrationToken \u767b\u9332\u5931\u6557");
        }

        /**
         * Stores nothing either way, so the blank status sent after auth never reaches the local
         * flags.
         */
        private void handleRegisterAfterAuthResponse(byte[] responseBytes) {
            if (isPrResultOk(responseBytes)) {
                ToastUtil.showToast(MapApplication.getInstance(), "RegistrationToken(AfterAuth) \u767b\u9332\u6210\u529f");
                return;
            }
            ToastUtil.showToast(MapApplication.getInstance(), "RegistrationToken(AfterAuth) \u767b\u9332\u5931\u6557");
        }

        /**
         * Writes flags and the setting version only on an OK reply; a failed update changes
         * nothing and shows no toast.
         */
        private void handleUpdateResponse(byte[] responseBytes) {
            if (isPuResultOk(responseBytes)) {
                applyPushStatus(registrationToken);
                SecureStorage.putIn("db_regist_notification_setting_version", "1710", "push_info");
            }
        }

        /**
         * The reply is decoded with the platform default charset. An empty body or any bind
         * failure counts as not OK, and OK requires header.status to be 0.
         */
        private boolean isPuResultOk(byte[] responseBytes) {
            String responseString = new String(responseBytes);
            if (responseString.length() == 0) {
                return false;
            }
            try {
                PuResult puResult = (PuResult) XmlBinder.bindRoot(XmlBinder.newParser(responseString), new PuResult(), "result");
                return puResult != null && 0 == puResult.header.status;
            } catch (Exception e) {
                return false;

            }
        }

        /**
         * Decodes the same way as isPuResultOk but binds a different result type, whose OK test is
         * status.err_cd equal to 0.
         */
        private boolean isPrResultOk(byte[] responseBytes) {
            String responseString = new String(responseBytes);
            if (responseString.length() == 0) {
                return false;
            }
            try {
                PrResult prResult = (PrResult) XmlBinder.bindRoot(XmlBinder.newParser(responseString), new PrResult(), "result");
                return prResult != null && 0 == prResult.status.err_cd;
            } catch (Exception e) {
                return false;

            }
        }

        private void setTokenSource(int source) {
            this.tokenSource = source;
        }

        private void setSkipSettingVersion(boolean skip) {
            this.skipSettingVersion = skip;
        }

        private void setRegistrationToken(String token) {
            this.registrationToken = token;
        }

        // Stores each "key:value" entry of a push status string under its local flag key
        private void applyPushStatus(String pushInfo) {
            // For example, "push_status:99,important_info:1,update_info:0" writes notification_flg
            // 99, dmap_important_flg 1 and dmap_update_flg 0; unknown keys are ignored.
            String[] entries = pushInfo.split(",");
            for (String entry : entries) {
                // split drops trailing empty strings, so an entry with an empty value such as
                // "update_info:" yields one element. Reading index 1 then throws, and run's catch
                // ends the loop before later keys are stored.
                String[] keyValue = entry.split(":");
                String key = keyValue[0];
                switch (key) {
                    case "campaign_info":
                        SecureStorage.putIn("dmap_campaign_flg", keyValue[1], "push_info");
                        break;
                    case "event_info":
                        SecureStorage.putIn("dmap_event_flg", keyValue[1], "push_info");
                        break;
                    case "road_opening_info":
                        SecureStorage.putIn("dmap_road_opening_flg", keyValue[1], "push_info");
                        break;
                    case "use_guide_info":
                        SecureStorage.putIn("dmap_use_guide_flg", keyValue[1], "push_info");
                        break;
                    case "location_info":
                        SecureStorage.putIn("location_flg", keyValue[1], "push_info");
                        break;
                    case "dinosaur_info":
                        SecureStorage.putIn("dinosaur_flg", keyValue[1], "push_info");
                        break;
                    case "important_info":
                        SecureStorage.putIn("dmap_important_flg", keyValue[1], "push_info");
                        break;
                    case "update_info":
                        SecureStorage.putIn("dmap_update_flg", keyValue[1], "push_info");
                        break;
                    case "push_status":
                        SecureStorage.putIn("notification_flg", keyValue[1], "push_info");
                        break;
                }
            }
        }

    }

    /**
     * Joins nine values into the comma-separated key:value form that applyPushStatus reads back,
     * with push_status first and nulls becoming empty values. Values must not contain ',' or ':',
     * which the reader splits on. For example, "99", "1" and seven "0" give
     * "push_status:99,important_info:1,update_info:0,...,dinosaur_info:0".
     */
    public static String buildPushStatus(
            String pushStatus,
            String importantInfo,
            String updateInfo,
            String campaignInfo,
            String eventInfo,
            String roadOpeningInfo,
            String useGuideInfo,
            String locationInfo,
            String dinosaurInfo) {
        if (pushStatus == null) {
            pushStatus = "";
        }
        if (importantInfo == null) {
            importantInfo = "";
        }
        if (updateInfo == null) {
            updateInfo = "";
        }
        if (campaignInfo == null) {
            campaignInfo = "";
        }
        if (eventInfo == null) {
            eventInfo = "";
        }
        if (roadOpeningInfo == null) {
            roadOpeningInfo = "";
        }
        if (useGuideInfo == null) {
            useGuideInfo = "";
        }
        if (locationInfo == null) {
            locationInfo = "";
        }
        if (dinosaurInfo == null) {
            dinosaurInfo = "";
        }
        return "push_status" + ":" + pushStatus + "," +
                "important_info" + ":" + importantInfo + "," +
                "update_info" + ":" + updateInfo + "," +
                "campaign_info" + ":" + campaignInfo + "," +
                "event_info" + ":" + eventInfo + "," +
                "road_opening_info" + ":" + roadOpeningInfo + "," +
                "use_guide_info" + ":" + useGuideInfo + "," +
                "location_info" + ":" + locationInfo + "," +
                "dinosaur_info" + ":" + dinosaurInfo;

    }

    /**
     * Sets the flag that isNotificationSettingOn, and through it isPushEnabled, reads.
     */
    public static void syncNotificationSetting() {
        SecureStorage.putIn("is_setting_notification", "1", "push_info");
    }

    public static boolean isNotificationSettingOn() {
        String isNotificationSettingOn = SecureStorage.getDecryptedValueIn("is_setting_notification", "push_info");
        // Anything but the exact string "1", including a missing value, counts as off.
        return isNotificationSettingOn != null && isNotificationSettingOn.equals("1");
    }

    /**
     * Picks the status to register in this order: the seven stored per-category flags when all
     * exist; else notification_flg from push_info; else notification_flg from gcm_info copied to
     * all seven; else all "0".
     */
    private static String loadPushStatusFlags() {
        String dmapUpdateFlg = SecureStorage.getDecryptedValueIn("dmap_update_flg", "push_info");
        String dmapCampaignFlg = SecureStorage.getDecryptedValueIn("dmap_campaign_flg", "push_info");
        String dmapEventFlg = SecureStorage.getDecryptedValueIn("dmap_event_flg", "push_info");
        String dmapRoadOpeningFlg = SecureStorage.getDecryptedValueIn("dmap_road_opening_flg", "push_info");
        String dmapUseGuideFlg = SecureStorage.getDecryptedValueIn("dmap_use_guide_flg", "push_info");
        String locationFlg = SecureStorage.getDecryptedValueIn("location_flg", "push_info");
        String dinosaurFlg = SecureStorage.getDecryptedValueIn("dinosaur_flg", "push_info");
        // One missing flag sends the whole set to the fallbacks, discarding the other six stored
        // values.
        if (dmapUpdateFlg != null && dmapCampaignFlg != null && dmapEventFlg != null && dmapRoadOpeningFlg != null && dmapUseGuideFlg != null && locationFlg != null && dinosaurFlg != null) {
            return buildPushStatus("99", "1", dmapUpdateFlg, dmapCampaignFlg, dmapEventFlg, dmapRoadOpeningFlg, dmapUseGuideFlg, locationFlg, dinosaurFlg);
        } else {
            String pushNotificationFlg = SecureStorage.getDecryptedValueIn("notification_flg", "push_info");
            String gcmFlg = SecureStorage.getDecryptedValueIn("notification_flg", "gcm_info");
            if (pushNotificationFlg != null) {
                // One stored flag fills all seven categories; for example, "1" yields
                // update_info:1 through dinosaur_info:1.
                return buildPushStatus("99", "1", pushNotificationFlg, pushNotificationFlg, pushNotificationFlg, pushNotificationFlg, pushNotificationFlg, pushNotificationFlg, pushNotificationFlg);
            } else if (gcmFlg != null) {
                return buildPushStatus("99", "1", gcmFlg, gcmFlg, gcmFlg, gcmFlg, gcmFlg, gcmFlg, gcmFlg);
            } else {
                return buildPushStatus("99", "1", "0", "0", "0", "0", "0", "0", "0");
            }
        }
    }

    /**
     * Only 0 (FOR_DELETE_GCM) selects gcm_service_id. Every other value, including the 1 used for
     * registration and updates, selects push_service_id.
     */
    private static String getServiceId(int REGISTRATION_TYPE_GCM) {
        switch (REGISTRATION_TYPE_GCM) {
            case TokenType.FOR_DELETE_GCM:
                return MapApplication.getInstance().getString(R.string.gcm_service_id);
            default:
                return MapApplication.getInstance().getString(R.string.push_service_id);
        }
    }

    /**
     * Holds two separate code sets: request modes 1 to 4 for PushThread, and token sources 0 and 1
     * for deletes. As a result, FOR_REGISTER and FOR_DELETE_FCM are both 1.
     */
    private static class TokenType {
        public static final int FOR_REGISTER = 1;
        public static final int FOR_UPDATE = 2;
        public static final int FOR_REGISTER_AFTER_AUTH = 3;
        public static final int FOR_DELETE_USER = 4;
        private static final int FOR_DELETE_GCM = 0;
        private static final int FOR_DELETE_FCM = 1;
    }

    /**
     * Sets the token and skip flag before start, so the new thread sees them under the start
     * happens-before rule. Each call creates its own thread, with no ordering between requests.
     */
    private static void startPushThread(String url, int requestMode, String registrationToken, boolean skipSettingVersion) {
        try {
            PushThread pushThread = new PushThread(url, "PushAccessorThread", requestMode);
            pushThread.setRegistrationToken(registrationToken);
            pushThread.setSkipSettingVersion(skipSettingVersion);
            pushThread.start();
        } catch (Exception ignored) {
        }
    }

}
