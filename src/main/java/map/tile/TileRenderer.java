/*
 * Draws decoded map tile shapes and labels onto a RenderCanvas by acting as the NodeVisitor that
 * the renderer calls one pass at a time. Each draw method first stores the context's canvas and
 * context, then fetches shapes or label groups from a Reader, Buffer or Generator and hands this
 * visitor to them, so any callback into the projection helpers (the plotVertex methods,
 * drawPolyline, projectAll, newArray) draws on the canvas just stored. Those helpers map tile
 * coordinates to screen pixels by scaling the offset from an origin and applying a fixed-point 2x2
 * transform. Forward passes never move the reader position, while backward passes that filter by
 * index seek to the first shape they did not draw, so a backward pass run after a forward pass
 * with the same index covers the same run and then advances past it. Setters store per-frame
 * values such as the level index, zoom factor and guide table, which getters hand back to callers.
 */
package map.tile;

import app.codec.Buffer;
import app.codec.Generator;
import app.codec.NodeVisitor;
import app.codec.Reader;
import app.display.RenderCanvas;
import app.geo.AbstractTileCache;
import app.geo.GuideRecord;
import app.geo.GuideTable;
import app.geo.MapRenderer;
import app.geo.RenderContext;

/**
 * Holds one canvas and one context at a time, replaced by every draw call, plus values from the
 * setters that persist across draw calls until the next setter call.
 */
public final class TileRenderer extends NodeVisitor
{
  /**
   * Level factor of 2, 4, 8, 16 or 32 from levelForThresholds, or fixed at 2 by setOverlayZoom and
   * setMainLabelZoom; it stays 0 until one of the zoom setters runs.
   */
  private int levelIndex;
  /**
   * Target of every projection helper; each draw method reassigns it before dispatching shapes, so
   * helpers called from those shapes draw onto the current context's canvas.
   */
  RenderCanvas canvas;
  /**
   * Last render context passed to a draw method, replaced together with canvas on every draw call.
   */
  RenderContext context;

  /**
   * Type code stored by setTypeCode and returned by getHintChar.
   */
  private char hintChar;
  GuideRecord.LaneGuide laneGuide = null;
  GuideRecord.TurnGuide turnGuide = null;
  GuideRecord.SignGuide signGuide = null;
  /**
   * Set by setSecondary and returned by isEnabled; false until setSecondary(true) is called.
   */
  private boolean enabled = false;
  /**
   * Table read by createTransform; null until setGuideTable runs, so calling createTransform
   * before that throws NullPointerException.
   */
  private GuideTable projection;
  /**
   * Frame level stored by setFrameLevel and returned unchanged by getScale2.
   */
  private int scale;
  /**
   * Factor computed by setScaleTile and returned by getScale; 0 until setScaleTile runs.
   */
  private float zoomFactor;

  /**
   * Compares the inherited zoomLevel with thresholds[0] through thresholds[3] in that order and
   * doubles the result for each threshold not exceeded: 2 above the first, then 4, 8, 16, and 32
   * above none. With {15, 12, 9, 6}, zoomLevel 13 fails the first test and passes the second,
   * giving 4; zoomLevel 6 exceeds none and gives 32. The tests are strict, so a zoomLevel equal to
   * a threshold falls through to the next one. Reaching the later tests needs an array of at least
   * four entries.
   */
  private final int levelForThresholds(int[] thresholds)
  {
    int current = zoomLevel;
    if (current > thresholds[0])
      return 2;
    if (current > thresholds[1])
      return 4;
    if (current > thresholds[2])
      return 8;
    if (current > thresholds[3])
      return 16;
    else
      return 32;
  }

  /**
   * Backward pass over readShapes(3) for the run of index-1 shapes starting at the reader
   * position. It seeks past the run, so the next pass that reads reader.position() begins after
   * it. drawMainPass15 draws the same run forward and leaves the position where this pass starts.
   */
  @Override
  public final void drawMainPass16(RenderContext context, Reader reader, MapRenderer renderer)
  {
    // Assigned before any shape is dispatched, because shapes receive this visitor and the
    // projection helpers draw on canvas.
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    // A null array draws nothing and leaves the reader position untouched.
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
      {
        // Records the first shape outside the run as the new reader position before leaving.
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    // The run reached the end of the array, so the position moves to length and later
    // position-based passes find nothing left.
    reader.seek(length);
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * Forward pass over readShapes(3) for the index-0 run beginning at the reader position. It
   * returns at the first other index, or at the end, without seeking, so drawMainPass18 starts
   * from the same shape.
   */
  @Override
  public final void drawMainPass17(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = reader.position();
    for (; start < length;)
    {
      // No seek here: the position must stay at the run start for the backward pass.
      if (shapes[start].getIndex() != 0)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
      ++start;
    }
  }

  /**
   * Looks up the record for a type code and point in the table given to setGuideTable and passes
   * getEntry's result straight back.
   */
  public final GuideRecord createTransform(char hint, int x, int y)
  {
    return projection.getEntry(hint, x, y);
  }

  /**
   * Backward counterpart of drawMainPass17. It redraws the index-0 run from the reader position
   * with matchBackward, then seeks to the first shape outside the run, or to length when the run
   * ends the array.
   */
  @Override
  public final void drawMainPass18(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 0)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Projects a tile point to screen pixels and fills a circle there for the given vertex index.
   * The offsets from originX and originY are scaled by margin*128/baseHeight and
   * baseWidth*128/baseDepth. The pair then goes through the fixed-point matrix coefA..coefD and is
   * shifted right by shiftX or shiftY. The y result is negated, and the offset plus the center is
   * added. For example, margin 1, baseHeight 256 and x - originX = 10 give a scaled x of
   * 1*4*10*32/256 = 5.
   */
  final void plotVertexN(int index, int x, int y)
  {
    // margin * 4L promotes the product to long, so the multiplications after it do not overflow
    // int. Division rounds toward zero, a zero baseHeight throws ArithmeticException, and the cast
    // to int wraps a quotient outside int range.
    long px = (int)((margin * 4L * (x - originX) * 32L) / baseHeight);
    long py = (int)((baseWidth * 4L * (y - originY) * 32L) / baseDepth);

    // In Java, >> binds more loosely than +, so the whole sum is shifted. The shift is arithmetic
    // and rounds toward negative infinity: (-3) >> 1 gives -2.
    long sx = coefA * px + coefB * py >> shiftX;
    // Negating after the shift flips the screen y axis and mirrors the rounding: -((-3) >> 1) is
    // 2, while 3 >> 1 is 1.
    long sy = -(coefC * px + coefD * py >> shiftY);
    // Offset and center are added in long, and the sum is then narrowed to int, wrapping if it
    // falls outside int range.
    int rx = (int)(sx + offsetX + centerX);
    int ry = (int)(sy + offsetY + centerY);

    canvas.fillCircle(index, rx, ry);
  }

  /**
   * Forward pass over the index-1 run of readShapes(3) starting at the reader position; it returns
   * without seeking, so drawMainPass20 sees the same run.
   */
  @Override
  public final void drawMainPass19(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = reader.position();
    for (; start < length;)
    {
      if (shapes[start].getIndex() != 1)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
      ++start;
    }
  }

  /**
   * Same projection as plotVertexN, but draws an ellipse at the projected point for the given
   * index.
   */
  final void plotVertexO(int index, int x, int y)
  {
    long px = (int)((margin * 4L * (x - originX) * 32L) / baseHeight);
    long py = (int)((baseWidth * 4L * (y - originY) * 32L) / baseDepth);

    long sx = coefA * px + coefB * py >> shiftX;
    long sy = -(coefC * px + coefD * py >> shiftY);
    int rx = (int)(sx + offsetX + centerX);
    int ry = (int)(sy + offsetY + centerY);

    canvas.drawEllipse(index, rx, ry);
  }

  /**
   * Backward pass over the index-1 run from the reader position, ending with a seek to the first
   * shape after the run, or to length.
   */
  @Override
  public final void drawMainPass20(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Projects each point into the inherited matrix, x into row 0 and y into row 1, after
   * ensureCapacity(length). It returns the matrix field rather than an array allocated here. ys
   * must be at least as long as xs, and any extra ys entries are ignored.
   */
  final int[][] projectAll(int[] xs, int[] ys)
  {
    int length = xs.length;
    ensureCapacity(length);
    for (int i = 0; i < length; ++i)
    {
      long px = (int)((margin * 4L * (xs[i] - originX) * 32L) / baseHeight);
      long py = (int)((baseWidth * 4L * (ys[i] - originY) * 32L) / baseDepth);
      long sx = coefA * px + coefB * py >> shiftX;
      long sy = -(coefC * px + coefD * py >> shiftY);
      matrix[0][i] = (int)(sx + offsetX + centerX);
      matrix[1][i] = (int)(sy + offsetY + centerY);
    }
    return matrix;
  }

  /**
   * Draws every shape from the reader position to the end, grouping consecutive shapes with equal
   * getIndex into runs. Each shape gets matchForward as it is reached. When the index changes,
   * every shape of the finished run gets matchBackward before the new shape's forward call, and
   * the last run is closed after the loop. With indices 0,0,1 the call order is F0 F1 B0 B1 F2 B2.
   * The reader position is never moved.
   */
  @Override
  public final void drawMainPass21(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = reader.position();
    // An empty range returns before shapes[start] is read.
    if (start >= length)
      return;
    int prevIndex = shapes[start].getIndex();
    shapes[start].matchForward(canvas, null, renderer, this);
    for (int i = start + 1; i < length; ++i)
    {
      int curIndex = shapes[i].getIndex();
      if (prevIndex != curIndex)
      {
        // start marks the first shape of the open run; this loop walks it up to i, closing that
        // run in order.
        for (; start < i; ++start)
          shapes[start].matchBackward(canvas, null, renderer, this);
        start = i;
        prevIndex = curIndex;
      }
      shapes[i].matchForward(canvas, null, renderer, this);
    }
    // Closes the final run, which the loop never closes because no later index change follows it.
    for (; start < length; ++start)
      shapes[start].matchBackward(canvas, null, renderer, this);
  }

  /**
   * Draws all of xs and ys as one polyline through drawPolyline and returns the point count,
   * xs.length.
   */
  final int projectAndCount(int[] xs, int[] ys, int offset, int limit)
  {
    int length = xs.length;
    drawPolyline(xs, ys);
    return length;
  }

  /**
   * Same run grouping as drawMainPass21, but over readShapes(4) starting at shape 0 whatever the
   * reader position is. It reads shapes[0] before the loop, so a non-null array needs at least one
   * shape.
   */
  @Override
  public final void drawMainPass22(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(4);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = 0;
    int prevIndex = shapes[0].getIndex();
    shapes[0].matchForward(canvas, null, renderer, this);
    for (int i = 1; i < length; ++i)
    {
      int curIndex = shapes[i].getIndex();
      if (prevIndex != curIndex)
      {
        for (; start < i; ++start)
          shapes[start].matchBackward(canvas, null, renderer, this);
        start = i;
        prevIndex = curIndex;
      }
      shapes[i].matchForward(canvas, null, renderer, this);
    }
    for (; start < length; ++start)
      shapes[start].matchBackward(canvas, null, renderer, this);
  }

  /**
   * Projects like plotVertexN and passes the point to canvas.drawLines under the given index, the
   * same call drawPolyline makes for every point after the first.
   */
  final void plotVertexW(int index, int x, int y)
  {
    long px = (int)((margin * 4L * (x - originX) * 32L) / baseHeight);
    long py = (int)((baseWidth * 4L * (y - originY) * 32L) / baseDepth);

    long sx = coefA * px + coefB * py >> shiftX;
    long sy = -(coefC * px + coefD * py >> shiftY);
    int rx = (int)(sx + offsetX + centerX);
    int ry = (int)(sy + offsetY + centerY);
  
    canvas.drawLines(index, rx, ry);
  }

  /**
   * Backward pass over every shape from readShapes(0), starting at shape 0, with no index filter
   * and no seek.
   */
  @Override
  public final void drawOverlayPass1(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(0);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = 0;
    for (; start < length;)
    {
      shapes[start].matchBackward(canvas, null, renderer, this);
      ++start;
    }
  }

  /**
   * Projects each point and feeds it to the canvas: the first through canvas.rotate with index 0,
   * and each later point j through canvas.drawLines(j, ...). xs must hold at least one point,
   * since xs[0] is read unconditionally, and ys must be at least as long as xs.
   */
  final void drawPolyline(int[] xs, int[] ys)
  {
    int length = xs.length;

    {
      long px = (int)((margin * 4L * (xs[0] - originX) * 32L) / baseHeight);
      long py = (int)((baseWidth * 4L * (ys[0] - originY) * 32L) / baseDepth);
  
      long sx = coefA * px + coefB * py >> shiftX;
      long sy = -(coefC * px + coefD * py >> shiftY);
      int rx = (int)(sx + offsetX + centerX);
      int ry = (int)(sy + offsetY + centerY);
      canvas.rotate(0, rx, ry);
    }

    // Starts at 1 because point 0 has already been sent; j is also the index passed to drawLines.
    for (int j = 1; j < length; ++j)
    {
      long px = (int)((margin * 4L * (xs[j] - originX) * 32L) / baseHeight);
      long py = (int)((baseWidth * 4L * (ys[j] - originY) * 32L) / baseDepth);
  
      long sx = coefA * px + coefB * py >> shiftX;
      long sy = -(coefC * px + coefD * py >> shiftY);
      int rx = (int)(sx + offsetX + centerX);
      int ry = (int)(sy + offsetY + centerY);

      canvas.drawLines(j, rx, ry);
    }
  }

  /**
   * Forward pass over readShapes(1) from shape 0 rather than the reader position, through the
   * leading run of index-0 shapes; it stops at the first other index without seeking.
   */
  @Override
  public final void drawOverlayPass2(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int i = 0; i < length; ++i)
    {
      if (shapes[i].getIndex() != 0)
        return;
      shapes[i].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Projects like plotVertexN and hands the point to canvas.rotate with the given index;
   * drawPolyline makes the same call with index 0 for its first point.
   */
  final void plotVertexB(int index, int x, int y)
  {
    long px = (int)((margin * 4L * (x - originX) * 32L) / baseHeight);
    long py = (int)((baseWidth * 4L * (y - originY) * 32L) / baseDepth);

    long sx = coefA * px + coefB * py >> shiftX;
    long sy = -(coefC * px + coefD * py >> shiftY);
    int rx = (int)(sx + offsetX + centerX);
    int ry = (int)(sy + offsetY + centerY);

    canvas.rotate(index, rx, ry);
  }

  /**
   * Backward counterpart of drawOverlayPass2. It redraws the leading index-0 run from shape 0,
   * then seeks past it, so passes that start at reader.position() skip that run.
   */
  @Override
  public final void drawOverlayPass3(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int i = 0; i < length; ++i)
    {
      if (shapes[i].getIndex() != 0)
      {
        reader.seek(i);
        return;
      }
      shapes[i].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Forward pass over the index-1 run at the reader position, which drawOverlayPass3 leaves just
   * after the leading index-0 run; the position is unchanged on return.
   */
  @Override
  public final void drawOverlayPass4(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Backward pass over the same index-1 run, then a seek to the first shape after it, or to
   * length.
   */
  @Override
  public final void drawOverlayPass5(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Forward pass over the next index-0 run from the reader position; no seek.
   */
  @Override
  public final void drawOverlayPass6(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 0)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Backward pass over that index-0 run, then a seek past it so the following index-1 passes start
   * after it.
   */
  @Override
  public final void drawOverlayPass7(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 0)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Forward pass over an index-1 run from the reader position; the position is left unchanged.
   */
  @Override
  public final void drawOverlayPass8(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Backward pass over the index-1 run from the reader position, ending with a seek past it.
   */
  @Override
  public final void drawOverlayPass9(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Run-grouping pass over readShapes(1) from the reader position, with the same call order as
   * drawMainPass21; the position is left unchanged.
   */
  @Override
  public final void drawOverlayPass10(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = reader.position();
    if (start >= length)
      return;
    int prevIndex = shapes[start].getIndex();
    shapes[start].matchForward(canvas, null, renderer, this);
    for (int i = start + 1; i < length; ++i)
    {
      int curIndex = shapes[i].getIndex();
      if (prevIndex != curIndex)
      {
        for (; start < i; ++start)
          shapes[start].matchBackward(canvas, null, renderer, this);
        start = i;
        prevIndex = curIndex;
      }
      shapes[i].matchForward(canvas, null, renderer, this);
    }
    for (; start < length; ++start)
      shapes[start].matchBackward(canvas, null, renderer, this);
  }

  /**
   * Backward pass over every shape from readShapes(2) in array order, with no index check and no
   * reader movement.
   */
  @Override
  public final void drawOverlayPass11(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(2);
    if (shapes == null)
      return;
    for (Shape shape : shapes)
      shape.matchBackward(canvas, null, renderer, this);
  }

  /**
   * Forward pass over readShapes(3) from shape 0 through the leading index-0 run; no seek.
   */
  @Override
  public final void drawOverlayPass12(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int i = 0; i < length; ++i)
    {
      if (shapes[i].getIndex() != 0)
        return;
      shapes[i].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Backward pass over the leading index-0 run of readShapes(3) from shape 0, then a seek past it.
   */
  @Override
  public final void drawOverlayPass13(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int i = 0; i < length; ++i)
    {
      if (shapes[i].getIndex() != 0)
      {
        reader.seek(i);
        return;
      }
      shapes[i].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Forward pass over the index-1 run of readShapes(3) at the reader position; no seek.
   */
  @Override
  public final void drawOverlayPass14(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Backward pass over that index-1 run, then a seek to the first shape after it.
   */
  @Override
  public final void drawOverlayPass15(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Forward pass over the index-0 run at the reader position; no seek.
   */
  @Override
  public final void drawOverlayPass16(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 0)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Backward pass over that index-0 run, then a seek past it.
   */
  @Override
  public final void drawOverlayPass17(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 0)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Forward pass over the index-1 run at the reader position; no seek.
   */
  @Override
  public final void drawOverlayPass18(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Backward pass over the index-1 run, then a seek to the first shape after it, or to length.
   */
  @Override
  public final void drawOverlayPass19(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Run-grouping pass over readShapes(3) from the reader position, in the same order as
   * drawMainPass21.
   */
  @Override
  public final void drawOverlayPass20(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = reader.position();
    if (start >= length)
      return;
    int prevIndex = shapes[start].getIndex();
    shapes[start].matchForward(canvas, null, renderer, this);
    for (int i = start + 1; i < length; ++i)
    {
      int curIndex = shapes[i].getIndex();
      if (prevIndex != curIndex)
      {
        for (; start < i; ++start)
          shapes[start].matchBackward(canvas, null, renderer, this);
        start = i;
        prevIndex = curIndex;
      }
      shapes[i].matchForward(canvas, null, renderer, this);
    }
    for (; start < length; ++start)
      shapes[start].matchBackward(canvas, null, renderer, this);
  }

  /**
   * Run grouping over readShapes(4) from shape 0, as in drawMainPass22; a non-null array needs at
   * least one shape.
   */
  @Override
  public final void drawOverlayPass21(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(4);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = 0;
    int prevIndex = shapes[0].getIndex();
    shapes[0].matchForward(canvas, null, renderer, this);
    for (int i = 1; i < length; ++i)
    {
      int curIndex = shapes[i].getIndex();
      if (prevIndex != curIndex)
      {
        for (; start < i; ++start)
          shapes[start].matchBackward(canvas, null, renderer, this);
        start = i;
        prevIndex = curIndex;
      }
      shapes[i].matchForward(canvas, null, renderer, this);
    }
    for (; start < length; ++start)
      shapes[start].matchBackward(canvas, null, renderer, this);
  }

  /**
   * Calls applyPrimary on every label group the Buffer returns for tag, in array order; a null
   * array draws nothing.
   */
  @Override
  public final void drawBufferLabelPass1(RenderContext context, Buffer buffer, MapRenderer renderer, int tag)
  {
    canvas = context.canvas;
    this.context = context;
    GroupBase[] groups = buffer.getGroups(tag);
    if (groups == null)
      return;
    for (GroupBase group : groups)
      group.applyPrimary(canvas, null, renderer, this);
  }

  /**
   * Picks one call for all groups from the renderer state: skipPending when isIdle, else applyOnce
   * when not isDrawing, else applyPending. isIdle is tested first, so an idle renderer skips even
   * when isDrawing is also true.
   */
  @Override
  public final void drawBufferLabelPass2(RenderContext context, Buffer buffer, MapRenderer renderer, int tag)
  {
    canvas = context.canvas;
    this.context = context;
    GroupBase[] groups = buffer.getGroups(tag);
    if (groups == null)
      return;
    if (renderer.isIdle())
    {
      int length = groups.length;
      for (int i = 0; i < length; ++i)
        groups[i].skipPending(canvas, null, renderer, this);
      return;
    }
    if (!renderer.isDrawing())
    {
      int length = groups.length;
      for (int i = 0; i < length; ++i)
        groups[i].applyOnce(canvas, null, renderer, this);
      return;
    }
    int length = groups.length;
    for (int i = 0; i < length; ++i)
      groups[i].applyPending(canvas, null, renderer, this);
  }

  /**
   * Same as drawBufferLabelPass1, but the groups come from the Reader for tag.
   */
  @Override
  public final void drawMainLabelPass1(RenderContext context, Reader reader, MapRenderer renderer, int tag)
  {
    canvas = context.canvas;
    this.context = context;
    GroupBase[] groups = reader.readGroups(tag);
    if (groups == null)
      return;
    for (GroupBase group : groups)
      group.applyPrimary(canvas, null, renderer, this);
  }

  /**
   * Same three-way choice as drawBufferLabelPass2, applied to the Reader's groups for tag.
   */
  @Override
  public final void drawMainLabelPass2(RenderContext context, Reader reader, MapRenderer renderer, int tag)
  {
    canvas = context.canvas;
    this.context = context;
    GroupBase[] groups = reader.readGroups(tag);
    if (groups == null)
      return;
    if (renderer.isIdle())
    {
      int length = groups.length;
      for (int i = 0; i < length; ++i)
        groups[i].skipPending(canvas, null, renderer, this);
      return;
    }
    if (!renderer.isDrawing())
    {
      int length = groups.length;
      for (int i = 0; i < length; ++i)
        groups[i].applyOnce(canvas, null, renderer, this);
      return;
    }
    int length = groups.length;
    for (int i = 0; i < length; ++i)
      groups[i].applyPending(canvas, null, renderer, this);
  }

  /**
   * Calls applyPrimary on each group the Reader returns for tag, exactly as drawMainLabelPass1
   * does.
   */
  @Override
  public final void drawOverlayLabelPass1(RenderContext context, Reader reader, MapRenderer renderer, int tag)
  {
    canvas = context.canvas;
    this.context = context;
    GroupBase[] groups = reader.readGroups(tag);
    if (groups == null)
      return;
    for (GroupBase group : groups)
      group.applyPrimary(canvas, null, renderer, this);
  }

  /**
   * Same skip, once or pending choice as drawMainLabelPass2, over the Reader's groups for tag.
   */
  @Override
  public final void drawOverlayLabelPass2(RenderContext context, Reader reader, MapRenderer renderer, int tag)
  {
    canvas = context.canvas;
    this.context = context;
    GroupBase[] groups = reader.readGroups(tag);
    if (groups == null)
      return;
    if (renderer.isIdle())
    {
      int length = groups.length;
      for (int i = 0; i < length; ++i)
        groups[i].skipPending(canvas, null, renderer, this);
      return;
    }
    if (!renderer.isDrawing())
    {
      int length = groups.length;
      for (int i = 0; i < length; ++i)
        groups[i].applyOnce(canvas, null, renderer, this);
      return;
    }
    int length = groups.length;
    for (int i = 0; i < length; ++i)
      groups[i].applyPending(canvas, null, renderer, this);
  }

  /**
   * Hands the canvas, the renderer, this visitor and the position to the generator, which does the
   * drawing; the last argument is forwarded untouched.
   */
  @Override
  public final void drawGenerator(RenderContext context, Generator generator, MapRenderer renderer, int x, int y, int unused)
  {
    canvas = context.canvas;
    this.context = context;
    generator.draw(canvas, renderer, this, x, y, unused);
  }

  /**
   * Returns the factor from setScaleTile, not the frame level from setFrameLevel, which getScale2
   * returns.
   */
  @Override
  public float getScale()
  {
    return zoomFactor;
  }

  /**
   * Sets the smallest level, the same one levelForThresholds gives above the first threshold. The
   * argument is ignored: the indoor layer the overlay draws has no level (-1).
   */
  @Override
  public final void setOverlayZoom(int unused)
  {
    levelIndex = 2;
  }

  /**
   * Draws the single shape the reader creates with matchForward; no arrays are read and the
   * position does not change.
   */
  @Override
  public final void drawMainPass1(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape shape = reader.createSource();
    if (shape == null)
      return;
    shape.matchForward(canvas, null, renderer, this);
  }

  /**
   * Sets levelIndex from the threshold array MapRenderer.getTileIdList returns for id, mapped as
   * levelForThresholds describes.
   */
  @Override
  public final void setMainZoom(int id)
  {
    levelIndex = levelForThresholds(MapRenderer.getTileIdList(id));
  }

  /**
   * Backward pass over all readShapes(0) shapes from the first, with no index checks and no seek.
   */
  @Override
  public final void drawMainPass2(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(0);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = 0;
    for (; start < length;)
    {
      shapes[start].matchBackward(canvas, null, renderer, this);
      ++start;
    }
  }

  /**
   * Same as setMainZoom, with thresholds from MapRenderer.getTileIds(id).
   */
  @Override
  public final void setAuxZoom(int id)
  {
    levelIndex = levelForThresholds(MapRenderer.getTileIds(id));
  }

  /**
   * Forward pass over readShapes(1) from shape 0 through the leading index-0 run, ignoring the
   * reader position and leaving it unchanged.
   */
  @Override
  public final void drawMainPass3(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int i = 0; i < length; ++i)
    {
      if (shapes[i].getIndex() != 0)
        return;
      shapes[i].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Fixes levelIndex at 2, the value levelForThresholds gives above its first threshold; the
   * argument is not read.
   */
  @Override
  public final void setMainLabelZoom(int unused)
  {
    levelIndex = 2;
  }

  /**
   * Backward pass over the leading index-0 run from shape 0, then a seek past it so the
   * position-based passes after it start at the first index-1 shape.
   */
  @Override
  public final void drawMainPass4(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int i = 0; i < length; ++i)
    {
      if (shapes[i].getIndex() != 0)
      {
        reader.seek(i);
        return;
      }
      shapes[i].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Sets levelIndex from the thresholds MapRenderer.getTileBounds(id) returns, with the same
   * mapping as setMainZoom.
   */
  @Override
  public final void setOverlayLabelZoom(int id)
  {
    levelIndex = levelForThresholds(MapRenderer.getTileBounds(id));
  }

  /**
   * Forward pass over the index-1 run at the reader position; no seek.
   */
  @Override
  public final void drawMainPass5(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Projects one point like plotVertexN and writes x and y into outBuf[0] and outBuf[1]. It
   * returns the outBuf field rather than a new array, and a later call writes into that same
   * field.
   */
  @Override
  public final int[] newArray(int x, int y)
  {
    long px = (int)((margin * 4L * (x - originX) * 32L) / baseHeight);
    long py = (int)((baseWidth * 4L * (y - originY) * 32L) / baseDepth);

    long sx = coefA * px + coefB * py >> shiftX;
    long sy = -(coefC * px + coefD * py >> shiftY);
    int rx = (int)(sx + offsetX + centerX);
    int ry = (int)(sy + offsetY + centerY);
    outBuf[0] = rx;
    outBuf[1] = ry;
    return outBuf;
  }

  /**
   * Backward pass over the index-1 run from the reader position, then a seek past it.
   */
  @Override
  public final void drawMainPass6(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Stores the value returned by getScale2; nothing else in this class reads it.
   */
  @Override
  public void setFrameLevel(int scale)
  {
    this.scale = scale;
  }

  /**
   * Forward pass over the index-0 run at the reader position; no seek.
   */
  @Override
  public final void drawMainPass7(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 0)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  /**
   * Like drawMainPass1, but calls applyRange on the reader's single shape instead of matchForward.
   */
  @Override
  public final void drawToBuffer(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape shape = reader.createSource();
    if (shape == null)
      return;
    shape.applyRange(canvas, null, renderer, this);
  }

  /**
   * Backward pass over the index-0 run, then a seek past it.
   */
  @Override
  public final void drawMainPass8(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 0)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  @Override
  public void setTypeCode(char hintChar)
  {
    this.hintChar = hintChar;
  }

  /**
   * Forward pass over the index-1 run at the reader position; no seek.
   */
  @Override
  public final void drawMainPass9(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  @Override
  public void setSecondary(boolean enabled)
  {
    this.enabled = enabled;
  }

  /**
   * Backward pass over the index-1 run, then a seek to the first shape after it, or to length.
   */
  @Override
  public final void drawMainPass10(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
      {
        reader.seek(start);
        return;
      }
      shapes[start].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Linear in midY. With getMinScale 0 and getMaxScale 100, midY 100 gives 1.0, midY 0 gives 0.5, and
   * midY 300 gives 2.0. Anything beyond that is clamped to 2.0. There is no lower bound. The
   * division is in float, so equal scale values produce infinity or NaN instead of an exception.
   */
  @Override
  public void setScaleTile(int midY, AbstractTileCache cache)
  {
    zoomFactor = 1.0F - (cache.getMaxScale() - midY) * 0.5F / (cache.getMaxScale() - cache.getMinScale());
    if (zoomFactor > 2.0F)
      zoomFactor = 2.0F;
  }

  /**
   * Run-grouping pass over readShapes(1) from the reader position, in the same order as
   * drawMainPass21, with no seek.
   */
  @Override
  public final void drawMainPass11(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(1);
    if (shapes == null)
      return;
    int length = shapes.length;
    int start = reader.position();
    if (start >= length)
      return;
    int prevIndex = shapes[start].getIndex();
    shapes[start].matchForward(canvas, null, renderer, this);
    for (int i = start + 1; i < length; ++i)
    {
      int curIndex = shapes[i].getIndex();
      if (prevIndex != curIndex)
      {
        for (; start < i; ++start)
          shapes[start].matchBackward(canvas, null, renderer, this);
        start = i;
        prevIndex = curIndex;
      }
      shapes[i].matchForward(canvas, null, renderer, this);
    }
    for (; start < length; ++start)
      shapes[start].matchBackward(canvas, null, renderer, this);
  }

  /**
   * Replaces the table that createTransform reads; passing null makes later createTransform calls
   * throw NullPointerException.
   */
  @Override
  public final void setGuideTable(GuideTable projection)
  {
    this.projection = projection;
  }

  /**
   * Backward pass over every readShapes(2) shape in array order, with no index check and no seek.
   */
  @Override
  public final void drawMainPass12(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(2);
    if (shapes == null)
      return;
    for (Shape shape : shapes)
      shape.matchBackward(canvas, null, renderer, this);
  }

  /**
   * Forward pass over readShapes(3) from shape 0 through the leading index-0 run, leaving the
   * reader position unchanged.
   */
  @Override
  public final void drawMainPass13(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int i = 0; i < length; ++i)
    {
      if (shapes[i].getIndex() != 0)
        return;
      shapes[i].matchForward(canvas, null, renderer, this);
    }
  }

  public int getScale2()
  {
    return scale;
  }

  /**
   * Backward pass over the leading index-0 run of readShapes(3), then a seek past it so
   * drawMainPass15 starts at the first index-1 shape.
   */
  @Override
  public final void drawMainPass14(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int i = 0; i < length; ++i)
    {
      if (shapes[i].getIndex() != 0)
      {
        reader.seek(i);
        return;
      }
      shapes[i].matchBackward(canvas, null, renderer, this);
    }
    reader.seek(length);
  }

  /**
   * Returns the level from the most recent zoom setter call, or 0 before any.
   */
  public final int getLevelIndex()
  {
    return this.levelIndex;
  }

  /**
   * Forward pass over the index-1 run at the reader position, the same run that drawMainPass16
   * then draws backward.
   */
  @Override
  public final void drawMainPass15(RenderContext context, Reader reader, MapRenderer renderer)
  {
    canvas = context.canvas;
    this.context = context;
    Shape[] shapes = reader.readShapes(3);
    if (shapes == null)
      return;
    int length = shapes.length;
    for (int start = reader.position(); start < length; ++start)
    {
      if (shapes[start].getIndex() != 1)
        return;
      shapes[start].matchForward(canvas, null, renderer, this);
    }
  }

  public char getHintChar()
  {
    return this.hintChar;
  }
}
