/*
 * Holds one string, campaign_info_definition, which is carried by FcResult.campaign_info_data.
 */
package net.quabeto.zenrin.nw.android2.firstcontact;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class FcCampaignInfoData implements Marker {
    public String campaign_info_definition;
}
