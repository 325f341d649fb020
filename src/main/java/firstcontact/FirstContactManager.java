/*
 * Runs the app's first-contact exchange with the server and applies what it returns. init stores a
 * single instance holding a weak reference to the activity. startFirstContact posts
 * buildFirstContactUrl onto that activity, which gathers cached values, push registration,
 * permissions and campaign settings into a query string, wraps it in a JSON object, and calls
 * requestFirstContact to restart loader 10 with FirstContactLoaderCallbacks. Those callbacks hand
 * the response text to handleResponse, which binds the XML, stores its settings and may start
 * threads that refresh the suggest and conversion databases. Listener methods are static,
 * synchronized on the class, and act on whichever instance init stored last.
 */
package firstcontact;

import app.achievement.AchievementStorage;
import app.display.ToastUtil;
import app.selroren.SecureStorage;
import app.push.PushManager;
import app.suggest2.SuggestDatabase;

import android.os.Build;
import android.os.Handler;

import androidx.loader.app.LoaderManager;

import campaign.CampaignSettings;

import information.InformationManager;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.billing.BillingAuthSecurity;
import net.quabeto.zenrin.nw.android2.firstcontact.FcBoundingBox;
import net.quabeto.zenrin.nw.android2.firstcontact.FcResult;
import net.quabeto.zenrin.nw.android2.mapview.AreaBoundCache;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.MemberStatus;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * FirstContact接続処理を管理するクラス。
 */
public final class FirstContactManager {

    /**
     * Replaced by every init call. Static methods copy it into a local once, so the null check and
     * the later use refer to the same instance.
     */
    private static volatile FirstContactManager instance = null;

    /**
     * Held weakly so the manager does not keep the activity alive; getActivity and
     * startFirstContact see null once it is collected, and then do nothing.
     */
    private volatile WeakReference activityRef;
    /**
     * JSON text set by buildFirstContactUrl and read when requestFirstContact's posted task
     * creates the callbacks, so the request uses whatever value is stored when that task runs.
     */
    private String url = null;
    /**
     * Belongs to one instance: listeners added before a later init stay with the old instance and
     * are no longer notified.
     */
    private final List listeners = new ArrayList();

    private FirstContactManager(AbstractActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    /**
     * リスナーを追加する。
     */
    public static synchronized void addListener(FirstContactListener listener) {
        FirstContactManager fcManager = instance;
        // Before init has run, the listener is dropped without notice.
        if (fcManager == null) {
            return;
        }
        fcManager.listeners.add(listener);
    }

    /**
     * Conversion用DBを更新する。
     */
    private void startConversionDbUpdate() {
        // Each call starts its own thread named "conversionDBUpdate"; the manager keeps no handle
        // to it.
        new Thread(
                () -> FirstContactManager.updateConversionDb(),
                "conversionDBUpdate").start();
    }

    /**
     * FirstContactManagerを初期化する。
     */
    public static synchronized FirstContactManager init(AbstractActivity activity) {
        // Any previous instance and its listeners are replaced, not merged.
        FirstContactManager fcManager = new FirstContactManager(activity);
        instance = fcManager;
        return fcManager;
    }

    /**
     * 登録されたリスナーに通知する。
     */
    public static synchronized void notifyFirstContactFinished() {
        FirstContactManager fcManager = instance;
        if (fcManager == null) {
            return;
        }
        // Listeners run in the order added, on the caller's thread, while the class lock is held;
        // a listener must not add or remove listeners from inside the callback, because the list
        // is being iterated.
        for (FirstContactListener listener : (List<FirstContactListener>) fcManager.listeners) {
            listener.onFirstContactFinished();
        }
    }

    /**
     * サーバーのタイムスタンプを確認する。
     * 最新無い場合はDB更新スレッドを起動する。
     */
    private void checkConversionTimestamp(String timestamp) {

        // A stored value that is empty or is the "nokey" marker counts as no local database and
        // forces a full update.
        String oldTimestamp = SecureStorage.getValue("key_db_timestamp_conversion");

        // A missing server timestamp leaves the local database as it is and only logs.
        if (timestamp == null || timestamp.length() == 0) {
            CommonUtils.logDebug("##### サーバーのConversionファイルを確認してください #####");
            return;
        }

        if (oldTimestamp != "nokey" && oldTimestamp.length() != 0) {
            // Plain string comparison: a server value that sorts after the stored one starts an
            // update, while an equal or earlier value starts nothing.
            if ((timestamp.compareTo(oldTimestamp)) > 0) {
                startConversionDbUpdate();

            }
        } else {
            // ローカルDBなし
            startConversionDbUpdate();
        }
    }

    /**
     * サーバーのタイムスタンプを確認する。
     * 最新無い場合はDB更新スレッドを起動する。
     */
    private void checkSuggestTimestamp(String timestamp) {

        String oldTimestamp = SecureStorage.getValue("key_db_timestamp_suggest");

        if (timestamp == null || timestamp.length() == 0) {
            return;
        }

        // This preference flag forces a suggest refresh even when the server timestamp is not
        // newer.
        final String KEY_SUGGEST_UPDATE = "sugguest_update";
        if (oldTimestamp != "nokey" && oldTimestamp.length() != 0) {
            // ローカルDBあり
            if ((timestamp.compareTo(oldTimestamp)) > 0) {
                startSuggestDbUpdate();
            } else {
                // Suggest更新フラグを確認
                if (PreferenceCache.getCachedBoolean(KEY_SUGGEST_UPDATE)) {
                    startSuggestDbUpdate();
                }
            }
        } else {
            // ローカルDBなし
            startSuggestDbUpdate();
        }
    }

    /**
     * Conversion用DBを更新する。
     */
    private static void updateConversionDb() {
        // Runs on the background thread started by startConversionDbUpdate.
        SuggestDatabase suggestDatabase = MapApplication.getSuggestDatabase();
        // Without a database, nothing is updated and no timestamp is written.
        if (suggestDatabase == null) {
            return;
        }

        if (suggestDatabase.updateConversions()) {
            try {
                // The stored timestamp is the current time from BillingAuthSecurity in Tokyo time,
                // not the server's value, so the next check compares the server timestamp against
                // the local update time. If the current date cannot be obtained, the database
                // stays updated but no timestamp is written, and the next check sees the old or
                // missing value and updates again.
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
                format.setTimeZone(CommonUtils.TOKYO_ZONE);
                Date currentDate = BillingAuthSecurity.getCurrentDate();
                String formattedDate = format.format(currentDate);
                SecureStorage.put("key_db_timestamp_conversion", formattedDate);
            } catch (BillingAuthSecurity.BillingAuthSecurityInitializeException e) {
            }
        }
    }

    /**
     * FirstContactのリクエストURLを組み立てて送信を開始する。
     */
    private void buildFirstContactUrl() {
        JSONObject jObj = new JSONObject();
        StringBuilder sb = new StringBuilder(
                MapApplication.getInstance().getString(AppResources.string.first_contact));

        try {
            // stype and cpid are one-shot: they are cleared below, so they go with only one
            // request. stype is URL-encoded, while cpid is appended as stored.
            String stype = MapApplication.getCacheValue("first_stype");
            String cpid = MapApplication.getCacheValue("first_cpid");

            if (stype != null && stype.length() > 0) {
                stype = URLEncoder.encode(stype, "UTF-8");
                sb.append("&stype=");
                sb.append(stype);
            }

            if (cpid != null && cpid.length() > 0) {
                sb.append("&cpid=");
                sb.append(cpid);
            }

            MapApplication.removeCacheValue("first_stype");
            MapApplication.removeCacheValue("first_cpid");

            // ntype is always sent as "4".
            String ntype = "4";
            sb.append("&ntype=");
            sb.append(ntype);

            String msts = MemberStatus.getMemberStatus();
            sb.append("&msts=");
            sb.append(msts);

            String registrationId = "";
            // DB登録が成功している場合のみ
            String dbRegist = SecureStorage.getDecryptedValueIn("db_regist", "push_info");

            if (dbRegist != null && dbRegist.equals("1")) {

                registrationId = SecureStorage.getDecryptedValueIn("registration_token", "push_info");

                if (registrationId == null) {
                    registrationId = "";
                }
            }

            String registIdForURL = URLEncoder.encode(registrationId, "UTF-8");
            sb.append("&registrationId=");
            sb.append(registIdForURL);

            String serviceId = MapApplication.getInstance().getString(AppResources.string.push_service_id);
            // A resource value of "nokey" is treated as absent and sent as an empty serviceId.
            if ("nokey".equals(serviceId)) {
                serviceId = "";
            }

            sb.append("&serviceId=");
            sb.append(serviceId);

            String carrierCd = PushManager.getPushCategory();
            // キャリアコード
            sb.append("&carrierCd=");
            sb.append(carrierCd);

            int osVersion = Build.VERSION.SDK_INT;

            // phonePermission is always "0"; the other permission flags follow the cached state.
            String key = "phonePermission";
            String value = "0";
            sb.append("&");
            sb.append(key);
            sb.append("=");
            sb.append(value);

            value = MapApplication.hasLocationPermission() ? "1" : "0";
            key = "locationPermission";
            sb.append("&");
            sb.append(key);
            sb.append("=");
            sb.append(value);

            value = MapApplication.cameraPermitted ? "1" : "0";
            key = "cameraPermission";
            sb.append("&");
            sb.append(key);
            sb.append("=");
            sb.append(value);

            value = MapApplication.micPermitted ? "1" : "0";
            key = "microphonePermission";
            sb.append("&");
            sb.append(key);
            sb.append("=");
            sb.append(value);

            // notificationsPermission is added only on API level 33 and above; on older devices
            // the parameter is left out entirely.
            if (osVersion >= Build.VERSION_CODES.TIRAMISU) {
                value = MapApplication.notificationPermitted ? "1" : "0";
                key = "notificationsPermission";
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }

            InformationManager.clearExpired();
            InformationManager.init();
            int achievementVersion = AchievementStorage.getAchievementVersion();

            key = "achievementInformationVersion";
            sb.append("&").append(key).append("=").append(achievementVersion);

            String callType = MapApplication.getCacheValue("call_type");
            if (callType == null) {
                callType = "";
            }

            key = "callType";
            sb.append("&").append(key).append("=").append(callType);

            // URLEncoder.encode throws on null, so a null campaign value aborts the whole request
            // through the catch below.
            String id = CampaignSettings.getCampaignId();

            key = "campaignId";
            sb.append("&").append(key).append("=").append(URLEncoder.encode(id, "UTF-8"));

            String start = CampaignSettings.getResultStartDate();

            key = "campaignResultStartDate";
            sb.append("&").append(key).append("=").append(URLEncoder.encode(start, "UTF-8"));

            String end = CampaignSettings.getResultEndDate();

            key = "campaignResultEndDate";
            sb.append("&").append(key).append("=").append(URLEncoder.encode(end, "UTF-8"));

            String campaign = CampaignSettings.getUtmCampaign();

            key = "AndroidUtmCampaign";
            sb.append("&").append(key).append("=").append(URLEncoder.encode(campaign, "UTF-8"));

            jObj.put("url", sb.toString());

        } catch (Exception e) {
            // Any exception while building abandons this attempt: url keeps its previous value,
            // and nothing here sends or retries a request.
            return;
        }

        // The loader receives this JSON text rather than the bare query string.
        url = jObj.toString();
        requestFirstContact();
    }

    /**
     * Suggest用DBを更新する。
     */
    private static void updateSuggestDb() {
        SuggestDatabase suggestDatabase = MapApplication.getSuggestDatabase();
        if (suggestDatabase == null) {
            return;
        }

        // The suggest timestamp is written only when updateStations reports true.
        if (suggestDatabase.updateStations()) {
            // The same timestamp rules as in updateConversionDb apply here, under the suggest key.
            try {
                DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
                format.setTimeZone(CommonUtils.TOKYO_ZONE);
                Date currentDate = BillingAuthSecurity.getCurrentDate();
                String formattedDate = format.format(currentDate);
                SecureStorage.put("key_db_timestamp_suggest", formattedDate);
            } catch (BillingAuthSecurity.BillingAuthSecurityInitializeException e) {
            }
        }
    }

    /**
     * 全てのリスナーを解除する。
     */
    public static synchronized void clearListeners() {
        FirstContactManager fcManager = instance;
        if (fcManager == null) {
            return;
        }
        // Only the current instance's listeners are cleared.
        fcManager.listeners.clear();
    }

    /**
     * リスナーを削除する。
     */
    public static synchronized void removeListener(FirstContactListener listener) {
        FirstContactManager fcManager = instance;
        if (fcManager == null) {
            return;
        }
        // List.remove drops the first entry equal to the listener, so a listener added twice needs
        // two removals.
        fcManager.listeners.remove(listener);
    }

    /**
     * FirstContact実行日時を保存する。
     */
    private void saveFirstContactDatetime(String datetime) {
        String key = "first_contact_datetime";
        SecureStorage.put(key, datetime);
    }

    /**
     * AR機能利用フラグを保存する。
     */
    private void saveArFunctionFlag(String flag) {
        MapApplication.putCacheValue("use_ar_function_flag", flag);
    }

    /**
     * FirstContactを実行する。
     */
    private void requestFirstContact() {
        // With no activity, or no handler below, the request is silently not sent.
        AbstractActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        Handler handler = activity.getHandlerOrNull();
        if (handler != null) {
            handler.post(
                    new Runnable() {

                        @Override  // java.lang.Runnable
                        public void run() {
                            handler.removeCallbacks(this);
                            // 10 は FirstContact の固定値
                            LoaderManager loaderManager = activity
                                    .getSupportLoaderManager();
                            // restartLoader discards any existing loader with id 10 and calls
                            // onCreateLoader again, so a second start replaces a request still in
                            // flight.
                            loaderManager.restartLoader(
                                    10,
                                    null,
                                    new FirstContactLoaderCallbacks(
                                            FirstContactManager.this,
                                            FirstContactManager.this.url));
                        }
                    });
        }
    }

    /**
     * Suggest用DBを更新する。
     */
    private void startSuggestDbUpdate() {
        new Thread(
                () -> FirstContactManager.updateSuggestDb(),
                "suggestDBUpdate").start();
    }

    /**
     * TICAの範囲を適用する。
     */
    private void applyTicaBbox(FcBoundingBox bbox) {
        AreaBoundCache.updateBoxes(bbox);
    }

    /**
     * FirstContactレスポンスを処理する。
     */
    void handleResponse(String response) {
        try {
            XmlPullParser parser = XmlBinder.newParser(response);
            FcResult result = (FcResult) XmlBinder.bindRoot(parser, new FcResult(), "result");

            // Settings are stored only for a bound result with err_cd 0; a null result or any
            // other code skips them all.
            if (result != null && result.status.err_cd == 0) {
                // The steps run in order; if one throws, the ones before it stay applied and the
                // rest are skipped, because the catch below swallows the exception. A null
                // lastupdate or flag string throws at its equals call.
                if (!result.lastupdate.equals("")) {
                    MapApplication.putCacheValue("lastupdate", result.lastupdate);
                }
                InformationManager.applyPublishData(result.info_publish_data);
                CampaignSettings.applyCampaignInfo(result.campaign_info_data);

                // Only the exact text "true" saves the achievement list.
                if (result.achievement_list_update_flag.equals("true")) {
                    AchievementStorage.saveAchievements(result.achievement_list_opt);
                }

                applyTicaBbox(result.tica_bbox);
                // Each of these may start its own database thread, so both updates can run at the
                // same time.
                checkSuggestTimestamp(result.suggest_db_timestamp);
                checkConversionTimestamp(result.conversion_db_timestamp);
                saveArFunctionFlag(result.use_ar_function_flag);
                saveFirstContactDatetime(result.first_contact_datetime);
            }
        } catch (Exception e) {
            // 例外は無視する
        }

        // The toast, the "firstContactFinished" flag and listener notification follow success,
        // server error and parse failure alike, so listeners learn that the exchange ended, not
        // that it succeeded.
        ToastUtil.showToast(MapApplication.getInstance(), "FirstContact完了");
        MapApplication.putCacheValue("firstContactFinished", "1");
        notifyFirstContactFinished();
    }

    /**
     * FirstContactを開始する。
     */
    public void startFirstContact() {
        WeakReference weakRef = activityRef;
        if (weakRef == null) {
            return;
        }

        AbstractActivity activity = (AbstractActivity) weakRef.get();
        if (activity == null) {
            return;
        }

        // URL building is posted to the activity through postSafely rather than run on the calling
        // thread.
        activity.postSafely(() -> buildFirstContactUrl());
    }

    /**
     * アクティビティを取得する。
     */
    AbstractActivity getActivity() {
        // Shared with FirstContactLoaderCallbacks, which treat null as the activity being gone and
        // stop.
        WeakReference weakRef = activityRef;
        if (weakRef == null) {
            return null;
        }
        return (AbstractActivity) weakRef.get();
    }
}
