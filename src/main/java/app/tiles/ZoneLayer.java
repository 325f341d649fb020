/*
 * Overlay that holds one GoalMarkerLayer item at a given position and is shown only while its
 * parent TileLayer allows loading. onKeyEvent copies parent.canLoad() into enabled and returns
 * true on a change. drawItems and getZone act only while enabled.
 */
package app.tiles;

import app.display.RenderCanvas;
import app.map.overlay2.OverlayItem;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;

public class ZoneLayer extends OverlayLayer {
   private TileLayer parentLayer;

   public ZoneLayer(TileLayer parentLayer, long x, long y) {
      this.parentLayer = parentLayer;
      GoalMarkerLayer[] markers = new GoalMarkerLayer[1];
      super.items = markers;
      markers[0] = new GoalMarkerLayer(x, y);
      super.enabled = false;
   }

   public GoalMarkerLayer getZone() {
      OverlayItem[] items = super.items;
      if (super.enabled && items != null) {
         OverlayItem item = items[0];
         if (item instanceof GoalMarkerLayer) {
            return (GoalMarkerLayer)item;
         }
      }

      return null;
   }

   @Override
   public void reset() {
      // With the parent dropped, later key events keep the layer disabled and drawItems draws
      // nothing.
      this.parentLayer = null;
      super.reset();
   }

   @Override
   public boolean drawItems(RenderCanvas canvas, ViewContext context) {
      boolean active = super.enabled;
      boolean drawn = false;
      if (active && this.parentLayer != null) {
         OverlayItem[] items = super.items;
         // Only the first item is drawn, and the result reports whether it drew.
         if (items != null && items[0].draw(canvas, context, 0)) {
            drawn = true;
         }
      }

      return drawn;
   }

   @Override
   public boolean onKeyEvent(int code) {
      TileLayer layer = this.parentLayer;
      if (layer == null) {
         super.enabled = false;
         return false;
      } else {
         boolean loadable = layer.canLoad();
         if (super.enabled != loadable) {
            super.enabled = loadable;
            return true;
         }

         return false;
      }
   }
}
