/*
 * Models one child row beneath a DrawerParentData entry, with field names matching the JSON keys
 * in the sample; close_flg is held as an int defaulting to 0.
 */
package net.quabeto.zenrin.nw.android2.app.navigationdrawer;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * 詳細リスト用JSON
 *
 * {
 *  "key":"route",
 *  "title":"ルート検索"
 *  "close_flg":"1",
 *  "right_icon_type":"0",
 * }
 */
public class DrawerChildData implements Marker {

    public String key = null;
    public String title = null;
    public int close_flg = 0;
    public String right_icon_type = null;

}
