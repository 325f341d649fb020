/*
 * Symbol subclass whose constructor hands RenderCache.slotI and slotJ to Symbol.
 */
package app.map.overlay;

import app.geo.RenderCache;

class CaptionLabelStyle extends Symbol {

	CaptionLabelStyle() {
		super(RenderCache.slotI, RenderCache.slotJ);
	}

}
