/*
 * Checked exception that keeps its message string in a private field of its own.
 */
package net.quabeto.zenrin.nw.android2.billing;

public class MemberStatusUndecidableException extends Exception {
    public MemberStatusUndecidableException(String message) {
        this.message = message;
    }

    private final String message;
}
