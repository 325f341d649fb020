/*
 * Callback for a click on the GPS button tutorial.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface GpsButtonTutorialListener {
    void onClickGpsButtonTutorial();
}
