/*
 * Draws an icon centred on the item's right and bottom screen coordinates, and never reports a
 * hit. Before drawing, draw calls isTouchable, which checks visibility, the view containing (left,
 * top) and the icon's box overlapping the view. isTouchable also updates the screen position and
 * stores the icon size that draw then uses.
 */
package app.fetch;

import app.display.RenderCanvas;
import app.map.overlay2.IconItem;
import app.map.overlay2.ViewContext;

public class IconMarker extends IconItem {
  @Override
  public boolean draw(RenderCanvas g, ViewContext vc, int v) {
    drawn = false;
    if (!isTouchable(vc)) return false;
    // The offsets of half the size centre the icon on (right, bottom), matching the box tested in
    // isTouchable.
    icon.drawScaled(g, right - iconWidth / 2, bottom - iconHeight / 2, iconWidth, iconHeight);
    drawn = true;
    return true;
  }

  @Override
  public boolean isTouchable(ViewContext vc) {
    if (visible && icon != null && vc.containsPoint(left, top)) {
      vc.updateScreenPosition(this);
      iconWidth = icon.getWidth() * 100 / 100;
      iconHeight = icon.getHeight() * 100 / 100;
      int hw2 = iconWidth / 2, hh2 = iconHeight / 2;
      return vc.overlapsBox(right - hw2, bottom - hh2, right + hw2, bottom + hh2);
    }
    return false;
  }

  @Override
  public boolean hitTest(int x, int y, ViewContext vc) {
    return false;
  }
}
