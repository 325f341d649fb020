/*
 * Posted by ResourceLoader's callback helpers; run starts a named thread whose ThreadDispatch
 * calls fetchAndCallback, so the blocking load waits on that thread, not the poster.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.app.JsBridge;

class CallbackDispatch implements Runnable {
	final JsBridge bridge;

	final String url;
	final String callback;

	CallbackDispatch(final JsBridge bridge, final String url, final String callback) {
		this.bridge = bridge;
		this.url = url;
		this.callback = callback;
	}

	public void run() {
		new Thread(new ThreadDispatch(this), "getCallBackResourceAnotherThread").start();
	}
}
