/*
 * Plays a moving position and time code against a stack of zoom-level tile caches and decides
 * which caches to hand to two track workers, a route buffer and a pending queue, which are then
 * pushed onto MapController's shared caches. The constructor builds the renderer and the tile
 * table, then initialize fills the segment stack from MapRenderer.dataProvider, creates the
 * workers and calls setZoom, which picks the current segment and its offset. Each seekTo first
 * releases all queued work, compares the new position and time code with the stored ones, picks a
 * mode and tries segments chosen relative to segmentIndex. Floor queries check
 * window.hasFeatureNear, then load the table area before asking it. saveState and restoreState
 * write and read a fixed binary view header.
 */
package app.geo;

import app.io.DataReader;
import app.map.overlay2.ViewContext;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PlaybackEngine {
   /**
    * Zoom-level caches of length segmentCount; segmentIndex selects the one held in current, and
    * the last entry is treated as the deepest level throughout.
    */
   private AbstractTileCache[] segments;
   private TileLayer window;
   /**
    * Two workers: seekTo attaches the current or fallback segment to track 0 and a shallower
    * segment (one to three levels up) to track 1.
    */
   private Track[] tracks;
   private RouteTask buffer;
   private TileLoadTask scheduler;
   private TaskQueue pending;
   private StatusTask prefetcher;
   final MapRenderer codec;
   private TileCache table;
   private AbstractTileCache fallback;
   /**
    * Indoor flag returned by isIndoor and changed only through applyFloorMode.
    */
   private boolean running;
   /**
    * Written after the type byte by saveState and compared byte for byte by restoreState.
    * Changing it makes headers stored earlier fail to parse.
    */
   private static byte[] headerMagic = new byte[]{9, 46, 20, 14, 3, 7};
   private int segmentCount;
   private Viewport layout;
   public AbstractTileCache current;
   /**
    * initialize overwrites this with -1 before calling setZoom, so any level index from 0 up
    * counts as a change there and current gets assigned.
    */
   private int segmentIndex = 0;
   /**
    * Position from the previous seekTo; seekTo subtracts it from the new position to get the
    * movement. The constructor seeds it through CoordUtil.
    */
   private long lastX;
   private long lastY;
   /**
    * Time code from the previous seekTo, compared with the new one to get the direction.
    */
   private int timeCode;
   /**
    * Movement from the previous seekTo; in smooth mode it is averaged with the new movement.
    */
   private int deltaX;
   private int deltaY;
   private int cursor;
   /**
    * Set by setZoom from the route scale and used unchanged by tryAdvance, unlike tryMove, which
    * derives its offset from the time code.
    */
   int offset;
   /**
    * Floor value stored by applyFloorMode and returned by getFloor.
    */
   private int stage;

   /**
    * Every try method checks this first, so a segment is never attached to a track that is still
    * running.
    */
   private boolean isTrackBusy(int track) {
      return this.tracks[track].isRunning();
   }

   /**
    * The area lookup runs only when the table has no data at the point, and the recorded point
    * lets later calls at the same point skip it.
    */
   private void ensureLoaded(int x, int y) {
      if (!this.table.isCachedAt(x, y)) {
         MapRenderer.lookupArea(x, y);
         this.table.setLastPoint(x, y);
      }

   }

   /**
    * Pushes to the icon cache only when the track holds data, so an empty track is never queued.
    */
   private void flushTrack(int track) {
      if (this.tracks[track].hasData()) {
         MapController.iconCache.push(this.tracks[track], 0);
      }

   }

   private void flushBuffer() {
      if (this.buffer.hasTask()) {
         MapController.iconCache.push(this.buffer, 0);
      }

   }

   private void flushPending() {
      if (this.pending.hasItems()) {
         MapController.iconCache.push(this.pending, 0);
      }

   }

   /**
    * Works on current with the zoom-derived offset. It returns true only when tiles fall in range
    * and commit attaches the segment; because of short-circuiting, commit runs only after a
    * nonzero count.
    */
   private boolean tryAdvance(int track, long x, long y, int layer, long offsetX, long offsetY, int step) {
      AbstractTileCache segment = this.current;
      if (this.isTrackBusy(track)) {
         return false;
      } else {
         return segment.countTilesInRange(x, y, this.offset, layer, this.layout, step, offsetX, offsetY) != 0 && this.commit(segment, track);
      }
   }

   /**
    * Offers the shared window layer to the route buffer. Its offset comes from
    * computeSegmentOffset, which always uses the deepest segment's zoom level, whatever level is
    * current.
    */
   private boolean tryBuffered(long x, long y, int time, int layer, long offsetX, long offsetY, int step) {
      if (this.buffer.isRunning()) {
         return false;
      } else {
         int segmentOffset = this.computeSegmentOffset(this.window, time);
         if (this.window.updateRegion(x, y, segmentOffset, layer, this.layout, step, offsetX, offsetY) != 0 && this.window.countActive() > 0) {
            this.buffer.setTask(this.window);
            return true;
         }
         return false;
      }
   }

   /**
    * Like tryAdvance but for any segment, with the offset taken from offsetFor and the time code,
    * so the fallback gets a layer scale and other segments a route scale.
    */
   private boolean tryMove(AbstractTileCache segment, int track, long x, long y, int time, int layer, long offsetX, long offsetY, int step) {
      return this.isTrackBusy(track) ? false : segment.countTilesInRange(x, y, this.offsetFor(segment, time), layer, this.layout, step, offsetX, offsetY) != 0 && this.commit(segment, track);
   }

   /**
    * Picks a segment relative to segmentIndex. An out-of-range step gives null and false without
    * touching the track, and the tile count here takes no offset.
    */
   private boolean tryJump(int track, int relative, long x, long y, int time, int layer, long offsetX, long offsetY, int step) {
      AbstractTileCache segment = this.segmentRelative(relative);
      if (segment != null) {
         if (this.isTrackBusy(track)) {
            return false;
         }

         if (segment.countTilesAt(x, y, layer, this.layout, step, offsetX, offsetY) != 0) {
            return this.commit(segment, track);
         }
      }

      return false;
   }

   /**
    * Attaches the segment only when it reports moving tiles, so a segment that has tiles in range
    * but none moving still yields false.
    */
   private boolean commit(AbstractTileCache segment, int track) {
      if (segment.countMovingTiles() > 0) {
         this.tracks[track].attach(segment);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Clears the icon and route caches, both tracks, the buffer, the pending queue and the
    * scheduler, then evicts stale slots everywhere. Unlike reset, it leaves the data cache and the
    * prefetcher alone, so a prefetch in flight survives each seek.
    */
   private void releaseAll() {
      MapController.iconCache.clear(0);
      this.tracks[0].reset();
      this.tracks[1].reset();
      this.buffer.clearTask();
      this.pending.clearItems();
      MapController.routeCache.clear(0);
      this.scheduler.clearPending();
      AbstractTileCache[] all = this.segments;
      int length = all.length;

      for(int index = 0; index < length; ++index) {
         AbstractTileCache segment = all[index];
         segment.evictStaleSlots();
      }

      this.window.evictStale();
   }

   boolean isIndoor() {
      return this.running;
   }

   /**
    * Returns true only when the prefetcher was idle, accepted the request and was pushed onto the
    * data cache.
    */
   public boolean loadNext() {
      if (this.prefetcher.isRunning()) {
         return false;
      } else {
         this.prefetcher.request();
         if (!this.prefetcher.isRequested()) {
            return false;
         } else {
            MapController.dataCache.push(this.prefetcher, 0);
            return true;
         }
      }
   }

   /**
    * refreshTiles runs first and must succeed before the moving-overlay count is read, so the
    * count reflects the refreshed tiles.
    */
   boolean queuePending() {
      if (this.pending.isRunning()) {
         return false;
      } else {
         AbstractTileCache segment = this.current;
         if (segment != null && segment.refreshTiles() && segment.countMovingOverlays() > 0) {
            this.pending.addItem(segment);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Clearing the stored movement keeps the next smooth seek from averaging in an old step.
    */
   void resetDelta() {
      this.deltaX = 0;
      this.deltaY = 0;
   }

   void setBuildings(TileCache.Tile[] tiles) {
      this.table.setTiles(tiles);
   }

   public void setObserver(HitTestItem handler) {
      TileLoadTask task = this.scheduler;
      if (task != null) {
         task.setListener(handler);
      }

   }

   boolean setFloorMode(boolean active, int stage) {
      return this.applyFloorMode(active, stage, false);
   }

   /**
    * When activating, a call with the same state and stage is ignored unless force is set; when
    * deactivating, only a state change counts, and stage is then overwritten too. Example: running
    * true, stage 2: (true, 2, false) gives false; (true, 3, false) sets stage 3 and gives true;
    * with running false, (false, 5, false) gives false and keeps stage.
    */
   boolean applyFloorMode(boolean active, int stage, boolean force) {
      boolean changed = active != this.running;
      if (active) {
         if (!changed && stage == this.stage && !force) {
            return false;
         }

         this.stage = stage;
      } else {
         if (!changed) {
            return false;
         }

         this.stage = stage;
      }

      this.running = active;
      return true;
   }

   ViewState restoreState(byte type, Viewport viewport, byte[] data) {
      // The header is fixed at 32 bytes for the 6-byte magic: 1 type byte, the magic, four ints
      // for x, y, zoom and angle (16), one boolean (1), and ints for floor and cursor (8), so 26
      // plus the magic length. Shorter input gives null; bytes past that are never read.
      int minLength = headerMagic.length + 26;
      if (data != null && data.length >= minLength) {
         DataReader reader = new DataReader(data);

         try {
            byte first = reader.readByte();
            // A type byte that differs from the requested type rejects the header before the magic
            // is read.
            if (first != type) {
               reader.close();
               return null;
            } else {
               byte[] magic = headerMagic;
               int magicLength = magic.length;

               for(int index = 0; index < magicLength; ++index) {
                  byte expected = magic[index];
                  byte actual = reader.readByte();
                  if (actual != expected) {
                     reader.close();
                     return null;
                  }
               }

               int x = reader.readInt();
               int y = reader.readInt();
               int zoom = reader.readInt();
               int angle = reader.readInt();
               boolean indoor = reader.readBoolean();
               int floor = reader.readInt();
               // The cursor int written by saveState is read only to consume it and is not put
               // into the returned ViewState. Keep this read and the write order in saveState
               // in step.
               reader.readInt();
               reader.close();
               // The trailing argument is always false for restored states.
               return new ViewState(x, y, zoom, angle, indoor, floor, false);
            }
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }

   public void setPrefetchHandler(ResultCallback callback) {
      StatusTask task = this.prefetcher;
      if (task != null) {
         task.setListener(callback);
      }

   }

   public void setBufferListener(HitTestItem handler) {
      RouteTask task = this.buffer;
      if (task != null) {
         task.setListener(handler);
      }

   }

   /**
    * Null entries are skipped, and every non-null track gets the same handler.
    */
   public void setTrackListener(HitTestItem handler) {
      Track[] all = this.tracks;
      int length = all.length;

      for(int index = 0; index < length; ++index) {
         Track track = all[index];
         if (track != null) {
            track.setListener(handler);
         }
      }

   }

   public void setLoadListener(HitTestItem handler) {
      TaskQueue queue = this.pending;
      if (queue != null) {
         queue.setListener(handler);
      }

   }

   /**
    * Stores the value returned by translating the viewport by zero, not the viewport passed in.
    */
   void setLayout(Viewport viewport) {
      this.layout = viewport.translated(0, 0);
   }

   /**
    * The deepest segment is paired with the segments two and three levels up; any other segment is
    * paired with the ones one and two up. segmentAt gives null out of range, so with five
    * segments, level 4 gets 2 and 3, while level 1 gets 0 and null.
    */
   public void updateView(Viewport viewport, ViewState state, AbstractTileCache segment, int x, int y) {
      // Offset from the segment's own scale for the state's zoom, multiplied by the renderer's
      // scale factor before use.
      int scaled = this.offsetFor(segment, state.zoom);
      int level = segment.getZoomLevel();
      if (level == this.segmentCount - 1) {
         MapRenderer renderer = this.codec;
         scaled *= MapRenderer.scaleFactor;
         AbstractTileCache upper = this.segmentAt(level - 2);
         AbstractTileCache lower = this.segmentAt(level - 3);
         renderer.applyView(viewport, state, scaled, segment, upper, lower, this.getFallback(), x, y);
      } else {
         MapRenderer renderer = this.codec;
         scaled *= MapRenderer.scaleFactor;
         AbstractTileCache upper = this.segmentAt(level - 1);
         AbstractTileCache lower = this.segmentAt(level - 2);
         renderer.applyView(viewport, state, scaled, segment, upper, lower, this.getFallback(), x, y);
      }

   }

   public void flushScheduler() {
      this.scheduler.reset();
   }

   /**
    * Full stop: clears all three shared caches, cancels the prefetcher, empties every worker and
    * evicts stale slots.
    */
   public void reset() {
      MapController.dataCache.clear(0);
      MapController.iconCache.clear(0);
      MapController.routeCache.clear(0);
      this.prefetcher.cancel();
      this.tracks[0].reset();
      this.tracks[1].reset();
      this.buffer.clearTask();
      this.scheduler.clearPending();
      this.pending.clearItems();
      AbstractTileCache[] all = this.segments;
      int length = all.length;

      for(int index = 0; index < length; ++index) {
         AbstractTileCache segment = all[index];
         segment.evictStaleSlots();
      }

      this.window.evictStale();
   }

   /**
    * Starts by releasing all queued work, so each call rebuilds the queues from scratch. Then it
    * computes movement and time direction, stores the new position, and branches on the mode and
    * on whether segmentIndex is the deepest, second-deepest or a shallower level. The return value
    * says whether any worker received work in the branch taken.
    */
   boolean seekTo(long x, long y, int time, int layer, boolean smooth) {
      this.releaseAll();
      // The long difference is cast to int, keeping only its low 32 bits.
      int dx = (int)(x - this.lastX);
      int dy = (int)(y - this.lastY);
      int avgDx = 0;
      int avgDy = 0;
      // The renderer is told to update its latest level only when the position actually moved.
      if (dx != 0 || dy != 0) {
         MapRenderer.updateLatestLevel();
      }

      int previousTime = this.timeCode;
      byte direction;
      if (previousTime < time) {
         direction = 1;
      } else if (previousTime > time) {
         direction = -1;
      } else {
         direction = 0;
      }

      // 1: no movement, 2: moved at the same time code, 3: time code changed
      byte mode;
      if (smooth) {
         // Integer division truncates toward zero: previous delta 5 and new 2 give 3; -5 and 2
         // give -1.
         avgDx = (this.deltaX + dx) / 2;
         avgDy = (this.deltaY + dy) / 2;
         if (dx != 0 || dy != 0 || direction != 0) {
            if (direction == 0) {
               mode = 2;
            } else {
               mode = 3;
            }
         } else {
            mode = 1;
         }
      } else {
         mode = 1;
      }

      // State is stored before any segment is tried, so the next call measures from this position
      // even if nothing is committed.
      this.lastX = x;
      this.lastY = y;
      this.timeCode = time;
      this.deltaX = dx;
      this.deltaY = dy;
      AbstractTileCache segment;
      boolean changed;
      // With no movement, the deepest two levels try the buffer, then current and the fallback on
      // track 0, then a shallower segment on track 1, followed by pending work and a scheduler
      // request.
      if (mode == 1) {
         int index = this.segmentIndex;
         int count = this.segmentCount;
         if (index == count - 1) {
            // changed starts from the buffer result, so later successes only OR into it.
            changed = this.tryBuffered(x, y, time, layer, 0L, 0L, 1);
            if (changed) {
               this.flushBuffer();
            }

            if (this.tryMove(this.segments[this.segmentIndex], 0, x, y, time, layer, 0L, 0L, 1)) {
               changed = true;
            }

            if (this.tryMove(this.fallback, 0, x, y, time, layer, 0L, 0L, 1)) {
               changed = true;
            }

            if (changed) {
               this.flushTrack(0);
            }

            // Track 1 gets the segment three levels up from the deepest one.
            segment = this.segmentRelative(-3);
            if (segment != null && this.tryMove(segment, 1, x, y, time, layer, 0L, 0L, 1)) {
               changed = true;
            }

            // When something was committed, the pending queue is flushed without affecting the
            // result; when nothing was, a successful pending queue alone makes the call report a
            // change.
            if (changed) {
               this.flushTrack(1);
               if (this.queuePending()) {
                  this.flushPending();
               }
            } else if (this.queuePending()) {
               this.flushPending();
               changed = true;
            }

            // The scheduler goes onto the route cache whenever it accepts the point and is
            // pending, whatever changed holds.
            if (this.scheduler.requestAt((int)x, (int)y) && this.scheduler.isPending()) {
               MapController.routeCache.push(this.scheduler, 0);
            }

            return changed;
         } else if (index == count - 2) {
            changed = this.tryBuffered(x, y, time, layer, 0L, 0L, 1);
            if (changed) {
               this.flushBuffer();
            }

            if (this.tryMove(this.segments[this.segmentIndex], 0, x, y, time, layer, 0L, 0L, 1)) {
               changed = true;
            }

            if (this.tryMove(this.fallback, 0, x, y, time, layer, 0L, 0L, 1)) {
               changed = true;
            }

            if (changed) {
               this.flushTrack(0);
            }

            // The second-deepest level reaches two levels up for track 1.
            segment = this.segmentRelative(-2);
            if (segment != null && this.tryMove(segment, 1, x, y, time, layer, 0L, 0L, 1)) {
               changed = true;
            }

            if (changed) {
               this.flushTrack(1);
               if (this.queuePending()) {
                  this.flushPending();
               }
            } else if (this.queuePending()) {
               this.flushPending();
               changed = true;
            }

            if (this.scheduler.requestAt((int)x, (int)y) && this.scheduler.isPending()) {
               MapController.routeCache.push(this.scheduler, 0);
            }

            return changed;
         } else {
            // Shallower levels use tryAdvance with the zoom offset and never touch the buffer, the
            // fallback or the scheduler.
            changed = this.tryAdvance(0, x, y, layer, 0L, 0L, 1);
            if (changed) {
               this.flushTrack(0);
            }

            // At index 1, a step of -2 would fall below 0 and segmentRelative would give null, so
            // one level up is used.
            if (this.segmentIndex == 1) {
               segment = this.segmentRelative(-1);
            } else {
               segment = this.segmentRelative(-2);
            }

            if (segment != null && this.tryMove(segment, 1, x, y, time, layer, 0L, 0L, 1)) {
               changed = true;
            }

            if (changed) {
               this.flushTrack(1);
               if (this.queuePending()) {
                  this.flushPending();
               }
            } else if (this.queuePending()) {
               this.flushPending();
               changed = true;
            }

            return changed;
         }
      } else if (mode == 2) {
         int index = this.segmentIndex;
         int count = this.segmentCount;
         if (index == count - 1) {
            long offsetX = (long)avgDx;
            long offsetY = (long)avgDy;
            changed = this.tryBuffered(x, y, time, layer, offsetX, offsetY, 1);
            if (changed) {
               this.flushBuffer();
            }

            if (this.tryMove(this.segments[this.segmentIndex], 0, x, y, time, layer, offsetX, offsetY, 1)) {
               changed = true;
            }

            if (this.tryMove(this.fallback, 0, x, y, time, layer, offsetX, offsetY, 1)) {
               changed = true;
            }

            if (changed) {
               this.flushTrack(0);
            }

            if (this.scheduler.requestAt((int)x, (int)y) && this.scheduler.isPending()) {
               MapController.routeCache.push(this.scheduler, 0);
            }

            // The jump's result is not used, and this branch returns false whatever was committed
            // above.
            this.tryJump(1, -3, x, y, time, layer, offsetX, offsetY, 1);
            return false;
         } else {
            if (index != count - 2) {
               boolean advanced = this.tryAdvance(0, x, y, layer, (long)avgDx, (long)avgDy, 1);
               if (advanced) {
                  this.flushTrack(0);
               }

               byte relative;
               if (this.segmentIndex == 1) {
                  relative = -1;
               } else {
                  relative = -2;
               }

               if (this.tryJump(1, relative, x, y, time, layer, (long)avgDx, (long)avgDy, 1)) {
                  advanced = true;
               }

               if (advanced) {
                  this.flushTrack(1);
               }

               return advanced;
            } else {
               long offsetX = (long)avgDx;
               long offsetY = (long)avgDy;
               changed = this.tryBuffered(x, y, time, layer, offsetX, offsetY, 1);
               if (changed) {
                  this.flushBuffer();
               }

               if (this.tryMove(this.segments[this.segmentIndex], 0, x, y, time, layer, offsetX, offsetY, 1)) {
                  changed = true;
               }

               if (this.tryMove(this.fallback, 0, x, y, time, layer, offsetX, offsetY, 1)) {
                  changed = true;
               }

               if (changed) {
                  this.flushTrack(0);
               }

               if (this.scheduler.requestAt((int)x, (int)y) && this.scheduler.isPending()) {
                  MapController.routeCache.push(this.scheduler, 0);
               }

               this.tryJump(1, -2, x, y, time, layer, offsetX, offsetY, 1);
               return false;
            }
         }
      } else {
         // Time code changed. Going back (direction below zero) tries a jump to a shallower
         // segment on track 1 first and falls back to advancing track 0; going forward tries
         // advancing first, then the buffer, then the fallback.
         if (mode == 3) {
            int index = this.segmentIndex;
            int count = this.segmentCount;
            if (index == count - 1) {
               if (direction < 0) {
                  changed = this.tryJump(1, -3, x, y, time, layer, (long)avgDx, (long)avgDy, 1);
                  if (changed) {
                     this.flushTrack(1);
                  } else if (this.tryAdvance(0, x, y, layer, (long)avgDx, (long)avgDy, 1)) {
                     this.flushTrack(0);
                     changed = true;
                  }

                  return changed;
               } else if (direction > 0) {
                  changed = this.tryAdvance(0, x, y, layer, (long)avgDx, (long)avgDy, 1);
                  if (changed) {
                     this.flushTrack(0);
                  } else {
                     if (this.tryBuffered(x, y, time, layer, (long)avgDx, (long)avgDy, 1)) {
                        this.flushBuffer();
                     } else {
                        // When the fallback also fails, changed is still false and is returned at
                        // once.
                        if (!this.tryMove(this.fallback, 0, x, y, time, layer, (long)avgDx, (long)avgDy, 1)) {
                           return changed;
                        }

                        this.flushTrack(0);
                     }

                     changed = true;
                  }

                  return changed;
               }
            } else if (index == count - 2) {
               if (direction < 0) {
                  changed = this.tryJump(1, -2, x, y, time, layer, (long)avgDx, (long)avgDy, 1);
                  if (changed) {
                     this.flushTrack(1);
                  } else if (this.tryAdvance(0, x, y, layer, (long)avgDx, (long)avgDy, 1)) {
                     this.flushTrack(0);
                     changed = true;
                  }

                  return changed;
               }

               if (direction > 0) {
                  if (!this.tryAdvance(0, x, y, layer, (long)avgDx, (long)avgDy, 1)) {
                     if (this.tryBuffered(x, y, time, layer, (long)avgDx, (long)avgDy, 1)) {
                        this.flushBuffer();
                        changed = true;
                     } else {
                        // The fallback result becomes changed here, and track 0 is flushed just
                        // below when it succeeded.
                        changed = this.tryMove(this.fallback, 0, x, y, time, layer, (long)avgDx, (long)avgDy, 1);
                     }
                  } else {
                     changed = true;
                  }

                  if (changed) {
                     this.flushTrack(0);
                  }

                  return changed;
               }
            } else {
               if (direction < 0) {
                  // At index 1, one level up is the only shallower segment in range.
                  if (index == 1) {
                     changed = this.tryJump(1, -1, x, y, time, layer, (long)avgDx, (long)avgDy, 1);
                  } else {
                     changed = this.tryJump(1, -2, x, y, time, layer, (long)avgDx, (long)avgDy, 1);
                  }

                  if (changed) {
                     this.flushTrack(1);
                  } else if (this.tryAdvance(0, x, y, layer, (long)avgDx, (long)avgDy, 1)) {
                     this.flushTrack(0);
                     changed = true;
                  }

                  return changed;
               }

               if (direction > 0) {
                  boolean advanced = this.tryAdvance(0, x, y, layer, (long)avgDx, (long)avgDy, 1);
                  if (advanced) {
                     this.flushTrack(0);
                  }

                  return advanced;
               }
            }
         }

         return false;
      }
   }

   /**
    * Derives the layer from the zoom value, the level from the layer and the offset from both.
    * current is replaced only when the level differs from segmentIndex; cursor is always updated.
    */
   public void setZoom(int value) {
      int layer = MapRenderer.getLayerCount(value);
      int level = MapRenderer.getLevelOffset(layer);
      this.offset = (int)MapRenderer.getRouteScale(layer, level);
      if (this.segmentIndex != level) {
         this.segmentIndex = level;
         this.current = this.segments[level];
      }

      this.cursor = layer;
   }

   /**
    * For index above 1: the deepest level clears the segment just above it; otherwise the segment
    * one level up is cleared, and the window too when the index is below the second-deepest. The
    * fallback is always cleared. Example with six segments: index 5 clears 4; index 4 clears 3 and
    * keeps the window; index 3 clears 2 and the window; index 0 or 1 clears only the fallback.
    */
   public void finishTransition() {
      int index = this.segmentIndex;
      if (index > 1) {
         int count = this.segmentCount;
         if (index == count - 1) {
            this.segments[count - 2].clear();
         } else {
            this.segments[index - 1].clear();
            if (this.segmentIndex < this.segmentCount - 2) {
               this.window.clearAll();
            }
         }
      }

      this.fallback.clear();
   }

   /**
    * Produces the layout restoreState expects: type byte, headerMagic, then x, y, zoom, angle,
    * indoor, floor, cursor. The casts keep only the low 32 bits of x and y. Null is returned if
    * writing throws.
    */
   byte[] saveState(byte type, Viewport viewport, long x, long y, int zoom, int angle, boolean indoor, int floor, int cursor) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream output = new DataOutputStream(bytes);
      byte[] result = null;

      try {
         // write(int) emits only the low 8 bits, matching the single type byte restoreState reads.
         output.write(type);
         output.write(headerMagic);
         output.writeInt((int)x);
         output.writeInt((int)y);
         output.writeInt(zoom);
         output.writeInt(angle);
         output.writeBoolean(indoor);
         output.writeInt(floor);
         output.writeInt(cursor);
         output.close();
         bytes.close();
         result = bytes.toByteArray();
         return result;
      } catch (Exception e) {
         return result;
      }
   }

   void drawDebugGrid(RenderContext context, ViewContext view) {
      this.window.draw(context, view);
   }

   void drawDebugTiles(RenderContext context, ViewContext view) {
      this.table.draw(context, view);
   }

   /**
    * -999 means there is no feature near the point; otherwise the table is loaded for the point
    * and asked for its level.
    */
   int findFloorArea(ViewState state) {
      if (!this.window.hasFeatureNear(state.x, state.y)) {
         return -999;
      } else {
         this.ensureLoaded((int)state.x, (int)state.y);
         return this.table.levelAt(state);
      }
   }

   AbstractTileCache getFallback() {
      return this.fallback;
   }

   int getFloor() {
      return this.stage;
   }

   /**
    * Null when there is no feature near the point, otherwise the table's items at the state.
    */
   TileCache.MapItem[] getFloorList(ViewState state) {
      if (!this.window.hasFeatureNear(state.x, state.y)) {
         return null;
      } else {
         this.ensureLoaded((int)state.x, (int)state.y);
         return this.table.itemsAt(state);
      }
   }

   /**
    * Falls back to the caller's default both when there is no feature near the point and when the
    * table finds no lower level.
    */
   int getLowerFloor(ViewState state, int defaultValue) {
      if (!this.window.hasFeatureNear(state.x, state.y)) {
         return defaultValue;
      } else {
         this.ensureLoaded((int)state.x, (int)state.y);
         return this.table.lowerLevelAt(state, defaultValue);
      }
   }

   int getUpperFloor(ViewState state, int defaultValue) {
      if (!this.window.hasFeatureNear(state.x, state.y)) {
         return defaultValue;
      } else {
         this.ensureLoaded((int)state.x, (int)state.y);
         return this.table.higherLevelAt(state, defaultValue);
      }
   }

   /**
    * Bounds-checked lookup that gives null instead of throwing.
    */
   AbstractTileCache segmentAt(int index) {
      return index >= 0 && this.segmentCount > index ? this.segments[index] : null;
   }

   /**
    * Always scaled by the zoom level of the deepest segment, whatever layer is passed.
    */
   public int computeSegmentOffset(TileLayer layer, int value) {
      return (int)MapRenderer.getRouteScale(value, this.segments[this.segmentCount - 1].getZoomLevel());
   }

   /**
    * The fallback segment is scaled by layer 0; every other segment by its own zoom level.
    */
   public int offsetFor(AbstractTileCache segment, int value) {
      return (int)(segment == this.fallback ? MapRenderer.getLayerScale(value, 0) : MapRenderer.getRouteScale(value, segment.getZoomLevel()));
   }

   AbstractTileCache segmentForCursor() {
      return MapRenderer.getTileAt(this.cursor);
   }

   /**
    * The step is relative to segmentIndex: at index 2, a step of -3 gives -1 and null, and a step
    * of -1 gives segments[1].
    */
   AbstractTileCache segmentRelative(int delta) {
      delta += this.segmentIndex;
      return delta >= 0 && this.segmentCount > delta ? this.segments[delta] : null;
   }

   public int getCursor() {
      return this.cursor;
   }

   /**
    * Order matters: segments must exist before setZoom indexes into them, and table must already
    * be set because the scheduler is built around it.
    */
   void initialize() {
      this.segmentCount = MapRenderer.dataProvider.offset();
      this.segments = new AbstractTileCache[this.segmentCount];

      int index;
      for(index = 0; index < this.segmentCount; ++index) {
         this.segments[index] = MapRenderer.dataProvider.getCacheFor(index);
      }

      this.fallback = MapRenderer.dataProvider.getCache(0);
      this.window = MapRenderer.dataProvider.getLayer();
      this.running = false;
      this.tracks = new Track[2];
      this.tracks[0] = new Track();
      this.tracks[1] = new Track();
      this.buffer = new RouteTask();
      this.scheduler = new TileLoadTask(this.table);
      this.pending = new TaskQueue();
      this.prefetcher = new StatusTask();
      // Set just before setZoom so the level it computes is treated as a change and current is
      // assigned.
      this.segmentIndex = -1;
      this.setZoom(40900);
      this.resetDelta();
   }

   /**
    * False without a nearby feature; otherwise the table is loaded and asked whether it has an
    * item for the value.
    */
   boolean hasFloor(ViewState state, int value) {
      if (!this.window.hasFeatureNear(state.x, state.y)) {
         return false;
      } else {
         this.ensureLoaded((int)state.x, (int)state.y);
         return this.table.hasItemAt(state, value);
      }
   }

   /**
    * table is created before initialize because initialize hands it to the scheduler; layout, the
    * starting position and the renderer are also set first.
    */
   public PlaybackEngine(int mode, int width, int height) {
      this.layout = new Viewport(width, height);
      this.lastX = CoordUtil.unwrapLon(503106080);
      this.lastY = CoordUtil.unwrapLat(128388736);
      this.codec = new MapRenderer(mode, width, height);
      this.table = new TileCache();
      this.initialize();
   }
}
