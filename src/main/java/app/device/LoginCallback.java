/*
 * Receives the outcomes of login, logout and token requests, each with the activity in use.
 */
package app.device;

import android.app.Activity;

public interface LoginCallback {
  void onLogoutComplete(Activity activity);

  /**
   * Gets null for network, empty or unparsable responses, otherwise the response status.
   */
  void onLoginError(Activity activity, String errorCode);

  void onLoginSuccess(Activity activity);

  void onLoginCancel(Activity activity, String cancelCode);

  void onProgressChanged(boolean show);

  void onAuthError(Activity activity, String authCode);

  void onAlreadyLoggingIn(Activity activity);

  void onNetworkCancel(Activity activity);
}
