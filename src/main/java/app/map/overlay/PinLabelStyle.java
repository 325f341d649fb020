/*
 * Symbol subclass whose constructor hands RenderCache.slotA and slotB to Symbol.
 */
package app.map.overlay;

import app.geo.RenderCache;

class PinLabelStyle extends Symbol {

	PinLabelStyle() {
		super(RenderCache.slotA, RenderCache.slotB);
	}
}
