/*
 * Holds the integer error code read from a header status element.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SAPAInfoHeaderStatus implements Marker {
	/** エラーコード */
	public int err_cd;
}
