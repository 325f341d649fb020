package net.quabeto.zenrin.nw.android2.app.navi;

import app.map.overlay.ItemData;
import app.navi.ui.Command;

/**
 * Command that builds a regulation balloon item from the three codes and the image and label names
 * fixed at construction.
 */
class SectionFactory extends Command {
    private final int firstCode;
    private final int secondCode;
    private final int thirdCode;
    private final String imageName;
    private final String labelName;

    public SectionFactory(int i, String str, String str2, int i2, int i3, int i4, String str3, String str4) {
        super(i, str, str2);
        this.firstCode = i2;
        this.secondCode = i3;
        this.thirdCode = i4;
        this.imageName = str3;
        this.labelName = str4;
    }

    @Override
    public ItemData build(TrafficRestrictionLayer trafficRestrictionLayer) {
        return RegulationBalloon.buildInfoWindow(trafficRestrictionLayer, this.imageName, this.labelName, this.firstCode, this.secondCode, this.thirdCode);
    }
}
