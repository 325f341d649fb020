/*
 * Symbol whose normal and selected images are RenderCache.slotU and slotV.
 */
package app.map.overlay;

import app.geo.RenderCache;

class BankSymbol extends Symbol {
    BankSymbol() {
        super(RenderCache.slotU, RenderCache.slotV);
    }
}
