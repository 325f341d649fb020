/*
 * Connects the LoginService interface to app screens. Interface methods that take an activity or
 * callback cast them to AbstractActivity and AuthCallback, then hand off to a public method here.
 * One shared instance holds the current callback, and getCallback and clearCallback expose it. The
 * page-opening methods build a JSON parameter object and a URL object and pass both to
 * PageNavigator through the activity's JS bridge; when offline they show a connection error
 * instead. Sign-in and sign-out go through GoogleSignInManager.
 */
package app.device;

import android.app.Activity;

import app.selroren.PageNavigator;
import app.selroren.DeviceActions;

import java.util.HashMap;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import app.signin.GoogleSignInManager;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.JsBridge;
import net.quabeto.zenrin.nw.android2.app.auth.LoginAuthenticationException;
import net.quabeto.zenrin.nw.android2.app.dialog.DialogHelper;
import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.util.FirebaseEventLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultLoginService implements LoginService {
  /**
   * Created eagerly when the class loads, so every caller of getInstance shares it and its single
   * callback field.
   */
  private static final DefaultLoginService INSTANCE = new DefaultLoginService();
  /**
   * Current login callback, set through setCallback or setAuthCallback and emptied by
   * clearCallback, which LoginAuthenticator calls on its service after each result, logout or
   * cancel.
   */
  private AuthCallback callback;

  public static DefaultLoginService getInstance() {
    return INSTANCE;
  }

  @Override
  public void clearCallback() {
    this.callback = null;
  }

  @Override
  public void startProviderLogin(
      Activity activity,
      String authCode,
      LoginCallback loginCallback,
      String serverChallenge) throws LoginAuthenticationException {
    // Forwards to openLogoutPage with authCode as its sessionId argument; the casts throw
    // ClassCastException unless the activity is an AbstractActivity and the callback an
    // AuthCallback.
    this.openLogoutPage((AbstractActivity)activity, authCode, (AuthCallback)loginCallback, serverChallenge);
  }

  @Override
  public void openLoginPage(
      Activity activity,
      LoginCallback sid,
      String clientAddress)
      throws LoginAuthenticationException {
    this.openLoginWebPage((AbstractActivity)activity, (AuthCallback)sid, clientAddress);
  }

  @Override
  public void setCallback(LoginCallback loginCallback) {
    this.setAuthCallback((AuthCallback)loginCallback);
  }

  @Override
  public void showLoginScreen(Activity activity) throws LoginAuthenticationException {
    this.showLoginWebView((AbstractActivity)activity);
  }

  @Override
  public void logout(Activity activity) throws LoginAuthenticationException {
    this.logoutWithUi((AbstractActivity)activity);
  }

  @Override
  public String getLoginUrl() {
    // Resolved once from string resources when LoginAuthenticator is initialized.
    return LoginAuthenticator.LOGIN_URL;
  }

  @Override
  public AuthCallback getCallback() {
    return this.callback;
  }

  public void setAuthCallback(AuthCallback loginCallback) {
    this.callback = loginCallback;
  }

  public void showLoginWebView(AbstractActivity activity) throws LoginAuthenticationException {
    try {
      // With no callback set, nothing happens and no error is raised.
      if (null != callback) {
        GoogleSignInManager.signIn(activity, callback);
      }
    } catch (Exception ex) {
      throw new LoginAuthenticationException(ex);
    }
  }

  public void logoutWithUi(AbstractActivity activity) throws LoginAuthenticationException {
    try {
      // The progress shown here is closed in the finally block even when sign-out or the
      // authenticator's logout throws.
      activity.showProgressOnUiThread(null, false);
      GoogleSignInManager.signOut(activity);
      // Runs after provider sign-out; it notifies listeners, removes the stored provider, clears
      // billing data and reports logout to the callback.
      LoginAuthenticator.logout(activity);
    } catch (Exception ex) {
      throw new LoginAuthenticationException(ex);
    } finally {
      activity.closeProgress(true);
    }
  }

  public void openLoginWebPage(AbstractActivity activity,
                            AuthCallback loginCallback,
                            String serverChallenge) throws LoginAuthenticationException {
    // A callback with no name returns early: no page opens and no error is raised.
    String callbackId = loginCallback.getCallbackName();
    if (callbackId == null) {
      return;
    }
    JSONObject paramsJson = new JSONObject();
    JSONObject pagesJson;
    try {
      paramsJson.put("callback_function", callbackId);
      paramsJson.put("window_title",
          MapApplication.getInstance()
              .getResources()
              .getString(R.string.login_window_title));
      paramsJson.put("cancelable", false);
      paramsJson.put("transition_type", "login");

      // Offline, only the connection error dialog shows and the URL is never opened.
      if (!DeviceActions.isOnline()) {
        DialogHelper.showConnectionError(activity);
      } else {
        JSONObject paramJson = new JSONObject();
        pagesJson = new JSONObject();
        // Wi-Fi is checked first, so a device with both active records "other"; with neither
        // active, user properties receive "{}".
        if (DeviceActions.isOnWifi()) {
          pagesJson = pagesJson.put("latest_line", "other");
        } else if (DeviceActions.isMobileDataActive()) {
          pagesJson = pagesJson.put("latest_line", "mobile");
        }
        // paramJson is never filled, so this event always carries "{}".
        FirebaseEventLogger.logEventJson("line", paramJson.toString());
        FirebaseEventLogger.setUserProperties(pagesJson.toString());
        HashMap params = new HashMap();
        AccessLogSender.sendLogWithParams("2200_s105_01_001", params);
        JSONObject locationInfo = new JSONObject();
        // serverChallenge becomes the target URL of the opened page.
        locationInfo.put("url", serverChallenge);
        JsBridge pageActions = activity.getAction();
        // Without a JS bridge the navigation is skipped with no error.
        if (pageActions != null) {
          PageNavigator.openHref(pageActions, locationInfo.toString(), paramsJson.toString());
        }
      }
    } catch (JSONException ex) {
      throw new LoginAuthenticationException(ex);
    }
  }

  public void openLogoutPage(
      AbstractActivity activity,
      String sessionId,
      AuthCallback loginCallback,
      String serverChallenge) throws LoginAuthenticationException {
    String callbackId = loginCallback.getCallbackName();
    if (callbackId == null) {
      return;
    }
    try {
      JSONObject params = new JSONObject();
      params.put("callback_function", callbackId);
      params.put("cancelable", false);
      params.put("window_title", MapApplication.getInstance()
          .getResources()
          .getString(R.string.login_window_title));
      // Same parameters as the login page apart from transition_type, and no connection-type
      // logging or access log.
      params.put("transition_type", "logout");
      if (!DeviceActions.isOnline()) {
        DialogHelper.showConnectionError(activity);
      } else {
        JSONObject js = new JSONObject();
        js.put("url", serverChallenge);
        JsBridge pageActions = activity.getAction();
        if (pageActions != null) {
          PageNavigator.openHref(pageActions, js.toString(), params.toString());
        }
      }
    } catch (JSONException ex) {
      throw new LoginAuthenticationException(ex);
    }
  }
}
