/*
 * Worker-thread step that posts a ShowUpdateTask, carrying the enabled flag, to the button's
 * main-thread handler.
 */
package net.quabeto.zenrin.nw.android2.mapview;

class ShowTask implements Runnable {
	final MapBackToListButtonView view;
	final boolean enabled;

	ShowTask(MapBackToListButtonView view, boolean enable) {
		this.view = view;
		this.enabled = enable;
	}

	@Override
	public void run() {
		// メインスレッドで表示を更新
		view.handler.post(new ShowUpdateTask(this));
	}
}
