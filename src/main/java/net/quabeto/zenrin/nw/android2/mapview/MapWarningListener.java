/*
 * Callbacks that LocationInfoWarningView fires, in this order, when its warning button is tapped.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface MapWarningListener {

    public void onClickMapGpsWarning();
    public void onClickAfterUpdateFloor();
}
