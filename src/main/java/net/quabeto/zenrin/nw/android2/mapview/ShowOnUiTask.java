/*
 * Applies a queued GPS button show on the main thread, then copies the requested enabled state
 * into the button's flag and the view and clears its pressed look.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import android.view.View;

class ShowOnUiTask implements Runnable {
    final GpsShowTask task;

    ShowOnUiTask(GpsShowTask task) {
        this.task = task;
    }

    public void run() {
        // A later hide request clears visible, so this stale show is dropped.
        if (!task.button.visible)
            return;

        // Nothing changes, enabled state included, until the button has been placed with
        // setLayout.
        if (task.button.parentLayout != null) {
            if (task.button.getVisibility() != View.VISIBLE)
                task.button.setVisibility(View.VISIBLE);

            task.button.enabled = task.enabled;
            task.button.setEnabled(task.button.enabled);
            task.button.setPressed(false);
        }
    }
}
