/*
 * Forwards analytics events, user properties and the user ID to Firebase Analytics on a dedicated
 * background HandlerThread, and builds status strings from billing, login and positioning state.
 * initialize creates the shared instance and then posts a job that clears the auto-logged property
 * keys. Until initialize has run, every public logging call returns without doing anything. Each
 * public entry point reads the instance once, checks that analytics exists, and posts the SDK call
 * to the handler, where any exception is swallowed. Keys in autoLogKeys are only cleared at start
 * and are refused by setUserProperties.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.billing.BillingUtil;
import app.device.LoginAuthenticator;
import app.selroren.DeviceActions;
import app.selroren.SecureStorage;
import device.DeviceCapabilities;
import jp.braromex.navi.MapApplication;
import org.cyrofen.positioninglib.PositioningManager;
import positioning.service.PositioningSettings;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseEventLogger {

    // アプリ起動時に自動で実行されるユーザプロパティログ
    private static final List<String> autoLogKeys = Arrays.asList(new String[]{
            "set_car_type",
            "get_notification_status",
            "age_range",
            "gender",
            "daccount_status",
            "user_id"
    });

    /**
     * Assigned after the handler in the constructor, so a non-null analytics also means the
     * handler exists. Every caller checks this field before posting.
     */
    private volatile FirebaseAnalytics analytics;
    private Handler handler;

    private FirebaseEventLogger(Context context) {
        // A failure here is swallowed and leaves analytics null, which makes every logging method
        // a no-op for this instance.
        try {
            // FirebaseAnalyticsへのLog投稿用スレッド
            HandlerThread th = new HandlerThread("FirebaseAnalyticsLogger");
            th.start();
            handler = new Handler(th.getLooper());
            // SDKインスタンス取得しておく
            analytics = FirebaseAnalytics.getInstance(context);
        } catch (Exception e) {
        }
    }

    private static volatile FirebaseEventLogger instance;

    /**
     * Copies only String and Integer values, so booleans, decimals and nested objects are dropped.
     * Both null input and malformed JSON yield an empty bundle, so the event is still logged, just
     * without parameters.
     */
    private static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        if (json == null) return bundle;

        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> i = jsonObject.keys();
            while (i.hasNext()) {
                String key = i.next();
                Object val = jsonObject.get(key);
                if (val instanceof String) {
                    bundle.putString(key, (String) val);
                }
                if (val instanceof Integer) {
                    bundle.putInt(key, (Integer) val);
                }
            }
            return bundle;
        } catch (JSONException e) {
            return new Bundle();
        }
    }

    // 承認状態（トータル判定）取得
    public static String getApprovalStatus() {
        // The result is "deny2" when positioning is not registered. Otherwise it is "approval2"
        // plus three digits: battery optimization state (1 gives 1, 0 gives 2, anything else 0),
        // background location (0 unsupported, 1 granted, 2 not), and optimization ignored (0
        // without a provider or permission, 1 ignored, 2 not). For example, state 1 with
        // background location granted and optimization ignored gives "approval2111".
        StringBuilder buffer = new StringBuilder();

        try {
            if (!PositioningSettings.isRegistered()) {
                buffer.append("deny2");
                return buffer.toString();
            }
            buffer.append("approval2");
            MapApplication app = MapApplication.getInstance();
            int state = PositioningSettings.getBatteryOptimizationState(app);
            if (state == 1) {
                buffer.append("1");
            } else if (state == 0) {
                buffer.append("2");
            } else {
                buffer.append("0");
            }
            if (!DeviceCapabilities.isBackgroundLocationSupported()) {
                buffer.append("0");
            } else {
                if (PositioningManager.hasBackgroundLocationPermission(app)) {
                    buffer.append("1");
                } else {
                    buffer.append("2");
                }
            }
            boolean isLocationProvider = DeviceActions.isGpsEnabled()
                    || DeviceActions.isNetworkProviderEnabled();
            boolean isLocationPermission = MapApplication.hasLocationPermission();
            if (isLocationProvider && isLocationPermission) {
                if (PositioningManager.isBatteryOptimizationIgnored(app)) {
                    buffer.append("1");
                } else {
                    buffer.append("2");
                }
            } else {
                buffer.append("0");
            }
            return buffer.toString();
        } catch (Exception e) {
            // エラー時は空文字列を返却すれば良いものとする
        }
        // Any exception during the checks discards the partial buffer and returns an empty string.
        return "";
    }

    // アプリのユーザーコード（会員区分）取得
    // 取得されない場合"99"
    public static String getUserCode() {
        CharSequence codeCS = LoginAuthenticator.getLoginProvider();
        if (codeCS.length() > 0) {
            return codeCS.toString();
        } else {
            return "99";
        }
    }

    // 直近の有効期限取得
    // 取得されない場合"null"
    public static String getLastUpdateDate() {
        Date date = BillingUtil.getExpireDate();
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
        // the Tokyo zone fixes the calendar day whatever the device zone is.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
        f.setTimeZone(CommonUtils.TOKYO_ZONE);
        if (date != null) {
            return f.format(date);
        } else {
            return "null";
        }
    }

    // 取得されない場合"null"
    public static String getRegisterDate() {
        Date date = BillingUtil.getBillDate();
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
        f.setTimeZone(CommonUtils.TOKYO_ZONE);
        if (date != null) {
            return f.format(date);
        } else {
            return "null";
        }
    }

    // 取得されない場合"null"
    public static String getPlaceName() {
        CharSequence planCS = BillingUtil.getDisplayExpireDate();
        if (planCS.length() > 0) {
            return planCS.toString();
        } else {
            return "null";
        }
    }

    // ユーザエージェント取得
    public static String getUserAgent()
    {
        String userAgent = SecureStorage.getDecryptedValueIn(
                "instance_id", "user_agent");
        if(userAgent != null)
        {
            // 36文字超過は切断
            if(userAgent.length() <= 36) return userAgent;
            else return userAgent.substring(0, 36);
        }
        else return "";
    }

    // 取得されない場合"null"
    public static String getLocationName() {
        CharSequence provCS = BillingUtil.getDisplayBillStatus(true);
        if (provCS.length() > 0) {
            return provCS.toString();
        } else {
            return "null";
        }
    }

    // 初期化メソッド（シングルトンに初期値設定する）
    public static void initialize(Context context) {
        // Each call replaces the shared instance with a new one that has its own thread. The
        // instance must be assigned first, because applyUserPropertiesAsync reads it.
        instance = new FirebaseEventLogger(context);
        FirebaseEventLogger.applyUserPropertiesAsync(autoLogKeys);
    }

    // 起動時に対象のユーザプロパティをクリアする
    private static void applyUserProperties(List<String> autoLogKeys, FirebaseEventLogger logger) {
        try {
            // Setting a property to null removes it in Firebase Analytics. The single try around
            // the loop means an exception skips the remaining keys.
            for (String key : autoLogKeys) {
                logger.analytics.setUserProperty(key, null);
            }
        } catch (Exception e) {
        }
    }

    // ユーザIDを設定する
    private static void applyUserId(String userId, FirebaseEventLogger logger) {
        try {
            if (userId != null) {
                logger.analytics.setUserId(userId);
            } else {
                // A null ID is sent as the literal string "null" rather than clearing the ID.
                logger.analytics.setUserId("null");
            }
        } catch (Exception e) {
        }
    }

    // アプリごとのイベントログを通知する
    public static void logEvent(final String eventName, final Bundle params) {
        // 初期化されていなければ無視
        final FirebaseEventLogger logger = instance;
        // instance is copied into a local first, so the check and the posted job use the same
        // logger even if initialize replaces it in the meantime. A null event name is dropped.
        if (eventName == null || logger == null || logger.analytics == null) {
            return;
        }
        // 当処理自体を通知スレッドに投げる（Google SDKなのでcatch必須）
        logger.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same Bundle object reaches the SDK only when the job runs, so changes
                    // the caller makes after this call returns may be seen.
                    logger.analytics.logEvent(eventName, params);
                } catch (Exception e) {
                    // Firebaseのエラー通知は全部無視
                }
            }
        });
    }

    // アプリごとのイベントログを通知する
    public static void logEventJson(final String eventName, final String params) {
        logEvent(eventName, toBundle(params));
    }

    // 通知スレッドでユーザプロパティのクリアを実行する
    private static void applyUserPropertiesAsync(List<String> autoLogKeys) {
        final FirebaseEventLogger logger = instance;
        if (logger == null || logger.analytics == null) return;
        // The handler runs jobs in order, so this clearing goes ahead of any events or properties
        // posted after initialize.
        logger.handler.post(() -> FirebaseEventLogger.applyUserProperties(autoLogKeys, logger));
    }

    // アプリ側からユーザプロパティ通知を実行する
    public static void setUserProperties(final String params) {
        if (params == null) {
            return;
        }

        try {
            // Each key goes through setUserProperty, so auto-logged keys are skipped. A
            // JSONException stops the loop, but keys already handled stay posted.
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> i = jsonObject.keys();
            while (i.hasNext()) {
                String key = i.next();
                setUserProperty(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            return;
        }
    }

    // アプリ側からユーザIDを設定する
    public static void setUserId(String userId) {
        final FirebaseEventLogger logger = instance;

        if (logger == null || logger.analytics == null) {
            return;
        }

        logger.handler.post(() -> {
            FirebaseEventLogger.applyUserId(userId, logger);
        });
    }

    // アプリ側から即時でユーザプロパティ通知を実行する
    private static void setUserProperty(final String name, final String value) {
        // アプリ起動時１回のみ通知対象のプロパティなら無視
        if (autoLogKeys.contains(name)) {
            return;
        }

        // 初期化されていなければ無視
        final FirebaseEventLogger logger = instance;
        if (logger == null || logger.analytics == null) {
            return;
        }
        // 当処理自体を通知スレッドに投げる（Google SDKなのでcatch必須）
        logger.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.analytics.setUserProperty(name, value);
                } catch (Exception e) {
                }
            }
        });
    }
}
