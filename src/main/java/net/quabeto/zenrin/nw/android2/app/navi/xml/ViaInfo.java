/*
 * Holds an array of parsed Via entries and has no logic.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class ViaInfo {

	public Via[] via;

}
