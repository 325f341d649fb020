/*
 * Static pass-through to Android's SystemClock for elapsed-realtime and uptime readings, both in
 * milliseconds.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.os.SystemClock;

/**
 * {@link SystemClock} をラップするクラス。
 */
public abstract class Clock {
	
	public static long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}
	
	public static long uptimeMillis() {
		return SystemClock.uptimeMillis();
	}
}
