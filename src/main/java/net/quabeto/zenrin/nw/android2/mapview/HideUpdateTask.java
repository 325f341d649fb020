/*
 * On the main thread, makes the back-to-list button invisible and applies the stored enabled flag,
 * skipping this if a later call set visible again or the button has no frame.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.view.View;

class HideUpdateTask implements Runnable {
	final HideTask hideTask;

	HideUpdateTask(HideTask hideTask) {
		this.hideTask = hideTask;
	}

	@Override
	public void run() {
		// 中断チェック
		if (hideTask.view.visible) {
			return;
		}

		// レイアウトが有効である
		if (hideTask.view.layout != null) {
			if (hideTask.view.getVisibility() == View.VISIBLE) {
				hideTask.view.setVisibility(View.INVISIBLE);
			}

			// 有効無効
			hideTask.view.enabled = hideTask.enabled;
			hideTask.view.setEnabled(hideTask.view.enabled);
			hideTask.view.setPressed(false);
		}
	}
}
