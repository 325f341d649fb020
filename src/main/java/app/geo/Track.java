package app.geo;

import app.io.StreamTask;

/**
 * Main tile loader of one track. PlaybackEngine attaches the tile cache whose slots moved; the run
 * fetches the tiles that cache reports from the map command URL, like RouteTask does for markers.
 */
class Track extends StreamTask
{
   private AbstractTileCache cache = null;
   private HitTestItem listener = null;

   // -----------------
   Track()
   {
   }

   // -----------------
   @Override
   public void execute()
   {
      AbstractTileCache target = cache;
      // Consumed by this run; a later move attaches the cache again.
      cache = null;
      AbstractTileCache.TileKeyEncoder key = (target == null) ? null : target.collectTileUpdates();
      if (key == null) {
         active = true;
         return;
      }

      int loaded = MapRenderer.loadLineRecords(MapRenderer.baseUrl, new AbstractTileCache.TileKeyEncoder[] { key }, 1,
            new AbstractTileCache[] { target }, new int[1], new int[1]);

      active = true;

      // Same codes as RouteTask: 0 when tiles were added, 1 otherwise.
      if (listener != null)
         listener.handle(loaded > 0 ? 0 : 1);
   }

   void attach(AbstractTileCache segment)
   {
      cache = segment;
   }

   boolean hasData()
   {
      return (cache != null);
   }

   void reset()
   {
      cache = null;
   }

   public void setListener(HitTestItem newListener)
   {
      listener = newListener;
   }
}

// EOF
