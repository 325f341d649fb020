/*
 * Draws a polyline shifted sideways by a pixel offset, optionally with one arrow stroke at its
 * end, and tests whether a screen point falls in a band around that shifted line. Both draw and
 * hitTestLine first require isTouchable, then project xs and ys to the screen with
 * transformPoints. They give each vertex a direction: the first uses its outgoing segment, the
 * last its incoming one, and interior ones the chord between their neighbours. The shifted point
 * is the vertex plus offset times (sin, -cos) of that direction. arrowLength is one static value
 * shared by all instances.
 */
package app.fetch;

import app.display.RenderCanvas;
import app.map.overlay.ItemData;
import app.map.overlay2.LineStyle;
import app.map.overlay2.ReferenceLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;
import poi.PoiJsonParser;

public class PolylineOverlay extends ReferenceLayer {
  public boolean enabled;
  public boolean highlighted = false;
  public byte arrowStyle;

  /**
   * Set by the static initializer and by resetArrowLength, from 9 units converted with
   * ScreenInfo.toMapPixels.
   */
  protected static double arrowLength;

  // 1 when the edge (x1, y1)-(x2, y2), with y1 <= y2, crosses the ray from (x, y)
  private static int edgeCrossing(int x, int y, int x1, int y1, int x2, int y2) {
    // The half-open y range counts a vertex shared by two edges only once. For example, edge
    // (0,0)-(0,10) and point (5,5) give 0*5 - 5*10 = -50 < 0, so a crossing is counted for a point
    // right of an upward edge.
    if (y1 <= y && y < y2)
      if ((x2 - x1) * (y - y1) - (x - x1) * (y2 - y1) < 0) return 1;
    return 0;
  }

  private static double computeArrowLength() {
    return ScreenInfo.toMapPixels(9.0F);
  }

  private static boolean isWithinRadius(int[] p0, int r2, int x, int y) {
    int dx = x - p0[0], dy = y - p0[1];
    // Compares squared distances, so r2 must already be the squared radius.
    return dx * dx + dy * dy <= r2;
  }

  // Even-odd test of (x, y) against the closed polygon
  private static boolean isInsidePolygon(
      int x, int y, int[] xptr, int[] yptr) {
    // n is the last index, so the loop covers edges i to i+1 and the two lines after it add the
    // closing edge n to 0. Endpoints are swapped where needed so that edgeCrossing always receives
    // y1 <= y2.
    int n = xptr.length - 1, s = 0;
    for (int i = 0; i < n; i++) {
      int j = i + 1, y1 = yptr[i], y2 = yptr[j];
      s += y1 > y2 ? edgeCrossing(x, y, xptr[j], y2, xptr[i], y1) :
          edgeCrossing(x, y, xptr[i], y1, xptr[j], y2);
    }
    int y1 = yptr[n], y2 = yptr[0];
    s += y1 > y2 ? edgeCrossing(x, y, xptr[0], y2, xptr[n], y1) :
        edgeCrossing(x, y, xptr[n], y1, xptr[0], y2);
    return (s & 1) == 1;
  }

  static void resetArrowLength(int scale) {
    initArrowLength();
  }

  static void initArrowLength() {
    arrowLength = computeArrowLength();
  }

  static {
    initArrowLength();
  }

  @Override
  public boolean draw(RenderCanvas g, ViewContext vc, int offset) {
    drawn = false;
    if (!isTouchable(vc)) return false;
    // pp[0] holds screen x values and pp[1] screen y values, one per vertex. At least two vertices
    // are needed, since index 1 is read.
    int[][] pp = vc.transformPoints(xs, ys);
    LineStyle ls = target;
    int n = xs.length;
    int[] lx = new int[n], ly = new int[n];
    int i, j, k, dx, dy;
    double radian = 0;

    // A vertex whose direction is zero (its neighbours coincide) is skipped, so k counts only the
    // vertices kept and can be below n. For a segment heading along +x (radian 0), the shift is
    // (0, -offset).
    j = n - 1;
    k = 0;
    dx = pp[0][1] - pp[0][0];
    dy = pp[1][1] - pp[1][0];
    if (dx != 0 || dy != 0) {
      radian = Math.atan2(dy, dx);
      lx[k] = pp[0][0] + (int) (offset * Math.sin(radian));
      ly[k++] = pp[1][0] - (int) (offset * Math.cos(radian));
    }

    for (i = 1; i < j; i++) {
      dx = pp[0][i + 1] - pp[0][i - 1];
      dy = pp[1][i + 1] - pp[1][i - 1];
      if (dx != 0 || dy != 0) {
        radian = Math.atan2(dy, dx);
        lx[k] = pp[0][i] + (int) (offset * Math.sin(radian));
        ly[k++] = pp[1][i] - (int) (offset * Math.cos(radian));
      }
    }

    i = j - 1;
    dx = pp[0][j] - pp[0][i];
    dy = pp[1][j] - pp[1][i];
    if (dx != 0 || dy != 0) {
      radian = Math.atan2(dy, dx);
      lx[k] = pp[0][j] + (int) (offset * Math.sin(radian));
      ly[k++] = pp[1][j] - (int) (offset * Math.cos(radian));
    }
    // k stays 0 only when every direction tested was zero, for instance when all points coincide.
    if (k == 0) return false;

    if (highlighted)
      g.setColor(ls.highlightColor);
    else
      g.setColor(ls.normalColor);
    g.setStrokeWidth(ls.width);
    g.drawPoints(lx, ly, 0, k);

    if (arrowStyle == 1) {
      int x = lx[k - 1];
      int y = ly[k - 1];
      // radian still holds the last non-zero direction. It is rotated by a fixed angle and wrapped
      // back into (-PI, PI].
      radian += 0.4487989505128276D;
      if (radian > Math.PI) radian -= Math.PI * 2D;
      // Steps back arrowLength from the last drawn point along the rotated direction, which gives
      // the far end of the single arrow stroke.
      x -= (int) (arrowLength * Math.cos(radian));
      y -= (int) (arrowLength * Math.sin(radian));
      g.rotate(0, lx[k - 1], ly[k - 1]);
      g.drawLines(1, x, y);
    }
    g.present();
    g.reset();
    drawn = true;
    return true;
  }

  @Override
  public boolean isTouchable(ViewContext vc) {
    // Checks only that the stored bounds overlap the view, not the individual segments.
    if (visible && target != null && vc.overlapsRect(bounds))
      return true;
    return false;
  }

  @Override
  public boolean hitTest(int x, int y, ViewContext vc) {
    return false;
  }

  public ItemData createItem(final String id, int center_dist) {
    final ItemData data = PoiJsonParser.createClickDistancePoi(center_dist);
    return data;
  }

  // Tests (x, y) against a band drawn at offset from the line, range wide on each side
  public boolean hitTestLine(int x, int y, ViewContext vc, int offset, int range) {
    if (!isTouchable(vc)) return false;
    int[][] pp = vc.transformPoints(xs, ys);
    int i, j, t, n = xs.length;
    // The band spans normal distances from offset - range to offset + range. With offset 10 and
    // range 4, it covers 6 to 14, and each shifted vertex also gets a round cap of radius 4
    // (range2 = 16).
    int inBorder = offset - range;
    int outBorder = offset + range;
    int range2 = range * range;
    int dx, dy;
    // The box around all projected points, grown by outBorder, rejects far-away points before any
    // trigonometry.
    int outerLeft = pp[0][0] - outBorder;
    int outerRight = pp[0][0] + outBorder;
    int outerTop = pp[1][0] - outBorder;
    int outerBottom = pp[1][0] + outBorder;
    for (j = 1; j < n; j++) {
      t = pp[0][j] - outBorder;
      if (outerLeft > t) outerLeft = t;
      t = pp[0][j] + outBorder;
      if (outerRight < t) outerRight = t;
      t = pp[1][j] - outBorder;
      if (outerTop > t) outerTop = t;
      t = pp[1][j] + outBorder;
      if (outerBottom < t) outerBottom = t;
    }
    if (x < outerLeft || x > outerRight || y < outerTop || y > outerBottom) return false;
    int[] p1 = new int[2], p2 = new int[2];
    int[] qx = new int[4], qy = new int[4];
    double radian;
    double sin, cos;
    i = 0;
    j = n - 1;
    dx = pp[0][1] - pp[0][0];
    dy = pp[1][1] - pp[1][0];
    // skip leading points whose direction is undefined
    while (dx == 0 && dy == 0) {
      // Returns false when no vertex before the last has a defined direction.
      if (++i >= j) return false;
      dx = pp[0][i + 1] - pp[0][i - 1];
      dy = pp[1][i + 1] - pp[1][i - 1];
    }
    radian = Math.atan2(dy, dx);
    sin = Math.sin(radian);
    cos = Math.cos(radian);
    p1[0] = pp[0][i] + (int) (offset * sin);
    p1[1] = pp[1][i] - (int) (offset * cos);
    // qx[0..1] and qy[0..1] are the inner and outer band corners at the start vertex.
    qx[0] = pp[0][i] + (int) (inBorder * sin);
    qx[1] = pp[0][i] + (int) (outBorder * sin);
    qy[0] = pp[1][i] - (int) (inBorder * cos);
    qy[1] = pp[1][i] - (int) (outBorder * cos);
    if (isWithinRadius(p1, range2, x, y)) return true;
    for (++i; i < j; i++) {
      dx = pp[0][i + 1] - pp[0][i - 1];
      dy = pp[1][i + 1] - pp[1][i - 1];
      if (dx != 0 || dy != 0) {
        radian = Math.atan2(dy, dx);
        sin = Math.sin(radian);
        cos = Math.cos(radian);
        p2[0] = pp[0][i] + (int) (offset * sin);
        p2[1] = pp[1][i] - (int) (offset * cos);
        if (isWithinRadius(p2, range2, x, y)) return true;
        // Corners 2 and 3 are the outer and inner corners at this vertex. The quad 0-1-2-3 then
        // runs around the band segment, so the even-odd test covers it.
        qx[2] = pp[0][i] + (int) (outBorder * sin);
        qx[3] = pp[0][i] + (int) (inBorder * sin);
        qy[2] = pp[1][i] - (int) (outBorder * cos);
        qy[3] = pp[1][i] - (int) (inBorder * cos);
        if (isInsidePolygon(x, y, qx, qy)) return true;
        p1[0] = p2[0];
        p1[1] = p2[1];
        // The current vertex's corners become the start corners of the next quad, inner to 0 and
        // outer to 1.
        qx[0] = qx[3];
        qx[1] = qx[2];
        qy[0] = qy[3];
        qy[1] = qy[2];
      }
    }
    // After the loop i equals j, so i - 1 is the vertex just before the last.
    dx = pp[0][j] - pp[0][i - 1];
    dy = pp[1][j] - pp[1][i - 1];
    if (dx == 0 && dy == 0) return false;

    radian = Math.atan2(dy, dx);
    sin = Math.sin(radian);
    cos = Math.cos(radian);
    p2[0] = pp[0][j] + (int) (offset * sin);
    p2[1] = pp[1][j] - (int) (offset * cos);
    if (isWithinRadius(p2, range2, x, y)) return true;
    qx[2] = pp[0][j] + (int) (outBorder * sin);
    qx[3] = pp[0][j] + (int) (inBorder * sin);
    qy[2] = pp[1][j] - (int) (outBorder * cos);
    qy[3] = pp[1][j] - (int) (inBorder * cos);
    return isInsidePolygon(x, y, qx, qy);
  }
}
