package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.GpsWarningListener;

/**
 * This is a plain holder, and each array stays null until something assigns it.
 */
public class Resource implements GpsWarningListener {
    /* 単一アイコン */
    public SingleIcon[] single_icon;
    /* パーツ */
    public Parts[] parts;
    /* チップアイコン */
    public ChipIcon[] chip_icon;
}
