/*
 * The single callback SearchBarTutorialView invokes when its search button is tapped.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface SearchListTutorialListener {

    public void onClickSearchListTutorial();
}
