/*
 * Draws a heading marker at a point found by the ArrowHitLayer base class, using the icons of the
 * MapAlertLayer given at construction. The marker starts hidden.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;

class HeadingMarker extends ArrowHitLayer {
	
	HeadingMarker(MapAlertLayer alertLayer, int slot) {
		this.collector = alertLayer;
		setSlot(slot);
		visible = false;
	}
	
	@Override
	void onHitFound(RenderCanvas g, int[] point, int startX, int startY, 
			double angle) {
		MapAlertLayer alertLayer = collector;
		if (alertLayer == null)
			return;
		MapImage marker = alertLayer.getAccidentIcon();
		MapImage base = alertLayer.getBaseIcon();
		if (marker == null || base == null)
			return;
		// The base image is drawn turned by the heading in degrees plus 90. Its last two arguments
		// centre the image's width on startX and end its height at startY.
		int degrees = (int) Math.toDegrees(angle);
		int width = base.getWidth();
		int height = base.getHeight();
		base.drawCropped(g, startX, startY, degrees + 90, startX - width / 2,
				startY - height);
		// The accident icon is centred on the hit point itself, not on the start point.
		marker.drawAt(g, point[0] - marker.getWidth() / 2, 
				point[1] - marker.getHeight() / 2);
	}
}
