/*
 * Carries a VICS data flag from a worker thread to the main thread by posting a
 * VicsIconImageApplier to the view's handler.
 */
package net.quabeto.zenrin.nw.android2.mapview;

final class VicsIconStateUpdater implements Runnable {

    /** VICSアイコンボタン */
    final VicsIconView outer;

    VicsIconStateUpdater(VicsIconView vicsiconview, boolean flag) {
        outer = vicsiconview;
        active = flag;
    }

    final boolean active;

    public void run() {
        outer.handler.post(new VicsIconImageApplier(this));
    }

}
