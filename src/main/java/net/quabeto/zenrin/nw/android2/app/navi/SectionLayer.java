/*
 * Draws one route section on the map canvas, either as a plain, dashed or styled line or as an
 * outlined frame that also feeds direction arrows to the NaviRouteLayer. Geometry is loaded lazily
 * by getLines or ensureLoaded through initLines, which builds Vertex.Lines and one GuideBuffer per
 * segment, then drops the section's raw line data. Each draw asks computeScale to save, translate,
 * rotate and scale the canvas into section coordinates, and restores it afterwards. Stroke sizes
 * are static, shared by all sections and recomputed from ScreenInfo.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.SparseArray;

import java.util.ArrayList;

import app.display.RenderCanvas;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.BoundingBox;
import net.quabeto.zenrin.nw.android2.app.navi.xml.LineDvc;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

// Draws one route section as a line on the map.
public class SectionLayer {
  
  /**
   * One GuideBuffer per line segment, null when the line has fewer than two points; replaced as a
   * whole array, so readers copy the reference once.
   */
  volatile GuideBuffer[] segments;
  final NaviController controller;
  /**
   * Null until loaded; a non-null value is what makes ensureLoaded and getLines skip reloading.
   */
  Vertex.Lines lines;
 
  final private int sectionIndex;
  
  /**
   * Lookup tables handed unchanged to Vertex.makeLines.
   */
  private final SparseArray pathSources, pathTargets, linkTable, nodeTable;
  
  SectionLayer(NaviController owner, int index,
      SparseArray pathSources,
      SparseArray pathTargets,
      SparseArray linkTable,
      SparseArray nodeTable) {
    controller = owner;
    this.pathSources = pathSources;
    this.pathTargets = pathTargets;
    this.linkTable = linkTable;
    this.nodeTable = nodeTable;
    
    sectionIndex = index;
  } 
  
 static int baseWidth;
 static int outlineWidth;
 static int thinWidth;
 static int dashLength;
 static int dashGap;
 private static int borderWidth;
 
 static {
   // Sizes depend only on ScreenInfo, so they are computed once at class load and again on each
   // updateScale.
   computeSizes();
 }
 
 private static int getHairlineWidth() {
   return (int)ScreenInfo.toMapPixels(3);
 }
 
 protected static int getMinWidth() { 
   return (int)ScreenInfo.toMapPixels(3);
 }
 
 protected static int getBaseWidth() { 
   return (int)ScreenInfo.toMapPixels(8);
 }
 
 /**
  * Projects the four corners of the section's bounding box with ctx.toGeo and reports off screen
  * only when all of them lie beyond the same canvas edge; a box straddling an edge counts as on
  * screen.
  */
 private boolean isOffScreen(Canvas canvas, ViewContext ctx) {

   BoundingBox box = controller.getNaviInfo().section[sectionIndex].bounding_box;

   int x0, y0, x1, y1, x2, y2, x3, y3;
   { // corners
     int[] c0 = ctx.toGeo(box.min_lon, box.min_lat);
     x0 = c0[0]; y0 = c0[1];
     int[] c1 = ctx.toGeo(box.max_lon, box.min_lat); 
     x1 = c1[0]; y1 = c1[1];
     int[] c2 = ctx.toGeo(box.min_lon, box.max_lat);
     x2 = c2[0]; y2 = c2[1];
     int[] c3 = ctx.toGeo(box.max_lon, box.max_lat); 
     x3 = c3[0]; y3 = c3[1];
   }
   
   int max = canvas.getWidth();
   int d =  Math.min(x0, Math.min(x1, Math.min(x2, x3)));
   if (d > max) return true; // offscreen

   max = canvas.getHeight(); // bottom
   d = Math.min(y0, Math.min(y1, Math.min(y2, y3)));
   if (d > max) return true; // offscreen
   
   d = Math.max(x0, Math.max(x1, Math.max(x2, x3)));
   if (d < 0) return true; // offscreen  
   d = Math.max(y0, Math.max(y1, Math.max(y2, y3)));
   return (d < 0) ? true : false; // top, offscreen
   
 }

 private static float distance(int x0, int y0, int x1, int y1) {
   final float dx = (x0 - x1);
   final float dy = (y0 - y1);
   return (float)Math.sqrt(dx * dx + dy * dy); 
 }
 

 
 /**
  * Dashed drawing is chosen for sections under construction and styled drawing for speed-limit-30
  * sections, with a stroke paint created only for those; line_dvc is set to null after the lines
  * are built, so the raw data is released once decoded.
  */
 private void initLines(NaviSection section, Section summary) {

   boolean dashed = NaviDisplayUtil.isUnderConstruction(summary);
   boolean styled = NaviDisplayUtil.isSpeedLimit30(summary);
   
   if (dashed || styled) {
     Paint paint = RenderCanvas.createPaintWithFlags(Paint.ANTI_ALIAS_FLAG); 
     paint.setStyle(Paint.Style.STROKE);
     paint.setStrokeCap(Paint.Cap.BUTT);
     paint.setStrokeJoin(Paint.Join.ROUND);
     this.paint = paint;
   } else {
     this.paint = null;
   }
   this.dashed = dashed;
   this.styled = styled;
   
   final LineDvc dvc = section.line_dvc;
   int n = 0;
   if (dvc != null) {
     lines = dvc.vertex.makeLines(summary.bounding_box, 
                                  pathSources, pathTargets, linkTable, nodeTable, 
                                  dashed);
     // A polyline of k points has k-1 segments, hence one GuideBuffer per segment.
     n = lines.xs.length - 1;
   }
   section.line_dvc = null;

   if (n <= 0) {
     segments = null;
   } else {
     GuideBuffer[] segments = new GuideBuffer[n];
     for (int i = 0; i < n; ++i) {
       segments[i] = new GuideBuffer();
     }
     this.segments = segments;
   }
 }
 
 public static void updateScale(int scale) {
   computeSizes();
 }
 
 private static void computeSizes() {
   {
     baseWidth = getBaseWidth();
     borderWidth = getMinWidth();
     // The outline adds a border on each side: if the base came to 8 and the border to 3, the
     // outline would be 14.
     outlineWidth = baseWidth + borderWidth * 2;
     thinWidth = getHairlineWidth();
     dashLength = (int)ScreenInfo.toMapPixels(10); 
     dashGap = (int)ScreenInfo.toMapPixels(4); 
   }
 }
 
 void drawLine(Canvas canvas, boolean off, int orientation, ViewContext ctx) {
   if (controller.hasRouteData()) {
     if (ensureLoaded(canvas, ctx)) {

       Section summary = getSection();
       if (summary == null) return;
       
       // computeScale saves the canvas only when it returns a positive value, so each later path
       // must restore it and a non-positive return must not.
       float scale = computeScale(canvas, summary.bounding_box, ctx, baseWidth);
       if (scale <= 0) return; // off screen
       
       // Holds isVisibleAt's result and is passed on to the line drawers.
       boolean offScreen = isVisibleAt(off, orientation, ctx);
       
       if (lines == null) {
         canvas.restore();
         return;
       }
       if (dashed) {
         if (paint != null) {
           paint.setStrokeWidth(scale);
           // e converts map pixels into the canvas's section units, so dashes of dashLength and
           // dashGap keep their pixel size after the canvas scaling.
           final float e = scale / baseWidth;
           float[] intervals = new float[]{ dashLength * e, dashGap * e };
           paint.setPathEffect(new DashPathEffect(intervals, 0));
           lines.drawDashedLine(canvas, paint, offScreen);
         } else {
           // base line
           lines.draw(canvas, scale, offScreen);
         }
       } else 
         if (styled && NaviDisplayUtil.isLargeScale(ctx.zoom)) {
           if (paint != null) {
             // 30km/h road
             paint.setColor(Vertex.getLineColor30KMPerHourRoad() 
                            - 0x1000000);
             paint.setStrokeWidth(scale);
             final float e = scale / baseWidth;
             float[] intervals = new float[]{ dashLength * e, dashGap * e };
             paint.setPathEffect(new DashPathEffect(intervals, 0));
             lines.drawDashedLine(canvas, paint);
           } else {
             // base line
             lines.draw(canvas, scale, offScreen);
           }
         } else {
           // base line
           lines.draw(canvas, scale, offScreen);
         }
       canvas.restore();
     }
   }
 }
 
  void drawOutlined(Canvas canvas, boolean off, int orientation, 
                    ViewContext ctx, NaviRouteLayer guide) {
   if (controller.hasRouteData()) {
     if (ensureLoaded(canvas, ctx)) {

       Section summary = getSection();
       if (summary == null) return;
       
       float scale = computeScale(canvas, summary.bounding_box, ctx, outlineWidth); 
       if (scale <= 0) return;
       
       boolean offScreen = isVisibleAt(off, orientation, ctx);
       
       if (lines == null) {
         canvas.restore();
         return;
       }

       // The frame is drawn in the transformed canvas, while the arrow points below use screen
       // positions from ctx.toGeo, so the canvas is restored first.
       lines.drawFrame(canvas, scale, offScreen);
       canvas.restore();
       
       GuideBuffer[] segments = this.segments;
       if (segments == null) return;
       final int[] xs = lines.xs, ys =  lines.ys;

       final int N = xs.length;
       // Segment 0 takes both ends from the first two vertices; each later segment starts at the
       // previous segment's end, so adjacent arrows share endpoints exactly.
       GuideBuffer last = segments[0];
       {
         int[] p0 = ctx.toGeo(xs[0], ys[0]);
         int x1 = p0[0], y1 = p0[1];
         int[] p1 = ctx.toGeo(xs[1], ys[1]);
         int x2 = p1[0], y2 = p1[1];
         int[] xy0 = last.point;
         xy0[0] = x1;
         xy0[1] = y1;
         int[] xy1 = last.extent;
         xy1[0] = x2;
         xy1[1] = y2;
         guide.addArrow(last);
       } 
       for (int i = 2; i < N; ++i) {
         GuideBuffer now = segments[i - 1];
         { // start where the previous segment ended
           int[] xy0 = now.point;
           int[] xy1 = last.extent;
           xy0[0] = xy1[0];
           xy0[1] = xy1[1];
         }
         { // next 
           int[] geo1 = ctx.toGeo(xs[i], ys[i]);
           int x = geo1[0], y = geo1[1];
           int[] xy = now.extent;
           xy[0] = x;
           xy[1] = y;
           guide.addArrow(now);
         }
         last = now; 
       }
     } 
   }
 }

 private Paint paint;

  private boolean dashed;
  private boolean styled;
  
  /**
   * Loads lazily like ensureLoaded but without the off-screen check, for callers outside drawing
   * such as RouteBuilder.
   */
  Vertex.Lines getLines() {
    Vertex.Lines ln = lines;
    if (ln == null) {
      Section summary = controller.getSectionSummary(sectionIndex);
      if (summary == null) return null;
      NaviSection section = controller.getNaviSection(sectionIndex);
      if (section == null) return null;
      
      initLines(section, summary);
      return lines;
    } 
    return ln;
  }

  
  protected Section getSection() {
    return controller.getSectionSummary(sectionIndex);
  }
  
  /**
   * Outdoor sections are visible unless the context is indoor with a non-zero floor; indoor
   * sections only when indoor and their level equals the floor.
   */
  protected boolean isVisibleAt(boolean off, int orientation, ViewContext ctx) {
    Section summary = getSection();
    if (summary == null) return false; 
    
    if (summary.indoor == 0) {
      // outdoor section
      if (ctx.indoor) return (ctx.floor == 0) ? true : false;
      return true;  
    } else {
      return (ctx.indoor && summary.level == ctx.floor) ? 
          true : false;
    }
  } 
  

  /**
   * Skips loading for sections whose bounding box is entirely off screen, so unseen sections never
   * decode their geometry.
   */
  protected boolean ensureLoaded(Canvas canvas, ViewContext ctx) {
    if (lines != null) return true;

    if (isOffScreen(canvas, ctx)) return false;

    Section summary = controller.getSectionSummary(sectionIndex);
    if (summary == null) return false;

    NaviSection section = controller.getNaviSection(sectionIndex);
    if (section == null) return false;

    initLines(section, summary);

    return true;
  }

  /**
   * Maps section coordinates onto the screen: the larger bounding-box side, max, is projected
   * along both axes from the min corner, giving pixels per unit f1/max and f2/max. The canvas is
   * rotated to the projected x axis and its y axis flipped; the result is the stroke width in
   * section units, e.g. width 8 at 0.2 pixels per unit gives 40.
   */
  float computeScale(Canvas canvas, BoundingBox bounds, ViewContext ctx, 
                       float width) {

    int max;
    int x0, y0, x1, y1, x2, y2;
    { // larger side of the bounding box
      int w = bounds.max_lon - bounds.min_lon;
      int h = bounds.max_lat - bounds.min_lat;
      max = Math.max(w, h);
    }
    { // reference points
      int[] p0 = ctx.toGeo(bounds.min_lon, bounds.min_lat); 
      x0 = p0[0]; y0 = p0[1];
      int[] p1 =ctx.toGeo(bounds.min_lon + max, bounds.min_lat); 
      x1 = p1[0]; y1 = p1[1];
      int[] p2 = ctx.toGeo(bounds.min_lon, bounds.min_lat + max);  
      x2 = p2[0]; y2 = p2[1];
    }
    double theta; 
    float f1 = distance(x0, y0, x1, y1);
    float f2 = distance(x0, y0, x2, y2);
    if (f1 > 0) {
      theta = Math.atan2(y1 - y0, x1 - x0); 
    } else if (f2 > 0) {
      theta = Math.atan2(y2 - y0, x2 - x0); 
    } else {
      return -1;
    }
    // A box with no extent cannot give a scale.
    if (max <= 0) return -1;
    
    float xScale = f1 / (float)max;
    float yScale = f2 / (float)max; 
    
    float scale = xScale;
    if (yScale > scale) {
      scale = yScale; // take larger
    } 
    if (scale <= 0) return -1;
    
    canvas.save();
    canvas.translate((float)x0, (float)y0);
    canvas.rotate((float)(theta * 180 / Math.PI));
    // flip the Y coordinate
    canvas.scale(xScale, -yScale);
    return width / scale;
  }
  
  
  /**
   * Appends the projected start and end of each segment whose link id matches a value in saved; a
   * value repeated in saved appends the segment again. The final link id is never checked, and
   * Integer.parseInt throws on a non-numeric id.
   */
  void collectLinkPoints(ArrayList xs3, ArrayList ys3, 
      ViewContext ctx, int[] saved) {
    Vertex.Lines lines = getLines();
    if (lines == null) return;
    if (lines.linkids == null) return;
    
    for (int i = 0; i < lines.linkids.length - 1; ++i) {
      
      int id = Integer.parseInt(lines.linkids[i]);
      
      for (int key : saved) {
        if (id == key) {
          int[] p0 = ctx.toGeo(lines.xs[i], lines.ys[i]);
          { Integer x0 = p0[0], y0 = p0[1];
          xs3.add(x0); ys3.add(y0); }
          int[] p1 = ctx.toGeo(lines.xs[i + 1], lines.ys[i + 1]);  
          { Integer x0 = p1[0], y0 = p1[1];
          xs3.add(x0); ys3.add(y0); }
        } 
      }
    }

  }
}
