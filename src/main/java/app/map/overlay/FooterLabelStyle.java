/*
 * Symbol subclass whose constructor hands RenderCache.slotLowerO0 and slotLowerP0 to Symbol.
 */
package app.map.overlay;

import app.geo.RenderCache;

class FooterLabelStyle extends Symbol {

	FooterLabelStyle() {
		super(RenderCache.slotLowerO0, RenderCache.slotLowerP0);
	}
}
