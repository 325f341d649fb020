/*
 * Checked exception offering no-argument, message and cause constructors, each passed straight to
 * Exception.
 */
package net.quabeto.zenrin.nw.android2.security;

public class NetworkRequestCancelException extends Exception {
    public NetworkRequestCancelException() {
    }

    public NetworkRequestCancelException(String message) {
        super(message);
    }
    public NetworkRequestCancelException(Throwable cause) {
        super(cause);
    }
}
