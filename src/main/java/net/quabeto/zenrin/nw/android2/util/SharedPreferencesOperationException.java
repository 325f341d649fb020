/*
 * Checked exception that only carries a message, passed to Exception.
 */
package net.quabeto.zenrin.nw.android2.util;

public class SharedPreferencesOperationException extends Exception {
	public SharedPreferencesOperationException(String message) {
		super(message);
	}
}
