/*
 * Header holder with a single public int status field; implements Marker.
 */
package net.quabeto.zenrin.nw.android2.pushnotifications;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class PuHeader implements Marker {
    public int status;
}
