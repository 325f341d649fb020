/*
 * Declares an empty type with no fields or methods.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

public class VicsInfo {
}
