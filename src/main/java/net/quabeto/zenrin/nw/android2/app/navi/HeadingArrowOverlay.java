/*
 * Draws a tilted three-chevron arrow pointing from the current position toward a target, and
 * reports arrow events to a NaviController. update draws only when layer 32 is a NaviOverlay2.
 * drawHeadingArrow turns the target bearing into an angle relative to the screen heading and
 * decides whether to draw or notify; drawArrow builds the chevron polygons and projectPoints tilts
 * them. setOrigin and updatePosition detect moving more than 30 from an origin, while setState and
 * setVisible reset the notification flags that drawing uses.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Canvas;
import app.geo.MapController;
import net.quabeto.zenrin.nw.android2.mapview.MapViewCallback;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.GeoMath;
import app.map.overlay2.OverlayLayer;
import app.display.RenderCanvas;

class HeadingArrowOverlay implements MapViewCallback {
  private boolean state;
  private boolean visible;
  /**
   * Set by setOrigin and cleared by updatePosition once the position is more than 30 from the
   * origin.
   */
  private boolean active;
  /**
   * Makes notifyOffRouteAR fire once per hidden period; setVisible(true) and setState re-arm it.
   */
  private boolean arrowDismissed;
  private boolean inRange;
  /**
   * Time of the last setState change or of leaving the angle range; the 3000 ms grace period
   * counts from here.
   */
  private long stateChangedTime;
  /**
   * Set once the grace period has run out and notifyOutAngleRange has fired; it stops drawing
   * until the target is back in range.
   */
  private boolean timedOut;
  private long originX,originY;
  private long posX,posY;
  private long targetX,targetY;
  private NaviController listener;
  
  HeadingArrowOverlay(NaviController naviController) {
    listener = naviController;
    state = false;
    active = false;
    visible = true;
    arrowDismissed = false;
    inRange = false;
    timedOut = false;
  }
  
  private void drawHeadingArrow(RenderCanvas canvas,
                              int screenHeading,
                              int x, int y, int width, int height,
                              double cameraTilt, double z, double k, int  cameraHeading) {
    
    if (!visible) {
      if (!arrowDismissed) {
        arrowDismissed = true;
        listener.notifyOffRouteAR();
      }
      return;
    }
    
    // The negated bearing to the target is wrapped by one turn into 0..359.
    int direction = -RouteLoader.bearingDegrees((int)(targetX - posX),
                                                (int)(targetY - posY));
    if (direction >= 360) {
      direction -= 360;
    } else if (direction < 0) {
      direction += 360;
    }
    
    // Makes the angle relative to the screen heading within -180..180: heading 10 and direction
    // 350 give -340, which wraps to 20 and so lies in range.
    direction = screenHeading - direction;
    if (direction > 180) {
      direction -= 360;
    } else if (direction < -180) {
      direction += 360;
    }
    
    // the arrow is drawn while the target lies within +-30 degrees of the screen heading
    final int angle = 30;
    // On the first out-of-range frame the time is stamped and the arrow keeps drawing for up to
    // 3000 ms; after that notifyOutAngleRange fires once and drawing stops.
    if (direction < -angle || direction > angle) {
      if (inRange) {
        stateChangedTime = Clock.elapsedRealtime();
      }
      inRange = false;
      if (timedOut) {
        return;
      }
      int elapsed = (int)(Clock.elapsedRealtime() - stateChangedTime);
      // keep drawing for 3 seconds after leaving the range before notifying
      if (elapsed >= 3000) {
        timedOut = true;
        listener.notifyOutAngleRange();
      } else {
        drawArrow(canvas, direction, x, y, width, height, cameraTilt, z, k, cameraHeading);
      }
    } else {
      timedOut = false;
      // notifyAngleRange fires only on entering the range, not on every frame.
      if (!inRange) {
        inRange = true;
        listener.notifyAngleRange();
      }
      drawArrow(canvas, direction, x, y, width, height, cameraTilt, z, k, cameraHeading);
    }
  }
  private void drawArrow(RenderCanvas canvas, int direction,
                       int x,int y,int width,int height,
                       double cameraTilt, double z, double k, int  cameraHeading) {
    Canvas c_pain = canvas.getCanvas();
    // Nothing is drawn when no Android canvas backs the render canvas.
    if (c_pain == null) return;
    c_pain.save();
    canvas.clipRect(x, y, width, height);
    canvas.restore();
      
    double rx = 0, ry;
    // The arrow is anchored at the bottom centre of the view rectangle, which is also the fixed
    // point of the projection.
    rx = x + (width * (0.5));
    ry = y + height;
    double h = z * cameraTilt;
    double st = Math.sin(Math.toRadians((double)cameraHeading)); 
    double ct = Math.cos(Math.toRadians((double)cameraHeading)); 
    double sh = Math.sin(Math.toRadians(direction));
    double ch = Math.cos(Math.toRadians(direction));
    int arrow_color = 0xFF00FCFF;
      
    int[] xpoints = new int[4];
    int[] ypoints = new int[4];
      
    // Chevron spacing lw, half-width dw2 and stroke thickness sw all scale with cameraTilt; sd
    // becomes the projection depth k2 and h becomes k1.
    double lw = 1.6 * cameraTilt;
    double dw = 1.8 * cameraTilt;
    double sw = cameraTilt * 0.45;
    double sd = k * cameraTilt;
    double dw2 = dw * (0.5);
    double lw2 = (0.5) * lw;

    double swsh = sw * sh;
    double swch = sw * ch;
    double dwsh = sh * dw2;
    double dwch = ch * dw2;
    double lwsh = lw2 * sh;
    double lwch = lw2 * ch;
    double x1 = rx;
    double y1 = ry;
    // (x2, y2) is the chevron tip, one lw from the base along the direction; screen y grows
    // downward, so direction 0 points straight up.
    double x2 = x1 + (lw * sh);
    double y2 = y1 - (lw * ch);
      
    // three chevrons, each made of a left and a right stroke
    for (int i = 0; i < 3; i++) {
      // The first stroke is a quad from the tip to a base point offset perpendicular to the
      // direction (to the right for direction 0), thickened by sw.
      xpoints[0] = toIntClamped(x2);
      ypoints[0] = toIntClamped(y2);
      xpoints[1] = toIntClamped(xpoints[0] - swsh);
      ypoints[1] = toIntClamped(ypoints[0] + swch);
      xpoints[2] = toIntClamped(x1 + dwch);
      ypoints[2] = toIntClamped(y1 + dwsh);
      xpoints[3] = toIntClamped(xpoints[2] + swsh);
      ypoints[3] = toIntClamped(ypoints[2] - swch);
           
      projectPoints(xpoints,ypoints,rx,ry,h,sd,st,ct);
      canvas.drawPolygon(xpoints, ypoints);
        
      xpoints[0] = toIntClamped(x2);
      ypoints[0] = toIntClamped(y2);
      xpoints[1] = toIntClamped(xpoints[0] - swsh);
      ypoints[1] = toIntClamped(ypoints[0] + swch);
      // The second stroke mirrors the first across the centre line.
      xpoints[2] = toIntClamped(x1 - dwch);
      ypoints[2] = toIntClamped(y1 - dwsh);
      xpoints[3] = toIntClamped(xpoints[2] + swsh);
      ypoints[3] = toIntClamped(ypoints[2] - swch);
      projectPoints(xpoints,ypoints,rx,ry,h,sd,st,ct);
      canvas.drawPolygon(xpoints, ypoints);
        
      // Tip and base advance by half the spacing, so each next chevron starts inside the previous
      // one.
      x1 += lwsh;
      y1 -= lwch;
      x2 += lwsh;
      y2 -= lwch;
    }
    canvas.setColor(arrow_color);
    canvas.swapBuffers();
    canvas.reset();
    c_pain.restore();
  }
    
  /**
   * Saturates to the int range; NaN fails both checks and casts to 0.
   */
  private static int toIntClamped(double x) {
    if (x > (double)Integer.MAX_VALUE)
      return Integer.MAX_VALUE;
    if (x < (double)Integer.MIN_VALUE)
      return Integer.MIN_VALUE;
    return (int)x;
  }

  // perspective projection of the points around (rx, ry)
  private static void projectPoints(int[] px, int[] py, double rx, double ry, double k1, double k2, double sin, double cos) {
    int ns = px.length;
    for (int i = 0; i < ns; i++) {
      double x = px[i];
      // y is the height above ry scaled by the camera heading cosine, and zz = k2/(k2 + y) pulls x
      // toward rx: k2 100 and y 100 give zz 0.5, halving the offset. A point at ry keeps zz 1 and
      // maps to itself.
      double y = (ry - py[i]) * cos;
      double zz = k2 / (k2 + y);
      px[i] = toIntClamped((x - rx) * zz + rx);
      py[i] = toIntClamped((ry - k1) + (k1 - (ry - py[i]) * sin) * zz);
    }
  }
  
  @Override
  public void reset() {
    // Any reset from the map view is reported as an unusable camera.
    listener.notifyUnusableCamera();
  }

  @Override
  public void update( RenderCanvas canvas,
                      MapController map, int direction,
                      int x, int y, int width, int height,
                      double cameraTilt, double z, double k, int cameraHeading) {
    // The incoming direction is used as the screen heading.
    OverlayLayer overlayLayer = map.getLayer(32);
    if (overlayLayer == null) return;
    if (overlayLayer instanceof NaviOverlay2) {
      drawHeadingArrow(canvas, direction, x, y, width, height, cameraTilt, z, k, cameraHeading);
    }
  }
  
  /**
   * Always stores the position. While active, the first call farther than 30 from the origin
   * clears active, notifies and returns false; nearer calls return true. Inactive calls return
   * false. Coordinates are cast to int for the distance.
   */
  boolean updatePosition(long x, long y) {
    posX = x;
    posY = y;
    if (active) {
      if (30 <
        GeoMath.distance((int)originX, (int)originY, (int)x, (int)y)) {
        active = false;
        listener.notifyOutARArea();
        return false;
      }
      return true;
    }
    return false;
  }
  
  int getZOrder() {
    return 2;
  }
  boolean getState() {
    return state;
  }
  void setTarget(long linkTileX, long linkTileY) {
    targetX = linkTileX;
    targetY = linkTileY;
  }
  /**
   * Unchanged state returns false and leaves everything alone; a change restarts the timer and
   * clears the flags so each notification can fire again.
   */
  boolean setState(boolean stateValue) {
    if (state == stateValue) {
      return false;
    }
    stateChangedTime = Clock.elapsedRealtime();
    state = stateValue;
    arrowDismissed = false;
    inRange = false;
    timedOut = false;
    return true;
  }
  /**
   * Hiding clears the range flags, so the first in-range frame after showing fires
   * notifyAngleRange again.
   */
  void setVisible(boolean visibleValue) {
    visible = visibleValue;
    if (visible) {
      arrowDismissed = false;
    } else {
      inRange = false;
      timedOut = false;
    }
  }
  /**
   * Reactivates the distance check even for the same origin; the result only says whether the
   * origin moved.
   */
  boolean setOrigin(long linkTileX, long linkTileY) {
    active = true;
    if (originX == linkTileX && originY == linkTileY) {
      return false;
    }
    originX = linkTileX;
    originY = linkTileY;
    return true;
  }
}
