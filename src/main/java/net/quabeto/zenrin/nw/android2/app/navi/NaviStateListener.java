package net.quabeto.zenrin.nw.android2.app.navi;

/**
 * A navi object label that NaviObjectLayer places: its angle to the route, highlight, forward
 * section range and category index.
 */
interface NaviStateListener {
    void setDistance(double distance);

    void setEnabled(boolean enabled);

    void setCoordinates(int[] coordinates);

    void setIndex(int index);

    boolean isAvailable(int height);
}
