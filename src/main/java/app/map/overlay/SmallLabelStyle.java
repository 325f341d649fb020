/*
 * Symbol subclass whose constructor hands RenderCache.slotLowerA0 and slotLowerB0 to Symbol.
 */
package app.map.overlay;

import app.geo.RenderCache;

class SmallLabelStyle extends Symbol {

	SmallLabelStyle() {
		super(RenderCache.slotLowerA0, RenderCache.slotLowerB0);
	}
}
