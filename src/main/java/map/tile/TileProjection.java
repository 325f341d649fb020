/*
 * Converts between world coordinates, fixed-point screen values and quarter-tile indices, using
 * the tile size set at construction and the scale and offset stored by setOrigin. Forward
 * projections multiply by 128 * scale / tileSize, and unprojectInto divides by the same factors
 * and shifts right by 5. fillTileCoords and projectQuad form an inverse pair over quarter-tile
 * indices.
 */
package map.tile;

import app.codec.Sampler;

abstract class TileProjection extends Sampler {
    private int offsetX, offsetY;
    private int tileWidth, tileHeight;

    /**
     * Parameter order is height before width.
     */
    protected TileProjection(int tileHeight, int tileWidth, int scaleX, int scaleY, int offsetX, int offsetY) {
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.setOrigin(scaleX, scaleY, offsetX, offsetY);
    }

    // Index in quarter tiles, shifted by one whole tile.
    private int tileColumn(long cx) {
        // With tileWidth 256 and cx 640, base is 2 and off is 10 % 4 = 2, giving 4 * 3 + 2 = 14.
        int base = (int) (cx / tileWidth);
        int off = (int) (4L * cx / tileWidth) % 4;
        return 4 * (base + 1) + off;
    }

    private int tileRow(long cy) {
        int base = (int) (cy / tileHeight);
        int off = (int) (4L * cy / tileHeight) % 4;
        return 4 * (base + 1) + off;
    }

    private void setOrigin(int scaleX, int scaleY, int offsetX, int offsetY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    protected long computeA(long xVal) {
        // Integer division truncates, and a scale of 0 throws ArithmeticException here, in
        // computeB and in unprojectInto.
        return xVal * tileWidth / scaleX;
    }

    @Override
    protected long computeB(long yVal) {
        return yVal * tileHeight / scaleY;
    }

    @Override
    public void projectInto(int[] buf, long cx, long cy) {
        buf[0] = (int) (32L * 4L * scaleX * cx / tileWidth + 32L * offsetX);
        buf[1] = (int) (32L * 4L * scaleY * cy / tileHeight + 32L * offsetY);
    }

    @Override
    public void fillTileCoords(int[] buf, long cx, long cy) {
        buf[0] = tileColumn(cx);
        buf[1] = tileRow(cy);
    }

    /**
     * The four getters return scaleX, scaleY, tileHeight and tileWidth in turn.
     */
    @Override
    public int getMargin() {
        return scaleX;
    }

    @Override
    public int getBaseWidth() {
        return scaleY;
    }

    @Override
    public int getBaseDepth() {
        return tileHeight;
    }

    @Override
    public int getBaseHeight() {
        return tileWidth;
    }

    @Override
    public void project(int[] buf, long cx, long cy) {
        buf[0] = (int) (32L * 4L * scaleX * cx / tileWidth);
        buf[1] = (int) (32L * 4L * scaleY * cy / tileHeight);
    }


    @Override
    public void unprojectInto(long[] buf, long x, long y) {
        // Round trip with scale 2, tileWidth 256, offset 10 and cx 512: projectInto gives 128 * 2
        // * 512 / 256 + 320 = 832, and this gives (832 - 320) * 256 / 8 >> 5 = 512.
        buf[0] = (x - 32L * offsetX) * tileWidth / (scaleX * 4L) >> 5;
        buf[1] = (y - 32L * offsetY) * tileHeight / (scaleY * 4L) >> 5;
    }

    // Inverse of the quarter-tile index: world bounds of the given indices.
    @Override
    public void projectQuad(int[] buf, int left, int top) {
        // Index 14 with tileWidth 256 gives 640 to 703 inclusive, the range that tileColumn maps
        // to 14.
        int boundLeft = (int) ((long) (left - 4) * tileWidth / 4L);
        int boundTop = (int) ((long) (top - 4) * tileHeight / 4L);
        int boundRight = (int) ((long) (left - 3) * tileWidth / 4L - 1L);
        int boundBottom = (int) ((long) (top - 3) * tileHeight / 4L - 1L);
        buf[0] = boundLeft;
        buf[1] = boundTop;
        buf[2] = boundRight;
        buf[3] = boundBottom;
    }

}
