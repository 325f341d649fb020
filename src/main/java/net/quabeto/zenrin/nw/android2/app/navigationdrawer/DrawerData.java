/*
 * Models one drawer: drawer_id names it, as with the sample value "everyone", and parent_data
 * lists its top-level rows as DrawerParentData entries.
 */
package net.quabeto.zenrin.nw.android2.app.navigationdrawer;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 *  {
 *         "drawer_id":"everyone",
 *         "parent_data": [
 *           {
 *             "key": "open",
 *             "title": "#8727;&#29722;&#23646;&#12356;",
 *             "left_icon": "main,open",
 *             ...
 *           },
 *           ...
 *         ]
 *       }
 */
public class DrawerData implements Marker {

    public String drawer_id = null;
    /**
     * Stays null rather than empty when no rows are set, so readers must check it before
     * iterating.
     */
    public DrawerParentData[] parent_data = null;
}
