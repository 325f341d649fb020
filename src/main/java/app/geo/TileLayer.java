/*
 * Holds layer tiles (Generator objects) in one wrapping grid of slots and runs them through a
 * two-phase model. updateRegion gives slots a target position, collectUpdates commits those moves
 * and records their coordinates in an AbstractTileCache.TileKeyEncoder, and put fills a slot once
 * a tile arrives. hitTest, getLayerLabel and hasFeatureNear turn a position into tile coordinates
 * through the projection and ask the tile settled there. The grid starts with zero size, so
 * setViewport must size it before any index is computed.
 */
package app.geo;

import app.codec.Generator;
import app.codec.Sampler;
import app.map.overlay2.ViewContext;

/** TileLayer holds layer tiles in slots keyed by tile coordinates. */
public class TileLayer
{
    /**
     * Shared search window whose bounds are read while holding a lock on it.
     */
    private final CandidateFinder window;

    private String name;
    private Sampler projection;

    /**
     * Starts as a zero-length array; resize replaces it wholesale.
     */
    private LayerSlot[] slots;
    private int slotCount;
    private int cols, rows;

    // ── Slot class ────────────────────────────────────────────────────────

    private class LayerSlot
    {
        Generator tile;
        int    targetX, targetY;
        /**
         * (0,0) marks an empty slot. target differs from current only while a move is pending.
         */
        int    currentX, currentY;
    }

    // ── Constructor ───────────────────────────────────────────────────────

    public TileLayer(String name, Sampler projection, CandidateFinder window)
    {
        this.name = name;
        this.projection = projection;
        this.window = window;
        this.slotCount = 0;
        this.slots = new LayerSlot[0];
    }

    // ── Slot management ───────────────────────────────────────────────────

    private void clearSlot(int idx)
    {
        LayerSlot slot = this.slots[idx];
        slot.tile = null;
        slot.currentX = 0;
        slot.targetY = 0;
        slot.targetX = 0;
        slot.currentY = 0;
    }

    private void resize(int cols, int rows)
    {
        // Drops every tile held; setViewport calls it only when the grid must grow.
        this.cols = cols;
        this.rows = rows;
        this.slotCount = cols * rows;
        this.slots = new LayerSlot[this.slotCount];
        for(int i = 0; i < this.slotCount; i++)
            this.slots[i] = new LayerSlot();
    }

    private boolean isSlotAt(int idx, int x, int y)
    {
        LayerSlot slot = this.slots[idx];
        return slot.currentX == x && slot.currentY == y;
    }

    private int slotIndex(int x, int y)
    {
        // Requires non-negative coordinates and a nonzero cols. On a 6x6 grid, (7,1) maps to 1 +
        // 1*6 = 7.
        return x % this.cols + (y % this.rows) * this.cols;
    }

    private boolean isSlotCurrent(int idx, int x, int y)
    {
        LayerSlot slot = this.slots[idx];
        return slot.tile != null
            && slot.currentX == slot.targetX
            && slot.currentY == slot.targetY
            && slot.currentX == x
            && slot.currentY == y;
    }

    private boolean isSlotIdle(int idx)
    {
        LayerSlot slot = this.slots[idx];
        // Committed to a nonzero position but still waiting for put.
        return slot.currentX != 0
            && slot.currentX == slot.targetX
            && slot.currentY == slot.targetY
            && slot.tile == null;
    }

    private boolean isSlotMoving(int idx)
    {
        LayerSlot slot = this.slots[idx];
        return slot.currentX != slot.targetX
            || slot.currentY != slot.targetY;
    }

    private boolean fillSlot(int x, int y)
    {
        // Only sets a target; put fills the slot later. Returns false when the slot is already
        // settled at (x,y) with a tile, or for (0,0).
        int idx = this.slotIndex(x, y);
        LayerSlot slot = this.slots[idx];
        if(slot == null)
            return false;

        synchronized(slot)
        {
            if(this.isSlotCurrent(idx, x, y))
                return false;
            if(x == 0 && y == 0)
                return false;
            this.moveSlot(idx, x, y);
            return true;
        }
    }

    private int countFilled(int startX, int startY, int endX, int endY)
    {
        int count = 0;
        // Locks this before each slot, the same order clearAll uses.
        synchronized(this)
        {
            for(int y = startY; y <= endY; y++)
                for(int x = startX; x <= endX; x++)
                {
                    if(this.fillSlot(x, y))
                        count++;
                }
        }
        return count;
    }

    private boolean assignLayerTile(int idx, Generator tile)
    {
        try
        {
            // Replaces any held tile unconditionally and settles the slot at the tile's
            // coordinates. An exception yields false.
            LayerSlot slot = this.slots[idx];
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

    private void commitSlotMove(int idx)
    {
        LayerSlot slot = this.slots[idx];
        if(slot.currentX == slot.targetX && slot.currentY == slot.targetY)
            return;
        // The old tile belongs to the previous position, so it is dropped before the slot takes
        // the target.
        slot.tile = null;
        slot.currentX = slot.targetX;
        slot.currentY = slot.targetY;
    }

    private void moveSlot(int idx, int x, int y)
    {
        LayerSlot slot = this.slots[idx];
        slot.targetX = x;
        slot.targetY = y;
    }

    // ── Write ─────────────────────────────────────────────────────────────

    boolean put(Generator tile)
    {
        if(tile == null)
            return false;
        // The slot is chosen from the tile's own coordinates.
        int idx = this.slotIndex(tile.tileX, tile.tileY);
        LayerSlot slot = this.slots[idx];
        if(slot == null)
            return false;

        synchronized(slot)
        {
            return this.assignLayerTile(idx, tile);
        }
    }

    // ── Clear / Evict ─────────────────────────────────────────────────────

    synchronized void clearAll()
    {
        for(int idx = 0; idx < this.slotCount; idx++)
            if(this.slots[idx] != null)
                synchronized(this.slots[idx])
                {
                    this.clearSlot(idx);
                }
    }

    void evictStale()
    {
        // A value of 0 keeps everything, 1 clears only idle slots, and any other value also clears
        // slots with pending moves.
        if(MapRenderer.tileDetailC == 0)
            return;
        if(MapRenderer.tileDetailC == 1)
        {
            for(int idx = 0; idx < this.slotCount; idx++)
                if(this.slots[idx] != null)
                {
                    synchronized(this.slots[idx])
                    {
                        if(this.isSlotIdle(idx))
                            this.clearSlot(idx);
                    }
                }
        }
        else
        {
            for(int idx = 0; idx < this.slotCount; idx++)
                if(this.slots[idx] != null)
                {
                    synchronized(this.slots[idx])
                    {
                        if(this.isSlotIdle(idx) || this.isSlotMoving(idx))
                            this.clearSlot(idx);
                    }
                }
        }
    }

    // ── Rendering ─────────────────────────────────────────────────────────

    void draw(RenderContext g, ViewContext context)
    {
        // Renders every held tile whatever its coordinates, without taking slot locks.
        for(LayerSlot slot : this.slots)
        {
            Generator tile = slot == null ? null : slot.tile;
            if(tile == null)
                continue;
            tile.render(g, context);
        }
    }

    Generator getLayerTile(int x, int y)
    {
        int idx = this.slotIndex(x, y);
        LayerSlot slot = this.slots[idx];
        if(slot == null)
            return null;

        synchronized(slot)
        {
            return this.isSlotAt(idx, x, y)
                ? this.slots[idx].tile : null;
        }
    }

    String getLayerLabel(int pixelSize, long kx, long ky)
    {
        // fillTileCoords writes tile x and y into the array. Returns null when no tile is settled
        // there.
        int[] tileXY = new int[2];
        this.projection.fillTileCoords(tileXY, kx, ky);
        Generator tile = this.getLayerTile(tileXY[0], tileXY[1]);
        if(tile != null)
            return tile.label(pixelSize, kx, ky);
        return null;
    }

    int countActive()
    {
        int count = 0;
        for(int idx = 0; idx < this.slotCount; idx++)
            if(this.slots[idx] != null)
            {
                synchronized(this.slots[idx])
                {
                    if(this.isSlotMoving(idx) || this.isSlotIdle(idx))
                        count++;
                }
            }
        return count;
    }

    int getFirstChar()
    {
        // Returns the first character of the name as an int; an empty name throws.
        return this.name.charAt(0);
    }

    boolean hitTest(int pixelSize, long kx, long ky)
    {
        int[] tileXY = new int[2];
        this.projection.fillTileCoords(tileXY, kx, ky);
        Generator tile = this.getLayerTile(tileXY[0], tileXY[1]);
        if(tile != null)
            return tile.matches(pixelSize, kx, ky);
        return false;
    }

    boolean hasFeatureNear(long kx, long ky)
    {
        int[] tileXY = new int[2];
        this.projection.fillTileCoords(tileXY, kx, ky);
        // Checks the 3x3 block of tiles around the point and stops at the first tile whose
        // isWithin accepts it.
        for(int dx = -1; dx <= 1; dx++)
            for(int dy = -1; dy <= 1; dy++)
            {
                // Negative neighbours are skipped because slotIndex cannot map them.
                if(tileXY[0] + dx < 0 || tileXY[1] + dy < 0)
                    continue;
                Generator tile = this.getLayerTile(tileXY[0] + dx, tileXY[1] + dy);
                if(tile != null && tile.isWithin(kx, ky))
                    return true;
            }
        return false;
    }

    // ── Phase sync ───────────────────────────────────────────────────────

    AbstractTileCache.TileKeyEncoder collectUpdates()
    {
        // Records the target of each moving or idle slot after committing it, unscaled. Returns
        // null when none qualified.
        AbstractTileCache.TileKeyEncoder enc = new AbstractTileCache.TileKeyEncoder(this.name);
        int changed = 0;
        for(int idx = 0; idx < this.slotCount; idx++)
        {
            LayerSlot slot = this.slots[idx];
            if(slot == null)
                continue;
            synchronized(slot)
            {
                if(this.isSlotMoving(idx) || this.isSlotIdle(idx))
                {
                    this.commitSlotMove(idx);
                    changed++;
                    enc.add(this.slots[idx].targetX, this.slots[idx].targetY);
                }
            }
        }
        return changed == 0
            ? null : enc;
    }

    // ── Pan / Zoom ────────────────────────────────────────────────────────

    int updateRegion(
        long kx, long ky,
        int  pixelSize,
        int  width,
        Viewport bounds,
        int  zoom,
        long mxK, long myK)
    {
        synchronized(this.window)
        {
            // The search bounds live in the shared window, so the lock covers the search and the
            // reads of its bounds.
            this.window.collectCandidates(this.projection, bounds, kx + mxK, ky + myK, pixelSize, width, zoom);
            return this.countFilled(this.window.searchMinX, this.window.searchMinY, this.window.searchMaxX, this.window.searchMaxY);
        }
    }

    public void setViewport(int minScale, int maxScale, int width, int height)
    {
        if(width == 0 || height == 0)
            return;
        // Same sizing as AbstractTileCache.setViewport but without storing the scales. tileSize
        // must be at least 1, and the grid only grows.
        int tileSize = (int)((float)this.projection.scaleX * (float)minScale * 204.0F / 255.0F / 1024.0F);
        int rowsNeeded = (height + (tileSize - 1)) / tileSize + 1;
        int colsNeeded = (width + (tileSize - 1)) / tileSize + 1;
        int slotCount = Math.max(colsNeeded, rowsNeeded) + 3;
        if(this.cols < slotCount || this.rows < slotCount)
        {
            this.resize(slotCount, slotCount);
        }
    }
}
