/*
 * Queued task that performs one area lookup at a requested point and records that point in the
 * TileCache. requestAt queues a lookup only when isCachedAt reports a miss. execute takes the
 * latest requested point, clears the flag before the lookup, then notifies the listener with 0.
 */
package app.geo;

import app.io.StreamTask;

public class TileLoadTask
   extends StreamTask
{
   private boolean pending;
   private int pendingX;
   private int pendingY;
   private TileCache tileCache;

   private HitTestItem listener = null;

   TileLoadTask(TileCache tileCache)
   {
      this.tileCache = tileCache;

      pending = false;
      pendingX = -1;
      pendingY = -1;
   }

   @Override
   public void execute()
   {
      // Nothing requested.

      if (!pending) {
         active = true;
         return;
      }

      int reqX = pendingX;
      int reqY = pendingY;

      pending = false;

      MapRenderer.lookupArea(reqX, reqY);
      // Recording the point lets isCachedAt answer true for it while the cache is valid but holds
      // no tiles.
      tileCache.setLastPoint(reqX, reqY);

      active = true;

      if (listener != null)
         listener.handle(0);
   }

   boolean requestAt(int x, int y)
   {
      // Set tile cache point if not cached.

      if (tileCache.isCachedAt(x, y)) {
         return false;
      } else {
         pendingX = x;
         pendingY = y;
         pending = true;
         return true;
      }
   }

   void clearPending()
   {
      pending = false;
   }

   void reset()
   {
      pending = false;
      pendingX = -1;
      pendingY = -1;
   }

   boolean isPending()
   {
      return pending;
   }

   public void setListener(HitTestItem newListener)
   {
      listener = newListener;
   }
}

// EOF
