/*
 * Holds a text, a color resource id and the activity used to resolve that color. When run on a
 * worker thread, it posts a VicsTextApplier to the icon view's main-thread handler.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

final class VicsTextUpdater implements Runnable {

    final VicsIconView outer;
    final String text;
    final MapActivity activity;
    final int textColor;

    VicsTextUpdater(VicsIconView vicsiconview, String txt, MapActivity mapContext, int colorResId) {
        outer = vicsiconview;
        text = txt;
        activity = mapContext;
        textColor = colorResId;
    }

    public void run() {
        outer.handler.post(new VicsTextApplier(this));
    }

}
