/*
 * Result holder wrapping one PuHeader in a public field; implements Marker.
 */
package net.quabeto.zenrin.nw.android2.pushnotifications;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class PuResult implements Marker {
    public PuHeader header;
}
