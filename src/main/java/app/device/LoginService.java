/*
 * Login screen operations that LoginAuthenticator calls; the service also holds the current
 * callback, which LoginAuthenticator reads and clears after each result.
 */
package app.device;

import android.app.Activity;

import net.quabeto.zenrin.nw.android2.app.auth.LoginAuthenticationException;

public interface LoginService {
  void clearCallback();

  /**
   * startLogout passes the stored provider code and a logout URL ending in its idp parameter.
   */
  void startProviderLogin(
      Activity activity,
      String providerCode,
      LoginCallback callback,
      String logoutUrl)
      throws LoginAuthenticationException;

  void openLoginPage(
      Activity activity,
      LoginCallback callback,
      String loginUrl)
      throws LoginAuthenticationException;

  void setCallback(LoginCallback callback);

  void showLoginScreen(Activity activity) throws LoginAuthenticationException;

  void logout(Activity activity) throws LoginAuthenticationException;

  LoginCallback getCallback();

  String getLoginUrl();
}
