/*
 * Keeps an off-screen image larger than the view, the view parameters it is drawn with, and two
 * lists of integer coordinate pairs recorded against it. resize allocates or replaces the image.
 * Any allocation, replacement or release resets the mode, the ready flag and both lists, so pairs
 * recorded for one image are dropped with it. The rotation, zoom, floor, indoor and origin setters
 * write into one ViewState, which setView hands to a NodeVisitor. The other setters and getters
 * only store and return plain fields.
 */
package app.geo;

import app.codec.NodeVisitor;
import app.display.MapImage;
import app.display.RenderCanvas;
import java.util.ArrayList;

public final class MapDrawBuffer {
  /**
   * Plain pair of ints used for entries in both points and rects.
   */
  static class Point2 {

    int x, y;
  }

  private MapImage bitmap;
  /**
   * Pairs added by addPoint and searched by containsPoint; duplicates are kept.
   */
  ArrayList points;
  /**
   * pinX, anchorX, anchorY and anchorZoom hold the values of setTileLevel, setOffsetX, setOffsetY
   * and setStyleIndex; viewWidth and viewHeight come from setView.
   */
  private int pinX, anchorX, anchorY, anchorZoom, viewWidth, viewHeight;
  ArrayList rects;
  /**
   * Setters and getOriginX/Y read and write this object, and setView passes the same object to the
   * visitor.
   */
  private final ViewState params;
  private boolean ready;
  private int mode;
  private RenderCanvas canvas;

  MapDrawBuffer() {
    bitmap = null;
    canvas = null;
    mode = 0;
    ready = false;
    points = new ArrayList();
    rects = new ArrayList();
    params = new ViewState(0, 0, 0, 0, false, 0, false);
  }

  public void setMode(int i) {
    mode = i;
  }

  public void addPoint(int i, int j) {
    if (points == null)
      return;
    Point2 point = new Point2();
    point.x = i;
    point.y = j;
    points.add(point);
  }

  public void setIndoor(boolean indoor) {
    params.indoor = indoor;
  }

  public void setFloor(int floor) {
    params.floor = floor;
  }

  public void setTileLevel(int i) {
    pinX = i;
  }

  public void setOffsetX(int i) {
    anchorX = i;
  }

  public void setOffsetY(int i) {
    anchorY = i;
  }

  public void setStyleIndex(int i) {
    anchorZoom = i;
  }

  public void setRotation(int i) {
    params.rotation = i;
  }

  public void setZoom(int i) {
    params.zoom = i;
  }

  /**
   * Allocates an image 1.5 times the view in each dimension using integer division. For example,
   * 481 by 800 gives 721 by 1200, and the canvas is offset by (120, 200) so view-sized drawing
   * lands in the centre. Returns true when an allocation was attempted and false when the size
   * already matches.
   */
  public boolean resize(int i, int j) {
    boolean flag = false;
    int k = i * 3 / 2;
    int l = j * 3 / 2;
    if (bitmap == null) {
      flag = true;
      try {
        bitmap = MapImage.createBlank(k, l);
        canvas = RenderCanvas.createFromSource(1, bitmap);
        canvas.moveTo((k - i) / 2, (l - j) / 2);
      } catch (OutOfMemoryError e) {
        bitmap = null;
        canvas = null;
      }
      mode = 0;
      points.clear();
      rects.clear();
      ready = false;
    } else if (bitmap.getWidth() != k || bitmap.getHeight() != l) {
      flag = true;
      // The fields are cleared before recycling, so the getters return null rather than the
      // recycled image.
      MapImage bitmap2 = bitmap;
      bitmap = null;
      canvas = null;
      bitmap2.recycle();
      try {
        bitmap = MapImage.createBlank(k, l);
        canvas = RenderCanvas.createFromSource(1, bitmap);
        canvas.moveTo((k - i) / 2, (l - j) / 2);
      } catch (OutOfMemoryError e) {
        bitmap = null;
        canvas = null;
      }
      mode = 0;
      points.clear();
      rects.clear();
      ready = false;
    }
    return flag;
  }

  /**
   * Records the view size, which getHeading and getPitch return, and lets the visitor set up the
   * shared ViewState for that size.
   */
  public void setView(NodeVisitor visitor, int i, int j) {
    viewWidth = i;
    viewHeight = j;
    visitor.setViewState(params, i, j);
  }

  public void clearRects() {
    if (rects == null)
      return;
    rects.clear();
  }

  public void clearPoints() {
    if (points == null)
      return;
    points.clear();
  }

  /**
   * Does nothing when no image exists, so the lists and flags are then left as they are.
   */
  public void release() {
    if (bitmap != null) {
      MapImage bitmap2 = bitmap;
      bitmap = null;
      canvas = null;
      bitmap2.recycle();
      mode = 0;
      points.clear();
      rects.clear();
      ready = false;
    }
  }

  public int getOriginX() {
    // Narrows the ViewState x coordinate with an int cast.
    return (int) params.x;
  }

  public int getOriginY() {
    return (int) params.y;
  }

  public boolean isReady() {
    return ready;
  }

  public int getMode() {
    return mode;
  }

  // The tiles drawn into the buffer (addRect); overlay tiles (addPoint) exist only indoors.
  public int getPointCount() {
    if (rects == null)
      return 0;
    else
      return rects.size();
  }

  public boolean isIndoor() {
    return params.indoor;
  }

  public int getFloor() {
    return params.floor;
  }

  public RenderCanvas getCanvas() {
    return canvas;
  }

  public MapImage getBitmap() {
    return bitmap;
  }

  public int getTileLevel() {
    return pinX;
  }

  public int getOffsetX() {
    return anchorX;
  }

  public int getOffsetY() {
    return anchorY;
  }

  public int getStyleIndex() {
    return anchorZoom;
  }

  public int getRotation() {
    return params.rotation;
  }

  public int getZoom() {
    return params.zoom;
  }

  /**
   * Returns the width last given to setView.
   */
  public int getHeading() {
    return viewWidth;
  }

  /**
   * Returns the height last given to setView.
   */
  public int getPitch() {
    return viewHeight;
  }

  /**
   * Linear scan for an exact match on both coordinates; it returns false when the list is empty.
   */
  public boolean containsRect(int i, int j) {
    boolean flag = false;
    if (rects == null)
      return false;
    int k = rects.size();
    int l = 0;
    do {
      if (l >= k)
        break;
      Point2 point = (Point2) rects.get(l);
      if (i == point.x && j == point.y) {
        flag = true;
        break;
      }
      l++;
    } while (true);
    return flag;
  }

  /**
   * Same scan as containsRect, but over points.
   */
  public boolean containsPoint(int i, int j) {
    boolean flag = false;
    if (points == null)
      return false;
    int k = points.size();
    int l = 0;
    do {
      if (l >= k)
        break;
      Point2 point = (Point2) points.get(l);
      if (i == point.x && j == point.y) {
        flag = true;
        break;
      }
      l++;
    } while (true);
    return flag;
  }

  public void setOriginX(int i) {
    params.x = i;
  }

  public void setOriginY(int i) {
    params.y = i;
  }

  /**
   * ready changes only here, or back to false when resize reallocates or release frees the image.
   */
  public void setReady(boolean flag) {
    ready = flag;
  }

  /**
   * Appends without checking for duplicates; getPointCount counts these entries.
   */
  public void addRect(int i, int j) {
    if (rects == null)
      return;
    Point2 point = new Point2();
    point.x = i;
    point.y = j;
    rects.add(point);
  }
}
