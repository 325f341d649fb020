/*
 * Header holder with a single public int status field; implements Marker.
 */
package net.quabeto.zenrin.nw.android2.termsofservice;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SharedRegUserAttrHeader implements Marker {
    public int status;
}
