/*
 * Passes every constructor argument unchanged to AbstractTileCache and adds no members of its own.
 */
package app.geo;

import app.codec.Sampler;

public class PoiGuide extends AbstractTileCache {
   public PoiGuide(int id, String name, Sampler sampler, int x, int y, int width, int height, boolean visible, int level, CandidateFinder finder, TileLayer layer) {
      super(id, name, sampler, x, y, width, height, visible, level, finder, layer);
   }
}
