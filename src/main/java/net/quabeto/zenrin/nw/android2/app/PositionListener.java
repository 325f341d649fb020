/*
 * Callback for map location updates, with stop and refresh hooks.
 */
package net.quabeto.zenrin.nw.android2.app;

import net.quabeto.zenrin.nw.android2.util.MapLocation;

public interface PositionListener {
  void setPosition(MapLocation mapLocation);

  void onStop();

  void refreshLocation();
}
