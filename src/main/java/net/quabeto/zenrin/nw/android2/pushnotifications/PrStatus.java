/*
 * Status holder with one public int field err_cd; implements Marker.
 */
package net.quabeto.zenrin.nw.android2.pushnotifications;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class PrStatus implements Marker {
    public int err_cd;
}
