/*
 * Converts between map coordinates and screen pixels for one view. setViewState stores the view
 * origin and the value of MapRenderer.getTileCount in angleIndex. It also precomputes a
 * rotate-and-scale matrix whose vertical terms are compressed by 204/255. setViewport fixes the
 * screen centre, and both must be called before converting points. Forward transforms take each
 * point's offset from the origin through MapRenderer.fillTileIds, apply the matrix, shift right by
 * 27 and add the offset and centre, clamping to int range. The inverse methods go the other way
 * through Trig.rotate and the MapRenderer tile conversions. Results come back in reused arrays,
 * which are overwritten by the next call of the same kind.
 */
package app.geo;

import app.codec.Sampler;
import app.io.Trig;
import java.lang.reflect.Array;
import java.util.Arrays;

public class ViewTransform {
   protected int zoomLevel;
   /**
    * Reused by every transformPoint call.
    */
   protected int[] outBuf;
   protected int baseWidth;
   protected int baseHeight;
   protected int baseDepth;
   protected int angleIndex;
   /**
    * Two rows of x and y results, reused by transformPoints and grown only when too small.
    */
   protected int[][] matrix;
   protected int originX;
   protected int originY;
   protected int centerX;
   protected int centerY;
   protected int anchorX;
   protected int anchorY;
   protected int scaleX;
   protected int scaleY;
   protected int offsetX;
   protected int offsetY;
   protected int margin;
   protected long[] weights;
   protected long coefA;
   protected long scaledB;
   protected long coefB;
   protected long coefC;
   protected long scaledD;
   protected long coefD;
   protected int shiftX;
   protected int shiftY;
   /**
    * cacheX receives inverse results; cacheY is scratch space for fillTileIds in the forward
    * transforms.
    */
   private int[] cacheX;
   private int[] cacheY;

   public ViewTransform() {
      this.matrix = (int[][])Array.newInstance(Integer.TYPE, new int[]{2, 1});
      this.outBuf = new int[2];
      this.cacheX = new int[2];
      this.cacheY = new int[2];
      this.scaleX = 256;
      this.scaleY = 256;
      this.offsetX = 0;
      this.offsetY = 0;
      this.weights = new long[4];
   }

   /**
    * Copies only the first count columns of each row, so the result has exactly count points even
    * when the shared matrix is longer.
    */
   private static int[][] copyMatrix(int[][] src, int count) {
      int[][] copy = (int[][])Array.newInstance(Integer.TYPE, new int[]{2, count});
      copy[0] = Arrays.copyOf(src[0], count);
      copy[1] = Arrays.copyOf(src[1], count);
      return copy;
   }

   public int[] transformPoint(int x, int y) {
      MapRenderer.fillTileIds(this.cacheY, x - this.originX, y - this.originY, this.angleIndex);
      int px = this.cacheY[0];
      int py = this.cacheY[1];
      long mx = (this.coefA * (long)px + this.coefB * (long)py >> this.shiftX) + (long)this.offsetX + (long)this.centerX;
      // The vertical result is negated, so a larger map y gives a smaller screen y. Both
      // coordinates are then clamped into int range instead of wrapping.
      long my = -((long)px * this.coefC + (long)py * this.coefD >> this.shiftY) + (long)this.offsetY + (long)this.centerY;
      if(mx > 2147483647L) {
         mx = 2147483647L;
      }

      if(mx < -2147483648L) {
         mx = -2147483648L;
      }

      if(my > 2147483647L) {
         my = 2147483647L;
      }

      if(my < -2147483648L) {
         my = -2147483648L;
      }

      this.outBuf[0] = (int)mx;
      this.outBuf[1] = (int)my;
      return this.outBuf;
   }

   /**
    * ys must hold at least xs.length values. The returned matrix is shared and may be longer than
    * count, with stale values past that point.
    */
   public int[][] transformPoints(int[] xs, int[] ys) {
      int count = xs.length;
      this.ensureCapacity(count);

      for(int i = 0; i < count; ++i) {
         int tileX = xs[i];
         int tileY = ys[i];
         MapRenderer.fillTileIds(this.cacheY, tileX - this.originX, tileY - this.originY, this.angleIndex);
         int x = this.cacheY[0];
         int y = this.cacheY[1];
         long px = (this.coefA * (long)x + this.coefB * (long)y >> this.shiftX) + (long)this.offsetX + (long)this.centerX;
         long py = -((long)x * this.coefC + (long)y * this.coefD >> this.shiftY) + (long)this.offsetY + (long)this.centerY;
         if(px > 2147483647L) {
            px = 2147483647L;
         }

         if(px < -2147483648L) {
            px = -2147483648L;
         }

         if(py > 2147483647L) {
            py = 2147483647L;
         }

         if(py < -2147483648L) {
            py = -2147483648L;
         }

         this.matrix[0][i] = (int)px;
         this.matrix[1][i] = (int)py;
      }

      return this.matrix;
   }

   public int[][] transformPointsArray(int[] xs, int[] ys) {
      int count = xs.length;
      // Returns a right-sized copy that later calls cannot overwrite.
      return copyMatrix(this.transformPoints(xs, ys), count);
   }

   public int[] inversePoint(int screenX, int screenY) {
      long px = (long)(screenX - this.centerX);
      long py = (long)(screenY - this.centerY);
      // Rotates by the stored rotation after removing the centre and offset, before converting to
      // map units.
      Trig.rotate(px - (long)this.offsetX, py - (long)this.offsetY, this.zoomLevel);
      long tx = Trig.rotatedX;
      long ty = Trig.rotatedY;
      tx = 1024L * (long)MapRenderer.getTileX(tx, this.angleIndex) / (long)(this.scaleX * 4);
      ty = 1024L * (long)MapRenderer.getTileY(ty, this.angleIndex) / (long)(this.scaleY * 4);
      // Undo the 204/255 vertical scaling.
      ty = ty * 255L / 204L;
      this.cacheX[0] = this.originX + (int)tx;
      // The vertical result is subtracted from the origin, mirroring the negation in the forward
      // direction.
      this.cacheX[1] = this.originY - (int)ty;
      return this.cacheX;
   }

   /**
    * Same steps as inversePoint, but returns the offset from the origin without adding it or
    * flipping the vertical sign.
    */
   public int[] inversePointRaw(int screenX, int screenY) {
      long px = (long)(screenX - this.centerX);
      long py = (long)(screenY - this.centerY);
      Trig.rotate(px - (long)this.offsetX, py - (long)this.offsetY, this.zoomLevel);
      long tx = Trig.rotatedX;
      long ty = Trig.rotatedY;
      tx = 1024L * (long)MapRenderer.getTileX(tx, this.angleIndex) / (long)(this.scaleX * 4);
      ty = 1024L * (long)MapRenderer.getTileY(ty, this.angleIndex) / (long)(this.scaleY * 4);
      ty = ty * 255L / 204L;
      this.cacheX[0] = (int)tx;
      this.cacheX[1] = (int)ty;
      return this.cacheX;
   }

   /**
    * Only grows; a new matrix discards earlier contents.
    */
   protected void ensureCapacity(int required) {
      if(this.matrix[0].length < required) {
         this.matrix = (int[][])Array.newInstance(Integer.TYPE, new int[]{2, required});
      }

   }

   public int getZoomLevel() {
      return this.zoomLevel;
   }

   public int[] transformScreen(int screenX, int screenY) {
      // Both inputs pass through the CoordUtil unwrap helpers before the forward transform, and
      // the result is the shared outBuf.
      int lon = CoordUtil.unwrapLon(screenX);
      int lat = CoordUtil.unwrapLat(screenY);
      int[] worldPt = this.transformPoint(lon, lat);
      return worldPt;
   }

   public void setViewport(Viewport viewport) {
      this.anchorX = viewport.getWidth();
      this.anchorY = viewport.getHeight();
      // Integer halving; for example, width 481 at offset 0 puts the centre at 240.
      this.centerX = viewport.getOffsetX() + this.anchorX / 2;
      this.centerY = viewport.getOffsetY() + this.anchorY / 2;
   }

   /**
    * The view's x and y become the origin, while the originX and originY arguments are stored as
    * offsetX and offsetY. The rotation is kept in zoomLevel.
    */
   public void setViewState(ViewState view, int originX, int originY) {
      this.angleIndex = MapRenderer.getTileCount(view.zoom);
      this.originX = (int)view.x;
      this.originY = (int)view.y;
      int scale = (int)MapRenderer.getRouteScale(view.zoom, this.angleIndex);
      this.zoomLevel = view.rotation;
      this.offsetX = originX;
      this.offsetY = originY;
      this.scaleX = scale;
      this.scaleY = scale;
      // The four weights form the rotation matrix [cos, sin; −sin, cos], scaled below by the route
      // scale.
      this.weights[0] = Trig.cos(this.zoomLevel);
      this.weights[1] = Trig.sin(this.zoomLevel);
      this.weights[2] = -Trig.sin(this.zoomLevel);
      this.weights[3] = Trig.cos(this.zoomLevel);
      this.coefA = this.weights[0] * (long)this.scaleX;
      this.scaledB = this.weights[1] * (long)this.scaleX;
      this.coefC = this.weights[2] * (long)this.scaleY;
      this.scaledD = this.weights[3] * (long)this.scaleY;
      // Vertical terms are compressed by 204/255.
      this.coefB = 204L * this.scaledB / 255L;
      this.coefD = 204L * this.scaledD / 255L;
      // Matches the right shift of 27 applied in both forward transforms.
      this.shiftX = 22 + 5;
      this.shiftY = 22 + 5;
      Sampler tileSource = MapRenderer.getTileSource(this.angleIndex);
      // Copies the margin and base sizes reported by the tile source for the current tile count.
      this.margin = tileSource.getMargin();
      this.baseWidth = tileSource.getBaseWidth();
      this.baseHeight = tileSource.getBaseHeight();
      this.baseDepth = tileSource.getBaseDepth();
   }
}
