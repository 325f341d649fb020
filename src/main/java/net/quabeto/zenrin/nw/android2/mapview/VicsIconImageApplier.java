package net.quabeto.zenrin.nw.android2.mapview;

import ui.ViewStyler;

final class VicsIconImageApplier implements Runnable {

    final VicsIconStateUpdater updater;

    VicsIconImageApplier(VicsIconStateUpdater vicsiconstateupdater) {
        updater = vicsiconstateupdater;
    }

    /**
     * Runs on the main thread. The on image means the traffic layer exists and the off image means
     * it does not; the background is cleared before each set.
     */
    public void run() {
        if (updater.outer.iconImage != null) {
            if (updater.active) {
                ViewStyler.setBackground(updater.outer.iconImage, null);
                ViewStyler.setBackground(updater.outer.iconImage, updater.outer.onDrawable);
            } else {
                ViewStyler.setBackground(updater.outer.iconImage, null);
                ViewStyler.setBackground(updater.outer.iconImage, updater.outer.offDrawable);
            }
        }
    }
}
