/*
 * Holds one result: arrays of indoor objects, navi objects and navi sections, plus one navi_info.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class Result implements Marker {
    /* その他 結果情報 */
    public IndoorObject[] indoor_object;

    /* 道案内 結果情報 */
    public NaviObject[] navi_object;
    public NaviSection[] navi_section;
    
    public NaviInfo navi_info;
}
