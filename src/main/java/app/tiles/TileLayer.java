/*
 * Shows images fetched for one position, and decides when the map enters or leaves that area or is
 * clamped to it. An existence check (LoadTask against checkUrl) sets state through onResult. Image
 * fetches (FetchTask against dataUrl) then fill one tile in each of three zones, and onTile
 * decodes them and moves state to 5. Key events, location updates and setEnabled drive the shared
 * flags inZone, shown, notified and moved, which move the camera or send numbered events to the
 * layer listener. drawItems picks a zone through findZone and paints its tiles rotated and scaled
 * to the view, while every background task goes to MapController.iconCache queue 3.
 */
package app.tiles;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.CoordUtil;
import app.geo.MapController;
import app.geo.ViewState;
import app.geo.ViewTransform;
import app.io.StreamTask;
import app.map.overlay2.LayerListener;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.ViewContext;
import app.net.ByteRecord;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.util.GeoMath;

/**
 * Implements both result callbacks itself, so each LoadTask and FetchTask it queues reports back
 * through onResult or onTile.
 */
public class TileLayer extends OverlayLayer implements Callback, TileCallback {
   /**
    * Map-coordinate box computed by initZones; isInsideBounds treats a point on any edge as
    * outside, and clampCamera keeps the screen centre one unit inside it.
    */
   protected long boundBottom;
   protected long boundLeft;
   protected long boundRight;
   protected long boundTop;
   /**
    * checkUrl feeds startBackgroundLoad and dataUrl feeds requestTile; both are read from app
    * resources in the constructor.
    */
   protected String checkUrl;
   protected String dataUrl;
   /**
    * Layer switch set by setEnabled. It is separate from super.enabled, which onKeyEvent sets to
    * the computed visibility and which drawItems and isZoneActive test.
    */
   protected boolean enabled;
   /**
    * Zone whose tiles are drawn. onKeyEvent sets it once the selected zone has an image, and
    * releaseTiles clears it; while it is null, findZone returns null and nothing is drawn.
    */
   protected TileLayer.Zone currentZone;
   /**
    * True while the user is treated as within the area, and only then does applyCamera act; it is
    * set from the start for type 1.
    */
   private boolean inZone;
   private TileListener tileListener;
   protected MapController mapView;
   /**
    * Set when the position leaves the bounds, either during a clamp with GPS sync or in
    * onLocationChanged without it. Nothing here clears it, so that branch of onLocationChanged
    * sends event 3 at most once.
    */
   private boolean moved;
   /**
    * Read only by isLoading; setLoading and deactivate toggle it.
    */
   private boolean needNotify;
   /**
    * Guards the one-shot event 1 and is cleared each time inZone is cleared.
    */
   private boolean notified;
   protected long posX;
   protected long posY;
   protected ViewTransform projection;
   /**
    * Gates drawing, key handling and checkZoom. The constructor sets it last, and setListener can
    * change it.
    */
   private boolean ready;
   /**
    * Records whether the listener was last told the area is visible, so events fire only on a
    * change.
    */
   private boolean shown;
   /**
    * 0 at start, or after a failed check for non-type-1 layers; 1 once the check is queued; 2 on
    * check result 1, or result 2 for type 1; 3 on check result 0; 4 after setEnabled requested the
    * first tile; 5 once a tile has decoded.
    */
   protected int state;
   /**
    * Type 1 starts its existence check in the constructor, and canLoad looks for type 2.
    */
   protected int type;
   /**
    * Indexed by level: zones[0] uses the configured display scale, zones[1] scale 58880 and
    * zones[2] scale 68900, each with one tile at the layer position.
    */
   protected TileLayer.Zone[] zones;

   /**
    * The URLs are read before initZones, and initZones must run before the type-1 branch because
    * startBackgroundLoad reads zones[0]. super.enabled starts false, so nothing is drawn until
    * onKeyEvent computes visibility.
    */
   public TileLayer(MapController mapView, int type, long x, long y, TileListener tileListener) {
      this.projection = new ViewTransform();
      this.dataUrl = MapApplication.getInstance().getResources().getString(AppResources.string.URL_HOUSING_MAP_DATA);
      this.checkUrl = MapApplication.getInstance().getResources().getString(AppResources.string.URL_HOUSING_MAP_CHECK_DATA);
      this.mapView = mapView;
      this.type = type;
      this.currentZone = null;
      this.zones = new TileLayer.Zone[3];
      this.initZones(mapView, x, y);
      this.enabled = false;
      this.needNotify = false;
      this.inZone = false;
      this.notified = false;
      this.shown = false;
      this.moved = false;
      super.enabled = false;
      this.state = 0;
      this.tileListener = tileListener;
      if (this.type == 1) {
         this.inZone = true;
         this.shown = true;
         this.startBackgroundLoad();
         this.state = 1;
      }

      this.ready = true;
   }

   /**
    * Reports visibility without clamping. The screen centre is projected at zones[0].scale, and
    * the area counts as visible when that point is inside the bounds and, while enabled, the
    * current zoom is at least zones[0].scale. Becoming visible sends event 1 once per entry and
    * then 2; becoming hidden sends 3 when outside the bounds or 4 when the zoom is too small.
    */
   private boolean updateCenterZone(MapController controller) {
      ViewState snapshot = controller.getViewState();
      snapshot.zoom = this.zones[0].scale;
      controller.syncConverter(this.projection, snapshot);
      int width = ViewportBounds.getWidth();
      int event = 2;
      int[] center = this.projection.inversePoint(width / 2, ViewportBounds.getHeight() / 2);
      long lon = CoordUtil.wrapLon(center[0]);
      long lat = CoordUtil.wrapLat(center[1]);
      int scale = controller.getZoom();
      boolean visible;
      if (!this.isInsideBounds(lon, lat)) {
         visible = false;
         event = 3;
      } else {
         visible = true;
         if (this.enabled && this.zones[0].scale > scale) {
            visible = false;
            event = 4;
         }
      }

      if (visible) {
         if (!this.shown) {
            this.shown = true;
            LayerListener listener = super.listener;
            if (listener != null) {
               if (!this.notified) {
                  this.notified = true;
                  listener.onEvent(this, 1);
               }

               super.listener.onEvent(this, event);
            }
         }
      } else if (this.shown) {
         this.shown = false;
         LayerListener listener = super.listener;
         if (listener != null) {
            listener.onEvent(this, event);
         }
      }

      return visible;
   }

   /**
    * For each axis where the screen centre is on or past an edge, sets the target so the centre
    * lands one unit inside, keeping the offset between target and centre. Example: boundLeft 1000,
    * centre x 990 and target x 995 give offset 5 and target 1006, which puts the centre at 1001.
    * Always returns true.
    */
   private boolean clampCamera(MapController controller) {
      int[] center = controller.toMapCoords(ViewportBounds.getWidth() / 2, ViewportBounds.getHeight() / 2);
      long centerX = center[0];
      long centerY = center[1];
      long targetX = controller.getLongitude();
      long targetY = controller.getLatitude();
      long offsetX = targetX - centerX;
      long offsetY = targetY - centerY;
      int scale = controller.getZoom();
      boolean gpsSync = controller.isGpsSyncActive();
      // Event 3 by default, 5 when an axis was clamped with GPS sync active, and 4 when the zoom
      // is raised, which overrides both.
      int event = 3;
      boolean inside;
      // Move the camera so that the screen center lies just inside the bounds again
      if (centerX <= this.boundLeft) {
         if (gpsSync) {
            this.moved = true;
            event = 5;
         }

         targetX = this.boundLeft + 1L + offsetX;
         inside = false;
      } else if (centerX < this.boundRight) {
         inside = true;
      } else {
         if (gpsSync) {
            this.moved = true;
            event = 5;
         }

         targetX = this.boundRight - 1L + offsetX;
         inside = false;
      }

      // The vertical checks can only clear inside; with y in bounds, inside keeps the horizontal
      // result.
      if (centerY <= this.boundTop) {
         if (gpsSync) {
            this.moved = true;
            event = 5;
         }

         targetY = this.boundTop + 1L + offsetY;
         inside = false;
      } else if (centerY >= this.boundBottom) {
         if (gpsSync) {
            this.moved = true;
            event = 5;
         }

         targetY = this.boundBottom - 1L + offsetY;
         inside = false;
      }

      // zoom ends up as the larger of zones[0].scale and the current zoom, so the move never
      // leaves the zoom below the base zone's scale.
      int zoom = this.zones[0].scale;
      if (zoom > scale) {
         inside = false;
         event = 4;
      } else {
         zoom = scale;
      }

      // The camera moves and the listener hears something only when an axis or the zoom was
      // clamped.
      if (!inside) {
         controller.moveCameraWithZoom(targetX, targetY, zoom);
         LayerListener listener = super.listener;
         if (listener != null) {
            listener.onEvent(this, event);
         }
      }

      return true;
   }

   /**
    * Clears queue 3, drops currentZone, and for each tile recycles its image and clears requested
    * so the tile can be fetched again. The image field is nulled before recycling, so later reads
    * see null rather than a recycled image.
    */
   private void releaseTiles() {
      MapController.iconCache.clearQueue(3);
      this.currentZone = null;
      TileLayer.Zone[] zones = this.zones;
      int zoneCount = zones.length;

      for(int zoneIndex = 0; zoneIndex < zoneCount; ++zoneIndex) {
         TileLayer.Tile[] tiles = zones[zoneIndex].tiles;
         int tileCount = tiles.length;

         for(int tileIndex = 0; tileIndex < tileCount; ++tileIndex) {
            TileLayer.Tile tile = tiles[tileIndex];
            MapImage image = tile.image;
            tile.image = null;
            if (image != null) {
               image.recycle();
            }

            tile.requested = false;
         }
      }

   }

   /**
    * Builds a one-tile zone at posX/posY, so those fields must be set first. The tile is tileSize
    * square, and the zone's width and height are both areaSize.
    */
   private TileLayer.Zone createZone(int zoom, int scale, int tileSize, int areaSize, int level) {
      TileLayer.Zone zone = new TileLayer.Zone(new TileLayer.Tile[1], zoom, scale, areaSize, areaSize, level);
      zone.tiles[0] = new TileLayer.Tile(this.posX, this.posY, tileSize, tileSize);
      return zone;
   }

   /**
    * True when some tile of the zone, projected to screen, encloses the square minX..maxX by
    * minY..maxY. The tile's bottom is tested against minY and its top against maxY, so the test
    * passes only when bottom maps to the smaller screen y.
    */
   private static boolean zoneCoversRect(TileLayer.Zone zone, ViewTransform projection, int minX, int minY, int maxX, int maxY) {
      TileLayer.Tile[] tiles = zone.tiles;
      int count = tiles.length;

      for(int index = 0; index < count; ++index) {
         TileLayer.Tile tile = tiles[index];
         int[] point = projection.transformScreen((int)tile.left, (int)tile.top);
         int leftX = point[0];
         int topY = point[1];
         point = projection.transformScreen((int)tile.right, (int)tile.bottom);
         int rightX = point[0];
         int bottomY = point[1];
         if (leftX <= minX && bottomY <= minY && rightX >= maxX && topY >= maxY) {
            return true;
         }
      }

      return false;
   }

   /**
    * Strict on all four edges, so a point exactly on a bound is outside; that is why clampCamera
    * targets one unit inside.
    */
   private boolean isInsideBounds(long lon, long lat) {
      boolean inside;
      if (lon > this.boundLeft && lat > this.boundTop && lon < this.boundRight && lat < this.boundBottom) {
         inside = true;
      } else {
         inside = false;
      }

      return inside;
   }

   /**
    * Queues a fetch for at most one tile per call: the first tile with no image and no request in
    * flight. Marking requested before submitting keeps a second call from queuing the same tile,
    * and onTile clears the flag when the result arrives.
    */
   private void requestTile(TileLayer.Zone zone) {
      TileLayer.Tile[] tiles = zone.tiles;
      int count = tiles.length;

      for(int index = 0; index < count; ++index) {
         TileLayer.Tile tile = tiles[index];
         if (tile.image == null && !tile.requested) {
            tile.requested = true;
            int zoom = zone.zoom;
            int width = tile.width;
            int height = tile.height;
            long x = tile.x;
            long y = tile.y;
            FetchTask task = new FetchTask(this.dataUrl, x, y, zoom, width, height);
            task.setCallback(this);
            MapController.iconCache.submit(task, 3);
            return;
         }
      }

   }

   /**
    * Sends event 6 either at once or from a task on queue 3 that first sleeps 1500 ms. The delayed
    * task reads the listener only when it runs.
    */
   private void notifyDelayed(boolean delayed) {
      if (delayed) {
         MapController.iconCache.submit(new StreamTask() {
            @Override
            public void execute() {
               try {
                  Thread.sleep(1500L);
               } catch (Exception e) {
               }

               if (TileLayer.super.listener != null) {
                  TileLayer.super.listener.onEvent(TileLayer.this, 6);
               }

            }
         }, 3);
      } else {
         LayerListener listener = super.listener;
         if (listener != null) {
            listener.onEvent(this, 6);
         }
      }

   }

   /**
    * Queues the existence check with the layer position and zones[0]'s zoom and area size; the
    * answer arrives in onResult, and callers set state to 1 right after.
    */
   protected void startBackgroundLoad() {
      TileLayer.Zone zone = this.zones[0];
      int zoom = zone.zoom;
      int width = zone.width;
      int height = zone.height;
      LoadTask task = new LoadTask(this.checkUrl, this.posX, this.posY, zoom, width, height);
      task.setCallback(this);
      MapController.iconCache.submit(task, 3);
   }

   /**
    * Ignored until state reaches 3. An unavailable position leaves the area and hides it with
    * event 3. Outside the area, a position within 150 distance units and inside the bounds enters
    * it, and shows it with event 1 if the screen centre at base scale is also inside. Inside the
    * area, a position past the bounds either leaves the area when isFlagActive holds, or sends
    * event 3 once through moved.
    */
   public void onLocationChanged(long lon, long lat, boolean available) {
      MapController controller = this.mapView;
      if (controller != null) {
         if (this.state < 3) {
            return;
         }

         if (!available) {
            if (this.inZone) {
               this.inZone = false;
               this.notified = false;
            }

            if (this.shown) {
               this.shown = false;
               LayerListener listener = super.listener;
               if (listener != null) {
                  listener.onEvent(this, 3);
               }
            }
         } else if (!this.inZone) {
            if (this.isNearby(lon, lat)) {
               this.inZone = true;
               ViewState snapshot = controller.getViewState();
               snapshot.zoom = this.zones[0].scale;
               controller.syncConverter(this.projection, snapshot);
               int[] center = this.projection.inversePoint(ViewportBounds.getWidth() / 2, ViewportBounds.getHeight() / 2);
               int centerX = center[0];
               int centerY = center[1];
               if (this.isInsideBounds(CoordUtil.wrapLon(centerX), CoordUtil.wrapLat(centerY))) {
                  this.notified = true;
                  this.shown = true;
                  LayerListener listener = super.listener;
                  if (listener != null) {
                     listener.onEvent(this, 1);
                  }
               }
            }
         } else if (!this.isInsideBounds(lon, lat)) {
            if (controller.isFlagActive()) {
               this.inZone = false;
               this.notified = false;
               this.shown = false;
               LayerListener listener = super.listener;
               if (listener != null) {
                  listener.onEvent(this, 3);
               }
            } else if (!this.moved && !controller.isGpsSyncActive()) {
               this.moved = true;
               LayerListener listener = super.listener;
               if (listener != null) {
                  listener.onEvent(this, 3);
               }
            }
         }

      }
   }

   /**
    * Acts only while inZone. With isFlagActive true it just reports visibility through
    * updateCenterZone; otherwise clampCamera pulls the camera back and returns true. Outside the
    * area it returns false, which onKeyEvent treats as hidden.
    */
   protected boolean applyCamera(MapController controller) {
      if (this.inZone) {
         return controller.isFlagActive() ? this.updateCenterZone(controller) : this.clampCamera(controller);
      } else {
         return false;
      }
   }

   /**
    * Queues onFinish on queue 3 rather than calling it directly. The listener is read when the
    * task runs, so a reset before then suppresses the call.
    */
   public void notifyShown() {
      MapController.iconCache.submit(new StreamTask() {
         @Override
         public void execute() {
            TileListener listener = TileLayer.this.tileListener;
            if (listener != null) {
               listener.onFinish();
            }

         }
      }, 3);
   }

   public long[] getPosition() {
      return new long[]{this.posX, this.posY};
   }

   /**
    * Picks the zone drawItems paints, returning null without a controller or current zone;
    * zones[0] is returned as is. Any other current zone is kept while its tile covers a square
    * around the view point that is large enough for any rotation. Otherwise it tries lower-level
    * zones that both cover the square and hold an image, then zones[0] if it has an image; failing
    * all of these, it queues the base tile and keeps currentZone.
    */
   protected TileLayer.Zone findZone() {
      MapController controller = this.mapView;
      TileLayer.Zone zone = this.currentZone;
      if (controller != null && zone != null) {
         if (zone == this.zones[0]) {
            return zone;
         } else {
            int centerX = controller.getViewWidth();
            int centerY = controller.getViewHeight();
            // Largest distance from the view point (centerX, centerY, taken from getViewWidth and
            // getViewHeight) to a screen edge on each axis.
            int dx = Math.max(centerX, ViewportBounds.getWidth() - centerX);
            int dy = Math.max(centerY, ViewportBounds.getHeight() - centerY);
            // Radius that covers the whole screen around the center, whatever the rotation
            int radius = (int)Math.sqrt(dx * dx + dy * dy);
            // Example: dx 540 and dy 960 give a radius of sqrt(1213200), which is 1101, so the
            // square spans 2202 pixels.
            int minX = centerX - radius;
            int minY = centerY - radius;
            int maxX = centerX + radius;
            int maxY = centerY + radius;
            ViewState snapshot = controller.getViewState();
            // Rotation is zeroed for the coverage test because the radius already allows for any
            // rotation.
            snapshot.rotation = 0;
            controller.syncConverter(this.projection, snapshot);
            if (zoneCoversRect(zone, this.projection, minX, minY, maxX, maxY)) {
               return zone;
            } else {
               for(int level = zone.level - 1; level >= 1; --level) {
                  if (zoneCoversRect(this.zones[level], this.projection, minX, minY, maxX, maxY)) {
                     TileLayer.Tile[] tiles = this.zones[level].tiles;
                     int count = tiles.length;

                     for(int index = 0; index < count; ++index) {
                        if (tiles[index].image != null) {
                           return this.zones[level];
                        }
                     }
                  }
               }

               TileLayer.Zone baseZone = this.zones[0];
               TileLayer.Tile[] tiles = baseZone.tiles;
               int count = tiles.length;

               for(int index = 0; index < count; ++index) {
                  if (tiles[index].image != null) {
                     return baseZone;
                  }
               }

               this.requestTile(baseZone);
               return this.currentZone;
            }
         }
      } else {
         return null;
      }
   }

   /**
    * Walks from zones[2] down to zones[1] and takes the first whose scale is at most the given
    * one, or else zones[0]. Example: 60000 skips 68900 and picks zones[1] (58880), 70000 picks
    * zones[2], and 50000 falls back to zones[0].
    */
   protected TileLayer.Zone selectZone(int scale) {
      TileLayer.Zone selected = this.zones[0];

      for(int index = this.zones.length - 1; index >= 1; --index) {
         TileLayer.Zone zone = this.zones[index];
         if (scale >= zone.scale) {
            selected = zone;
            break;
         }
      }

      return selected;
   }

   /**
    * Matches a fetch result to its tile by zone zoom and tile position. Every tile sits at the
    * layer position, so the zooms 35, 25 and 15 tell the zones apart; null means no match, and
    * onTile then does nothing.
    */
   protected TileLayer.Tile findTile(int zoom, long x, long y) {
      TileLayer.Zone[] zones = this.zones;
      int zoneCount = zones.length;

      for(int zoneIndex = 0; zoneIndex < zoneCount; ++zoneIndex) {
         TileLayer.Zone zone = zones[zoneIndex];
         if (zone.zoom == zoom) {
            TileLayer.Tile[] tiles = zone.tiles;
            int tileCount = tiles.length;

            for(int tileIndex = 0; tileIndex < tileCount; ++tileIndex) {
               TileLayer.Tile tile = tiles[tileIndex];
               if (tile.x == x && tile.y == y) {
                  return tile;
               }
            }
         }
      }

      return null;
   }

   public boolean isLoading() {
      return this.needNotify;
   }

   /**
    * ZoneLayer uses this for its own visibility: it needs a controller, an active type-2 zone and
    * isFlagActive false.
    */
   boolean canLoad() {
      MapController controller = this.mapView;
      boolean loadable;
      if (controller != null && this.isZoneActive(2) && !controller.isFlagActive()) {
         loadable = true;
      } else {
         loadable = false;
      }

      return loadable;
   }

   /**
    * True only after a tile has decoded (state 5 or more), while the layer is visible and has a
    * current zone.
    */
   public boolean isZoneActive(int type) {
      return this.type == type && this.state >= 5 && super.enabled && this.currentZone != null;
   }

   public boolean isReady() {
      return this.ready;
   }

   public boolean isSameTile(int type, long x, long y) {
      boolean same;
      if (this.type == type && this.posX == x && this.posY == y) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   public boolean hasState() {
      return this.state >= 3;
   }

   /**
    * A looser test than isNearby: 200 distance units and no bounds check, with the coordinates
    * cast to int for GeoMath.distance.
    */
   public boolean isNear(long lon, long lat) {
      return 200 >= GeoMath.distance((int)this.posX, (int)this.posY, (int)lon, (int)lat);
   }

   public boolean isNearby(long lon, long lat) {
      boolean nearby;
      if (150 >= GeoMath.distance((int)this.posX, (int)this.posY, (int)lon, (int)lat) && this.isInsideBounds(lon, lat)) {
         nearby = true;
      } else {
         nearby = false;
      }

      return nearby;
   }

   /**
    * Vetoes a zoom to a scale below zones[0].scale when the area is active (ready, state 3 or
    * more, inZone, isFlagActive false), sending event 4; otherwise it returns true to allow the
    * zoom.
    */
   public boolean checkZoom(int scale, MapController controller) {
      if (this.isReady() && this.hasState() && this.inZone && !controller.isFlagActive() && this.zones[0].scale > scale) {
         LayerListener listener = super.listener;
         if (listener != null) {
            listener.onEvent(this, 4);
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public void onTile(int result, ByteRecord record, int zoom, long x, long y) {
      TileLayer.Tile tile = this.findTile(zoom, x, y);
      if (tile != null) {
         if (this.mapView == null) {
            tile.requested = false;
         } else {
            if (result == 0) {
               if (record != null) {
                  if (tile.image != null) {
                     tile.requested = false;
                     return;
                  }

                  byte[] bytes = record.getBytes();
                  if (bytes.length == 0) {
                     tile.requested = false;
                     this.requestNextTile();
                     return;
                  }

                  try {
                     tile.image = MapImage.decodeBytes(bytes, 0, bytes.length, MapImage.ScaleMode.NO_SCALE);
                     // The record's four extra values become the tile's left, top, right and
                     // bottom, which zoneCoversRect and drawItems use.
                     tile.left = record.getTimeA();
                     tile.top = record.getTimeB();
                     tile.right = record.getTimeC();
                     tile.bottom = record.getTimeD();
                     if (this.state < 5) {
                        this.state = 5;
                        if (this.enabled) {
                           this.notifyDelayed(false);
                        }
                     }
                  } catch (OutOfMemoryError | Exception e) {
                     // a tile that cannot be decoded stays empty
                  }
               } else {
                  tile.requested = false;
                  this.requestNextTile();
               }
            } else if (result == 1) {
               tile.requested = false;
               this.requestNextTile();
            }

            // Runs on every path that did not return, so the tile can be requested again.
            tile.requested = false;
         }
      }
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public void onResult(int result) {
      if (result == 0) {
         this.state = 3;
         if (this.type == 1) {
            TileListener listener = this.tileListener;
            if (listener != null) {
               listener.onFinish();
            }
         }
      } else if (result == 1) {
         this.state = 2;
         if (this.type == 1) {
            TileListener listener = this.tileListener;
            if (listener != null) {
               listener.onStart();
            }
         }
      } else if (result == 2) {
         if (this.type == 1) {
            this.state = 2;
            TileListener listener = this.tileListener;
            if (listener != null) {
               listener.onRelease();
            }
         } else {
            this.state = 0;
         }
      }

   }

   public boolean isType(int type) {
      boolean same;
      if (this.type == type) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public void reset() {
      this.mapView = null;
      this.tileListener = null;
      this.releaseTiles();
      super.reset();
   }

   /**
    * Fetches for the zone that matches the current zoom, one tile per call.
    */
   protected void requestNextTile() {
      MapController controller = this.mapView;
      if (controller != null) {
         TileLayer.Zone zone = this.selectZone(controller.getZoom());
         this.requestTile(zone);
      }
   }

   @Override
   public boolean drawItems(RenderCanvas canvas, ViewContext context) {
      TileLayer.Zone zone = this.findZone();
      if (this.state >= 5 && super.enabled && zone != null && this.ready) {
         TileLayer.Tile[] tiles = zone.tiles;
         int count = tiles.length;

         for(int index = 0; index < count; ++index) {
            TileLayer.Tile tile = tiles[index];
            int[] point = context.toGeo((int)tile.x, (int)tile.y);
            int x = point[0];
            int y = point[1];
            // toGeo reuses one array, so the corners kept are copies.
            int[] leftBottom = context.toGeo((int)tile.left, (int)tile.bottom).clone();
            int[] rightBottom = context.toGeo((int)tile.right, (int)tile.bottom).clone();
            // leftTop needs no copy because no later toGeo call overwrites it.
            int[] leftTop = context.toGeo((int)tile.left, (int)tile.top);
            long widthX = rightBottom[0] - leftBottom[0];
            long widthY = rightBottom[1] - leftBottom[1];
            int width = (int)Math.sqrt(widthX * widthX + widthY * widthY);
            long heightX = leftTop[0] - leftBottom[0];
            long heightY = leftTop[1] - leftBottom[1];
            int height = (int)Math.sqrt(heightX * heightX + heightY * heightY);
            MapImage image = tile.image;
            if (image != null) {
               // The image is centred on the anchor and rotated by the view rotation.
               image.drawWithClip(canvas, x, y, context.rotation, x - width / 2, y - height / 2, width, height);
            }
         }

         return true;
      } else {
         return false;
      }
   }

   public void deactivate() {
      this.needNotify = false;
   }

   /**
    * Leaves the area the way an unavailable position does in onLocationChanged, but only from
    * state 3; event 3 is sent only if the area was shown.
    */
   public void clearLoading() {
      if (this.state >= 3) {
         if (this.inZone) {
            this.inZone = false;
            this.notified = false;
         }

         if (this.shown) {
            this.shown = false;
            LayerListener listener = super.listener;
            if (listener != null) {
               listener.onEvent(this, 3);
            }
         }
      }

   }

   public void setLoading() {
      this.needNotify = true;
   }

   /**
    * Replaces the listener and the ready flag together; ready false stops drawing, key handling
    * and checkZoom.
    */
   public void setListener(boolean ready, TileListener tileListener) {
      this.tileListener = tileListener;
      this.ready = ready;
   }

   /**
    * Sets the position first, because createZone reads it. It then derives the bounds from a
    * projection at scale 68900 around that position and builds the three zones.
    */
   protected void initZones(MapController controller, long x, long y) {
      this.posX = x;
      this.posY = y;
      int screenWidth = ViewportBounds.getWidth();
      int screenHeight = ViewportBounds.getHeight();
      int areaPixel = MapConfig.getHousingMapCheckAreaPixel();
      controller.syncConverter(this.projection, new ViewState(CoordUtil.unwrapLon((int)this.posX), CoordUtil.unwrapLat((int)this.posY), 68900, 0, false, 0, true));
      int halfWidth = screenWidth / 2;
      int halfHeight = screenHeight / 2;
      // Half the screen diagonal, so the corner point below lies that far past the centre on both
      // axes.
      int diagonal = (int)Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
      int[] center = this.projection.inversePoint(halfWidth, halfHeight);
      int centerLon = CoordUtil.wrapLon(center[0]);
      int centerLat = CoordUtil.wrapLat(center[1]);
      int[] corner = this.projection.inversePoint(halfWidth + diagonal, halfHeight + diagonal);
      int cornerLon = CoordUtil.wrapLon(corner[0]);
      int cornerLat = CoordUtil.wrapLat(corner[1]);
      long latSpan = centerLat - cornerLat;
      // On-ground distances from the centre to the corner along each axis separately; both divide
      // below, so they must be non-zero.
      int distanceX = GeoMath.distance(centerLon, centerLat, cornerLon, centerLat);
      int distanceY = GeoMath.distance(centerLon, centerLat, centerLon, cornerLat);
      // Bounds around the position, scaled from the screen corner distances with a minimum margin of 10
      int halfArea = (int)(3500 * (15 * 5L) / 500L) / 2;
      // halfArea works out as 3500 * 75 / 500 / 2 = 262, so distanceX 200 gives marginX 62, and
      // anything under 10 is raised to 10.
      int marginX = halfArea - distanceX;
      int marginY = halfArea - distanceY;
      int clampedY = marginY >= 10 ? marginY : 10;
      // Scales the corner's coordinate span by margin over distance: span 4000, margin 62 and
      // distance 200 give an offset of 1240.
      int offsetX = (int)((long)(cornerLon - centerLon) * (marginX < 10 ? 10 : marginX) / distanceX);
      int offsetY = (int)(latSpan * clampedY / distanceY);
      this.boundLeft = this.posX - offsetX;
      this.boundTop = this.posY - offsetY;
      this.boundRight = this.posX + offsetX;
      this.boundBottom = this.posY + offsetY;
      // zones[2] and zones[1] use the fixed scales 68900 and 58880 with zooms 15 and 25; zones[0]
      // uses the configured display scale with zoom 35.
      this.zones[2] = this.createZone(15, 68900, 3500, areaPixel, 2);
      this.zones[1] = this.createZone(25, 58880, 3500, areaPixel, 1);
      int dispScale = MapConfig.getHousingMapDispScale();
      this.zones[0] = this.createZone(35, dispScale, 3500, areaPixel, 0);
   }

   /**
    * Acts only for a matching type and a real change, and returns true then. Enabling first zooms
    * to at least 58880, or to the configured start scale when isFlagActive holds and the engine is
    * not ready. It then either announces an already decoded tile (state 5, delayed unless
    * isFlagActive) or requests the first tile (state 3 to 4). Disabling only clears the field, and
    * onKeyEvent then hides the layer.
    */
   public boolean setEnabled(int type, boolean enabled) {
      MapController controller = this.mapView;
      if (controller == null) {
         return false;
      } else if (this.type != type) {
         return false;
      } else if (this.enabled == enabled) {
         return false;
      } else {
         if (enabled) {
            int scale;
            if (controller.isFlagActive() && !controller.isEngineReady()) {
               scale = MapConfig.getHousingMapStartScale();
            } else {
               scale = 58880;
            }

            if (scale > controller.getZoom()) {
               controller.zoomTo(scale);
            }

            int current = this.state;
            if (current == 5) {
               this.notifyDelayed(!controller.isFlagActive());
            } else if (current == 3) {
               this.requestNextTile();
               this.state = 4;
            }
         }

         this.enabled = enabled;
         return true;
      }
   }

   @Override
   public boolean onKeyEvent(int code) {
      MapController controller = this.mapView;
      boolean changed = false;
      if (controller != null && this.ready) {
         int current = this.state;
         if (current != 0) {
            if (current == 3) {
               this.applyCamera(controller);
               return false;
            }

            if (current == 4) {
               this.applyCamera(controller);
               return false;
            }

            if (current != 5) {
               return false;
            }

            boolean show = this.applyCamera(controller);
            if (!this.enabled) {
               show = false;
            }

            if (show) {
               TileLayer.Zone zone = this.selectZone(controller.getZoom());
               TileLayer.Tile[] tiles = zone.tiles;
               int count = tiles.length;
               boolean needLoad = false;
               if (this.currentZone == zone) {
                  for(int index = 0; index < count; ++index) {
                     if (tiles[index].image == null) {
                        needLoad = true;
                        break;
                     }
                  }
               } else {
                  for(int index = 0; index < count; ++index) {
                     if (tiles[index].image != null) {
                        this.currentZone = zone;
                        changed = true;
                     } else {
                        needLoad = true;
                     }
                  }
               }

               if (needLoad) {
                  this.requestNextTile();
               }
            }

            // Visibility is written only on change; when it is unchanged, the result reports
            // whether the zone switched.
            if (super.enabled == show) {
               return changed;
            }

            super.enabled = show;
         } else {
            this.startBackgroundLoad();
            this.state = 1;
         }

         changed = true;
      }

      return changed;
   }

   /**
    * One image piece. x/y is the anchor sent with the fetch and used for drawing;
    * left/top/right/bottom come from the fetched record; width/height are the requested size;
    * requested marks a fetch in flight.
    */
   protected static class Tile {
      long bottom;
      long left;
      boolean requested;
      long right;
      long top;
      int height;
      MapImage image;
      int width;
      long x;
      long y;

      Tile(long x, long y, int width, int height) {
         this.width = width;
         this.height = height;
         this.image = null;
         this.x = x;
         this.y = y;
         this.requested = false;
      }
   }

   /**
    * level equals the zone's index in zones, which findZone relies on when stepping down. scale is
    * compared with the map zoom, and zoom is sent with fetches and matched in findTile.
    */
   protected static class Zone {
      int height;
      int level;
      int scale;
      TileLayer.Tile[] tiles;
      int width;
      int zoom;

      Zone(TileLayer.Tile[] tiles, int zoom, int scale, int width, int height, int level) {
         this.tiles = tiles;
         this.zoom = zoom;
         this.scale = scale;
         this.width = width;
         this.height = height;
         this.level = level;
      }
   }
}
