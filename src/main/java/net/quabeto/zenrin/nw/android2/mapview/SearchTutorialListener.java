/*
 * Declares one no-argument callback, onClickSearchTutorial, for a search tutorial tap.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface SearchTutorialListener {

    public void onClickSearchTutorial();
}
