/*
 * Checked exception created either bare or with a message plus its underlying cause.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

public class LoadRouteFailException extends Exception {
	public LoadRouteFailException() { super(); }
	public LoadRouteFailException(String msg, Throwable ex) { super(msg, ex); }
}
