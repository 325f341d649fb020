package app.device;

/**
 * Told by LoginAuthenticator when a login completes (true) or the session is logged out (false).
 */
public interface LoginListener {
    void onLoginStateChanged(boolean isLoggedIn);
}
