/*
 * Holds the top-level drawer JSON as an array of DrawerData entries, one per drawer_id; the array
 * is null until set.
 */
package net.quabeto.zenrin.nw.android2.app.navigationdrawer;

import net.quabeto.zenrin.nw.android2.util.Marker;

/**
 * タブ用JSON
 *
 * {
 *  "drawer_data":[
 *    {
 *      "drawer_id":"main",
 *      "parent_data":[
 *         ・・・
 *       ]
 *    },
 *    ・・・
 *  ]
 * }
 */
public class Drawer implements Marker {

    public DrawerData[] drawer_data = null;
}
