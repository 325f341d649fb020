/*
 * Adds nothing to PoiGuide: a final subclass whose constructor passes every argument unchanged to
 * the parent constructor.
 */
package app.geo;

import app.codec.Sampler;

public final class FinalPoiGuide extends PoiGuide {
   public FinalPoiGuide(int id, String name, Sampler sampler, int x, int y, int width, int height, boolean visible, int level, CandidateFinder finder, TileLayer layer) {
      super(id, name, sampler, x, y, width, height, visible, level, finder, layer);
   }
}
