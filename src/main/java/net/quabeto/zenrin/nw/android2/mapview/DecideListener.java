/*
 * Single-method callback that is invoked when a decide action is clicked.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface DecideListener {
    public void onClickDecide();
}
