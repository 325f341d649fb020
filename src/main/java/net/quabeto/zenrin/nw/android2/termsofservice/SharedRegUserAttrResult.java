/*
 * Result holder wrapping one SharedRegUserAttrHeader in a public field; implements Marker.
 */
package net.quabeto.zenrin.nw.android2.termsofservice;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SharedRegUserAttrResult implements Marker {
    public SharedRegUserAttrHeader header;
}
