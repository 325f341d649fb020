/*
 * Queued task that loads marker records for one pending TileLayer through MapRenderer, then
 * reports 0 to its listener when records were added or 1 when none were.
 */
package app.geo;

import app.io.StreamTask;

public class RouteTask extends StreamTask
{
   /**
    * \brief Pending layer whose markers are loaded on execute.
    */
   TileLayer task = null;
   private HitTestItem listener = null;

   // -----------------
   RouteTask()
   {
   }

   // -----------------
   @Override
   public void execute()
   {
      if (task == null) {
         active = true;
         return;
      }

      AbstractTileCache.TileKeyEncoder[] newKeys = new AbstractTileCache.TileKeyEncoder[1];
      TileLayer[] newTargets = new TileLayer[1];
      int keyCount = 0;

      // Skip load if nothing to do.
      if (task.countActive() <= 0) {
         active = true;
         return;
      }

      AbstractTileCache.TileKeyEncoder key = task.collectUpdates();
      if (key != null) {
         newTargets[0] = task;
         newKeys[0] = key;
         keyCount = 1;
      }

      task = null;

      if (keyCount == 0) {
         active = true;
         return;
      }

      // loadMarkerRecords gets one-slot arrays with a count of 1; a non-positive return gives
      // status 1.
      int dotsAdded = MapRenderer.loadMarkerRecords(MapRenderer.baseUrl, newKeys, keyCount, newTargets);

      int status = 0;
      if (dotsAdded <= 0) {
         // Nothing loaded.
         status = 1;
      }

      active = true;

      if (listener != null)
         listener.handle(status);
   }

   void setTask(TileLayer tile)
   {
      if (task == tile)
         return;

      task = tile;
   }

   void clearTask()
   {
      task = null;
   }

   boolean hasTask()
   {
      return (task != null);
   }

   public void setListener(HitTestItem newListener)
   {
      listener = newListener;
   }
}

// EOF
