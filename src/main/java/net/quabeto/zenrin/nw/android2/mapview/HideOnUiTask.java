/*
 * Applies a queued GPS button hide on the main thread, then copies the requested enabled state
 * into the button's flag and the view and clears its pressed look.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.view.View;

class HideOnUiTask implements Runnable {
    final GpsHideTask task;

    HideOnUiTask(GpsHideTask task) {
        this.task = task;
    }

    public void run() {
        // A later show request sets visible back to true, so this stale hide is dropped.
        if (task.button.visible)
            return;

        if (task.button.parentLayout != null) {
            if (task.button.getVisibility() == View.VISIBLE)
                task.button.setVisibility(View.INVISIBLE);

            task.button.enabled = task.enabled;
            task.button.setEnabled(task.button.enabled);
            task.button.setPressed(false);
        }
    }
}
