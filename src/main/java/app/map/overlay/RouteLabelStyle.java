/*
 * Symbol subclass whose constructor hands RenderCache.slotM and slotN to Symbol.
 */
package app.map.overlay;

import app.geo.RenderCache;

class RouteLabelStyle extends Symbol {

	RouteLabelStyle() {
		super(RenderCache.slotM, RenderCache.slotN);
	}

}
