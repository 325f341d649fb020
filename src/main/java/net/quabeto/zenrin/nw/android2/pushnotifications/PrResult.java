/*
 * Result holder whose single public field carries a PrStatus; implements Marker.
 */
package net.quabeto.zenrin.nw.android2.pushnotifications;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class PrResult implements Marker {
    public PrStatus status;
}
