/*
 * Callback for a click on a housing map tutorial button.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface HousingMapTutorialListener {
    void onClickChangeHousingMapTutorial();
}
