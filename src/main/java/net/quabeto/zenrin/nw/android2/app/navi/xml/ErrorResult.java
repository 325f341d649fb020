/*
 * Holds the status of an error response; ErrorStatus carries its code.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class ErrorResult implements Marker {
	public ErrorStatus status;
}
