/*
 * Keeps tiles and overlays in two wrapping grids of reusable slots and moves them through a
 * two-phase update. Region queries such as countTilesInRange give slots a new target position.
 * collectTileUpdates and collectOverlayUpdates then commit each pending target, drop the old
 * payload and record the committed coordinates in a TileKeyEncoder. putTile and putOverlay later
 * fill a slot and settle it at the payload's own coordinates, and getTile and getOverlay return a
 * payload only while the slot's current coordinates match the request. Coordinates (0,0) mark an
 * empty slot, slot state is read and written while holding that slot's monitor, and setViewport or
 * allocate must run before any index is computed.
 */
package app.geo;

import app.codec.Buffer;
import app.codec.Generator;
import app.codec.Reader;
import app.codec.Sampler;

/** AbstractTileCache — two-phase slot update model for tiles and overlays. */
public abstract class AbstractTileCache
{
    /**
     * Set by setViewport. minScale sizes the grid there, and countTilesAt passes maxScale on as
     * the magnification.
     */
    protected int minScale;
    protected int maxScale;
    protected int midpoint;
    protected int scale;
    protected int capacity;

    String cacheName;
    /**
     * Its scaleX sets the slot spacing in setViewport.
     */
    public Sampler projection;
    private int sourceWidth;
    private int sourceHeight;
    private int tileSizeX;
    private int tileSizeY;
    private int zoomLevel;
    /**
     * Shared search window. collectCandidates writes its searchMin/Max bounds, which are read back
     * while holding a lock on this object.
     */
    private CandidateFinder regionCalc;
    /**
     * Receives Generator tiles through offerToLayer; may be null.
     */
    protected TileLayer overlayLayer;

    /**
     * Tile grid size, with slotCount = cols * rows. All are 0 until allocate runs, so tileIndex
     * must not be called before then.
     */
    protected int cols, rows, slotCount;
    /**
     * Overlay grid, about a quarter of the tile grid per side; see allocate.
     */
    protected int overlayCols, overlayRows, overlayCount;
    /**
     * When false, refreshTiles does nothing and getOverlay always returns null.
     */
    private boolean overlayEnabled;

    protected TileSlot[] tileSlots;
    protected OverlaySlot[] overlaySlots;

    // ── Slot ──────────────────────────────────────────────────────────────

    class TileSlot
    {
        /**
         * Payload for the current position. It is null while waiting for putTile and after a
         * commit moves the slot.
         */
        Reader tile;
        /**
         * target is where the slot has been asked to move and current is where it sits now. They
         * differ only between a move request and the next commit.
         */
        int    targetX, targetY;
        int    currentX, currentY;
    }

    class OverlaySlot
    {
        /**
         * Same layout as TileSlot, with coordinates on the overlay grid.
         */
        Buffer overlay;
        int     targetX, targetY;
        int     currentX, currentY;
    }

    // ── TileKeyEncoder — encodes tile-cache keys compactly ────────────────

	public static class TileKeyEncoder
	{
		private String name;
		/**
		 * Fixed 100-entry buffers; add ignores points beyond the 100th.
		 */
		private int[] xs;
		private int[] ys;
		private int count;

		TileKeyEncoder(String name)
		{
			this.name = name;
			this.xs = new int[100];
			this.ys = new int[100];
			this.count = 0;
		}

		/**
		 * Joins the non-empty encodings after prefix and "?B=". A negative count means all
		 * encoders, so encodings "a", "" and "b" give prefix?B=a,b.
		 */
		static String encodeAll(String prefix, TileKeyEncoder[] encoders, int count)
		{
			if(count < 0)
				count = encoders.length;

			StringBuffer sb = new StringBuffer(256);
			sb.append(prefix);
			sb.append("?");
			sb.append("B=");
			boolean first = true;

			for(int i = 0; i < count; i++)
			{
				String s = encoders[i].encode();

				// An empty encoder adds neither text nor a comma.
				if(s.length() == 0) continue;

				if(!first) sb.append(",");
				else first = false;

				sb.append(s);
			}

			return sb.toString();
		}

		/**
		 * Digits are produced least significant first and then reversed. For 125, 125 % 62 gives
		 * '1' and 2 gives '2', reversed to "21". Zero yields "0", a negative n skips the loop and
		 * yields an empty string, and ten chars hold any int, which needs at most six digits.
		 */
		private String encodeBase62(int n)
		{
			if(n == 0) return "0";
			char[] digits = new char[10];
			int pos = 0;
			String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			while(n > 0)
			{
				digits[pos] = chars.charAt(n % 62);
				n /= 62;
				pos++;
			}
			for(int i = 0; i < pos / 2; i++)
			{
				char tmp = digits[i];
				digits[i] = digits[pos - i - 1];
				digits[pos - i - 1] = tmp;
			}
			return new String(digits, 0, pos);
		}

		/**
		 * Points past the 100-entry capacity are dropped without notice.
		 */
		void add(int x, int y)
		{
			if(count < xs.length)
			{
				xs[count] = x;
				ys[count] = y;
				count++;
			}
		}

		/**
		 * Writes name, base62 minX, '.', base62 minY, '.', then one base62 digit each for every
		 * point's dx and dy from that corner. For name "t", points (124,10) and (125,12) give
		 * "20", "a", "00" and "12", so the result is "t20.a.0012".
		 */
		public String encode()
		{
			if(count == 0)
				return "";

			int minX = 999999999;
			int minY = 999999999;

			for(int i = 0; i < count; i++)
			{
				if(minX > xs[i]) minX = xs[i];
				if(minY > ys[i]) minY = ys[i];
			}

			StringBuffer sb = new StringBuffer(256);

			int colFailures = 0;

			for(int i = 0; i < count; i++)
			{
				// The header is written once, before the first point, even if that point is
				// skipped below.
				if(i == 0)
				{
					sb.append(name);
					sb.append(encodeBase62(minX));
					sb.append(".");
					sb.append(encodeBase62(minY));
					sb.append(".");
				}

				int dx = xs[i] - minX;
				int dy = ys[i] - minY;

				// An offset of 62 or more does not fit in one base62 digit, so that point is left
				// out of this string.
				if(62 <= dx || 62 <= dy)
				{
					colFailures++;
					continue;
				}

				sb.append(encodeBase62(dx));
				sb.append(encodeBase62(dy));
			}

			// Only when every point was left out are the points regrouped into those on the
			// minimum column and those on the minimum row. Points in neither group are not
			// encoded. Each group contains a point at its own minimum on the other axis, so the
			// nested encode keeps at least that point and the recursion ends after one level.
			if(colFailures == count)
			{
				TileKeyEncoder xEnc = new TileKeyEncoder(name);
				TileKeyEncoder yEnc = new TileKeyEncoder(name);

				for(int i = 0; i < count; i++)
				{
					if(minX == xs[i]) xEnc.add(xs[i], ys[i]);
					if(minY == ys[i]) yEnc.add(xs[i], ys[i]);
				}

				return xEnc.encode() + "," + yEnc.encode();
			}

			return sb.toString();
		}
	}

    // ── Constructor ───────────────────────────────────────────────────────

    protected AbstractTileCache(
        int           zoomLevel,
        String        cacheName,
        Sampler projection,
        int           sourceWidth,
        int           sourceHeight,
        int           tileSizeX,
        int           tileSizeY,
        boolean       overlayEnabled,
        int           capacity,
        CandidateFinder regionCalc,
        TileLayer     overlayLayer)
    {
        // The slot grids stay unallocated here; setViewport or allocate must follow.
        this.zoomLevel      = zoomLevel;
        this.cacheName      = cacheName;
        this.projection     = projection;
        this.sourceWidth    = sourceWidth;
        this.sourceHeight   = sourceHeight;
        this.tileSizeX      = tileSizeX;
        this.tileSizeY      = tileSizeY;
        this.overlayEnabled = overlayEnabled;
        this.capacity       = capacity;
        this.regionCalc     = regionCalc;
        this.overlayLayer   = overlayLayer;
    }

    // ══════════════════════════════════════════════════════════════════════
    // Slot move / update
    // ══════════════════════════════════════════════════════════════════════

    private boolean updateTileSlot(int x, int y)
    {
        // Gives the slot for (x,y) that position as its target and returns true only when a new
        // target was set. A slot already settled there with a payload, or a request for (0,0),
        // changes nothing. Because the grid wraps, this can retarget a slot that still holds
        // another position, for example (10,3) over (2,3) on an 8x8 grid.
        int idx = this.tileIndex(x, y);
        TileSlot slot = this.tileSlots[idx];
        if(slot == null)
            return false;

        synchronized(slot)
        {
            if(this.isTileCurrent(idx, x, y))
                return false;
            if(x == 0 && y == 0)
                return false;
            this.moveTileSlot(idx, x, y);
            return true;
        }
    }

    private boolean updateOverlaySlot(int x, int y)
    {
        // Same rule as updateTileSlot, on overlay coordinates.
        int idx = this.overlayIndex(x, y);
        OverlaySlot slot = this.overlaySlots[idx];
        if(slot == null)
            return false;

        synchronized(slot)
        {
            if(this.isOverlayCurrent(idx, x, y))
                return false;
            if(x == 0 && y == 0)
                return false;
            this.moveOverlaySlot(idx, x, y);
            return true;
        }
    }

    private boolean assignTile(int idx, Reader tile)
    {
        // Settles the slot at the tile's coordinates with current equal to target, so it no longer
        // counts as moving or idle. A tile is refused when the slot already holds one for the same
        // coordinates whose isOpen() is false, and any exception returns false.
        try
        {
            TileSlot slot = this.tileSlots[idx];
            if(slot.tile != null && !slot.tile.isOpen()
                && slot.tile.tileX == tile.tileX
                && slot.tile.tileY == tile.tileY)
                return false;
            slot.tile = tile;
            slot.currentX = tile.tileX;
            slot.currentY = tile.tileY;
            slot.targetX = tile.tileX;
            slot.targetY = tile.tileY;
            return true;
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    private boolean assignOverlay(int idx, Buffer overlay)
    {
        try
        {
            // Same as assignTile, except an existing overlay at the same coordinates blocks
            // replacement only while its isEmpty() is false.
            OverlaySlot slot = this.overlaySlots[idx];
            if(slot.overlay != null && !slot.overlay.isEmpty()
                && slot.overlay.tileX == overlay.tileX
                && slot.overlay.tileY == overlay.tileY)
                return false;
            slot.overlay = overlay;
            slot.currentX = overlay.tileX;
            slot.currentY = overlay.tileY;
            slot.targetX = overlay.tileX;
            slot.targetY = overlay.tileY;
            return true;
        }
        catch(Exception ex)
        {
            return false;
        }
    }

    private void moveTileSlot(int idx, int x, int y)
    {
        // Sets only the target. The current position and payload stay until commitTileMove.
        TileSlot slot = this.tileSlots[idx];
        slot.targetX = x;
        slot.targetY = y;
    }

    private void moveOverlaySlot(int idx, int x, int y)
    {
        OverlaySlot slot = this.overlaySlots[idx];
        slot.targetX = x;
        slot.targetY = y;
    }

    private void clearTileSlot(int idx)
    {
        // Resets to the empty state: no payload and all coordinates 0. Neither isTileIdle, which
        // needs a nonzero currentX, nor isTileMoving matches this state.
        TileSlot slot = this.tileSlots[idx];
        slot.tile = null;
        slot.currentX = 0;
        slot.targetY = 0;
        slot.targetX = 0;
        slot.currentY = 0;
    }

    private void clearOverlaySlot(int idx)
    {
        // Overlay counterpart of clearTileSlot.
        OverlaySlot slot = this.overlaySlots[idx];
        slot.overlay = null;
        slot.currentX = 0;
        slot.targetY = 0;
        slot.targetX = 0;
        slot.currentY = 0;
    }

    // ── Slot state checks ─────────────────────────────────────────────────

    private boolean isTileAt(int idx, int x, int y)
    {
        // Checks only the current position, so a slot with a pending move still answers for its
        // old coordinates.
        TileSlot slot = this.tileSlots[idx];
        return slot.currentX == x && slot.currentY == y;
    }

    private boolean isOverlayAt(int idx, int x, int y)
    {
        OverlaySlot slot = this.overlaySlots[idx];
        return slot.currentX == x && slot.currentY == y;
    }

    private boolean isTileCurrent(int idx, int x, int y)
    {
        // True when the slot is settled at (x,y) and holds a payload, in which case updateTileSlot
        // has nothing to do.
        TileSlot slot = this.tileSlots[idx];
        return slot.tile != null
            && slot.currentX == slot.targetX
            && slot.currentY == slot.targetY
            && slot.currentX == x
            && slot.currentY == y;
    }

    private boolean isOverlayCurrent(int idx, int x, int y)
    {
        OverlaySlot slot = this.overlaySlots[idx];
        return slot.overlay != null
            && slot.currentX == slot.targetX
            && slot.currentY == slot.targetY
            && slot.currentX == x
            && slot.currentY == y;
    }

    protected boolean isOverlayIdle(int idx)
    {
        // Overlay counterpart of isTileIdle.
        OverlaySlot slot = this.overlaySlots[idx];
        return slot.currentX != 0
            && slot.currentX == slot.targetX
            && slot.currentY == slot.targetY
            && slot.overlay == null;
    }

    protected boolean isTileIdle(int idx)
    {
        // Settled at a nonzero position but without payload, meaning it is committed and waiting
        // for putTile. collectTileUpdates reports such a slot again on every pass until a tile
        // arrives.
        TileSlot slot = this.tileSlots[idx];
        return slot.currentX != 0
            && slot.currentX == slot.targetX
            && slot.currentY == slot.targetY
            && slot.tile == null;
    }

    protected boolean isTileMoving(int idx)
    {
        // True when a move was requested but not yet committed.
        TileSlot slot = this.tileSlots[idx];
        return slot.currentX != slot.targetX
            || slot.currentY != slot.targetY;
    }

    protected boolean isOverlayMoving(int idx)
    {
        OverlaySlot slot = this.overlaySlots[idx];
        return slot.currentX != slot.targetX
            || slot.currentY != slot.targetY;
    }

    // ── Reconcile ─────────────────────────────────────────────────────────

    int countPending()
    {
        return 0;
    }

    TileKeyEncoder collectTileUpdates()
    {
        // Commits every pending move and records the target of each moving or idle slot, returning
        // null when none qualified. Idle slots already have current equal to target, so
        // commitTileMove leaves them as they are, but they are still recorded.
        TileKeyEncoder enc = new TileKeyEncoder(this.cacheName);
        int changed = 0;
        for(int idx = 0; idx < this.slotCount; idx++)
        {
            TileSlot slot = this.tileSlots[idx];
            if(slot == null)
                continue;
            synchronized(slot)
            {
                if(this.isTileMoving(idx) || this.isTileIdle(idx))
                {
                    this.commitTileMove(idx);
                    changed++;
                    enc.add(this.tileSlots[idx].targetX, this.tileSlots[idx].targetY);
                }
            }
        }
        return changed == 0 ? null : enc;
    }

    TileKeyEncoder collectOverlayUpdates()
    {
        TileKeyEncoder enc = new TileKeyEncoder(this.cacheName);
        int changed = 0;
        for(int idx = 0; idx < this.overlayCount; idx++)
        {
            OverlaySlot slot = this.overlaySlots[idx];
            if(slot == null)
                continue;
            synchronized(slot)
            {
                if(this.isOverlayMoving(idx) || this.isOverlayIdle(idx))
                {
                    this.commitOverlayMove(idx);
                    changed++;
                    // Overlay coordinates are multiplied by 4 to put them on the tile scale, so
                    // overlay (3,2) is recorded as (12,8).
                    enc.add(
                        this.overlaySlots[idx].targetX * 4,
                        this.overlaySlots[idx].targetY * 4);
                }
            }
        }
        return changed == 0 ? null : enc;
    }

    boolean refreshTiles()
    {
        // Does nothing when overlays are disabled.
        if(!this.overlayEnabled)
            return false;
        boolean changed = false;
        for(int idx = 0; idx < this.slotCount; idx++)
        {
            TileSlot slot = this.tileSlots[idx];
            if(slot == null)
                continue;
            synchronized(slot)
            {
                if(this.isTileMoving(idx) || this.isTileIdle(idx))
                    continue;
                if(this.tileSlots[idx].tile == null || this.tileSlots[idx].tile.isOpen())
                    continue;
                // A settled tile whose payload's isOpen() is false asks the overlay slot covering
                // it to move there, so tile (13,9) maps to overlay (3,2). The overlay slot lock is
                // taken while this tile slot lock is held.
                int columnX = this.tileSlots[idx].currentX / 4;
                int columnY = this.tileSlots[idx].currentY / 4;
                changed |= this.updateOverlaySlot(columnX, columnY);
            }
        }
        return changed;
    }

    protected void commitTileMove(int idx)
    {
        TileSlot slot = this.tileSlots[idx];
        // An already committed slot returns early so its payload survives. Otherwise the payload
        // belongs to the previous position and is dropped.
        if(slot.currentX == slot.targetX && slot.currentY == slot.targetY)
            return;
        slot.tile = null;
        slot.currentX = slot.targetX;
        slot.currentY = slot.targetY;
    }

    protected void commitOverlayMove(int idx)
    {
        OverlaySlot slot = this.overlaySlots[idx];
        if(slot.currentX == slot.targetX && slot.currentY == slot.targetY)
            return;
        slot.overlay = null;
        slot.currentX = slot.targetX;
        slot.currentY = slot.targetY;
    }

    // ── Setup / lifecycle ─────────────────────────────────────────────────

    public void setViewport(int minScale, int maxScale, int width, int height)
    {
        // A zero dimension leaves everything unchanged, including the scales.
        if(width == 0 || height == 0)
            return;
        this.minScale = minScale;
        this.maxScale = maxScale;
        // spacing must come out at least 1, or the divisions below throw ArithmeticException. With
        // spacing 256, an 800x600 view gives 855/256 + 1 = 4 rows and 1055/256 + 1 = 5 columns, so
        // max(5,4) + 3 = 8, an 8x8 grid.
        int spacing = (int)((float)this.projection.scaleX * (float)minScale * 204.0F / 255.0F / 1024.0F);
        int heightTiles = (height + (spacing - 1)) / spacing + 1;
        int widthTiles = (width + (spacing - 1)) / spacing + 1;
        int slotCount = Math.max(widthTiles, heightTiles) + 3;
        // The grid only grows. Reallocating replaces every slot and so discards all cached tiles
        // and overlays.
        if(this.cols < slotCount || this.rows < slotCount)
        {
            this.allocate(slotCount, slotCount);
        }
    }

    /**
     * Locks this before each slot, the same order countVisibleTiles uses.
     */
    public synchronized void clear()
    {
        for(int idx = 0; idx < this.slotCount; idx++)
        {
            if(this.tileSlots[idx] != null)
                synchronized(this.tileSlots[idx])
                {
                    this.clearTileSlot(idx);
                }
        }
        for(int idx = 0; idx < this.overlayCount; idx++)
        {
            if(this.overlaySlots[idx] != null)
                synchronized(this.overlaySlots[idx])
                {
                    this.clearOverlaySlot(idx);
                }
        }
    }

    protected int countVisibleTiles(int startX, int startY, int endX, int endY)
    {
        int count = 0;
        // Holding this keeps clear from interleaving with a batch of move requests.
        synchronized(this)
        {
            // Both bounds are inclusive.
            for(int y = startY; y <= endY; y++)
                for(int x = startX; x <= endX; x++)
                {
                    if(updateTileSlot(x, y))
                        count++;
                }
        }
        return count;
    }

    int countTilesInRange(long centerLongitudeK,
                                          long centerLatitudeK, int magnification, int magnitudeLevel, Viewport bounds, int tileRadius, long viewportLon, long viewportLat)
    {
        // collectCandidates writes the search bounds into the shared finder, so the lock must
        // cover both that call and the reads that follow.
        synchronized(this.regionCalc)
        {
            this.regionCalc.collectCandidates(this.projection, bounds, centerLongitudeK + viewportLon, centerLatitudeK + viewportLat, magnification, magnitudeLevel, tileRadius);
            this.midpoint = (this.regionCalc.searchMinX + this.regionCalc.searchMaxX) / 2;
            this.midpoint = (this.regionCalc.searchMinY + this.regionCalc.searchMaxY) / 2;
            return this.countVisibleTiles(this.regionCalc.searchMinX, this.regionCalc.searchMinY, this.regionCalc.searchMaxX, this.regionCalc.searchMaxY);
        }
    }

    int countTilesAt(long centerLongitudeK,
                                          long centerLatitudeK, int magnitudeLevel, Viewport bounds, int tileRadius, long viewportLon, long viewportLat)
    {
        // Same as countTilesInRange, with maxScale as the magnification.
        return this.countTilesInRange(centerLongitudeK, centerLatitudeK, this.maxScale, magnitudeLevel, bounds, tileRadius, viewportLon, viewportLat);
    }

    // ── Fetch completion ──────────────────────────────────────────────────

    protected boolean putTile(Reader tile)
    {
        if(tile == null)
            return false;
        // The slot is found from the tile's own coordinates, so a tile for a position the slot
        // never targeted still replaces what it held.
        int idx = this.tileIndex(tile.tileX, tile.tileY);
        TileSlot slot = this.tileSlots[idx];
        if(slot == null)
            return false;
        synchronized(slot)
        {
            return this.assignTile(idx, tile);
        }
    }

    protected boolean putOverlay(Buffer overlay)
    {
        if(overlay == null)
            return false;
        int idx = this.overlayIndex(overlay.tileX, overlay.tileY);
        OverlaySlot slot = this.overlaySlots[idx];
        if(slot == null)
            return false;
        synchronized(slot)
        {
            return this.assignOverlay(idx, overlay);
        }
    }

    protected boolean offerToLayer(Generator tile)
    {
        if(tile == null)
            return false;
        // Returns false when no layer is attached.
        return this.overlayLayer != null
            ? this.overlayLayer.put(tile) : false;
    }

    // ── Eviction ──────────────────────────────────────────────────────────

    void evictStaleSlots()
    {
        // MapRenderer.tileDetailC selects the policy. 0 keeps everything, 1 clears only idle slots
        // still waiting for a fetch, and any other value also clears slots with pending moves.
        if(MapRenderer.tileDetailC == 0)
            return;
        if(MapRenderer.tileDetailC == 1)
        {
            for(int idx = 0; idx < this.slotCount; idx++)
                if(this.tileSlots[idx] != null)
                {
                    synchronized(this.tileSlots[idx])
                    {
                        if(this.isTileIdle(idx))
                            this.clearTileSlot(idx);
                    }
                }
            for(int idx = 0; idx < this.overlayCount; idx++)
                if(this.overlaySlots[idx] != null)
                {
                    synchronized(this.overlaySlots[idx])
                    {
                        if(this.isOverlayIdle(idx))
                            this.clearOverlaySlot(idx);
                    }
                }
        }
        else
        {
            // Clearing a moving slot also drops its pending target, so the next collect does not
            // report it.
            for(int idx = 0; idx < this.slotCount; idx++)
                if(this.tileSlots[idx] != null)
                {
                    synchronized(this.tileSlots[idx])
                    {
                        if(this.isTileIdle(idx) || this.isTileMoving(idx))
                            this.clearTileSlot(idx);
                    }
                }
            for(int idx = 0; idx < this.overlayCount; idx++)
                if(this.overlaySlots[idx] != null)
                {
                    synchronized(this.overlaySlots[idx])
                    {
                        if(this.isOverlayIdle(idx) || this.isOverlayMoving(idx))
                            this.clearOverlaySlot(idx);
                    }
                }
        }
    }

    // ── Allocation ────────────────────────────────────────────────────────

    protected void allocate(int cols, int rows)
    {
        // Each overlay side is (n+1)/4 + 1, so 8 tile columns give 9/4 + 1 = 3 overlay columns.
        this.cols = cols;
        this.rows = rows;
        this.slotCount = cols * rows;
        this.tileSlots = new TileSlot[this.slotCount];
        for(int i = 0; i < this.slotCount; i++)
            this.tileSlots[i] = new TileSlot();
        this.overlayCols = (cols + 1) / 4 + 1;
        this.overlayRows = (rows + 1) / 4 + 1;
        this.overlayCount = this.overlayCols * this.overlayRows;
        this.overlaySlots = new OverlaySlot[this.overlayCount];
        for(int i = 0; i < this.overlayCount; i++)
            this.overlaySlots[i] = new OverlaySlot();
    }

    // ── Slot access ───────────────────────────────────────────────────────

    public Reader getTile(int x, int y)
    {
        // Returns null when the slot sits at other coordinates or holds nothing.
        int idx = this.tileIndex(x, y);
        TileSlot slot = this.tileSlots[idx];
        if(slot == null)
            return null;
        synchronized(slot)
        {
            return this.isTileAt(idx, x, y)
                ? this.tileSlots[idx].tile : null;
        }
    }

    public Buffer getOverlay(int x, int y)
    {
        if(!this.overlayEnabled)
            return null;
        int idx = this.overlayIndex(x, y);
        OverlaySlot slot = this.overlaySlots[idx];
        if(slot == null)
            return null;
        synchronized(slot)
        {
            return this.isOverlayAt(idx, x, y)
                ? this.overlaySlots[idx].overlay : null;
        }
    }

    public int tileIndex(int x, int y)
    {
        // Wraps coordinates onto the grid, so x and y must be non-negative (Java's % keeps the
        // sign) and cols nonzero. On an 8x8 grid, (10,3) gives 2 + 3*8 = 26, the same slot as
        // (2,3).
        return x % this.cols + (y % this.rows) * this.cols;
    }

    public int overlayIndex(int x, int y)
    {
        return x % this.overlayCols + (y % this.overlayRows) * this.overlayCols;
    }

    // ── Counters and getters ──────────────────────────────────────────────

    int countMovingTiles()
    {
        // Uses the same test as collectTileUpdates, so it counts what the next collect would
        // record, without committing anything.
        int count = 0;
        for(int idx = 0; idx < this.slotCount; idx++)
            if(this.tileSlots[idx] != null)
            {
                synchronized(this.tileSlots[idx])
                {
                    if(this.isTileMoving(idx) || this.isTileIdle(idx))
                        count++;
                }
            }
        return count;
    }

    int countMovingOverlays()
    {
        int count = 0;
        for(int idx = 0; idx < this.overlayCount; idx++)
            if(this.overlaySlots[idx] != null)
            {
                synchronized(this.overlaySlots[idx])
                {
                    if(this.isOverlayMoving(idx) || this.isOverlayIdle(idx))
                        count++;
                }
            }
        return count;
    }

    public int getMaxScale() { return this.maxScale; }

    public int getMinScale() { return this.minScale; }

    public int getZoomLevel() { return this.zoomLevel; }

    public boolean getOverlayEnabled() { return this.overlayEnabled; }
}
