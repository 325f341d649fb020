/*
 * Holds the info_status and info_definition strings, which are carried by
 * FcResult.info_publish_data.
 */
package net.quabeto.zenrin.nw.android2.firstcontact;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class FcInfoPublishData implements Marker {
    public String info_status;
    public String info_definition;
}
