/*
 * Gathers the map tiles that cover a rotated viewport. configure projects the viewport's four
 * rotated corners through the cache's projection into world bounds, then turns those bounds into a
 * tile-index search rectangle. collectTiles must run after configure, because it reads that
 * rectangle and the grid set there. collectTiles visits each tile position in square rings around
 * the rectangle's center and stores the tiles the cache returns in tiles. It also records each
 * touched 4-by-4 overlay block in results and queues that block's overlay in pendingTiles, then
 * sums up the walk in complete and allLoaded.
 */
package app.geo;

import app.codec.Buffer;
import app.codec.Reader;
import app.codec.Sampler;
import app.io.Trig;
import java.util.ArrayList;

/**
 * The search rectangle, projected bounds, results list and reserved fields used below are not
 * declared here; they come through the superclass, and this class only fills them.
 */
public class TileSet extends CandidateFinder {
    /**
     * Divisor base for projected offsets, which configure divides by zoom * 4, so it must be
     * non-zero whenever configure runs with a cache.
     */
    int zoom;
    /**
     * Set by collectTiles when every in-range position of the walk returned a tile, that is when
     * the count of positions equals tiles.size().
     */
    boolean complete;
    /**
     * Stored by configure as given; the corner rotation there uses the separate rotAngle argument
     * instead.
     */
    public int rotation;
    /**
     * True only alongside complete, and only when each counted tile was ready: either not open, or
     * open with a non-null createSource result.
     */
    boolean allLoaded;
    /**
     * Supplies tiles and overlays; configure sets or clears it, and while it is null collectTiles
     * empties its lists and reports both flags false.
     */
    AbstractTileCache grid = null;
    /**
     * Tiles found by the last walk, center first and then ring by ring; also the lock held while
     * tiles, pendingTiles and the block keys in results are rebuilt.
     */
    final ArrayList tiles = new ArrayList();
    /**
     * Overlay buffers for the 4-by-4 blocks of tiles that were not open, at most one per block per
     * walk.
     */
    ArrayList pendingTiles = new ArrayList();

    /**
     * Queues the overlay of block (tileX, tileY) unless the block is already in visited. The key
     * is added before the fetch and even when the cache returns null, so each block is requested
     * at most once per walk. Example: tiles (5,7) and (6,4) both reduce to block (1,1); the first
     * call records and fetches it, and the second stops in the scan. The scan is linear in the
     * blocks seen so far.
     */
    private static void addUniqueTile(ArrayList overlays, ArrayList visited, AbstractTileCache cache, int tileX,
            int tileY) {
        int visitedCount = visited.size();

        for (int index = 0; index < visitedCount; index++) {
            int[] key = (int[]) visited.get(index);
            if (tileX == key[0] && tileY == key[1]) {
                return;
            }
        }

        int[] key = new int[2];
        key[0] = tileX;
        key[1] = tileY;
        visited.add(key);

        Buffer overlay = cache.getOverlay(tileX, tileY);
        if (overlay != null) {
            overlays.add(overlay);
        }
    }

    // Walks outward from the center tile in square rings until the padded search area is covered.
    public void collectTiles(int searchPadding) {
        // results is cleared before the lock is taken and is then reused as the list of visited
        // block keys shared with addUniqueTile.
        results.clear();

        synchronized (tiles) {
            tiles.clear();
            pendingTiles.clear();

            // Local copy used only for the null check; the rest of the walk reads this.grid
            // directly.
            AbstractTileCache cache = this.grid;
            if (cache != null) {
                // Midpoint written as half the span plus the minimum, which keeps the sum from
                // overflowing; for example, min 10 and max 15 give 5/2 + 10 = 12.
                int centerTileX = (this.searchMaxX - this.searchMinX) / 2 + this.searchMinX;
                int centerTileY = (this.searchMaxY - this.searchMinY) / 2 + this.searchMinY;
                int readyTiles;

                // The center is handled apart from the rings, so totalTiles starts at 1 and
                // readyTiles at 0 or 1 whether or not the cache has a tile here.
                Reader center = cache.getTile(centerTileX, centerTileY);

                if (center != null) {
                    tiles.add(center);
                    if (!center.isOpen()) {
                        // results was just cleared, so the center's block key goes in directly,
                        // without the duplicate scan that addUniqueTile does.
                        int[] overlayTile = new int[2];
                        overlayTile[0] = centerTileX / 4;
                        overlayTile[1] = centerTileY / 4;
                        results.add(overlayTile);
                        Buffer centerOverlay = this.grid.getOverlay(overlayTile[0], overlayTile[1]);
                        if (centerOverlay != null) {
                            this.pendingTiles.add(centerOverlay);
                        }
                        // A tile that is not open counts as ready at once; an open tile counts
                        // only when createSource yields a source.
                        readyTiles = 1;
                    } else if (center.createSource() == null) {
                        readyTiles = 0;
                    } else {
                        readyTiles = 1;
                    }
                } else {
                    readyTiles = 0;
                }

                // Counts positions inside the padded area whether or not a tile exists there; the
                // end of the walk compares it with tiles.size().
                int totalTiles = 1;
                // A ring at radius r covers the square's perimeter: 4 axis positions, r-1
                // positions on each side of the axis along each of the four edges, and 4 corners,
                // which makes 8*r when nothing is clipped. The loop has no condition and leaves
                // only through the return below.
                for (int radius = 1;; radius++) {
                    // Stays true only when no side of this ring lies inside the padded area.
                    boolean outOfRange;
                    int leftTileX = centerTileX - radius;
                    // Each side is tested against the search bound widened by searchPadding; a
                    // side that fails also skips its edge and corner positions further down.
                    if (leftTileX >= this.searchMinX - searchPadding) {
                        totalTiles++;
                        Reader leftTile = this.grid.getTile(leftTileX, centerTileY);
                        if (leftTile != null) {
                            this.tiles.add(leftTile);
                            if (!leftTile.isOpen()) {
                                // Same rule as for the center. A tile that is not open counts as
                                // ready and queues the overlay of block (x/4, y/4); an open tile
                                // counts only with a source. Every position below follows this
                                // pattern.
                                readyTiles++;
                                addUniqueTile(this.pendingTiles, this.results, this.grid,
                                        leftTileX / 4, centerTileY / 4);
                            } else if (leftTile.createSource() != null) {
                                readyTiles++;
                            }
                        }
                        outOfRange = false;
                    } else {
                        // Only this branch assigns true; the right, top and bottom branches can
                        // only reset it to false.
                        outOfRange = true;
                    }
                    int rightTileX = centerTileX + radius;
                    if (rightTileX <= this.searchMaxX + searchPadding) {
                        totalTiles++;
                        Reader rightTile = this.grid.getTile(rightTileX, centerTileY);

                        if (rightTile != null) {
                            this.tiles.add(rightTile);
                            if (!rightTile.isOpen()) {
                                readyTiles++;
                                addUniqueTile(this.pendingTiles, this.results, this.grid, rightTileX / 4,
                                        centerTileY / 4);
                            } else if (rightTile.createSource() != null) {
                                readyTiles++;
                            }
                        }
                        outOfRange = false;
                    }

                    int topTileY = centerTileY - radius;
                    if (topTileY >= this.searchMinY - searchPadding) {
                        totalTiles++;
                        Reader topTile = this.grid.getTile(centerTileX, topTileY);
                        if (topTile != null) {
                            this.tiles.add(topTile);
                            if (!topTile.isOpen()) {
                                readyTiles++;
                                addUniqueTile(this.pendingTiles, this.results, this.grid, centerTileX / 4,
                                        topTileY / 4);
                            } else if (topTile.createSource() != null) {
                                readyTiles++;
                            }
                        }
                        outOfRange = false;
                    }

                    int bottomTileY = centerTileY + radius;
                    if (bottomTileY <= this.searchMaxY + searchPadding) {
                        totalTiles++;
                        Reader bottomTile = this.grid.getTile(centerTileX, bottomTileY);
                        if (bottomTile != null) {
                            this.tiles.add(bottomTile);
                            if (!bottomTile.isOpen()) {
                                readyTiles++;
                                addUniqueTile(this.pendingTiles, this.results, this.grid, centerTileX / 4,
                                        bottomTileY / 4);
                            } else if (bottomTile.createSource() != null) {
                                readyTiles++;
                            }
                        }
                        outOfRange = false;
                    }

                    // Left column between the axis and the corners: offsets 1 to radius-1 above
                    // and below the center row, each clipped by the vertical bounds.
                    if (leftTileX >= this.searchMinX - searchPadding) {
                        for (int offset = 1; offset < radius; offset++) {
                            int verticalTileY = centerTileY - offset;
                            if (verticalTileY >= this.searchMinY - searchPadding) {
                                totalTiles++;
                                Reader verticalTile = this.grid.getTile(leftTileX, verticalTileY);
                                if (verticalTile != null) {
                                    this.tiles.add(verticalTile);
                                    if (!verticalTile.isOpen()) {
                                        readyTiles++;

                                        addUniqueTile(this.pendingTiles, this.results,
                                                this.grid, leftTileX / 4, verticalTileY / 4);
                                    } else if (verticalTile.createSource() != null) {
                                        readyTiles++;
                                    }
                                }
                            }

                            verticalTileY = centerTileY + offset;
                            if (verticalTileY <= this.searchMaxY + searchPadding) {
                                totalTiles++;
                                Reader verticalTile = this.grid.getTile(leftTileX, verticalTileY);

                                if (verticalTile != null) {
                                    this.tiles.add(verticalTile);
                                    if (!verticalTile.isOpen()) {
                                        readyTiles++;
                                        addUniqueTile(this.pendingTiles, this.results, this.grid, leftTileX / 4,
                                                verticalTileY / 4);
                                    } else if (verticalTile.createSource() != null) {
                                        readyTiles++;
                                    }
                                }
                            }
                        }
                    }

                    // Right column, handled the same way as the left one.
                    if (rightTileX <= this.searchMaxX + searchPadding) {
                        for (int offset = 1; offset < radius; offset++) {
                            int verticalTileY = centerTileY - offset;

                            if (verticalTileY >= this.searchMinY - searchPadding) {
                                totalTiles++;
                                Reader verticalTile = this.grid.getTile(rightTileX, verticalTileY);
                                if (verticalTile != null) {
                                    this.tiles.add(verticalTile);
                                    if (!verticalTile.isOpen()) {
                                        readyTiles++;
                                        addUniqueTile(this.pendingTiles, this.results, this.grid, rightTileX / 4,
                                                verticalTileY / 4);
                                    } else if (verticalTile.createSource() != null) {
                                        readyTiles++;
                                    }
                                }
                            }

                            verticalTileY = centerTileY + offset;
                            if (verticalTileY <= this.searchMaxY + searchPadding) {
                                totalTiles++;
                                Reader verticalTile = this.grid.getTile(rightTileX, verticalTileY);

                                if (verticalTile != null) {
                                    this.tiles.add(verticalTile);

                                    if (!verticalTile.isOpen()) {
                                        readyTiles++;
                                        addUniqueTile(this.pendingTiles, this.results, this.grid, rightTileX / 4,
                                                verticalTileY / 4);
                                    } else if (verticalTile.createSource() != null) {
                                        readyTiles++;
                                    }
                                }
                            }
                        }
                    }

                    // Top row between the axis and the corners, each position clipped by the
                    // horizontal bounds.
                    if (topTileY >= this.searchMinY - searchPadding) {
                        for (int offset = 1; offset < radius; offset++) {
                            int horizontalTileX = centerTileX - offset;
                            if (horizontalTileX >= this.searchMinX - searchPadding) {
                                totalTiles++;
                                Reader horizontalTile = this.grid.getTile(horizontalTileX, topTileY);
                                if (horizontalTile != null) {
                                    this.tiles.add(horizontalTile);
                                    if (!horizontalTile.isOpen()) {
                                        readyTiles++;
                                        addUniqueTile(this.pendingTiles, this.results, this.grid,
                                                horizontalTileX / 4, topTileY / 4);
                                    } else if (horizontalTile.createSource() != null) {
                                        readyTiles++;
                                    }
                                }
                            }

                            int horizontalTileRight = centerTileX + offset;
                            if (horizontalTileRight <= this.searchMaxX + searchPadding) {
                                totalTiles++;
                                Reader horizontalTile = this.grid.getTile(horizontalTileRight, topTileY);
                                if (horizontalTile != null) {
                                    this.tiles.add(horizontalTile);
                                    if (!horizontalTile.isOpen()) {
                                        readyTiles++;
                                        addUniqueTile(this.pendingTiles, this.results, this.grid, horizontalTileRight / 4,
                                                topTileY / 4);
                                    } else if (horizontalTile.createSource() != null) {
                                        readyTiles++;
                                    }
                                }
                            }
                        }
                    }

                    // Bottom row, handled the same way as the top one.
                    if (bottomTileY <= this.searchMaxY + searchPadding) {
                        for (int offset = 1; offset < radius; offset++) {
                            int horizontalTileX = centerTileX - offset;
                            if (horizontalTileX >= this.searchMinX - searchPadding) {
                                totalTiles++;
                                Reader horizontalTile = this.grid.getTile(horizontalTileX,
                                        bottomTileY);

                                if (horizontalTile != null) {
                                    this.tiles.add(horizontalTile);
                                    if (!horizontalTile.isOpen()) {
                                        readyTiles++;
                                        addUniqueTile(this.pendingTiles, this.results, this.grid,
                                                horizontalTileX / 4, bottomTileY / 4);
                                    } else if (horizontalTile.createSource() != null) {
                                        readyTiles++;
                                    }
                                }
                            }

                            int bottomTileRight = centerTileX + offset;

                            if (bottomTileRight <= this.searchMaxX + searchPadding) {
                                totalTiles++;
                                Reader horizontalTile = this.grid.getTile(bottomTileRight, bottomTileY);

                                if (horizontalTile != null) {
                                    this.tiles.add(horizontalTile);
                                    if (!horizontalTile.isOpen()) {
                                        readyTiles++;
                                        addUniqueTile(this.pendingTiles, this.results, this.grid, bottomTileRight / 4,
                                                bottomTileY / 4);
                                    } else if (horizontalTile.createSource() != null) {
                                        readyTiles++;
                                    }
                                }
                            }
                        }
                    }

                    // Corners come last and need both their column and their row in range.
                    if (leftTileX >= this.searchMinX - searchPadding) {
                        if (topTileY >= this.searchMinY - searchPadding) {
                            totalTiles++;
                            Reader corner = this.grid.getTile(leftTileX, topTileY);

                            if (corner != null) {
                                this.tiles.add(corner);
                                if (!corner.isOpen()) {
                                    readyTiles++;
                                    addUniqueTile(this.pendingTiles, this.results, this.grid, leftTileX / 4,
                                            topTileY / 4);
                                } else if (corner.createSource() != null) {
                                    readyTiles++;
                                }
                            }
                        }
                        if (bottomTileY <= this.searchMaxY + searchPadding) {
                            totalTiles++;
                            Reader corner = this.grid.getTile(leftTileX, bottomTileY);

                            if (corner != null) {
                                this.tiles.add(corner);

                                if (!corner.isOpen()) {
                                    readyTiles++;
                                    addUniqueTile(this.pendingTiles, this.results, this.grid, leftTileX / 4,
                                            bottomTileY / 4);
                                } else if (corner.createSource() != null) {
                                    readyTiles++;
                                }
                            }
                        }
                    }
                    if (rightTileX <= this.searchMaxX + searchPadding) {
                        if (topTileY >= this.searchMinY - searchPadding) {
                            totalTiles++;
                            Reader corner = this.grid.getTile(rightTileX, topTileY);

                            if (corner != null) {
                                this.tiles.add(corner);
                                if (!corner.isOpen()) {
                                    readyTiles++;
                                    addUniqueTile(this.pendingTiles, this.results, this.grid, rightTileX / 4,
                                            topTileY / 4);
                                } else if (corner.createSource() != null) {
                                    readyTiles++;
                                }
                            }
                        }
                        if (bottomTileY <= this.searchMaxY + searchPadding) {
                            totalTiles++;
                            Reader corner = this.grid.getTile(rightTileX, bottomTileY);
                            if (corner != null) {
                                this.tiles.add(corner);
                                if (!corner.isOpen()) {
                                    readyTiles++;
                                    addUniqueTile(this.pendingTiles, this.results, this.grid, rightTileX / 4,
                                            bottomTileY / 4);
                                } else if (corner.createSource() != null) {
                                    readyTiles++;
                                }
                            }
                        }
                    }
                    // Example: searchMinX 10, searchMaxX 14, searchMinY 20, searchMaxY 22 and
                    // padding 1 give center (12, 21). At radius 3 the left column 9 is still in
                    // range. At radius 4 left 8 < 9, right 16 > 15, top 17 < 19 and bottom 25 >
                    // 23, so the walk ends with totalTiles 35, the padded 7-by-5 rectangle.
                    if (outOfRange) {
                        // complete needs a tile at every counted position, and allLoaded
                        // additionally needs each of those tiles ready; both flags are rewritten
                        // on every call.
                        if (totalTiles == this.tiles.size()) {
                            this.complete = true;
                            if (readyTiles == totalTiles) {
                                this.allLoaded = true;
                            } else {
                                this.allLoaded = false;
                            }
                        } else {
                            this.complete = false;
                            this.allLoaded = false;
                        }
                        return;
                    }
                }
            }

            // Reached only when the grid is null, because the ring loop always returns.
            this.complete = false;
            this.allLoaded = false;
        }
    }

    // Projects the four rotated viewport corners to find the covered bounds.
    void configure(AbstractTileCache cache, Viewport viewport, long crossX, long crossY, int margin, int rotAngle,
            int rotation, int zoom) {
        // With no cache only grid is cleared; rotation, zoom and all bounds keep their previous
        // values, and a later collectTiles reports both flags false.
        if (cache == null) {
            this.grid = null;
        } else {
            this.rotation = rotation;
            int cx = viewport.getCenterX();
            int cy = viewport.getCenterY();
            int wid = viewport.getWidth();
            int hi = viewport.getHeight();
            int hw = wid / 2;
            int hh = hi / 2;
            // Scratch pair that fillTileCoords writes into, reused for the minimum and then the
            // maximum corner.
            int[] out = new int[2];
            this.grid = cache;
            Sampler p = cache.projection;
            this.zoom = zoom;
            // The viewport's left and top edges, kept in the reserved fields and subtracted from
            // each corner offset below. For a 320-wide viewport at offset 0, centerX is 160 and hw
            // is 160, so reserved1 is 0 and the horizontal offsets are -160 and 160.
            this.reserved1 = (int) (cx - hw);
            this.reserved2 = (int) (cy - hh);
            // Trig.rotate leaves its result in the static rotatedX and rotatedY, so they are read
            // right after each call and before the next rotate. The top-left corner comes first,
            // then top-right, bottom-right and bottom-left.
            Trig.rotate((long) -hw - this.reserved1, (long) -hh - this.reserved2, rotAngle);
            long x = Trig.rotatedX;
            long y = Trig.rotatedY;
            // Offsets are scaled by 1024 / (zoom * 4) around the cross point, and y is further
            // multiplied by 255/204 and subtracted. Example: zoom 2 and deltaA 16 give 16*1024/8 =
            // 2048; deltaB 16 gives 2048*255/204 = 2560, so ny = crossY - 2560. Each integer
            // division truncates.
            long nx = crossX + p.deltaA(x) * 1024l / (this.zoom * 4);
            long ny = (crossY - (p.deltaB(y) * 1024l / (this.zoom * 4) * 255l / 204l));
            // Clamped to the int range before the cast, so an overflowing corner pins to the limit
            // instead of wrapping around; the other three corners are clamped the same way.
            if (nx > 2147483647l) {
                nx = 2147483647l;
            }
            if (nx < -2147483648l) {
                nx = -2147483648l;
            }
            if (ny > 2147483647l) {
                ny = 2147483647l;
            }
            if (ny < -2147483648l) {
                ny = -2147483648l;
            }
            // The first corner seeds all four bounds, and the remaining three can only widen them.
            this.maxX = (int) nx;
            this.minX = (int) nx;
            this.maxY = (int) ny;
            this.minY = (int) ny;
            // Top-right corner, with the same projection and clamping.
            Trig.rotate((long) hw - this.reserved1, (long) -hh - this.reserved2, rotAngle);
            x = Trig.rotatedX;
            y = Trig.rotatedY;
            nx = crossX + p.deltaA(x) * 1024l / (this.zoom * 4);
            ny = (crossY - (p.deltaB(y) * 1024l / (this.zoom * 4) * 255l / 204l));
            if (nx > 2147483647l) {
                nx = 2147483647l;
            }
            if (nx < -2147483648l) {
                nx = -2147483648l;
            }
            if (ny > 2147483647l) {
                ny = 2147483647l;
            }
            if (ny < -2147483648l) {
                ny = -2147483648l;
            }
            int nxi = (int) nx;
            int nyi = (int) ny;
            if (this.minX > nxi) {
                this.minX = nxi;
            }
            if (this.maxX < nxi) {
                this.maxX = nxi;
            }
            if (this.minY > nyi) {
                this.minY = nyi;
            }
            if (this.maxY < nyi) {
                this.maxY = nyi;
            }
            // Bottom-right corner.
            Trig.rotate((long) hw - this.reserved1, (long) hh - this.reserved2, rotAngle);
            x = Trig.rotatedX;
            y = Trig.rotatedY;
            nx = crossX + p.deltaA(x) * 1024l / (this.zoom * 4);
            ny = (crossY - (p.deltaB(y) * 1024l / (this.zoom * 4) * 255l / 204l));
            if (nx > 2147483647l) {
                nx = 2147483647l;
            }
            if (nx < -2147483648l) {
                nx = -2147483648l;
            }
            if (ny > 2147483647l) {
                ny = 2147483647l;
            }
            if (ny < -2147483648l) {
                ny = -2147483648l;
            }
            nxi = (int) nx;
            nyi = (int) ny;
            if (this.minX > nxi) {
                this.minX = nxi;
            }
            if (this.maxX < nxi) {
                this.maxX = nxi;
            }
            if (this.minY > nyi) {
                this.minY = nyi;
            }
            if (this.maxY < nyi) {
                this.maxY = nyi;
            }
            // Bottom-left corner.
            Trig.rotate((long) -hw - this.reserved1, (long) hh - this.reserved2, rotAngle);
            x = Trig.rotatedX;
            y = Trig.rotatedY;
            nx = crossX + p.deltaA(x) * 1024l / (this.zoom * 4);
            ny = (crossY - (p.deltaB(y) * 1024l / (this.zoom * 4) * 255l / 204l));
            if (nx > 2147483647l) {
                nx = 2147483647l;
            }
            if (nx < -2147483648l) {
                nx = -2147483648l;
            }
            if (ny > 2147483647l) {
                ny = 2147483647l;
            }
            if (ny < -2147483648l) {
                ny = -2147483648l;
            }
            nxi = (int) nx;
            nyi = (int) ny;
            if (this.minX > nxi) {
                this.minX = nxi;
            }
            if (this.maxX < nxi) {
                this.maxX = nxi;
            }
            if (this.minY > nyi) {
                this.minY = nyi;
            }
            if (this.maxY < nyi) {
                this.maxY = nyi;
            }
            // The projected minimum and maximum become tile indices in the search rectangle, which
            // collectTiles then pads and walks.
            p.fillTileCoords(out, this.minX, this.minY);
            this.searchMinX = out[0];
            this.searchMinY = out[1];
            p.fillTileCoords(out, this.maxX, this.maxY);
            this.searchMaxX = out[0];
            this.searchMaxY = out[1];
        }
    }
}
