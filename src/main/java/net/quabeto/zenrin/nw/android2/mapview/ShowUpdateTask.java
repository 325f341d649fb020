/*
 * On the main thread, makes the back-to-list button visible and applies the stored enabled flag,
 * skipping this if a later call cleared visible or the button has no frame.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.view.View;

class ShowUpdateTask implements Runnable {
	final ShowTask showTask;

	ShowUpdateTask(ShowTask showTask) {
		this.showTask = showTask;
	}

	@Override
	public void run() {
		// 中断チェック
		if (!showTask.view.visible) {
			return;
		}

		// レイアウトが有効である
		if (showTask.view.layout != null) {
			if (showTask.view.getVisibility() != View.VISIBLE) {
				showTask.view.setVisibility(View.VISIBLE);
			}

			// 有効無効
			showTask.view.enabled = showTask.enabled;
			showTask.view.setEnabled(showTask.view.enabled);
			showTask.view.setPressed(false);
		}
	}
}
