/*
 * Holds the app's login state in static fields behind one instance created by initialize, which
 * must run before anything can reach the store or the service. Interactive login starts on the UI
 * thread through the LoginService. Token logins go through requestLogin, which posts an HTTP POST
 * to a private handler thread; the response there is turned into a result JSON and passed to
 * handleLoginResult. handleLoginResult and logout update the stored sid and provider, notify
 * listeners and report to the service's callback, which is then cleared. Apart from requestLogin,
 * the public methods that need the instance swallow the failure when it is missing.
 */
package app.device;

import app.billing.BillingUtil;

import app.display.ToastUtil;

import app.net.HttpCall;
import app.net.HttpRequester;

import app.progress.ProgressHelper;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;
import net.quabeto.zenrin.nw.android2.util.KeyValueStore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import flywheel.OptOutChecker;

import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.app.auth.LoginActivity;
import net.quabeto.zenrin.nw.android2.app.auth.LoginAuthenticationException;
import net.quabeto.zenrin.nw.android2.billing.BillingAuthSecurity;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthenticator {
  /**
   * These URLs are read from resources when the class is initialized, so the application instance
   * must already exist by then.
   */
  static final String LOGIN_URL =
    MapApplication.getInstance().getString(R.string.login_url);
  static final String LOGIN_URL_TEST =
    MapApplication.getInstance().getString(R.string.login_url_test);
  private static final String LOGOUT_URL =
    MapApplication.getInstance().getString(R.string.logout_url);
  private static final String GOOGLE_AUTH_SID_URL =
    MapApplication.getInstance().getString(R.string.google_auth_get_sid_url);
  /**
   * In-memory copy of the stored "sid" entry; getSessionId reports null as "".
   */
  private static volatile String sessionId;
  private static volatile String deviceSalt;
  /**
   * Set once loginWithProvider has opened the login page, and cleared by cancelLogin and
   * handleLoginResult; cancelLogin reports a cancel only while it is true.
   */
  private static volatile boolean loggedIn = false;

  /**
   * instance and initialized are set together, once, by initialize; requireInstance rejects every
   * call until then.
   */
  private static volatile LoginAuthenticator instance = null;
  private static volatile boolean initialized = false;

  private final LoginService service;
  private final KeyValueStore sessionStore;
  /**
   * Non-null while a token response is being read and handled on the handler thread; requestLogin
   * checks it before posting another request.
   */
  private volatile HttpCall currentRequest = null;
  /**
   * Handler on the dedicated thread started in the constructor; requestLogin posts its task here
   * so the response is read off the caller's thread.
   */
  private final Handler handler;
  /**
   * Raw list of LoginListener, changed by addListener and removeListener under the class lock; it
   * is notified with true on a changed sid and false on logout.
   */
  private final List listeners = new ArrayList();

  private LoginAuthenticator(LoginService service, KeyValueStore store) {
    HandlerThread thread = new HandlerThread("LoginAuthenticator");
    thread.start();
    this.handler = new Handler(thread.getLooper());
    this.service = service;
    this.sessionStore = store;
  }

  public static synchronized void initialize(LoginService service, KeyValueStore store) {
    // Later calls are ignored, so the first service and store passed in stay in use.
    if (initialized) return;
    initialized = true;
    instance = new LoginAuthenticator(service, store);
    // Must follow the assignment of instance, because loadSessionId reads the store through
    // requireInstance.
    sessionId = loadSessionId();
  }

  public static boolean isLoggedIn() {
    return loggedIn;
  }

  private static boolean isInactive(LoginAuthenticator auth) {
    // True before initialize has run or for a null snapshot; the callbacks below are skipped in
    // that case.
    return !initialized || auth == null;
  }

  /**
   * Runs on the handler thread. The response is read without the class lock, which is then held
   * while the response is handled.
   */
  private static void handleAuthResponse(LoginCallback loginCallback, LoginAuthenticator snapAuth, HttpCall urlStream, Activity activity, String userId) {
    // With a null callback nothing is read or reported, and currentRequest is left unchanged.
    if (loginCallback != null) {
      // Marks the request as in flight before the read starts.
      snapAuth.currentRequest = urlStream;

      byte[] responseBytes;
      try {
        responseBytes = urlStream.getBytes();
      } catch (NetworkRequestCancelException e) {
        // A cancelled request reports onNetworkCancel and frees currentRequest for the next
        // requestLogin.
        if (!isInactive(snapAuth)) {
          loginCallback.onNetworkCancel(activity);
        }

        snapAuth.currentRequest = null;
        return;
      }

      synchronized (LoginAuthenticator.class) {
        // A transport error or a missing or empty body is reported to onLoginError with a null
        // code.
        if (urlStream.getError() != null || responseBytes == null || responseBytes.length <= 0) {
          if (!isInactive(snapAuth)) {
            loginCallback.onLoginError(activity, (String)null);
          }

          snapAuth.currentRequest = null;
          return;
        }

        try {
          JSONObject auth = new JSONObject(new String(responseBytes));
          // Expects result.header.status; a missing key throws JSONException, which leads to the
          // null-code error path below.
          String status = auth.getJSONObject("result").getJSONObject("header").getString("status");
          // Only "0000" counts as success, and only then is the sid read from result.body.
          if (status.equals("0000")) {
            if (!isInactive(snapAuth)) {
              Date date = urlStream.getDate();
              String sid = auth.getJSONObject("result").getJSONObject("body").getString("sid");
              // When getDate returns null, no result is built and no callback method is called.
              if (date != null) {
                // handleLoginResult synchronizes on the same class object; the lock is reentrant,
                // so calling it while holding the lock works.
                handleLoginResult(activity, buildLoginResponse(sid, date));
              }
            }
          } else if (!isInactive(snapAuth)) {
            // "0100", "0900" and any other status are reported as login errors
            loginCallback.onLoginError(activity, status);
          }
        } catch (JSONException e) {
          if (!isInactive(snapAuth)) {
            loginCallback.onLoginError(activity, (String)null);
          }
        }

        // Cleared on every path that reached the lock, parse failures included, so another request
        // can start.
        snapAuth.currentRequest = null;
      }
    }
  }

  private static void dismissProgressCallback(boolean result) {
    ProgressHelper.dismiss();
  }

  private static void showRetryProgress() {
    ProgressHelper.show(result -> dismissProgressCallback(result));
  }

  private static void loginWithProvider(LoginAuthenticator snapAuth, LoginCallback snapCallback, Activity snapActivity, boolean result) {
    // Runs as the progress callback: it dismisses the progress first, then opens the login page at
    // the service's login URL.
    ProgressHelper.dismiss();
    String loginUrl = snapAuth.service.getLoginUrl();
    try {
      snapAuth.service.setCallback(snapCallback);
      snapAuth.service.openLoginPage(snapActivity, snapCallback, loginUrl);
      // Set only when openLoginPage returns normally; a thrown LoginAuthenticationException is
      // dropped and leaves the flag unchanged.
      loggedIn = true;
    } catch (LoginAuthenticationException ex) {  }
  }

  private static void loginWithProgress(LoginAuthenticator snapAuth, LoginCallback snapCallback, Activity snapActivity) {
    // The login page opens only once ProgressHelper invokes this callback; the lambda keeps the
    // instance, callback and activity captured by startAuth.
    ProgressHelper.show(result -> loginWithProvider(snapAuth, snapCallback, snapActivity, result));
  }

  private static void logoutAndLog(LoginAuthenticator snapAuth, Activity snapActivity) {
    try {
      // The access log is sent only when showLoginScreen returns without throwing.
      snapAuth.service.showLoginScreen(snapActivity);
      HashMap params = new HashMap();
      AccessLogSender.sendLogWithParams("2300_firebase_09_01", params);
    } catch (LoginAuthenticationException ex) {  }

  }

  public static synchronized void setDeviceSalt(String salt) {
    deviceSalt = salt;
  }

  public static void ensureLoginProvider() {
    try {
      // Records provider "0" only when a sid exists and no provider is stored yet; an existing
      // value is never overwritten.
      if (!hasSession() || getStoredValue("login_provider") != null) {
        return;
      }

      storeValue("login_provider", "0");
    } catch (LoginAuthenticationException ex) {  }

  }

  public static synchronized void removeListener(LoginListener listener) {
    try {
      requireInstance(instance).listeners.remove(listener);
    } catch (Exception e) {
    }

  }

  private static void removeStoredValue(String key) throws LoginAuthenticationException {
    LoginAuthenticator auth = requireInstance(instance);
    auth.sessionStore.remove(key);
  }

  public static synchronized void updateSessionId(String newSid) {
    try {
      storeSessionId(newSid);
    } catch (LoginAuthenticationException e) {
    }

  }

  private static synchronized void storeSessionId(String newSid) throws LoginAuthenticationException {
    // The store is written first; if that throws, the in-memory sessionId keeps its old value.
    storeValue("sid", newSid);
    sessionId = newSid;
  }

  private static void storeValue(String key, String value) throws LoginAuthenticationException {
    LoginAuthenticator auth = requireInstance(instance);
    auth.sessionStore.put(key, value);
  }

  public static void cancelLogin(Activity activity) {
    // Calls from a LoginActivity are ignored entirely, and the callback is left set.
    if (!(activity instanceof LoginActivity)) {
      LoginAuthenticator auth = null;

      try {
        auth = requireInstance(instance);
        LoginCallback callback = auth.service.getCallback();
        // onLoginCancel fires only while the login page is marked open, and resetting loggedIn
        // makes it fire once.
        if (callback != null && loggedIn) {
          //ログイン WebView画面以外の画面で表示されたプログレスの場合
          callback.onLoginCancel(activity, null);
          loggedIn = false;
        }
      } catch (LoginAuthenticationException e) {

      } finally {
        if (null != auth) {
          // Cleared whenever the instance exists, even when no cancel was reported.
          auth.service.clearCallback();
        }
      }

    }
  }

  static void showForceCancelToast(Activity activity) {
    ToastUtil.showActivityToastWithDuration(activity, MapApplication.getInstance().getString(R.string.message_login_force_cancel_toast), Toast.LENGTH_LONG);
  }

  public static void startAuth(Activity activity, LoginCallback callback) {
    try {
      LoginAuthenticator auth = requireInstance(instance);
      // An uninitialized authenticator or a null activity ends the call with no effect and no
      // error.
      if (activity == null) return;
      activity.runOnUiThread(() -> loginWithProgress(auth, callback, activity));
    } catch (LoginAuthenticationException ex) {  }
  }

  public static synchronized void startGoogleAuth(Activity activity) {
    try {
      LoginAuthenticator auth = requireInstance(instance);
      if (activity == null) return;
      // Posts logoutAndLog to the UI thread, which calls the service's showLoginScreen and then
      // sends an access log.
      activity.runOnUiThread(() -> logoutAndLog(auth, activity));
    } catch (LoginAuthenticationException ex) {  }
  }

  public static synchronized void requestLogin(Activity activity, String idp, String sessionData) throws LoginAuthenticationException {
    LoginAuthenticator auth = requireInstance(instance);
    if (activity==null) return;

    LoginCallback callback = auth.service.getCallback();
    // While currentRequest is set, the caller's callback gets onAlreadyLoggingIn and nothing is
    // posted.
    if (auth.currentRequest != null) {
      if (callback != null) {
        callback.onAlreadyLoggingIn(activity);
      }
    } else {
      // The idp argument becomes the token query parameter, followed by rt carrying an encrypted
      // timestamp.
      String authUrl = buildTokenUrl(idp);
      // POST with a timeout value of 30000 passed to HttpCall; the response is read later on the
      // handler thread.
      HttpCall httpCall = new HttpCall(authUrl, "POST", 30000, false);
      // The callback is captured now, so a later setCallback does not change who receives this
      // response.
      Runnable authTask = buildLoginTask(activity, auth, httpCall, callback, sessionData);
      auth.handler.post(authTask);
    }
  }

  public static void startLogout(Activity activity, LoginCallback callback) {
    try {
      LoginAuthenticator auth = requireInstance(instance);
      if (activity==null) return;

      // The stored provider code picks the logout route; with none stored, nothing happens.
      String providerType = getStoredValue("login_provider");
      if (providerType != null) {
        byte providerCode = -1;
        // Mapping: "0"→0, "2"→1 and "3"→2 open a logout page, "1"→3 signs out through the service,
        // and any other value stays -1 and does nothing.
        switch(providerType.hashCode()) {
          case 48:
            if (providerType.equals("0")) {
              providerCode = 0;
            }
            break;
          case 49:
            if (providerType.equals("1")) {
              providerCode = 3;
            }
            break;
          case 50:
            if (providerType.equals("2")) {
              providerCode = 1;
            }
            break;
          case 51:
            if (providerType.equals("3")) {
              providerCode = 2;
            }
        }

        switch(providerCode) {
          case 0:
            auth.service.setCallback(callback);
            // The provider code is passed as the second argument and appended to the logout URL;
            // for example "2" gives LOGOUT_URL + "&idp=2".
            auth.service.startProviderLogin(activity, providerType, callback, buildLogoutUrl(providerType));
            break;
          case 1:
            auth.service.setCallback(callback);
            auth.service.startProviderLogin(activity, providerType, callback, buildLogoutUrl(providerType));
            break;
          case 2:
            auth.service.setCallback(callback);
            auth.service.startProviderLogin(activity, providerType, callback, buildLogoutUrl(providerType));
            break;
          case 3:
            // Provider "1" is the value a token login through requestLogin stores; the callback is
            // told to show progress before the service signs out.
            callback.onProgressChanged(true);
            auth.service.setCallback(callback);
            auth.service.logout(activity);
        }

      }
    } catch (Exception ex) {  }
  }

  private static void storeLoginType() {
    try {
      JSONObject userProps = new JSONObject();
      // Records the current user code as the login_type user property; login success and logout
      // both call this so the property follows the change.
      userProps.put("login_type", FirebaseEventLogger.getUserCode());
      FirebaseEventLogger.setUserProperties(userProps.toString());
    } catch (JSONException e) {
    }
  }

  public static synchronized void addListener(LoginListener listener) {
    try {
      requireInstance(instance).listeners.add(listener);
    } catch (Exception e) {  }
  }

  private static LoginAuthenticator requireInstance(LoginAuthenticator auth) throws LoginAuthenticationException {
    // An uninitialized class or a null snapshot fails here with LoginAuthenticationException,
    // which callers either propagate or swallow.
    if (isInactive(auth))
      throw new LoginAuthenticationException("LoginAuthenticator 未初期化or破棄済み");
    if (auth == null)
      throw new LoginAuthenticationException("LoginAuthenticatorがnull");
    else
      return auth;
  }

  private static String buildLoginResponse(String sid, Date timeStamp) throws JSONException {
    // Formats the time as 14 digits, year through seconds, in the Tokyo time zone.
    DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN);
    sdf.setTimeZone(CommonUtils.TOKYO_ZONE);
    String formattedTime = sdf.format(timeStamp);
    JSONObject response = new JSONObject();
    // errNo "0" sends handleLoginResult down its success path, and idp "1" is stored there as the
    // login provider.
    response.put("errNo", "0");
    response.put("idp", "1");
    response.put("sid", sid);
    response.put("timeStamp", formattedTime);
    return response.toString();
  }

  private static String buildTokenUrl(String token) {
    String url = HttpRequester.appendParam(GOOGLE_AUTH_SID_URL, "token", token);
    url = HttpRequester.appendParam(url, "rt", BillingAuthSecurity.getEncryptedTimestamp());
    return url;
  }

  private static Runnable buildLoginTask(Activity activity, LoginAuthenticator auth, HttpCall request, LoginCallback callback, String sessionData) {
    return () -> handleAuthResponse(callback, auth, request, activity, sessionData);
  }

  public static synchronized void handleLoginResult(Activity activity, String json) {
    LoginAuthenticator auth = null;
    try {
      auth = requireInstance(instance);
      if (activity == null) return;

      String errNo = "";
      String sid = "";
      String idp = "";
      // Parsing is lenient: any failure leaves errNo as "", so the callback gets onAuthError with
      // null; a missing sid becomes null.
      try {
        JSONObject response = new JSONObject(json);
        if (response.has("errNo")) {
          errNo = response.getString("errNo");
        }

        if (response.has("sid")) {
          sid = response.getString("sid");
        } else {
          sid = null;
        }

        if (response.has("idp")) {
          idp = response.getString("idp");
        }

        if (response.has("timeStamp")) {
          response.getString("timeStamp");
        }
      } catch (Exception e) {
      }

      // Reset before dispatch, so a later cancelLogin reports no cancel for this attempt.
      loggedIn = false;
      LoginCallback callback = auth.service.getCallback();
      if (callback != null) {
        if (!errNo.isEmpty()) {
          byte code = -1;
          // Mapping: "0" is success, "1" is a cancel, and "2", "3", "8" and "13" are auth errors;
          // any other code also ends as an auth error.
          switch(errNo.hashCode()) {
            case 48:
              if (errNo.equals("0")) {
                code = 0;
              }
              break;
            case 49:
              if (errNo.equals("1")) {
                code = 1;
              }
              break;
            case 50:
              if (errNo.equals("2")) {
                code = 2;
              }
              break;
            case 51:
              if (errNo.equals("3")) {
                code = 3;
              }
              break;
            case 56:
              if (errNo.equals("8")) {
                code = 4;
              }
              break;
            case 1570:
              if (errNo.equals("13")) {
                code = 5;
              }
          }

          switch(code) {
            case 0:
              //ログイン　成功処理
              if (null != sid && !sid.equals("")) {

                //旧SIDを保持
                String oldSid = LoginAuthenticator.getSessionId();

                //新SIDを保持
                LoginAuthenticator.storeSessionId(sid);

                //旧SIDと新SIDが異なっていた場合
                if (!oldSid.equals(sid)) {
                  // Hash of the new sid and the device salt; it is "" while the salt is unset, and
                  // then the user id is left alone.
                  String userId = LoginAuthenticator.computeSessionHash();
                  if (!userId.isEmpty()) {
                    FirebaseEventLogger.setUserId(userId);
                  }

                  //ログインイベントを通知
                  for (LoginListener listener : (List<LoginListener>) auth.listeners) {
                    // Listeners hear true only when the sid changed, for example from "" to a new
                    // value; logging in again with the same sid stays silent.
                    listener.onLoginStateChanged(true);
                  }
                }
              }
              // Stored even when the sid was missing or empty, and idp is "" if the response had
              // none.
              storeValue("login_provider", idp);
              storeLoginType();

              callback.onLoginSuccess(activity);
              // Dismissed on the UI thread because this method can run on the handler thread.
              activity.runOnUiThread(ProgressHelper::dismiss);
              OptOutChecker optOutChecker = new OptOutChecker();
              optOutChecker.refreshOptOut();
              break;
            case 1:
              callback.onLoginCancel(activity, errNo);
              break;
            case 2:
            case 3:
            case 4:
            case 5:
              callback.onAuthError(activity, errNo);
              break;
            default:
              callback.onAuthError(activity, errNo);
          }
        } else {
          callback.onAuthError(activity, null);
        }
      }
    } catch (Exception ex) {
    } finally {
      if (null != auth) {
        // The callback is single use: it is cleared after any outcome, swallowed exceptions
        // included, so the next flow must set it again.
        auth.service.clearCallback();
      }
    }

  }

  public static void logout(Activity activity) {
    if (activity!=null) {
      LoginAuthenticator auth = null;
      try {
        auth = requireInstance(instance);
        // Listeners hear of logout first, before any store change or callback.
        for (LoginListener listener : (List<LoginListener>) auth.listeners) {
          listener.onLoginStateChanged(false);
        }

        // Captured here before the finally block clears it.
        LoginCallback callback = auth.service.getCallback();
        // The retry progress is skipped for provider "1", which startLogout routes to the
        // service's own logout.
        if (!"1".equals(getStoredValue("login_provider"))) {
          activity.runOnUiThread(LoginAuthenticator::showRetryProgress);
        }

        // Only the provider entry is removed; the stored sid is left as it is.
        removeStoredValue("login_provider");
        storeLoginType();
        BillingUtil.clearBillingData();
        if (null != callback) {
          callback.onLogoutComplete(activity);
        }
      } catch (Exception ex) {
      } finally {
        if (null != auth) {
          auth.service.clearCallback();
        }
      }
    }

  }

  public static synchronized String computeSessionHash() {
    String session = getSessionId();
    // Returns "" when there is no session or setDeviceSalt has not run.
    if (!"".equals(session) && deviceSalt != null) {
      try {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // SHA-256 over the UTF-8 bytes of sid followed by salt gives 32 bytes, printed as 64
        // lowercase hex digits.
        String input = session + deviceSalt;
        byte[] hashBytes = digest.digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder hexString = new StringBuilder(hashBytes.length * 2);

        for (byte b : hashBytes) {
          // Masking with 255 keeps negative bytes to two digits; for example -1 prints as "ff".
          hexString.append(String.format(Locale.JAPAN, "%02x", b & 255));
        }

        return hexString.toString();
      } catch (NoSuchAlgorithmException e) {
        return "";
      }
    } else {
      return "";
    }
  }

  static String buildAuthErrorDialog(String errorNo) {
    String template = MapApplication.getInstance().getString(R.string.error_code_auth_error_dialog);
    // The template receives the fixed code "AA000" first and errorNo second.
    return String.format(Locale.JAPAN, template, "AA000", errorNo);
  }

  static String buildAuthErrorMessage(String errorNo) {
    String template = MapApplication.getInstance().getString(R.string.message_auth_error_dialog);
    return String.format(Locale.JAPAN, template, "AA000", errorNo);
  }

  static String buildAuthErrorDialogAA002(String errorNo) {
    String template = MapApplication.getInstance().getString(R.string.error_code_auth_error_dialog);
    String result;
    // A null errorNo gives the bare code "AA002" instead of a formatted message.
    if (errorNo == null) {
      result = "AA002";
    } else {
      result = String.format(Locale.JAPAN, template, "AA002", errorNo);
    }

    return result;
  }

  static String buildAuthErrorMessageAA002(String errorNo) {
    String template = MapApplication.getInstance().getString(R.string.message_auth_error_dialog);
    return String.format(Locale.JAPAN, template, "AA002", errorNo);
  }

  public static synchronized String getLoginProvider() {
    try {
      String prov = getStoredValue("login_provider");
      if (prov != null) {
        return prov;
      }
    } catch (Exception e) {
    }

    // Returns "" when nothing is stored or the authenticator is not initialized.
    return "";
  }

  public static synchronized String getLoginProviderName() {
    String providerName = "";

    try {
      String provider = getStoredValue("login_provider");
      if (provider != null) {
        byte code = -1;
        // Maps the provider codes "0" through "3" to display names; any other value leaves "".
        switch(provider.hashCode()) {
          case 48:
            if (provider.equals("0")) {
              code = 0;
            }
            break;
          case 49:
            if (provider.equals("1")) {
              code = 1;
            }
            break;
          case 50:
            if (provider.equals("2")) {
              code = 2;
            }
            break;
          case 51:
            if (provider.equals("3")) {
              code = 3;
            }
        }

        switch(code) {
          case 0:
            providerName = "dアカウント";
            break;
          case 1:
            providerName = "Google";
            break;
          case 2:
            providerName = "Apple ID";
            break;
          case 3:
            providerName = "法人";
        }
      }
    } catch (Exception ex) {  }

    return providerName;
  }

  private static String buildLogoutUrl(String idp) {
    // Joins with "&", so the resource URL must already carry a query string.
    String url = LOGOUT_URL + "&idp=" +idp;
    return url;
  }

  public static synchronized String getSessionId() {
    return sessionId == null ? "" : sessionId;
  }

  private static synchronized String loadSessionId() {
    String sid = "";
    try{
      sid=getStoredValue("sid");
    }
    catch(LoginAuthenticationException ex) {}
    // A missing entry and an uninitialized store both give "".
    return  sid == null ? "" : sid;
  }

  private static String getStoredValue(String key) throws LoginAuthenticationException {
    LoginAuthenticator auth = requireInstance(instance);
    return auth.sessionStore.get(key);
  }

  public static boolean hasSession() {
    // True for any non-empty cached sid; it reads memory only, not the store.
    return !getSessionId().equals("");
  }
}
