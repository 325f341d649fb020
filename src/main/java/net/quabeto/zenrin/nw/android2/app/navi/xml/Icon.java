/*
 * An icon's id together with its longitude and latitude attribute values.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class Icon {
	public int attr_id;
	public int attr_lon;
	public int attr_lat;
}
