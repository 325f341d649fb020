/*
 * Holds an array of URL values and implements the Marker interface.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class VoiceInfo implements Marker {

	public URL[] url;
}
