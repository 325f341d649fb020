/*
 * Keeps one app-wide copy of the user's subscription billing record and answers questions about
 * it. init creates a single instance that holds a key-value store and a background HandlerThread.
 * requestInfo and requestRegister build query URLs and post an HttpCall to that thread, where
 * handleRegisterResult parses the reply, stores it with the server date added, and reports to the
 * BillingCallback. Most static getters re-read the JSON stored under billing_info and return "",
 * null, 0 or false when it is absent or malformed, or when the instance is unavailable. Store
 * access throws SharedPreferencesOperationException before init and after shutdown.
 */
package app.billing;

import app.net.HttpCall;
import app.net.HttpRequester;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.billing.BillingAuthSecurity;
import net.quabeto.zenrin.nw.android2.billing.MemberStatusUndecidableException;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import net.quabeto.zenrin.nw.android2.util.KeyValueStore;
import net.quabeto.zenrin.nw.android2.util.SharedPreferencesOperationException;

import app.device.LoginAuthenticator;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingUtil {
    /**
     * These resolve when the class loads, so MapApplication.getInstance() must already return the
     * application before anything touches BillingUtil.
     */
    private static final String toastOpenBracket = MapApplication.getInstance().getString(AppResources.string.billing_info_disp_bill_status_toast_open_bracket);
    private static final String toastCloseBracket = MapApplication.getInstance().getString(AppResources.string.billing_info_dip_bill_status_toast_close_bracket);
    private static final String noAuthenticationText = MapApplication.getInstance().getString(AppResources.string.billing_info_disp_bill_status_no_authentication);
    /**
     * Base endpoint URLs. buildInfoUrl, buildRegisterUrl and buildUnregisterUrl each start from
     * one of these and append query parameters with HttpRequester.appendParam.
     */
    static final String getInfoUrl = MapApplication.getInstance().getString(AppResources.string.billing_get_info_url);
    static final String getInfoMockUrl = MapApplication.getInstance().getString(AppResources.string.billing_get_info_mock_url);
    static final String registerUrl = MapApplication.getInstance().getString(AppResources.string.billing_register_url);
    static final String registerMockUrl = MapApplication.getInstance().getString(AppResources.string.billing_register_mock_url);
    static final String unregisterUrl = MapApplication.getInstance().getString(AppResources.string.billing_unregister_url);
    static final String unregisterMockUrl = MapApplication.getInstance().getString(AppResources.string.billing_unregister_mock_url);
    static final String cancellationCompleteUrl = MapApplication.getInstance().getString(AppResources.string.cancellation_complite_url);
    static final String cancellationCompleteUrlTest = MapApplication.getInstance().getString(AppResources.string.cancellation_complite_url_test);

    /**
     * init and shutdown change this and instance together, both under the class monitor. They are
     * volatile so methods that read them without that monitor, such as addListener, still see
     * current values.
     */
    private static volatile boolean initialized = false;
    private static volatile BillingUtil instance = null;
    /**
     * Guards only the listeners list, not the class monitor, so iterating listeners does not hold
     * the class lock.
     */
    private static final Object lock = new Object();

    /**
     * Raw list of BillingInfoListener objects, read and written only while holding lock. Adding
     * the same listener twice stores it twice.
     */
    private final List listeners = new ArrayList<>();
    /**
     * The worker task sets this when it starts the call and clears it when the call ends. While it
     * is non-null, new requests only call onStart, and shutdown cancels the call.
     */
    private volatile HttpCall pendingRequest = null;
    private volatile boolean destroyed = false;

    /**
     * Returns true before init, after shutdown, or when the given instance has been destroyed. A
     * null util with initialized true gives false, so callers must test for null separately.
     */
    private static boolean isUnavailable(BillingUtil util) {
        return !initialized || (util != null && util.destroyed);
    }

    /**
     * Every store helper passes through here. It returns the instance or throws, so no store
     * access reaches a destroyed or missing instance.
     */
    private static BillingUtil requireInstance(BillingUtil util) throws SharedPreferencesOperationException {
        if (isUnavailable(util)) throw new SharedPreferencesOperationException("未初期化or破棄済み");
        if (util == null) throw new SharedPreferencesOperationException("BillingUtilがnull");

        return util;
    }

    static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    /**
     * The checks run in a fixed order: a live activity, then a non-empty sid, then an available
     * instance. The first failure sets the exception message, and callers swallow it without
     * invoking any callback.
     */
    private static BillingUtil validateRequest(BillingUtil util, AbstractActivity activity, String sid) throws BillingException {
        if (activity == null || activity.isFinishing() || activity.isDestroyed())
            throw new BillingException("Activity終了済み");
        if (sid == null || sid.length() <= 0) throw new BillingException("SIDが無い");
        if (isUnavailable(util)) throw new BillingException("未初期化or破棄済み");
        if (util == null) throw new BillingException("BillingUtilがnull");
        return util;
    }

    /**
     * Each call appends a fresh encrypted timestamp as rt after sid, so a built URL is not reused
     * between requests.
     */
    private static String buildInfoUrl(String sid) {
        String url = getInfoUrl;
        url = HttpRequester.appendParam(url, "sid", sid);
        url = HttpRequester.appendParam(url, "rt", BillingAuthSecurity.getEncryptedTimestamp());
        return url;
    }

    /**
     * Parameters are appended in the order sid, purchase_token, bill_type fixed at "2", then rt.
     */
    private static String buildRegisterUrl(String sid, String purchaseToken) {
        String url = registerUrl;
        url = HttpRequester.appendParam(url, "sid", sid);
        url = HttpRequester.appendParam(url, "purchase_token", purchaseToken);
        url = HttpRequester.appendParam(url, "bill_type", "2");
        url = HttpRequester.appendParam(url, "rt", BillingAuthSecurity.getEncryptedTimestamp());
        return url;
    }

    /**
     * getDisplayExpireDate can return the text "null" when the stored field is JSON null. That
     * text is turned into "" here, so the return URL becomes the completion URL plus
     * "?expire_date=" with nothing after it. The whole return URL is then passed as the value of a
     * single return_url parameter.
     */
    public static String buildUnregisterUrl(String sid) {
        String url = unregisterUrl;
        url = HttpRequester.appendParam(url, "sid", sid);
        String expireDate = getDisplayExpireDate();
        if (expireDate.equals("null")) {
            expireDate = "";
        }
        String returnUrl = cancellationCompleteUrl + "?expire_date=" + expireDate;
        url = HttpRequester.appendParam(url, "return_url", returnUrl);
        url = HttpRequester.appendParam(url, "rt", BillingAuthSecurity.getEncryptedTimestamp());
        return url;
    }

    /**
     * Field initializers run before this body, so workerThread already exists here. It must be
     * started before getLooper, because the Handler needs the running thread's looper.
     */
    private BillingUtil(KeyValueStore storage) {
        workerThread.start();
        handler = new Handler(workerThread.getLooper());
        this.storage = storage;
    }

    /**
     * Runs posted response tasks one at a time. shutdown quits it, and Looper.quit drops any tasks
     * not yet started.
     */
    private final HandlerThread workerThread = new HandlerThread("billing");
    private final Handler handler;
    private final KeyValueStore storage;
    /**
     * latestInfo holds the last successful reply, or the stored record parsed by loadBillingInfo.
     * previousInfo holds the record as it was just before the last save, which the transition
     * checks compare against.
     */
    private volatile JSONObject latestInfo = null;
    private volatile JSONObject previousInfo = null;

    /**
     * bill_status が "0" で、有効期限日がサーバー日付以降のとき
     */
    public static boolean isGracePeriod() {
        // If the expiry date cannot be parsed and comes back null, isNotBefore returns false. A
        // missing date therefore never counts as grace.
        String billStatus = getBillStatus();
        if (billStatus.equals("0")) {
            Date expire = CommonUtils.parseDateJapan(getExpireDateText(), "yyyyMMdd");
            long serverMillis = BillingUtil.getServerTimestamp();
            Date serverToday = CommonUtils.truncateToDay(new Date(serverMillis));
            return isNotBefore(serverToday, expire);
        }
        return false;
    }

    public static boolean isBillStatusNone() {
        String billStatus = getBillStatus();
        return billStatus.equals("0");
    }

    /**
     * Only for bill_status "0" is this the opposite of isGracePeriod. For any other status, or
     * with no record, both methods return false.
     */
    public static boolean isGracePeriodExpired() {
        String billStatus = getBillStatus();
        if (billStatus.equals("0")) {
            Date expire = CommonUtils.parseDateJapan(getExpireDateText(), "yyyyMMdd");
            long serverMillis = BillingUtil.getServerTimestamp();
            Date serverToday = CommonUtils.truncateToDay(new Date(serverMillis));
            return !isNotBefore(serverToday, expire);
        }
        return false;
    }

    /**
     * getBillType returns "" when there is no record or the field is missing, so all five
     * bill-type checks return false in that case.
     */
    public static boolean isBillTypeThree() {
        String billType = getBillType();
        return billType.equals("3");
    }

    public static boolean isBillTypeFive() {
        String billType = getBillType();
        return billType.equals("5");
    }

    public static boolean isBillTypeFour() {
        String billType = getBillType();
        return billType.equals("4");
    }

    public static boolean isBillTypeOne() {
        String billType = getBillType();
        return billType.equals("1");
    }

    public static boolean isBillTypeTwo() {
        String billType = getBillType();
        return billType.equals("2");

    }

    /**
     * Checks only that a stored string exists, not that it parses. An unavailable instance reads
     * as false.
     */
    public static synchronized boolean hasBillingInfo() {
        try {
            return readStored(keyBillingInfo) != null;
        } catch (SharedPreferencesOperationException e) {
            return false;
        }
    }

    /**
     * Unlike isCautionDialogDue, this lets the store exception reach the caller.
     */
    public static synchronized boolean isCautionDialogNeverShown() throws SharedPreferencesOperationException {
        return "1".equals(readStored(keyCautionDialogNeverShown));
    }

    /**
     * Same as a synchronized static method, since it locks the class object. A store failure reads
     * as "not pending".
     */
    public static boolean isRetryRegisterPending() {
        synchronized (BillingUtil.class) {
            try {
                return "1".equals(readStored(keyRetryPendingState));
            } catch (SharedPreferencesOperationException e) {
                return false;
            }
        }
    }

    /**
     * The text round trip gives a separate copy, so the info object passed in, which the caller
     * caches as latestInfo, does not get server_timestamp. A reply without result.body throws
     * JSONException, which is swallowed, and nothing is stored.
     */
    synchronized static void saveBillingInfo(JSONObject info, Date serverTimestamp) throws SharedPreferencesOperationException {
        requireInstance(instance);
        try {
            JSONObject mutableInfo = new JSONObject(info.toString());
            JSONObject body = mutableInfo.getJSONObject("result").getJSONObject("body");
            body.put("server_timestamp", serverTimestamp.getTime());
            storeValue(keyBillingInfo, mutableInfo.toString());
        } catch (JSONException ignored) {
        }
    }

    private static void storeValue(String key, String value) throws SharedPreferencesOperationException {
        BillingUtil util = requireInstance(instance);
        util.storage.put(key, value);
    }

    private static String readStored(String key) throws SharedPreferencesOperationException {
        BillingUtil util = requireInstance(instance);
        return util.storage.get(key);
    }

    private static void removeStored(String key) throws SharedPreferencesOperationException {
        BillingUtil util = requireInstance(instance);
        util.storage.remove(key);
    }

    /**
     * Compares millisecond instants. Equal times count as not before, so a date1 and date2 of the
     * same instant give true. date1 must be non-null; a null date2 gives false.
     */
    public static boolean isNotBefore(Date date1, Date date2) {
        return date2 != null && date2.getTime() >= date1.getTime();
    }

    /**
     * Only the first call has an effect; later calls are ignored even if they pass a different
     * store. shutdown resets the flag so init can run again.
     */
    public static synchronized void init(KeyValueStore storage) {
        if (initialized) return;
        instance = new BillingUtil(storage);
        initialized = true;
    }

    /**
     * Order matters. Clearing listeners and quitting the looper stop further work, cancelling the
     * pending call unblocks a running task, and setting destroyed makes that task skip its
     * callbacks. instance is cleared last.
     */
    synchronized static public void shutdown() {
        if (!initialized) return;
        BillingUtil util = instance;
        if (util != null) {
            util.clearListeners();
            util.workerThread.quit();
            HttpCall pending = util.pendingRequest;
            if (pending != null) pending.cancel();
            util.destroyed = true;
        }
        instance = null;
        initialized = false;
    }

    /**
     * <pre>
     * 定期情報取得
     * </pre>
     */
    public static synchronized void requestInfo(AbstractActivity activity,
                                                String sid,
                                                BillingCallback callback,
                                                boolean showProgress,
                                                boolean cancellable) {
        // An invalid activity, an empty sid or an unavailable instance makes this return silently.
        // When a call is already in flight, only onStart is called and nothing is queued.
        try {
            BillingUtil util = validateRequest(instance, activity, sid);
            if (util.pendingRequest != null) {
                callback.onStart();
                return;
            }
            String url = buildInfoUrl(sid);
            HttpCall request = new HttpCall(url, "POST", 30000, false);
            Runnable responseTask = createResponseTask(util, request, callback);
            util.handler.post(responseTask);
            if (showProgress) {
                activity.showProgressOnUiThread(null, cancellable);
                // Posted so it runs after showProgressOnUiThread. Cancelling the dialog then
                // cancels this HttpCall, and the worker reports onCancelled.
                activity.postSafely(() -> setProgressCancelListener(activity, request));
            }
        } catch (BillingException ignored) {
        }
    }

    /**
     * A null code counts as terminal. Only "0305" and "0900" return true; every other code,
     * including the listed active ones, returns false.
     */
    static boolean isTerminalStatus(String resultCode) {
        if (resultCode == null) return true;
        return switch (resultCode) {
            case "0305", "0900" -> true;
            case "0100", "0303", "0309" -> false;
            default -> false;
        };
    }

    /**
     * A null code counts as active, as it also does in isTerminalStatus. For example, "0305" gives
     * terminal true and active false, while null gives true from both.
     */
    static boolean isActiveStatus(String resultCode) {
        if (resultCode == null) return true;
        return switch (resultCode) {
            case "0100", "0303", "0309" -> true;
            case "0900", "0305" -> false;
            default -> false;
        };
    }

    /**
     * If the expiry day is on or after the day of now, the result is 1 whatever the status.
     * Otherwise bill_status "1" maps to 1, "0" to 2, and "2" or "3" to 3. Any other status throws
     * with that status as the message, and a null parsed expiry falls through to the status
     * switch.
     */
    static int getMemberStatus(JSONObject info, Date now) throws MemberStatusUndecidableException, JSONException {
        JSONObject body = info.getJSONObject("result").getJSONObject("body");

        Date expire = CommonUtils.parseDateJapan(body.getString("expire_date"), "yyyyMMdd");

        if (isNotBefore(CommonUtils.truncateToDay(now), expire))
            return 1;

        return switch (body.getString("bill_status")) {
            case "1" -> 1;

            case "0" -> 2;

            case "2", "3" -> 3;

            default ->
                    throw new MemberStatusUndecidableException(body.getString("bill_status"));
        };
    }

    /**
     * Used for both info and register requests, so both replies go through the same parsing and
     * storing.
     */
    private static Runnable createResponseTask(BillingUtil util, HttpCall request, BillingCallback callback) {
        return () -> handleRegisterResult(util, request, callback);
    }

    /**
     * Runs on the worker thread. The blocking getBytes call is made outside the class monitor, so
     * synchronized calls from the UI thread are not held up while the network call runs.
     */
    private static void handleRegisterResult(BillingUtil util, HttpCall request, BillingCallback callback) {
        synchronized (BillingUtil.class) {
            // Published before the blocking call, so shutdown or a dialog cancel can reach it.
            util.pendingRequest = request;
        }

        byte[] result;
        try {
            result = request.getBytes();
        } catch (NetworkRequestCancelException e) {
            synchronized (BillingUtil.class) {
                // After shutdown the callback is skipped, but pendingRequest is still cleared.
                if (!isUnavailable(util)) callback.onCancelled();
                util.pendingRequest = null;
            }
            return;
        }

        synchronized (BillingUtil.class) {
            // A transport error, a null body or an empty body all report onError with a null code.
            if (request.getError() != null || result == null || result.length <= 0) {
                if (!isUnavailable(util)) {
                    callback.onError(null);
                }
                util.pendingRequest = null;
                return;
            }

            try {
                JSONObject json = new JSONObject(new String(result));
                // Only header status "0000" counts as success; any other code is passed to onError
                // unchanged.
                String code = json.getJSONObject("result").getJSONObject("header").getString("status");

                switch (code) {
                    case "0000" -> {
                        if (!isUnavailable(util)) {
                            Date serverDate = request.getDate();
                            // If the response carries no Date, nothing is saved and no callback is
                            // called at all.
                            if (serverDate != null) {
                                // previousInfo must be loaded before saving, because
                                // loadBillingInfo reads the cache or the store, and both still
                                // hold the old record at this point.
                                util.previousInfo = loadBillingInfo();
                                saveBillingInfo(json, serverDate);
                                util.latestInfo = json;
                                // Runs after latestInfo is set, so it compares the old and new
                                // bill_status and logs a cancellation event on a change to "0".
                                util.notifyCancellation();
                                callback.onComplete(json, serverDate);
                            }
                        }
                    }
                    default -> {
                        if (!isUnavailable(util)) {
                            callback.onError(code);
                        }
                    }
                }
            } catch (JSONException e) {
                // A body that is not JSON, or that lacks result.header.status, reports onError
                // with a null code.
                if (!isUnavailable(util)) {
                    callback.onError(null);
                }
            } catch (SharedPreferencesOperationException ignored) {
            }

            // A store failure during save skips the callback, but this line still clears the
            // pending call.
            util.pendingRequest = null;
        }
    }

    private static void setProgressCancelListener(AbstractActivity activity, HttpCall request) {
        Dialog progressBar = activity.getProgressBar();
        if (progressBar != null) {
            // The listener replaces any cancel listener already set on the dialog.
            progressBar.setOnCancelListener(dialog -> cancelRequest(request, dialog));
        }
    }

    private static void cancelRequest(HttpCall request, DialogInterface dialog) {
        request.cancel();
    }

    /**
     * <pre>
     * 課金登録
     * </pre>
     */
    public static synchronized void requestRegister(AbstractActivity activity,
                                                    String sid,
                                                    String purchaseToken,
                                                    BillingCallback callback,
                                                    boolean showProgress) {
        // Works like requestInfo, but the progress dialog cannot be cancelled and no cancel
        // listener is attached.
        try {
            BillingUtil util = validateRequest(instance, activity, sid);
            if (util.pendingRequest != null) {
                callback.onStart();
                return;
            }
            String url = buildRegisterUrl(sid, purchaseToken);
            Runnable responseTask = createResponseTask(util, new HttpCall(url, "POST", 30000, false), callback);
            util.handler.post(responseTask);
            if (showProgress) {
                activity.showProgressOnUiThread(null, false);
            }
        } catch (BillingException ignored) {
        }
    }

    /**
     * <pre>
     * 定期情報扱い期限
     * </pre>
     */
    public synchronized static boolean isBillingExpired(AbstractActivity activity, String sid) {
        // Validation only acts as a gate here; sid is not used otherwise. A failed check returns
        // false, not expired.
        BillingUtil util = instance;
        try {
            validateRequest(util, activity, sid);
        } catch (BillingException e) {
            return false;
        }
        try {
            String firstTime = readStored(keyFirstContact);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", java.util.Locale.JAPAN);
            sdf.setTimeZone(CommonUtils.TOKYO_ZONE);

            Date parsed = null;
            // Only the first eight characters are parsed as yyyyMMdd in Tokyo time. Shorter or
            // unparseable values are ignored.
            if (firstTime != null && firstTime.length() >= 8) {
                try {
                    Date d = sdf.parse(firstTime.substring(0, 8));
                    if (d != null) parsed = CommonUtils.truncateToDay(d);
                } catch (ParseException ignored) {
                }
            }

            Date today = CommonUtils.truncateToDay(new Date());
            // The reference day is the later of today and the first-contact day. For example, a
            // first contact three days ahead makes that day the reference.
            Date fallback = (parsed != null && parsed.getTime() >= today.getTime()) ? parsed : today;

            String billingInfo = readStored(keyBillingInfo);
            // With no stored record at all, the user counts as expired.
            if (billingInfo == null) return true;

            try {
                JSONObject json = new JSONObject(billingInfo);
                Date expireDate = CommonUtils.parseDateJapan(json.getJSONObject("result").getJSONObject("body").getString("expire_date"), "yyyyMMdd");
                // Expired means the expiry date is null or falls before the reference day. An
                // expiry on the reference day itself is still valid.
                return !isNotBefore(fallback, expireDate);
            } catch (JSONException e) {
                return true;
            }
        } catch (SharedPreferencesOperationException e) {
            return false;
        }
    }

    /**
     * Due only for bill_type "0" when the never-show flag is not "1". A store failure returns
     * false.
     */
    public synchronized static boolean isCautionDialogDue() {
        try {
            return "0".equals(getBillType())
                    && !"1".equals(readStored(keyCautionDialogNeverShown));
        } catch (SharedPreferencesOperationException e) {
            return false;
        }
    }

    static synchronized public void setCautionDialogShown() throws SharedPreferencesOperationException {
        // Flags are stored as "1" and cleared by removing the key. The readers treat any other
        // value the same as absent.
        storeValue(keyCautionDialogNeverShown, "1");
    }

    public static synchronized void clearCautionDialogFlag() throws SharedPreferencesOperationException {
        removeStored(keyCautionDialogNeverShown);
    }

    public static synchronized void setRetryRegisterFlag() throws SharedPreferencesOperationException {
        storeValue(keyRetryPendingState, "1");
    }

    public static synchronized void clearRetryFlag() throws SharedPreferencesOperationException {
        removeStored(keyRetryPendingState);
    }

    /**
     * Removes the stored record and both flags and drops both caches. first_contact_datetime is
     * left in place.
     */
    public static synchronized void clearBillingData() throws SharedPreferencesOperationException {
        BillingUtil util = requireInstance(instance);
        removeStored(keyBillingInfo);
        removeStored(keyRetryPendingState);
        removeStored(keyCautionDialogNeverShown);
        util.latestInfo = null;
        util.previousInfo = null;
    }

    /**
     * Reads instance once, checks availability under the class monitor, then changes the list
     * under lock. After shutdown the listener is silently not added.
     */
    public static void addListener(BillingInfoListener listener) {
        BillingUtil util = instance;
        if (util == null) return;
        synchronized (BillingUtil.class) {
            if (isUnavailable(util)) return;
        }
        synchronized (lock) {
            util.listeners.add(listener);
        }
    }

    public static void removeListener(BillingInfoListener listener) {
        BillingUtil util = instance;
        if (util == null) return;
        synchronized (BillingUtil.class) {
            if (isUnavailable(util)) return;
        }
        synchronized (lock) {
            util.listeners.remove(listener);
        }
    }

    /**
     * Listeners are called on the caller's thread while lock is held.
     */
    public static void notifyBillingInfoChanged() {
        BillingUtil util = instance;
        if (util == null) return;
        synchronized (BillingUtil.class) {
            if (isUnavailable(util)) return;
        }
        synchronized (lock) {
            for (BillingInfoListener listener : (List<BillingInfoListener>) util.listeners)
                listener.onBillingInfoChanged();
        }
    }

    /**
     * Logs a cancellation event only when bill_status moves from anything other than "0" to "0".
     * For example, "1" to "0" is logged, but "0" to "0" is not. A missing snapshot or field logs
     * nothing.
     */
    private synchronized void notifyCancellation() {
        JSONObject prev = previousInfo;
        JSONObject curr = latestInfo;
        if (prev == null || curr == null) return;
        try {
            String previousStatus = prev.getJSONObject("result").getJSONObject("body").getString("bill_status");
            String currentStatus = curr.getJSONObject("result").getJSONObject("body").getString("bill_status");
            if (!"0".equals(previousStatus)
                    && "0".equals(currentStatus)) {
                FirebaseEventLogger.logEventJson("cancellation", null);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Logs complete_register with the given origin when the previous status was "0" or "2" and the
     * current one is "1". For example, "2" to "1" is logged, but "1" to "1" is not. It relies on
     * the snapshots taken by the last successful reply.
     */
    public static synchronized void reportCompleteRegister(String originForLogging) {
        BillingUtil util = instance;
        if (util == null) return;
        JSONObject prev = util.previousInfo;
        JSONObject curr = util.latestInfo;
        if (prev == null || curr == null) return;
        try {
            String previousStatus = prev.getJSONObject("result").getJSONObject("body").getString("bill_status");
            String currentStatus = curr.getJSONObject("result").getJSONObject("body").getString("bill_status");
            boolean wasUnregistered = "0".equals(previousStatus)
                    || "2".equals(previousStatus);
            boolean nowActive = "1".equals(currentStatus);
            if (wasUnregistered && nowActive) {
                JSONObject param = new JSONObject();
                param.put("origin", originForLogging);
                FirebaseEventLogger.logEventJson("complete_register", param.toString());
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Keys in the KeyValueStore. billing_info holds the whole server reply as JSON text.
     */
    private static final String keyBillingInfo = "billing_info";
    private static final String keyFirstContact = "first_contact_datetime";
    private static final String keyRetryPendingState = "retry_register_google_play_billing";
    private static final String keyCautionDialogNeverShown = "never_show_caution_d_payment_billing_grace_dialog";

    /**
     * <pre>
     * 定期情報読み込み
     * </pre>
     */
    private static synchronized JSONObject loadBillingInfo() throws SharedPreferencesOperationException {
        // Returns the cached record if there is one. Otherwise it parses the stored text and
        // caches it. Text that does not parse returns null and leaves the cache empty.
        BillingUtil util = requireInstance(instance);
        JSONObject cached = util.latestInfo;
        if (cached == null) {
            String raw = readStored(keyBillingInfo);
            if (raw != null) {
                try {
                    cached = new JSONObject(raw);
                    util.latestInfo = cached;
                } catch (JSONException ignored) {
                }
            }
        }
        return cached;
    }

    /**
     * Reads the store directly rather than the cache, so it sees the server_timestamp-augmented
     * copy.
     */
    public static Date getExpireDate() {
        try {
            String raw = readStored(keyBillingInfo);
            if (raw == null) return null;
            JSONObject json = new JSONObject(raw);
            return CommonUtils.parseDateJapan(json.getJSONObject("result").getJSONObject("body").getString("expire_date"), "yyyyMMdd");
        } catch (JSONException | SharedPreferencesOperationException e) {
            return null;
        }
    }

    /**
     * server_timestamp exists only in records written by saveBillingInfo. A missing record or
     * field gives 0.
     */
    public static long getServerTimestamp() {
        try {
            String raw = readStored(keyBillingInfo);
            if (raw == null) return 0;
            JSONObject json = new JSONObject(raw);
            return json.getJSONObject("result").getJSONObject("body").getLong("server_timestamp");
        } catch (JSONException | SharedPreferencesOperationException e) {
            return 0;
        }
    }

    public static String getOrderId() {
        try {
            String raw = readStored(keyBillingInfo);
            if (raw == null) return "";
            JSONObject json = new JSONObject(raw);
            JSONObject body = json.getJSONObject("result").getJSONObject("body");
            // A JSON null gives "" here; getString would otherwise return the text "null".
            if (body.isNull("order_id")) return "";
            return body.getString("order_id");
        } catch (JSONException | SharedPreferencesOperationException e) {
            return "";
        }
    }

    /**
     * Returns "" when the record or field is missing. The Play Store deeplink uses this value as
     * its product parameter.
     */
    public static String getProductId() {
        String ret = "";
        try {
            String str = readStored(keyBillingInfo);
            if (str == null) return ret;
            JSONObject obj = new JSONObject(str);
            obj = obj.getJSONObject("result").getJSONObject("body");
            ret = obj.getString("product_id");
        } catch (JSONException ignore) {
        } catch (SharedPreferencesOperationException ignore) {
        }
        return ret;
    }

    public static String getExpireDateText() {
        String ret = "";
        try {
            String str = readStored(keyBillingInfo);
            if (str == null) return ret;
            JSONObject obj = new JSONObject(str);
            obj = obj.getJSONObject("result").getJSONObject("body");
            ret = obj.getString("expire_date");
        } catch (JSONException ignore) {
        } catch (SharedPreferencesOperationException ignore) {
        }
        return ret;
    }

    public static String getInsertDate() {
        String ret = "";
        try {
            String str = readStored(keyBillingInfo);
            if (str == null) return ret;
            JSONObject obj = new JSONObject(str);
            obj = obj.getJSONObject("result").getJSONObject("body");
            ret = obj.getString("insert_date");
        } catch (JSONException ignore) {
        } catch (SharedPreferencesOperationException ignore) {
        }
        return ret;
    }

    public static Date getBillDate() {
        try {
            String raw = readStored(keyBillingInfo);
            if (raw == null) return null;
            JSONObject json = new JSONObject(raw);
            return CommonUtils.parseDateJapan(json.getJSONObject("result").getJSONObject("body").getString("bill_date"), "yyyyMMdd");
        } catch (JSONException | SharedPreferencesOperationException e) {
            return null;
        }
    }

    /**
     * The no-authentication text appears only when logout is true and there is no login session;
     * otherwise "" is returned.
     */
    private static CharSequence getFallbackDisplay(boolean logout) {
        if (logout && !LoginAuthenticator.hasSession()) {
            return noAuthenticationText;
        }
        return "";
    }

    /**
     * <pre>
     * 課金状態（表示用）
     * </pre>
     */
    public static CharSequence getDisplayBillStatus(boolean logout) {
        // Reads through loadBillingInfo, so it reflects the cached latest reply rather than
        // re-reading the store.
        try {
            JSONObject info = loadBillingInfo();
            if (info != null) {
                return info.getJSONObject("result").getJSONObject("body").getString("disp_bill_status");
            } else {
                return getFallbackDisplay(logout);
            }
        } catch (JSONException | SharedPreferencesOperationException e) {
            return getFallbackDisplay(logout);
        }
    }

    /**
     * <pre>
     * 課金状態（表示用）with カッコ
     * </pre>
     */
    public static String getBracketedStatusText() {
        // Wraps the display status, called with logout true, in the bracket strings from the
        // resources.
        return toastOpenBracket + getDisplayBillStatus(true) + toastCloseBracket;
    }

    /**
     * <pre>
     * 有効期限（表示用）
     * </pre>
     */
    public static String getDisplayExpireDate() {
        // A JSON null in disp_expire_date comes back as the text "null"; buildUnregisterUrl checks
        // for that case.
        String ret = "";
        try {
            String str = readStored(keyBillingInfo);
            if (str == null) return ret;
            JSONObject obj = new JSONObject(str);
            obj = obj.getJSONObject("result").getJSONObject("body");
            ret = obj.getString("disp_expire_date");
        } catch (JSONException ignore) {
        } catch (SharedPreferencesOperationException ignore) {
        }
        return ret;
    }

    /**
     * <pre>
     * 次回請求日（表示用）
     * </pre>
     */
    public static String getNextBillDate() {
        // Reads from the cache via loadBillingInfo and returns "" when there is no record or the
        // field is missing.
        String ret = "";
        try {
            JSONObject info = loadBillingInfo();
            if (info != null) {
                JSONObject obj = info.getJSONObject("result").getJSONObject("body");
                ret = obj.getString("disp_next_bill_date");
            }
        } catch (JSONException ignore) {
        } catch (SharedPreferencesOperationException ignore) {
        }
        return ret;
    }

    /**
     * <pre>
     * 課金タイプ（表示用）
     * </pre>
     */
    public static String getDisplayBillType() {
        String ret = "";
        try {
            JSONObject info = loadBillingInfo();
            if (info != null) {
                JSONObject obj = info.getJSONObject("result").getJSONObject("body");
                ret = obj.getString("disp_bill_type");
            }
        } catch (JSONException ignore) {
        } catch (SharedPreferencesOperationException ignore) {
        }
        return ret;
    }

    /**
     * <pre>
     * 課金状態
     * </pre>
     */
    public static String getBillStatus() {
        // Reads the store directly each time. "" stands for no record or no field, and callers
        // compare against "0" and "1".
        String ret = "";
        try {
            String str = readStored(keyBillingInfo);
            if (str == null) return ret;
            JSONObject obj = new JSONObject(str);
            obj = obj.getJSONObject("result").getJSONObject("body");
            ret = obj.getString("bill_status");
        } catch (JSONException ignore) {
        } catch (SharedPreferencesOperationException ignore) {
        }
        return ret;
    }

    /**
     * <pre>
     * 課金タイプ（処理用）
     * </pre>
     */
    public static String getBillType() {
        String ret = "";
        try {
            String str = readStored(keyBillingInfo);
            if (str == null) return ret;
            JSONObject obj = new JSONObject(str);
            obj = obj.getJSONObject("result").getJSONObject("body");
            ret = obj.getString("bill_type");
        } catch (JSONException ignore) {
        } catch (SharedPreferencesOperationException ignore) {
        }
        return ret;
    }

    /**
     * "0" means free and returns false. "1" or any other value returns true. A missing record or
     * field returns false.
     */
    public static boolean isPaidUse() {
        synchronized (BillingUtil.class) {
            try {
                String raw = readStored(keyBillingInfo);
                if (raw == null) return false;
                JSONObject json = new JSONObject(raw);
                String usesFree = json.getJSONObject("result").getJSONObject("body").getString("use_free");
                return switch (usesFree) {
                    case "1" -> true;
                    case "0" -> false;
                    default -> true;
                };
            } catch (JSONException | SharedPreferencesOperationException e) {
                return false;
            }
        }
    }

    public static void openSubscriptionDeeplink(AbstractActivity activity) {
        // Appends the package name and then the product id as query parameters to the deeplink
        // base URL; the parameter names come from the resources.
        String url = HttpRequester.appendParam(
                MapApplication.getInstance().getString(AppResources.string.play_store_subscription_deeplink_url),
                MapApplication.getInstance().getString(AppResources.string.play_store_subscription_deeplink_param_package),
                MapApplication.getInstance().getPackageName()
        );
        url = HttpRequester.appendParam(
                url,
                MapApplication.getInstance().getString(AppResources.string.play_store_subscription_deeplink_param_sku),
                BillingUtil.getProductId()
        );

        final String finalUrl = url;
        // Opens the store through postSafely rather than directly from the calling thread.
        activity.postSafely(() -> openSubscriptionStore(finalUrl, activity));
    }

    private static void openSubscriptionStore(String url, AbstractActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Limits the view intent to the Play Store app package.
        intent.setPackage("com.android.vending");
        activity.startActivity(intent);
    }

    /**
     * Empties the list under lock; shutdown calls this before quitting the worker.
     */
    public void clearListeners() {
        synchronized (lock) {
            listeners.clear();
        }
    }
}
