package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.GpsWarningListener;

/**
 * This is a plain holder, and attr_code stays null until assigned.
 */
public class Status implements GpsWarningListener {
    /** ステータス */
    public String attr_code;
}
