package app.map.overlay2;

import app.display.ImageTiles;
import app.display.MapImage;
import app.display.RenderCanvas;

/**
 * One icon of an overlay item: a whole image, or one tile of an icon sheet.
 */
public class Icon2 {
    private final MapImage image;
    private final ImageTiles tiles;
    private final int tileNumber;

    public Icon2(MapImage image) {
        this.image = image;
        this.tiles = null;
        this.tileNumber = 0;
    }

    public Icon2(ImageTiles tiles, int tileNumber) {
        this.image = null;
        this.tiles = tiles;
        this.tileNumber = tileNumber;
    }

    public int getWidth() {
        return image != null ? image.getWidth() : tiles.getTileWidth();
    }

    public int getHeight() {
        return image != null ? image.getHeight() : tiles.getTileHeight();
    }

    public void draw(RenderCanvas canvas, int x, int y) {
        if (image != null) {
            image.drawAt(canvas, x, y);
        } else {
            tiles.drawTile(canvas, x, y, tileNumber);
        }
    }

    public void drawScaled(RenderCanvas canvas, int x, int y, int width, int height) {
        if (image != null) {
            image.drawScaledAt(canvas, x, y, width, height);
        } else {
            tiles.drawTileAt(canvas, x, y, width, height, tileNumber);
        }
    }
}
