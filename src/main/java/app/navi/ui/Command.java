/*
 * Abstract base for a command that carries a fixed index, label and description and, through
 * build, turns a TrafficRestrictionLayer into an ItemData; subclasses supply build, and the fields
 * never change after construction.
 */
package app.navi.ui;

import app.map.overlay.ItemData;

import net.quabeto.zenrin.nw.android2.app.navi.TrafficRestrictionLayer;

public abstract class Command {
    private final int index;
    private final String label;
    private final String description;

    public Command(int index, String label, String description) {
        this.index = index;
        this.label = label;
        this.description = description;
    }

    public int getIndex() {
        return index;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public abstract ItemData build(TrafficRestrictionLayer trafficRestrictionLayer);
}
