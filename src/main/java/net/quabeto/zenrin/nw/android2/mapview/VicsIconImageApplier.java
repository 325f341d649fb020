/*
 * A runnable that swaps the VICS icon background: the on drawable when the updater's flag is set,
 * the off drawable otherwise. It does nothing if the image view is missing, and
 * VicsIconStateUpdater posts it to the view's main-thread handler.
 */
package net.quabeto.zenrin.nw.android2.mapview;


final class VicsIconImageApplier implements Runnable {

    final VicsIconStateUpdater updater;

    VicsIconImageApplier(VicsIconStateUpdater vicsiconstateupdater) {
        updater = vicsiconstateupdater;
    }

    public void run() {
        if (updater.outer.iconImage != null) {
            if (updater.active) {
                updater.outer.iconImage.setBackground(null);
                updater.outer.iconImage.setBackground(updater.outer.onDrawable);
            } else {
                updater.outer.iconImage.setBackground(null);
                updater.outer.iconImage.setBackground(updater.outer.offDrawable);
            }
        }
    }
}
