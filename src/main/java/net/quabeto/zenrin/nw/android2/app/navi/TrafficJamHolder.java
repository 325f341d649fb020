/*
 * Holds traffic jam state for guidance: the VICS restriction data, the selected jam point and a
 * jam list, which start as null or empty. The list is created once, has no setter and is returned
 * by reference, so every caller shares it.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;

import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsData;

class TrafficJamHolder {

    private GuideTrafficJamVICSRestrictionsData jamRestrictions = null;
    private TrafficGuidePoint selectedJam = null;
    private ArrayList jamList = new ArrayList();

    TrafficGuidePoint getSelectedJam() {
        return selectedJam;
    }

    ArrayList getJamList() {
        return jamList;
    }

    GuideTrafficJamVICSRestrictionsData getJamRestrictions() {
        return jamRestrictions;
    }

    void setSelectedJam(TrafficGuidePoint selectedJam) {
        this.selectedJam = selectedJam;
    }

    void setJamRestrictions(GuideTrafficJamVICSRestrictionsData jamRestrictions) {
        this.jamRestrictions = jamRestrictions;
    }
}
