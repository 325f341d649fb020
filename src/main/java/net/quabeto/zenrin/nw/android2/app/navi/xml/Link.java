/*
 * A link id with its jam_opt string, marked with the Marker interface.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class Link implements Marker {
	public int attr_id;
	public String jam_opt;
}
