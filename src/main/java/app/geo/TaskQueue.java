/*
 * Batches tile caches that need overlay data and loads them together when run as a StreamTask.
 * addItem queues up to ten distinct caches, compared by identity. A cache offered when the queue
 * is full is dropped. execute takes a snapshot of the queue while holding the items array's
 * monitor, which addItem and clearItems also lock. For each cache that has moving overlays beyond
 * those pending, it keeps any update encoder, and then it empties the queue. The collected
 * requests are loaded through MapRenderer.loadPolygonRecords outside the lock. Afterwards active
 * is set and the listener, if any, gets 0 for success or 1 when nothing loaded.
 */
package app.geo;

import app.io.StreamTask;

public class TaskQueue extends StreamTask {
   AbstractTileCache[] items;
   private int count;
   private HitTestItem listener;

   TaskQueue() {
      this.listener = null;
      this.items = new AbstractTileCache[10];
      this.count = 0;
   }

   @Override
   public void execute() {
      // An unlocked early check. The count is checked again under the lock in case clearItems ran
      // in between.
      if(this.count == 0) {
         this.active = true;
      } else {
         AbstractTileCache[] queue = this.items;
         // Sized to the queue capacity, so every queued cache can contribute one request.
         AbstractTileCache.TileKeyEncoder[] requests = new AbstractTileCache.TileKeyEncoder[queue.length];
         AbstractTileCache[] targets = new AbstractTileCache[queue.length];
         boolean hasNoTiles = false;
         boolean loadFailed = false;
         int pending = 0;
         synchronized(queue) {
            if(this.count == 0) {
               this.active = true;
               return;
            }

            for(int i = 0; i < this.count; ++i) {
               AbstractTileCache tile = this.items[i];
               int mapId = tile.countMovingOverlays();
               if(mapId > 0) {
                  // When every moving overlay is already pending, the cache contributes no request
                  // but is remembered for the listener call.
                  if(mapId - tile.countPending() <= 0) {
                     hasNoTiles = true;
                  } else {
                     AbstractTileCache.TileKeyEncoder encoder = tile.collectOverlayUpdates();
                     if(encoder != null) {
                        targets[pending] = this.items[i];
                        requests[pending++] = encoder;
                     }
                  }
               }
            }

            // The whole queue is emptied, including caches that produced no encoder, so they must
            // be added again to be retried.
            this.count = 0;
         }

         if(pending == 0) {
            this.active = true;
            // With nothing to load, the listener is called only when some cache had all of its
            // overlays pending.
            if(hasNoTiles && this.listener != null) {
               this.listener.handle(0);
            }

         } else {
            // The load runs outside the lock, so addItem can queue new caches meanwhile.
            int loaded = MapRenderer.loadPolygonRecords(MapRenderer.altBaseUrl, requests, pending, targets);
            if(loaded <= 0) {
               loadFailed = true;
            }

            this.active = true;
            if(this.listener != null) {
               this.listener.handle(loadFailed?1:0);
            }
         }
      }
   }

   void addItem(AbstractTileCache tile) {
      synchronized(this.items) {
         int i;
         for(i = 0; i < this.count; ++i) {
            if(this.items[i] == tile) {
               return;
            }
         }

         // Once ten caches are queued, further ones are ignored without notice.
         if(this.count != this.items.length) {
            this.items[this.count++] = tile;
         }

      }
   }

   void clearItems() {
      synchronized(this.items) {
         this.count = 0;
      }
   }

   boolean hasItems() {
      return this.count != 0;
   }

   public void setListener(HitTestItem listener) {
      this.listener = listener;
   }
}
