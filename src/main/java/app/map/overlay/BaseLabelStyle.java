/*
 * Symbol subclass whose constructor hands RenderCache.slotC and slotD to Symbol.
 */
package app.map.overlay;

import app.geo.RenderCache;

class BaseLabelStyle extends Symbol {

	BaseLabelStyle() {
		super(RenderCache.slotC, RenderCache.slotD);
	}
}
