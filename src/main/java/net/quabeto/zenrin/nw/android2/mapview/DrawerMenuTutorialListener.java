/*
 * Callback for a click on the drawer menu tutorial button.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface DrawerMenuTutorialListener {
    void onClickDrawerMenuTutorial();
}
