/*
 * Worker-thread step that posts a HideUpdateTask, carrying the enabled flag, to the button's
 * main-thread handler.
 */
package net.quabeto.zenrin.nw.android2.mapview;

class HideTask implements Runnable {
	final MapBackToListButtonView view;
	final boolean enabled;

	HideTask(MapBackToListButtonView view, boolean enable) {
		this.view = view;
		this.enabled = enable;
	}

	@Override
	public void run() {
		// メインスレッドで表示を更新
		view.handler.post(new HideUpdateTask(this));
	}
}
