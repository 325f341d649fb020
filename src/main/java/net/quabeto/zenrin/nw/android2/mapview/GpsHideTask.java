/*
 * Carries a hide request and its enabled flag from a worker thread onto the button's main-thread
 * handler as a HideOnUiTask.
 */
package net.quabeto.zenrin.nw.android2.mapview;

class GpsHideTask implements Runnable {
    
    final MapGpsButtonView button;
    final boolean enabled;

    GpsHideTask(MapGpsButtonView b, boolean e) {
        button = b;
        enabled = e;
    }

    public void run() {
        button.handler.post(new HideOnUiTask(this));
    }
}
