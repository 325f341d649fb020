/*
 * Holds parsed resource lists as arrays: single icons, parts and chip icons.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class Resource implements Marker {
    /* 単一アイコン */
    public SingleIcon[] single_icon;
    /* パーツ */
    public Parts[] parts;
    /* チップアイコン */
    public ChipIcon[] chip_icon;
}
