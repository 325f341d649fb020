package net.quabeto.zenrin.nw.android2.app.navi;

import app.map.overlay.ItemData;
import app.navi.ui.Command;

/**
 * Command that builds a regulation balloon item from the section index, threshold and speed and
 * the regulation and time-range texts fixed at construction.
 */
class SectionFactory extends Command {
    private final int fromIndex;
    private final int threshold;
    private final int speed;
    private final String regulationText;
    private final String timeRangeText;

    public SectionFactory(int index, String label, String description, int fromIndex, int threshold, int speed, String regulationText, String timeRangeText) {
        super(index, label, description);
        this.fromIndex = fromIndex;
        this.threshold = threshold;
        this.speed = speed;
        this.regulationText = regulationText;
        this.timeRangeText = timeRangeText;
    }

    @Override
    public ItemData build(TrafficRestrictionLayer trafficRestrictionLayer) {
        return RegulationBalloon.buildInfoWindow(trafficRestrictionLayer, this.regulationText, this.timeRangeText, this.fromIndex, this.threshold, this.speed);
    }
}
