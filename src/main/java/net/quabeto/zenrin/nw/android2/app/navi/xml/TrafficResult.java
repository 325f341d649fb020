/*
 * Pairs a response status with the array of link entries that it carries.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class TrafficResult implements Marker {
    /** ステータス */
    public Status status;
    /** リンク情報 <link>～</link> */
    public Link[] link;
}
