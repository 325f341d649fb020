/*
 * Draws the guidance route as a chain of straight segments on a canvas. The constructor builds
 * points and pens from the controller's NaviInfo and allocates one GuideBuffer per segment. draw
 * maps each point through the view context, fills each buffer with its start and end, and draws
 * every frame line first. It then draws every inner line over the frames and passes each buffer to
 * the route layer as an arrow. The buffers are reused, so after each draw they hold that draw's
 * coordinates.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import app.map.overlay2.ViewContext;

import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

class RouteLineDrawer {

  /**
   * Entry i gives the colour type of segment i, so it needs at least as many entries as there are
   * segments.
   */
  private final int[] colorTypes;
  private final SparseArray frameColors;
  private final SparseArray colors;
  private final Vertex.Lines lines;
  /**
   * Volatile because draw reads it once into a local; null when there are fewer than two points.
   */
  private volatile GuideBuffer[] segments;

  RouteLineDrawer(NaviController controller, SparseArray colors, SparseArray frameColors, SparseArray basePenCache,
      SparseArray strokePenCache) {
    NaviInfo guide = controller.getNaviInfo();
    Vertex vertex = guide.line_dvc.vertex;
    lines = vertex.makeLines(guide.bounding_box, colors, frameColors, basePenCache, strokePenCache);
    colorTypes = vertex.offset_color_types;
    this.colors = colors;
    this.frameColors = frameColors;

    // Each point after the first adds one segment, so 5 points give 4 segments: 0–1, 1–2, 2–3
    // and 3–4. Segment i uses colorTypes[i].
    int segCount = lines.xs.length - 1;
    // With fewer than two points there is nothing to draw, and draw returns at once.
    if (segCount <= 0)
      segments = null;
    else {
      GuideBuffer[] temBuffers = new GuideBuffer[segCount];
      for (int i = 0; i < segCount; i++)
        temBuffers[i] = new GuideBuffer();
      segments = temBuffers;
    }
  }

  void draw(Canvas canvas, ViewContext state, NaviRouteLayer routeLayer) {
    GuideBuffer[] segmentArray = segments;
    if (segmentArray == null)
      return;
    for (Paint pen : lines.pens)
      pen.setStrokeWidth(SectionLayer.baseWidth);
    for (Paint pen : lines.frame_pens)
      pen.setStrokeWidth(SectionLayer.outlineWidth);
    int[] x = lines.xs;
    int[] y = lines.ys;
    int len = x.length;
    int[] colorTypes = this.colorTypes;

    int idx = 0;
    GuideBuffer buf;
    GuideBuffer prevBuf = segmentArray[idx];

    // The first segment runs from point 0 to point 1.
    int[] point = state.toGeo(x[0], y[0]);
    prevBuf.point[0] = point[0];
    prevBuf.point[1] = point[1];
    point = state.toGeo(x[1], y[1]);
    prevBuf.extent[0] = point[0];
    prevBuf.extent[1] = point[1];
    canvas.drawLine(prevBuf.point[0], prevBuf.point[1], prevBuf.extent[0], prevBuf.extent[1],
        CommonUtils.getCachedPaint(frameColors, Vertex.getLineFrameColor(colorTypes[idx])));

    // Starts at point 2 because segment 0 is already filled. Each later segment begins at the end
    // of the one before, so every point is mapped only once; with 5 points, idx runs 2, 3 and 4
    // and fills buffers 1, 2 and 3.
    for (idx = 2; idx < len; idx++) {
      buf = segmentArray[idx - 1];
      buf.point[0] = prevBuf.extent[0];
      buf.point[1] = prevBuf.extent[1];

      point = state.toGeo(x[idx], y[idx]);

      buf.extent[0] = point[0];
      buf.extent[1] = point[1];
      canvas.drawLine(buf.point[0], buf.point[1], buf.extent[0], buf.extent[1],
          CommonUtils.getCachedPaint(frameColors, Vertex.getLineFrameColor(colorTypes[idx - 1])));
      prevBuf = buf;
    }

    // Inner lines are drawn over all frames.
    for (int index2 = 1; index2 < len; index2++) {
      // Buffer index2 - 1 holds the coordinates filled by the frame pass for segment index2 - 1.
      buf = segmentArray[index2 - 1];

      canvas.drawLine(buf.point[0], buf.point[1], buf.extent[0], buf.extent[1],
          CommonUtils.getCachedPaint(colors, Vertex.getLineColor(colorTypes[index2 - 1])));
      // The route layer receives the reused buffer objects themselves, which the next draw
      // overwrites.
      routeLayer.addArrow(buf);
    }
  }
}
