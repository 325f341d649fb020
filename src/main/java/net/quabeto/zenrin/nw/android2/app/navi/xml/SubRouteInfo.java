/*
 * Wraps an array of SubRoute entries as one plain public field.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class SubRouteInfo {
    public SubRoute[] route;
}
