/*
 * Marker interface that adds no members to PositionListener.
 */
package navi.location;

import net.quabeto.zenrin.nw.android2.app.PositionListener;

public interface LocationEventListener extends PositionListener {
}
