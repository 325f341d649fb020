/*
 * Holds the err_cd error code string of an error response.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class ErrorStatus implements Marker {
	public String err_cd;
}
