/*
 * Draws a goal icon bottom-centered on the marker's map position and keeps a padded touch
 * rectangle around it. The icon is loaded at construction and recycled on release. draw paints
 * nothing and returns false when the marker is not touchable, the icon is gone, or the padded area
 * is off screen; otherwise it paints and hands the touch area to the owner layer.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.map.overlay2.ViewContext;

class GoalMarker extends BalloonMarker { // package private
  private MapImage goalIcon;
  
  GoalMarker(String name, RouteMarkerLayer owner) {
    super(name, owner);
    goalIcon = MapImage.loadResource("navi_goal3");
  }

  @Override public void release() {
    super.release();
    // Reading the icon into a local and clearing the field first makes a second release do
    // nothing.
    MapImage icon = goalIcon;
    goalIcon = null;
    if(icon != null) {
      icon.recycle();
    }
  }

  boolean draw(RenderCanvas canvas, ViewContext context) {
    if (!isTouchable(context)) {
      return false;
    }

    MapImage icon = goalIcon;
    if (icon == null) {
      return false;
    }

    int[] point = context.toPixel(left, top);
    int px = point[0];
    int py = point[1];

    // The icon is bottom-centered on the goal pixel: a 40x60 icon gives iconLeft -20, iconTop -60,
    // right 20.
    int iconLeft = -(icon.getWidth() / 2);
    int iconTop = -icon.getHeight();
    right = icon.getWidth() / 2;
    bottom = 0;

    int imgX = iconLeft + px;
    int imgY = iconTop + py;
    int margin = NaviRouteLayer.padding;
    int centerX = px;
    int centerY = py;
    // The rectangle is the icon grown by NaviRouteLayer.padding on every side; its bottom is the
    // goal pixel plus padding.
    touchArea.setBounds(imgX - margin,
                        imgY - margin,
                        centerX + right + margin,
                        centerY + margin);

    if (touchArea.isOffScreen()) {
      return false;
    }

    canvas.setColor(-1);
    icon.drawAt(canvas, imgX, imgY);
    
    if (owner != null) {
      owner.notifyLine(touchArea);
    }
    return true;
  }
}
