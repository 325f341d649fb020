/*
 * Single-method callback interface, onSelectOutdoor, with no arguments or result.
 */
package net.quabeto.zenrin.nw.android2.mapview;

public interface OutdoorSelectListener {

	public void onSelectOutdoor();
}
