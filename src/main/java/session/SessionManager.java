package session;

import app.selroren.SecureStorage;

/**
 * The version of the registered-point terms: the one the terms page shows and the one the user
 * last accepted, kept in SecureStorage.
 */
public class SessionManager {
    private static final String ACCEPTED_KEY = "reg_db_terms_version";

    private static String acceptedVersion;
    private static String termsVersion;

    /** Loads the accepted version. */
    public static void init() {
        acceptedVersion = SecureStorage.getValue(ACCEPTED_KEY);
    }

    /** Forgets the shown version until the page sets it again. */
    public static void reset() {
        termsVersion = null;
    }

    public static void setTermsVersion(String version) {
        termsVersion = version;
    }

    public static void registerTermsVersion() {
        if (termsVersion != null) {
            SecureStorage.put(ACCEPTED_KEY, termsVersion);
            acceptedVersion = termsVersion;
        }
    }

    public static boolean isTermsVersionAccepted() {
        if (acceptedVersion == null) {
            init();
        }
        return termsVersion != null && termsVersion.equals(acceptedVersion);
    }
}
