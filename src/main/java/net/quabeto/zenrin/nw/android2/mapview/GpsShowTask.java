/*
 * Carries a show request and its enabled flag from a worker thread onto the button's main-thread
 * handler as a ShowOnUiTask.
 */
package net.quabeto.zenrin.nw.android2.mapview;

class GpsShowTask implements Runnable {
    
    final MapGpsButtonView button;
    final boolean enabled;

    GpsShowTask(MapGpsButtonView b, boolean e) {
        button = b;
        enabled = e;
    }

    public void run() {
        button.handler.post(new ShowOnUiTask(this));
    }
}
