/*
 * Marker result holder whose only content is the public optout_flag string.
 */
package net.quabeto.zenrin.nw.android2.app.flywheel;

import net.quabeto.zenrin.nw.android2.util.Marker;

public class CheckSearchOptoutResult implements Marker {

    public String optout_flag;

}
