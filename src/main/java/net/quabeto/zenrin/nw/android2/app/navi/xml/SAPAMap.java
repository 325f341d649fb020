package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.GpsWarningListener;

/**
 * This is a plain holder, and code and text stay null until assigned.
 */
public class SAPAMap implements GpsWarningListener {
    /** <sapa_map code="">*/
    public String attr_code;
    /** <sapa_map>～</sapa_map> */
    public String attr_text;
}
