/*
 * Overlay layer holding one CurrentLocationOverlay built from the map controller; onKeyEvent
 * ignores its argument and reports whether that overlay needs redrawing, or false if it is absent.
 */
package net.quabeto.zenrin.nw.android2.app;

import app.geo.MapController;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;

public class OrientationSensorGroup extends OverlayLayer {

	OrientationSensorGroup(MapController ctrl) {
		items = new OverlayItem[1];
		items[0] = new CurrentLocationOverlay(ctrl);
	}

	@Override
	public boolean onKeyEvent(int sensor) {
		if (null != items) {
			OverlayItem ol = items[0];
			if (null != ol && ol instanceof CurrentLocationOverlay) {
				return ((CurrentLocationOverlay) ol).needsRedraw();
			}
		}
		return false;
	}
}
