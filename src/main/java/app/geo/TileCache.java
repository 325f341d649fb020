/*
 * Holds the tiles from the latest area lookup and answers point queries against them. Each tile
 * has bounds, a fixed array of prioritized rectangle items and a default item. Most queries scan
 * the tiles in order and use the first tile whose padded bounds hold the point and one of whose
 * items touches it. Item hits use touchesRect, a cross-shaped padded test with small corner
 * allowances, while tile bounds use the fully padded containsRect. isCachedAt, setTiles and
 * setLastPoint track whether the cache still covers a point for TileLoadTask.
 */
package app.geo;

import android.graphics.Color;
import app.display.TextBlock;
import app.map.overlay2.ViewContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.quabeto.zenrin.nw.android2.util.GeoMath;

public class TileCache {

   // Padding around rectangles used by the hit tests.
   private static final int PAD_X = (int)Math.sqrt(167300.0);
   private static final int PAD_Y = (int)Math.sqrt(111100.0);

   // Collection of items currently cached.
   private Tile[] tiles = null;
   /**
    * tilesValid with null tiles means the point recorded in lastX/lastY had no tiles; isCachedAt
    * reads this state.
    */
   private boolean tilesValid = false;
   private int lastX;
   private int lastY;

   public static class Tile
   {
      private int level;

      private int minX;
      private int minY;
      private int maxX;
      private int maxY;

      private MapItem[] items;
      /**
       * cachedItems is the last array itemsAt returned and is reset to null on a miss.
       */
      private MapItem[] cachedItems;
      private MapItem defaultItem;

      //* \brief Constructor.
      public Tile(int level, int loX, int loY, int hiX, int hiY, int count)
      {
         // Bounds are stored with min and max ordered and unwrapped. The default item gets
         // priority 0, the raw bounds and a fixed name, and MapItem orders and unwraps the bounds
         // itself. Every slot must be filled through setItem before hit tests run, since they call
         // methods on each entry.
         this.level = level;

         if (loX <= hiX) {
            minX = CoordUtil.unwrapLon(loX);
            maxX = CoordUtil.unwrapLon(hiX);
         } else {
            minX = CoordUtil.unwrapLon(hiX);
            maxX = CoordUtil.unwrapLon(loX);
         }

         if (loY <= hiY) {
            minY = CoordUtil.unwrapLat(loY);
            maxY = CoordUtil.unwrapLat(hiY);
         } else {
            minY = CoordUtil.unwrapLat(hiY);
            maxY = CoordUtil.unwrapLat(loY);
         }

         items = new MapItem[count];
         defaultItem = new MapItem(0, loX, loY, hiX, hiY, "\uFF0D");
      }

      /**
       * Arrays.equals compares entries with equals, so repeated hits on the same items return an
       * identical array reference.
       */
      private MapItem[] dedupItems(MapItem[] items)
      {
         // Return the cached array when the contents are unchanged.
         if (Arrays.equals(cachedItems, items))
            items = cachedItems;
         else
            cachedItems = items;

         return items;
      }

      int getLevel()
      {
         return level;
      }

      MapItem[] getItems()
      {
         return items;
      }

      MapItem[] itemsAt(int x, int y)
      {
         MapItem[] result = null;

         // The do-while(false) lets break skip the reset of cachedItems. Only a miss reaches that
         // reset and returns null, whether the point is outside the padded bounds or no item is
         // hit.
         do {
            if (TileCache.containsRect(x, y, minX, minY, maxX, maxY)) {
               List item_list = new ArrayList();
               boolean emptySection = false;
               for (int j = 0; j < items.length; ++j) {
                  MapItem item = items[j];
                  if (item.hitTest(x, y)) {
                     // Any hit item with priority 0 means the hit set is returned without the
                     // default item.
                     if (item.getPriority() == 0)
                        emptySection = true;
                     item_list.add(item);
                  }
               }

               if (item_list.size() > 0) {
                  // A non-empty hit set.

                  int n = item_list.size();

                  if (emptySection) {
                     // Use map section data as-is.
                     result = (MapItem[])item_list.toArray(new MapItem[n]);
                     result = dedupItems(result);
                     break;
                  } else {
                     // Insert the default item before the first negative-priority item, or at the end.
                     result = new MapItem[n + 1];

                     // p indexes the result and q the hit list; they diverge once the default is
                     // placed. For hit priorities 2, 1, -1 the loop copies 2 and 1, places the
                     // default at index 2 and breaks, then the tail loop copies -1 to index 3. For
                     // 3, 2 no negative priority appears, so the default goes last.
                     int p = 0;
                     int q = 0;
                     boolean defaultAdded = false;
                     while (p < n) {
                        MapItem item = (MapItem)item_list.get(p);
                        if (item.getPriority() < 0) {
                           result[p] = defaultItem;
                           p += 1;
                           defaultAdded = true;
                           break;
                        } else {
                           result[p] = item;
                           p += 1;
                           q += 1;
                        }
                     }

                     while (q < n) {
                        result[p] = (MapItem)item_list.get(q);
                        p += 1;
                        q += 1;
                     }

                     if (!defaultAdded)
                        result[n] = defaultItem;

                     result = dedupItems(result);
                     break;
                  }
               }
            }

            cachedItems = null;
         } while (false);

         return result;
      }

      /**
       * Returns the highest priority strictly below level among items hit at the view center, or
       * level if there is none. With hits 3, 1, -2 and level 2 it returns 1, and higherLevelAt
       * returns 3.
       */
      int lowerLevelAt(ViewState viewState, int level)
      {
         int result = Integer.MIN_VALUE;

         boolean flag = false;
         for (int j = 0; j < items.length; ++j) {
            MapItem item = items[j];
            if (item.getPriority() < level) {
               if (item.hitTest((int)viewState.x, (int)viewState.y)) {
                  flag = true;
                  if (item.getPriority() > result)
                     result = item.getPriority();
               }
            }
         }

         if (flag)
            return result;

         return level;
      }

      int higherLevelAt(ViewState viewState, int level)
      {
         int result = Integer.MAX_VALUE;

         boolean flag = false;
         for (int j = 0; j < items.length; ++j) {
            MapItem item = items[j];
            if (item.getPriority() > level) {
               if (item.hitTest((int)viewState.x, (int)viewState.y)) {
                  flag = true;
                  if (item.getPriority() < result)
                     result = item.getPriority();
               }
            }
         }

         if (flag)
            return result;

         return level;
      }

      /**
       * True only when the point lies within the padded tile bounds and at least one item touches
       * it.
       */
      boolean containsPoint(int x, int y)
      {
         if (TileCache.containsRect(x, y, minX, minY, maxX, maxY)) {
            for (int j = 0; j < items.length; ++j) {
               if (items[j].hitTest(x, y))
                  return true;
            }
         }

         return false;
      }

      /**
       * Uses the unpadded tile bounds; level 0 accepts any hit item, otherwise the hit item's
       * priority must equal level.
       */
      boolean hasLevelAt(int x, int y, int level)
      {
         if ((minX <= x && x <= maxX) && (minY <= y && y <= maxY)) {
            for (int j = 0; j < items.length; ++j) {
               MapItem item = items[j];
               if (item.hitTest(x, y)) {
                  if (item.getPriority() == level || level == 0)
                     return true;
               }
            }
         }

         return false;
      }

      //* \brief Add an item to the list.
      public void setItem(int p,
                          int level,
                          int loX, int loY, int hiX, int hiY,
                          String name)
      {
         // Indices at or beyond the slot count are ignored; a negative index throws.
         if (p < items.length)
            items[p] = new MapItem(level, loX, loY, hiX, hiY, name);
      }
   }

   public static class MapItem
   {
      private final int priority;
      private final int minX;
      private final int minY;
      private final int maxX;
      private final int maxY;
      private final String name;

      //* \brief Constructor.
      MapItem(int level, int loX, int loY, int hiX, int hiY, String name)
      {
         // As in Tile, the bounds are stored ordered and unwrapped, so the hit tests can assume
         // min <= max.
         priority = level;

         if (loX <= hiX) {
            minX = CoordUtil.unwrapLon(loX);
            maxX = CoordUtil.unwrapLon(hiX);
         } else {
            minX = CoordUtil.unwrapLon(hiX);
            maxX = CoordUtil.unwrapLon(loX);
         }

         if (loY <= hiY) {
            minY = CoordUtil.unwrapLat(loY);
            maxY = CoordUtil.unwrapLat(hiY);
         } else {
            minY = CoordUtil.unwrapLat(hiY);
            maxY = CoordUtil.unwrapLat(loY);
         }

         this.name = name;
      }

      public int getPriority()
      {
         return priority;
      }

      public String getName()
      {
         return name;
      }

      //* \brief Test whether the point is on or near the rectangle bounded by this item.
      boolean hitTest(int x, int y)
      {
         return TileCache.touchesRect(x, y, minX, minY, maxX, maxY);
      }
   }

   /**
    * Accepts points in the rectangle widened by PAD_Y above and below within its x span, or by
    * PAD_X left and right within its y span, or within distance 10 of a corner. With x and y spans
    * of 0 to 100, (50, -300) passes through the vertical bar, while (-300, -300) fails every test.
    */
   public static boolean touchesRect(int x, int y, int loX, int loY, int hiX, int hiY)
   {
      // INV: lower <= upper on both axes.

      // Vertical bar.
      if ((loX <= x && x <= hiX) && (loY - PAD_Y <= y && y <= hiY + PAD_Y))
         return true;

      // Horizontal bar.
      if ((loX - PAD_X <= x && x <= hiX + PAD_X) && (loY <= y && y <= hiY))
         return true;

      // Four corners.
      if (GeoMath.distanceSquared(x, y, loX, loY) <= 10 * 10)
         return true;
      if (GeoMath.distanceSquared(x, y, loX, hiY) <= 10 * 10)
         return true;
      if (GeoMath.distanceSquared(x, y, hiX, hiY) <= 10 * 10)
         return true;
      if (GeoMath.distanceSquared(x, y, hiX, loY) <= 10 * 10)
         return true;

      return false;
   }

   /**
    * The whole rectangle is padded on both axes, so unlike touchesRect its corner regions are
    * included; (-300, -300) against spans of 0 to 100 passes.
    */
   public static boolean containsRect(int x, int y, int loX, int loY, int hiX, int hiY)
   {
      // INV: lower <= upper on both axes.

      if ((loX - PAD_X <= x && x <= hiX + PAD_X) && (loY - PAD_Y <= y && y <= hiY + PAD_Y))
         return true;

      return false;
   }

   TileCache()
   {
      // Package-private constructor.
   }

   /**
    * \brief Draw the rectangles occupied by the items.
    */
   void draw(RenderContext targets, ViewContext viewCtx)
   {
      if (tiles == null)
         return;

      int[] iX = new int[4];
      int[] iY = new int[4];

      for (int i = 0; i < tiles.length; ++i) {
         MapItem[] items = tiles[i].getItems();

         // For each item in every tile, the four corners are converted to pixels and filled as a
         // blue polygon, then beginFrame, present and reset are called on the canvas, and the name
         // is drawn at the pixel for minX, maxY.
         for (int j = 0; j < items.length; ++j) {
            targets.canvas.setColor(Color.BLUE);
            targets.canvas.setStrokeWidth(4.0f);

            int[] pp = viewCtx.toPixel(items[j].minX, items[j].minY);
            iX[0] = pp[0];
            iY[0] = pp[1];

            pp = viewCtx.toPixel(items[j].maxX, items[j].minY);
            iX[1] = pp[0];
            iY[1] = pp[1];

            pp = viewCtx.toPixel(items[j].maxX, items[j].maxY);
            iX[2] = pp[0];
            iY[2] = pp[1];

            pp = viewCtx.toPixel(items[j].minX, items[j].maxY);
            iX[3] = pp[0];
            iY[3] = pp[1];

            targets.canvas.fillPolygon(iX, iY);
            targets.canvas.beginFrame();

            targets.canvas.present();
            targets.canvas.reset();

            String name = items[j].getName();
            if (name != null) {
               TextBlock text = TextBlock.createSizedLine(name, 32, 0);
               text.drawAt(targets.canvas, iX[3], iY[3]);
            }
         }
      }
   }

   /**
    * \brief Get the level of the first tile hit at this point, or -999 if none.
    */
   int levelAt(ViewState viewState)
   {
      if (tiles == null)
         return -999;

      for (int i = 0; i < tiles.length; ++i) {
         Tile tile = tiles[i];
         // containsPoint decides the match, so a tile counts only when one of its items touches
         // the point.
         if (tile.containsPoint((int)viewState.x, (int)viewState.y))
            return tile.getLevel();
      }

      return -999;
   }

   /**
    * \brief Get the list of items hit at this point.
    */
   MapItem[] itemsAt(ViewState viewState)
   {
      if (tiles == null)
         return null;

      MapItem[] result = null;

      // Stops at the first tile with a non-null result; each tile checked before it has its
      // cachedItems reset by the miss.
      for (int i = 0; i < tiles.length; ++i) {
         Tile tile = tiles[i];
         result = tile.itemsAt((int)viewState.x, (int)viewState.y);

         if (result != null)
            break;
      }

      return result;
   }

   /**
    * \brief Get the next lower level of item.
    * \param viewState  State to test
    * \param level  Return this value (with special cases) if none
    */
   int lowerLevelAt(ViewState viewState, int level)
   {
      if (tiles == null)
         return level;

      int result = level;

      // Only the first tile containing the point is asked; if no tile contains it, level comes
      // back unchanged, and higherLevelAt searches the same way.
      for (int i = 0; i < tiles.length; ++i) {
         Tile tile = tiles[i];
         if (tile.containsPoint((int)viewState.x, (int)viewState.y)) {
            result = tile.lowerLevelAt(viewState, level);
            break;
         }
      }

      return result;
   }

   int higherLevelAt(ViewState viewState, int level)
   {
      if (tiles == null)
         return level;

      int result = level;

      for (int i = 0; i < tiles.length; ++i) {
         Tile tile = tiles[i];
         if (tile.containsPoint((int)viewState.x, (int)viewState.y)) {
            result = tile.higherLevelAt(viewState, level);
            break;
         }
      }

      return result;
   }

   boolean hasItemAt(ViewState viewState, int level)
   {
      if (tiles == null)
         return false;

      // Unlike the other lookups, this accepts a match in any tile, tested with unpadded bounds.
      for (int i = 0; i < tiles.length; ++i) {
         Tile tile = tiles[i];
         if (tile.hasLevelAt((int)viewState.x, (int)viewState.y, level))
            return true;
      }

      return false;
   }

   boolean isCachedAt(int x, int y)
   {
      // With valid tiles, a hit returns true and a miss drops the tiles. With valid but null
      // tiles, only the point recorded by setLastPoint counts as cached, and any other point
      // invalidates the cache. An invalid cache returns false until setTiles runs again.
      if (tilesValid) {
         if (tiles != null) {
            for (int i = 0; i < tiles.length; ++i) {
               Tile tile = tiles[i];
               if (tile.containsPoint(x, y))
                  return true;
            }

            // No tile contains the point: drop the cached tiles.
            tiles = null;
            tilesValid = false;
            return false;
         } else {
            if (lastX == x && lastY == y) {
               return true;
            } else {
               tilesValid = false;
            }
         }
      }

      return false;
   }

   void setLastPoint(int x, int y)
   {
      lastX = x;
      lastY = y;
   }

   void setTiles(Tile[] newTiles)
   {
      // The cache is marked valid even for null, which isCachedAt reads as having no tiles at the
      // last point; the array is stored as given.
      tiles = newTiles;
      tilesValid = true;
   }
}

// EOF
