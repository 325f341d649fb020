/*
 * Fetches tile images one at a time and draws each one stretched between its corner coordinates.
 * onKeyEvent drives the work. applyCamera compares the map zoom with the first zone's zoom and
 * rebuilds the zones when the view centre leaves the bounds. Any tile still missing its image is
 * then requested. onTile stores each decoded image with its corners, or retries the tile, and then
 * notifies the listener.
 */
package app.tiles;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.display.ViewportBounds;
import app.geo.MapController;
import app.map.overlay2.ViewContext;
import app.net.ByteRecord;

import net.quabeto.zenrin.nw.android2.app.accses.AccessLogSender;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

public class RouteGuideLayer extends TileLayer {

	/**
	 * Cleared when a tile arrives with zero bytes and set again when one decodes. isZoneActive and
	 * onKeyEvent both require it.
	 */
	private boolean dataReady = true;
	private boolean arrived = false;
	/**
	 * Holds the zone in use before the last off-route rebuild. drawItems falls back to it while
	 * findZone returns null, and isZoneActive accepts it in place of currentZone.
	 */
	protected Zone savedZone;

	private boolean arrivalNotified = false;

	public RouteGuideLayer(MapController ctrl, int mapId, long lon, long lat, TileListener parent) {
		super(ctrl, mapId, lon, lat, parent);
		if (parent != null) {
			// The parent hears onStart before state becomes 3. onKeyEvent does nothing until state
			// is 4 or 5.
			parent.onStart();
		}
		this.state = 3;
	}

	private Zone findRouteById(int zoneId) {
		for (Zone z : zones) {
			// Matches the zone's zoom field against the id and returns null when no zone matches.
			if (z.zoom == zoneId) {
				return z;
			}
		}
		return null;
	}

	private void handleOffRoute(MapController ctrl, long lon, long lat) {
		MapController.iconCache.setLevel(3);
		// The old zone is kept so drawing can continue while the rebuilt zones around the new
		// centre load, starting with the first missing tile.
		savedZone = currentZone;
		currentZone = null;
		initZones(ctrl, lon, lat);
		requestNextTile();
		AccessLogSender.sendLogId("2000_s001_03_003");
	}

	@Override
	public void onLocationChanged(long lon, long lat, boolean isGps) {
	}

	@Override
	protected boolean applyCamera(MapController ctrl) {
		int[] center = ctrl.toMapCoords(ViewportBounds.getWidth() / 2, ViewportBounds.getHeight() / 2);
		long lon = (long) center[0];
		long lat = (long) center[1];
		int zoom = ctrl.getZoom();

		// Below the first zone's zoom, event 10 and a log are sent only once. The flags block
		// repeats until the zoom comes back up, which sends event 11 and re-arms them. Returning
		// false makes onKeyEvent disable the layer.
		if (zones[0].zoom > zoom) {
			if (!arrived) {
				arrived = true;
				if (!arrivalNotified) {
					arrivalNotified = true;
					if (listener != null) {
						listener.onEvent(this, 10);
					}
					AccessLogSender.sendLogId("2000_s001_03_004");
				}
			}
			return false;
		}

		if (arrived) {
			arrived = false;
			if (arrivalNotified) {
				arrivalNotified = false;
				if (listener != null) {
					listener.onEvent(this, 11);
				}
			}
		}

		// Bounds are exclusive, so a centre exactly on boundLeft, boundRight, boundBottom or boundTop counts as
		// off route.
		if (lon <= boundLeft || lon >= boundRight || lat <= boundBottom || lat >= boundTop) {
			handleOffRoute(ctrl, lon, lat);
		}

		return true;
	}

	@Override
	public boolean isZoneActive(int zoneId) {
		return this.type == zoneId && this.state >= 5 && this.enabled && (this.currentZone != null || this.savedZone != null) && this.dataReady;
	}

	@Override
	protected void startBackgroundLoad() {
	}

	@Override
	public boolean checkZoom(int zoom, MapController ctrl) {
		return true;
	}

	@Override
	public void onTile(int state, ByteRecord data, int zoneId, long tileLon, long tileLat) {
		// A response for a tile no longer in the zones is dropped. Without a controller, the tile
		// is only unmarked.
		Tile tile = findTile(zoneId, tileLon, tileLat);
		if (tile == null) {
			return;
		} else if (this.mapView == null) {
			tile.requested = false;
			return;
		} else if (state == 0) {
			if (data != null) {
				byte[] bytes = data.getBytes();
				// Zero bytes clear dataReady and move state up to 5. If the layer is still
				// loading, event 6 follows a one-second sleep. This path returns without event 12.
				if (bytes.length == 0) {
					this.dataReady = false;
					if (this.state < 5) {
						this.state = 5;
						if (this.isLoading() && this.listener != null) {
							CommonUtils.sleepQuietly(1000);
							this.listener.onEvent(this, 6);
						}
					}
					tile.requested = false;
					return;
				}
				try {
					// The four record values become the tile's corners for drawItems. The first
					// decoded tile also sets currentZone if none is set. A decode failure is
					// caught, which leaves the tile without an image.
					tile.image = MapImage.decodeBytes(bytes, 0, bytes.length, MapImage.ScaleMode.NO_SCALE);
					tile.left = data.getTimeA();
					tile.top = data.getTimeB();
					tile.right = data.getTimeC();
					tile.bottom = data.getTimeD();
					this.dataReady = true;
					if (this.currentZone == null) {
						this.currentZone = findRouteById(zoneId);
					}
					if (this.state < 5) {
						this.state = 5;
						if (this.isLoading() && this.listener != null) {
							this.listener.onEvent(this, 6);
						}
					}
				} catch (OutOfMemoryError | Exception oom) {
				}
			} else {
				// The tile is unmarked so that requestNextTile, which skips marked tiles, can
				// fetch it again.
				tile.requested = false;
				this.requestNextTile();
			}
		} else if (state == 1) {
			tile.requested = false;
			this.requestNextTile();
		}
		// A tile that reaches this point is always unmarked and followed by event 12, including
		// after a decode failure.
		tile.requested = false;
		if (listener != null) {
			listener.onEvent(this, 12);
		}
	}

	@Override
	public void onResult(int state) {
	}

	@Override
	protected void requestNextTile() {
		MapController ctrl = this.mapView;
		if (ctrl == null) {
			return;
		}
		Zone zone = this.selectZone(ctrl.getZoom());
		// At most one fetch is submitted per call, for the first tile of the selected zone that
		// has no image and no pending request. Later tiles load through onTile and onKeyEvent
		// calling this method again.
		for (Tile tile : zone.tiles) {
			if (tile.image == null && !tile.requested) {
				tile.requested = true;
				int zoneId = zone.zoom;
				int tileX = tile.width;
				int tileY = tile.height;
				long lon = tile.x;
				long lat = tile.y;
				FetchTask task = new FetchTask(this.dataUrl, lon, lat, zoneId, tileX, tileY);
				task.setCallback(this);
				MapController.iconCache.submit(task, 3);
				break;
			}
		}
	}

	@Override
	public boolean drawItems(RenderCanvas canvas, ViewContext ctx) {
		Zone zone = this.findZone();
		if (zone == null) {
			zone = this.savedZone;
		}

		if (this.state < 1 || !this.enabled || zone == null) {
			return false;
		}
		// Same zoom cutoff as applyCamera, compared here against ctx.zoom.
		if (this.zones[0].zoom > ctx.zoom) {
			return false;
		}

		// Each image is centred on the view point of the tile's x,y and rotated with the view.
		// Width and height are the view distances from the left-bottom corner to right-bottom and
		// to left-top; corners at (0,0), (30,40) and (0,50) give 50 and 50. The squares are
		// computed in long.
		for (Tile tile : zone.tiles) {
			int[] p0 = ctx.toGeo((int) tile.x, (int) tile.y);
			int x0 = p0[0];
			int y0 = p0[1];
			int[] p1 = ctx.toGeo((int) tile.left, (int) tile.bottom);
			int x1 = p1[0];
			int y1 = p1[1];
			int[] p2 = ctx.toGeo((int) tile.right, (int) tile.bottom);
			int x2 = p2[0];
			int y2 = p2[1];
			int[] p3 = ctx.toGeo((int) tile.left, (int) tile.top);
			int x3 = p3[0];
			int y3 = p3[1];

			long dx1 = x2 - x1;
			long dy1 = y2 - y1;
			int width = (int) Math.sqrt(dx1 * dx1 + dy1 * dy1);
			long dx2 = x3 - x1;
			long dy2 = y3 - y1;
			int height = (int) Math.sqrt(dx2 * dx2 + dy2 * dy2);

			MapImage img = tile.image;
			if (img != null) {
				img.drawWithClip(canvas, x0, y0, ctx.rotation, x0 - width / 2, y0 - height / 2, width, height);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyEvent(int key) {
		MapController ctrl = this.mapView;
		if (ctrl == null) {
			return false;
		}
		boolean changed = false;

		// At state 4 the camera is still checked, so zoom events and off-route rebuilds happen,
		// but no change is reported.
		if (this.state == 4) {
			this.applyCamera(ctrl);
			return changed;
		}

		if (this.state != 5) {
			return changed;
		}

		boolean newActive = this.applyCamera(ctrl);
		if (!this.isLoading()) {
			newActive = false;
		}

		// If the camera check or isLoading fails, or no data is ready, the method only switches
		// enabled and reports whether that changed.
		if (!newActive || !this.dataReady) {
			if (this.enabled != newActive) {
				this.enabled = newActive;
				changed = true;
			}
			return changed;
		}

		Zone zone = this.selectZone(ctrl.getZoom());
		boolean needMore = false;
		// A different selected zone becomes current once any of its tiles has an image. In both
		// branches a missing image triggers one more request.
		if (this.currentZone == zone) {
			for (Tile tile : zone.tiles) {
				if (tile.image == null) {
					needMore = true;
					break;
				}
			}
		} else {
			boolean hasData = false;
			for (Tile tile : zone.tiles) {
				if (tile.image != null) {
					this.currentZone = zone;
					hasData = true;
				} else {
					needMore = true;
				}
			}
			if (hasData) {
				changed = true;
			}
		}

		if (needMore) {
			this.requestNextTile();
		}

		if (this.enabled != newActive) {
			this.enabled = newActive;
			changed = true;
		}
		return changed;
	}
}
