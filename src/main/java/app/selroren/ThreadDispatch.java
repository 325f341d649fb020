/*
 * Worker-thread body for CallbackDispatch: forwards its bridge, URL and callback to
 * ResourceLoader.fetchAndCallback.
 */
package app.selroren;

class ThreadDispatch implements Runnable {
	final CallbackDispatch owner;

	ThreadDispatch(final CallbackDispatch task) {
		this.owner = task;
	}

	public void run() {
		ResourceLoader.fetchAndCallback(owner.bridge, owner.url, owner.callback);
	}
}
