/*
 * A Command that keeps a route name and, when built, returns IncidentSpot.createCauseItem for that
 * name, ignoring the layer argument.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.map.overlay.ItemData;
import app.navi.ui.Command;

class NamedRouteItem extends Command {

    private final String routeName;

    public NamedRouteItem(int id, String label, String linkUrl, String routeName) {
        super(id, label, linkUrl);
        this.routeName = routeName;
    }

    @Override
    public ItemData build(TrafficRestrictionLayer trafficControlLayer) {
        return IncidentSpot.createCauseItem(routeName);
    }
}
