/*
 * Builds a filled polygon overlay from navigation polygon data and decides once, at construction,
 * whether any route section line touches it. Vertices are converted with CoordUtil into xs and ys,
 * and the base bounds are computed. crossesAnyLine then drops section segments that lie wholly
 * outside those bounds. It tests the remaining segments against every polygon edge and checks
 * whether each one starts inside the polygon by the even-odd rule. The resulting mirrored flag
 * picks which colors from the owning NaviPolygonLayer draw uses.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay2.ShapeLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObjectPoint;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviObjectPolygon;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;

class PolygonOverlay extends ShapeLayer { // package private

  private boolean mirrored;
  private NaviPolygonLayer balloon;

  PolygonOverlay(NaviObjectPolygon polygon, SectionLayer[] sections, NaviPolygonLayer balloon) {
    this.balloon = balloon;

    // 始点と終点が同じなら終点を除く
    NaviObjectPoint[] points = polygon.point;
    // The closing vertex is dropped because the edge tests always add the edge from the last
    // vertex back to the first; a ring A,B,C,A is stored as A,B,C. An empty point array fails at
    // points[0].
    int n = points.length;
    if (points[0].attr_lon == points[n - 1].attr_lon
        && points[0].attr_lat == points[n - 1].attr_lat) {
      --n;
    }

    xs = new int[n];
    ys = new int[n];
    for (int i = 0; i < n; ++i) {
      xs[i] = CoordUtil.unwrapLon(polygon.point[i].attr_lon);
      ys[i] = CoordUtil.unwrapLat(polygon.point[i].attr_lat);
    }

    // Must run before crossesAnyLine, which filters segments against bounds.
    computeBounds();
    mirrored = crossesAnyLine(sections);
  }

  ////////////////////////////////////////////////////////////////////////
  private static long cross(int p1_x, int p1_y, int p2_x, int p2_y, int p3_x, int p3_y) {
    return ((long) p3_x - (long) p2_x) * ((long) p1_y - (long) p2_y) - ((long) p1_x - (long) p2_x) * ((long) p3_y - (long) p2_y);
  }

  /**
   * Counts 1 when the edge, passed lower end first, spans py on the half-open range [p1y, p2y) and
   * lies at smaller x than the point. The half-open range keeps a vertex shared by two edges from
   * being counted twice and gives 0 for horizontal edges.
   */
  private static int crossingCount(int px, int py,
                                   int p1x, int p1y, int p2x, int p2y) {
    if (p1y <= py && py < p2y) {
      if (cross(px, py, p1x, p1y, p2x, p2y) < 0L) {
        return 1;
      }
    }
    return 0;
  }

  ////////////////////////////////////////////////////////////////////////
  // 線分の交差
  ////////////////////////////////////////////////////////////////////////
  private static boolean segmentsIntersect(int ax, int ay, int bx, int by,
                                           int[] xs, int[] ys) {
    // Walks edges i-1 to i, then the closing edge. a-b meets an edge when its ends are not
    // strictly on one side of the edge (s1*s2 <= 0) and the edge's ends are not strictly on one
    // side of a-b (s3*s4 <= 0), so touching at an endpoint counts.
    int n = xs.length;
    int x0 = xs[0];
    int y0 = ys[0];
    for (int i = 1; i < n; ++i) {
      int x1 = xs[i];
      int y1 = ys[i];
      long s1 = cross(ax, ay, x0, y0, x1, y1);
      long s2 = cross(bx, by, x0, y0, x1, y1);
      long s3 = cross(x0, y0, ax, ay, bx, by);
      long s4 = cross(x1, y1, ax, ay, bx, by);
      if (s1 * s2 <= 0L && s3 * s4 <= 0L) {
        return true;
      }
      x0 = x1;
      y0 = y1;
    }

    // 始点に戻る線分
    int x1 = xs[0];
    int y1 = ys[0];
    long s1 = cross(ax, ay, x0, y0, x1, y1);
    long s2 = cross(bx, by, x0, y0, x1, y1);
    long s3 = cross(x0, y0, ax, ay, bx, by);
    long s4 = cross(x1, y1, ax, ay, bx, by);
    if (s1 * s2 <= 0L && s3 * s4 <= 0L) {
      return true;
    }

    return false;
  }

  ////////////////////////////////////////////////////////////////////////
  // 内外判定
  //   true  : 多角形の内側
  ////////////////////////////////////////////////////////////////////////
  private static boolean pointInPolygon(int tx, int ty, 
                                        int[] xs, int[] ys) {
    // n is the last index, so the loop covers edges up to (n-1)-n and the closing edge n-0 is
    // added after it. For square (0,0),(10,0),(10,10),(0,10), point (5,5) counts only the left
    // edge: w = 1, inside. Point (15,5) counts both vertical edges: w = 2, outside.
    int n = xs.length - 1;

    int w = 0;
    for (int i = 0; i < n; ++i) {
      if (ys[i] <= ys[i + 1]) {
        w += crossingCount(tx, ty, xs[i], ys[i], xs[i + 1], ys[i + 1]);
      } else {
        w += crossingCount(tx, ty, xs[i + 1], ys[i + 1], xs[i], ys[i]);
      }
    }
    if (ys[n] <= ys[0]) {
      w += crossingCount(tx, ty, xs[n], ys[n], xs[0], ys[0]);
    } else {
      w += crossingCount(tx, ty, xs[0], ys[0], xs[n], ys[n]);
    }

    if ((w & 1) == 1) {
      return true;
    }

    return false;
  }

  ////////////////////////////////////////////////////////////////////////
  private boolean crossesAnyLine(SectionLayer[] sections) {
    // Without sections nothing can cross, so the polygon keeps the unmirrored colors.
    if (sections == null) {
      return false;
    }

    for (SectionLayer item : sections) {
      Vertex.Lines lines = item.getLines();
      if (lines == null || lines.xs == null || lines.ys == null) {
        continue;
      }

      // Each section is walked as consecutive point pairs; a line with a single point yields no
      // segment.
      int n = lines.xs.length;
      int sx0 = CoordUtil.unwrapLon(lines.xs[0]);
      int sy0 = CoordUtil.unwrapLat(lines.ys[0]);
      for (int i = 1; i < n; ++i) {
        int tx = CoordUtil.unwrapLon(lines.xs[i]);
        int ty = CoordUtil.unwrapLat(lines.ys[i]);
        // A zero-length step is skipped; the start needs no update since it equals the end.
        if (sx0 == tx && sy0 == ty) {
          continue;
        }

        // 外接矩形の片側に収まる線分は除く
        if (sx0 < bounds[0] && tx < bounds[0]
            || sy0 < bounds[1] && ty < bounds[1]
            || bounds[2] < sx0 && bounds[2] < tx
            || bounds[3] < sy0 && bounds[3] < ty) {
          // The start still advances before skipping; otherwise the next segment would begin at a
          // stale point.
          sx0 = tx;
          sy0 = ty;
          continue;
        }

        if (segmentsIntersect(sx0, sy0, tx, ty, xs, ys)) {
          return true;
        }

        // 始点が多角形の内側にあるケース
        if (pointInPolygon(sx0, sy0, xs, ys)) {
          return true;
        }

        sx0 = tx;
        sy0 = ty;
      }
    }

    return false;
  }

  @Override public void release() {
    super.release();
    balloon = null;
  }

  ////////////////////////////////////////////////////////////////////////
  // 描画
  ////////////////////////////////////////////////////////////////////////
  @Override public boolean draw(RenderCanvas canvas, ViewContext context,
                                int offset) {
    // Cleared first so every early return leaves drawn false; it is set only after painting.
    drawn = false;

    if (!isTouchable(context)) {
      return false;
    }

    int[][] src = context.transformPoints(xs, ys);

    int borderColor;
    int backColor;
    // A polygon touched by a section line takes the layer's label color and fill alpha; others
    // take its stroke and fill color.
    if (mirrored) {
      borderColor = balloon.getLabelColor();
      backColor = balloon.getFillAlpha();
    } else {
      borderColor = balloon.getStrokeColor();
      backColor = balloon.getFillColor();
    }

    canvas.fillPolygon(src[0], src[1]);

    canvas.beginFrame();
    canvas.setColor(borderColor);

    canvas.swapBuffers();
    canvas.setColor(backColor);
    canvas.setStrokeWidth(balloon.getIconSize());

    canvas.release();
    canvas.reset();

    drawn = true;

    return true;
  }
}
