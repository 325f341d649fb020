/*
 * A runnable, posted by VicsTextUpdater, that writes the updater's text and the color resolved
 * from its resource id to the VICS time view. It skips the change while the icon has no container
 * or time view.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import androidx.core.content.ContextCompat;

final class VicsTextApplier implements Runnable {

    final VicsTextUpdater updater;

    VicsTextApplier(VicsTextUpdater vicstextupdater) {
        updater = vicstextupdater;
    }

    public void run() {
        if (updater.outer.container != null && updater.outer.timeText != null) {
            updater.outer.timeText.setText(updater.text);
            updater.outer.timeText.setTextColor(ContextCompat.getColor(updater.activity, updater.textColor));
        }
    }
}
