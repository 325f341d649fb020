/*
 * Describes a grid of equally sized tiles packed into one MapImage, with optional fixed gaps
 * between neighbouring tiles. The constructor works out how many columns and rows fit in the
 * image. Every draw and lookup turns a tile number into a source offset: the column is the number
 * modulo the column count, the row is the number divided by it, and each is multiplied by tile
 * size plus gap. recycle frees the image and zeroes the geometry, after which draws do nothing.
 */
package app.display;

/**
 * このクラスは格子状に並んだ画像タイル列を表します。
*/
public class ImageTiles {
    /**
     * Owned by this object, since recycle() releases it.
     */
    private MapImage image;
    private int tileWidth;
    private int tileHeight;
    private int gapX;
    private int gapY;
    private int columns;
    private int rows;

    public ImageTiles(MapImage image, int tileWidth, int tileHeight) {
        this(image, tileWidth, tileHeight, 0, 0);
    }

    public void recycle() {
        // The field is cleared before the image is recycled, so a repeated call finds null and
        // does not recycle it again.
        MapImage image = this.image;
        this.image = null;
        if (image != null) {
            image.recycle();
        }
        this.tileWidth = 0;
        this.tileHeight = 0;
        this.gapX = 0;
        this.gapY = 0;
        // With zero columns, every later draw returns without drawing and getTileX and getTileY
        // return 0.
        this.columns = 0;
        this.rows = 0;
    }

    public void drawTile(RenderCanvas c, int x, int y, int tileNumber) {
        MapImage s = getImage();
        if (s != null) {
            int tileWidth = this.tileWidth;
            int tileHeight = this.tileHeight;
            int col = this.columns;
            if (col != 0) {
                // Example: 4 columns, 32-pixel tiles and 1-pixel gaps give tile 6 column 2 and row
                // 1, so source x = 66 and y = 33. The tile number is not checked against rows, so
                // callers keep it below columns times rows.
                s.drawRegion(c, x, y, tileWidth, tileHeight, (tileNumber % col) * (this.gapX + tileWidth), (tileNumber / col) * (this.gapY + tileHeight), tileWidth, tileHeight);
            }
        }
    }
    /**
     * Takes the same source tile as drawTile, but destWidth and destHeight replace the tile size
     * on the destination side.
     */
    public void drawTileAt(RenderCanvas c, int x, int y, int destWidth, int destHeight, int tileNumber) {
        MapImage s = getImage();
        if (s != null) {
            int tileWidth = this.tileWidth;
            int tileHeight = this.tileHeight;
            int columns = this.columns;
            if (columns != 0) {
                s.drawRegion(c, x, y, destWidth, destHeight, (tileNumber % columns) * (this.gapX + tileWidth), (tileNumber / columns) * (this.gapY + tileHeight), tileWidth, tileHeight);
            }
        }
    }

    public void drawSymbol(RenderCanvas c, int x1, int y1, int x2, int y2, int x3, int y3, int u, int tileNumber) {
        MapImage s = getImage();
        if (s != null) {
            int tileWidth = this.tileWidth;
            int tileHeight = this.tileHeight;
            int col = this.columns;
            if (col != 0) {
                s.drawWithMatrix(c, x1, y1, x2, y2, x3, y3, u, (tileNumber % col) * (this.gapX + tileWidth), (tileNumber / col) * (this.gapY + tileHeight), tileWidth, tileHeight);
            }
        }
    }

    public MapImage getImage() {
        return this.image;
    }

    public int getTileHeight() {
        return this.tileHeight;
    }

    public int getRows() {
        return this.rows;
    }

    public int getTileX(int tileNumber) {
        int col = this.columns;
        if (col == 0) {
            return 0;
        }
        int col2 = tileNumber % col;
        return col2 * (this.tileWidth + this.gapX);
    }

    public int getTileY(int tileNumber) {
        int col = this.columns;
        if (col == 0) {
            return 0;
        }
        return (tileNumber / col) * (this.tileHeight + this.gapY);
    }

    public int getTileWidth() {
        return this.tileWidth;
    }

    public int getColumns() {
        return this.columns;
    }

    /**
     * Each count is how many tile-plus-gap steps fit after the first tile, plus one: (imageWidth −
     * tileWidth) / (tileWidth + gapX) + 1. Example: width 98, tile 32 and gap 1 give 66 / 33 + 1 =
     * 3 columns. A null image, a zero tile size or an image smaller than one tile leaves the count
     * at 0.
     */
    public ImageTiles(MapImage image, int tileWidth, int tileHeight, int gapX, int gapY) {
        int columns;
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.gapX = gapX;
        this.gapY = gapY;
        this.columns = 0;
        if (!(image == null || tileWidth == 0)) {
            int totalGapWidth = image.getWidth() - tileWidth;
            if (totalGapWidth == 0) {
                columns = 1;
            } else if (totalGapWidth > 0) {
                int columns2 = (totalGapWidth / (tileWidth + gapX)) + 1;
                columns = columns2;
            } else {
                columns = 0;
            }
            this.columns = columns;
        }
        this.rows = 0;
        if (!(image == null || tileHeight == 0)) {
            int totalGapHeight = image.getHeight() - tileHeight;
            int rows;
            if (totalGapHeight == 0) {
                rows = 1;
            } else if (totalGapHeight > 0) {
                rows = (totalGapHeight / (tileHeight + gapY)) + 1;
            } else {
                rows = 0;
            }
            this.rows = rows;
        }
    }
}
