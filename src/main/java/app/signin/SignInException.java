package app.signin;

/**
 * Custom exception for sign-in failures.
 */
class SignInException extends Exception {
    /**
     * Checked exception that requireInstance throws when no usable instance exists.
     */
    public SignInException(String message) {
        super(message);
    }
}
