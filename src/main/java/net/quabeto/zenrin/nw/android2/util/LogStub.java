package net.quabeto.zenrin.nw.android2.util;

/**
 * Offers log and logException entry points that discard their arguments and do nothing.
 */
public abstract class LogStub {
	
	// 何もしない
	public static void log(String str) {
	}
	
	// 何もしない
	public static void logException(Throwable t) {
	}
	
}
