/*
 * Holds the id, asset and file attribute strings of one sapa code entry.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class SAPACode implements Marker {
    public String attr_id;
    public String attr_asset;
    public String attr_file;
}
