/*
 * PositionListener that adds a single onRefresh callback.
 */
package navi.location;

import net.quabeto.zenrin.nw.android2.app.PositionListener;

public interface RefreshableLocationListener extends PositionListener {
    void onRefresh();
}
