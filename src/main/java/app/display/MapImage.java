/*
 * Wraps an Android Bitmap behind a small backing abstraction and gives the map code one way to
 * create, load, draw and free images. Static factories build images from raw bytes, app files,
 * assets or resources, optionally decoding with the density options from createDecodeOptions. The
 * tile-splitting helpers load a sheet unscaled and rescale each tile to the display density, taken
 * from a cached JSON table when not given. They then return an ImageTiles over the new bitmap.
 * Each draw call goes to the backing, which passes it on to RenderCanvas.
 */
package app.display;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import device.DeviceCapabilities;

import app.selroren.ActivityViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

import org.json.JSONObject;

/**
 * このクラスは画像を保持し、あるいは画像をレンダリングするための描画機能を提供します
 *
 */
public class MapImage {
    /**
     * Maps a resource path to the density its image was made for. lookupDensity fills it lazily
     * from a JSON file and clearCache empties it; both are synchronized on the class.
     */
    private static volatile Map densityCache = new HashMap();

    /**
     * Creates an empty ARGB_8888 bitmap of the given size; createBlank uses it.
     */
    private MapImage (int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.backing = new BitmapImage(bitmap);
    }

    private MapImage (Bitmap bitmap) {
        this.backing = new BitmapImage(bitmap);
    }

    public enum ScaleMode {
        NO_SCALE,
        MAP
    }

    /**
     * Abstraction over the pixel storage; BitmapImage is the implementation shown here. Each draw
     * method receives the owning MapImage, which BitmapImage does not use.
     */
    abstract class ImageBacking {
        abstract void release();

        abstract void drawAt(MapImage a, RenderCanvas renderCanvas, int i, int i2);

        abstract void drawCropped(MapImage a, RenderCanvas renderCanvas, int i, int i2, int i3, int i4, int i5);

        abstract void drawRegion(MapImage a, RenderCanvas renderCanvas, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8);

        abstract void drawScaledAt(MapImage a, RenderCanvas renderCanvas, int i, int i2, int i3, int i4);

        abstract void drawWithClip(MapImage a, RenderCanvas renderCanvas, int i, int i2, int i3, int i4, int i5, int i6, int i7);

        abstract void drawWithMatrix(MapImage a, RenderCanvas renderCanvas, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, int i9, int i10, int i11);

        abstract Bitmap getBitmap();

        abstract int getHeight();

        abstract int getWidth();
    }

    /**
     * Set by every constructor; the public draw, size and bitmap methods all dereference it.
     */
    private ImageBacking backing;

    /**
     * Any scale mode other than NO_SCALE decodes with density options, so the bitmap may come out
     * larger or smaller than its encoded size.
     */
    private MapImage (byte[] data, int offset, int length, ScaleMode scaleMode) {
        Bitmap bitmap;
        if (scaleMode != ScaleMode.NO_SCALE) {
            bitmap = BitmapFactory.decodeByteArray(data, offset, length, createDecodeOptions());
        } else {
            bitmap = BitmapFactory.decodeByteArray(data, offset, length);
        }
        this.backing = new BitmapImage(bitmap);
    }

    class BitmapImage extends ImageBacking {
        private Bitmap bitmap;

        BitmapImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Recycles the bitmap only if it is not already recycled, then drops the reference, so
         * release may run after MapImage.recycle has already recycled the same bitmap.
         */
        void release() {
            Bitmap bitmap = this.bitmap;
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    this.bitmap.recycle();
                }
                this.bitmap = null;
            }
        }

        Bitmap getBitmap() {
            return this.bitmap;
        }

        /**
         * Needs a live reference: after release the bitmap is null, and both size methods throw
         * NullPointerException.
         */
        int getHeight() {
            return this.bitmap.getHeight();
        }

        int getWidth() {
            return this.bitmap.getWidth();
        }

        void drawAt(MapImage X, RenderCanvas canvas, int x, int y) {
            canvas.drawBitmap(this.bitmap, x, y);
        }

        void drawScaledAt(MapImage X, RenderCanvas canvas, int x, int y, int width, int height) {
            canvas.drawBitmapScaled(this.bitmap, x, y, width, height);
        }

        /**
         * Passes dx1 through sy2 to RenderCanvas.drawBitmapRegion in the same order; the local
         * copies change nothing.
         */
        void drawRegion(MapImage X, RenderCanvas canvas, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2) {
            int i = dx1;
            int i2 = dy1;
            canvas.drawBitmapRegion(this.bitmap, i, i2, dx2, dy2, sx1, sy1, sx2, sy2);
        }

        void drawCropped(MapImage X, RenderCanvas canvas, int x, int y, int width, int height, int smoothing) {
            canvas.drawBitmapRotated(this.bitmap, x, y, width, height, smoothing);
        }

        void drawWithClip(MapImage X, RenderCanvas canvas, int x, int y, int width, int height, int smooth, int alpha, int flags) {
            canvas.drawBitmapMatrix(this.bitmap, x, y, width, height, smooth, alpha, flags);
        }

        void drawWithMatrix(MapImage X, RenderCanvas canvas, int sx1, int sy1, int sx2, int sy2, int dx1, int dy1, int dx2, int dy2, int sx3, int sy3, int sx4) {
            canvas.drawBitmapFull(this.bitmap, sx1, sy1, sx2, sy2, dx1, dy1, dx2, dy2, sx3, sy3, sx4);
        }
    }

    private static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Purgeable decoding is requested unless DeviceCapabilities reports that the device
        // ignores it.
        if (!DeviceCapabilities.isPurgeableIgnored()) {
            options.inPurgeable = true;
        }
        options.inScaled = true;
        int dispdens = ScreenInfo.getDensityDpi();
        // The source density is display dpi × 240 / (map density × 160). Example: 480 dpi with map
        // density 2.0 gives 115200 / 320 = 360, so decoding scales by 480 / 360, about 1.33.
        int imgdens = (int) (((float) (dispdens * 240)) / (ScreenInfo.getMapDensity() * 160.0f));
        options.inTargetDensity = dispdens;
        options.inDensity = imgdens;
        return options;
    }

    /**
     * Makes the next lookupDensity call read the JSON file again.
     */
    public synchronized static void clearCache() {
        densityCache.clear();
    }

    public static MapImage createBlank(int width, int height) {
        return new MapImage(width, height);
    }

    public static MapImage wrap(Bitmap bitmap) {
        return new MapImage(bitmap);
    }

    public static MapImage decodeBytes(byte[] data, int byteOffset, int byteLength, ScaleMode scaleMode) {
        // Checks the byte range before decoding: the offset must index an element and offset +
        // length must not pass the end. Example: with 10 bytes, offset 4 and length 6 pass, while
        // length 7 throws; an empty array always throws because no offset is valid.
        if (byteOffset < 0 || byteOffset >= data.length || byteLength < 0 || byteOffset + byteLength > data.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return new MapImage(data, byteOffset, byteLength, scaleMode);
    }

    /**
     * Returns the density recorded for resourcePath, or the display dpi when the path is absent;
     * equal densities make the split methods skip rescaling.
     */
    private synchronized static int lookupDensity(String resourcePath) {
        Integer imgdens;
        // The file is read only while the cache is empty. Any exception is swallowed, so a failure
        // keeps whatever entries were added before it, and a still-empty cache makes the next call
        // try again.
        if (densityCache.isEmpty()) {
            InputStream is = null;
            ByteArrayOutputStream bos = null;
            try {
                is = MapApplication.getInstance().openFileInput("map.image_density.json");
                // Reads the whole stream into memory in 4096-byte chunks before parsing.
                byte[] buffer = new byte[4096];
                bos = new ByteArrayOutputStream();
                while (true) {
                    final int size = is.read(buffer);
                    if (size == -1) {
                        break;
                    }
                    bos.write(buffer, 0, size);
                }
                bos.flush();
                final String str = new String(bos.toString("UTF-8").getBytes());
                JSONObject dobj = new JSONObject(str);
                Iterator<?> i = dobj.keys();
                while (i.hasNext()) {
                    String key = (String) i.next();
                    // Values are read with getString and then parsed, so numeric and quoted JSON
                    // values both work; a non-numeric value throws NumberFormatException and stops
                    // loading the remaining keys.
                    densityCache.put(key, Integer.valueOf(dobj.getString(key)));
                }
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e2) {
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e3) {
                    }
                }
            }
        }
        imgdens = (Integer) densityCache.get(resourcePath);
        return imgdens == null ? ScreenInfo.getDensityDpi() : imgdens.intValue();
    }

    /**
     * Defaults to ScaleMode.MAP, so assets are density-scaled when decoded.
     */
    public static MapImage loadAsset(String path) {
        return loadAsset(path, ScaleMode.MAP);
    }

    /**
     * Returns null for a null path, an asset that cannot be opened or a failed decode; only
     * throwables that are not Exceptions propagate, and the stream is closed before they do.
     */
    public static MapImage loadAsset(String path, ScaleMode scaleMode) {
        Bitmap bitmap = null;
        if (path != null) {
            try {
                AssetManager mgr = MapApplication.getInstance().getResources().getAssets();
                InputStream is = null;
                try {
                    is = mgr.open(path);
                    if (scaleMode != ScaleMode.NO_SCALE) {
                        bitmap = BitmapFactory.decodeStream(is, null, createDecodeOptions());
                    } else {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e2) {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e3) {
                        }
                    }
                } catch (Throwable th) {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e4) {
                        }
                    }
                    throw th;
                }
            } catch (Exception e5) {
                return null;
            }
        }
        // BitmapFactory returns null for data it cannot decode, and that case also ends in null
        // here.
        if (bitmap != null) {
            try {
                return new MapImage(bitmap);
            } catch (Exception e6) {
            }
        }
        return null;
    }


    public static MapImage loadFileOrAsset(String path) {
        return loadFileOrAsset(path, ScaleMode.MAP);
    }

    /**
     * Looks first in the app's own files, then in assets, and returns null if neither yields a
     * bitmap.
     */
    public static MapImage loadFileOrAsset(String path, ScaleMode scaleMode) {
        Bitmap bitmap = null;
        if (path != null) {
            try {
                // Turns a slash path into a file name with dots, because openFileInput takes a
                // plain name: "icons/map/pin.png" becomes "icons.map.pin.png".
                String[] pathParts = path.split("/");
                StringBuffer buffer = new StringBuffer(pathParts[0]);
                for (int i = 1; i < pathParts.length; i++) {
                    buffer.append(".");
                    buffer.append(pathParts[i]);
                }
                String name = buffer.toString();
                InputStream is = null;
                try {
                    is = MapApplication.getInstance().openFileInput(name);
                    // File images are decoded without density options, whatever scaleMode says.
                    bitmap = BitmapFactory.decodeStream(is);
                    // A file that exists but does not decode falls through to the asset lookup; a
                    // missing file reaches it through the caught exception.
                    if (bitmap != null) {
                        MapImage mapImage = new MapImage(bitmap);
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                            }
                        }
                        return mapImage;
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e2) {
                        }
                    }
                } catch (Exception e3) {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e4) {
                        }
                    }
                } catch (Throwable th) {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e4) {
                        }
                    }
                    throw th;
                }
                AssetManager mgr = MapApplication.getInstance().getResources().getAssets();
                InputStream is2 = null;
                try {
                    is2 = mgr.open(path);
                    // Only the asset fallback honours scaleMode.
                    if (scaleMode != ScaleMode.NO_SCALE) {
                        bitmap = BitmapFactory.decodeStream(is2, null, createDecodeOptions());
                    } else {
                        bitmap = BitmapFactory.decodeStream(is2);
                    }
                    if (is2 != null) {
                        try {
                            is2.close();
                        } catch (Exception e5) {
                        }
                    }
                } catch (Exception e6) {
                    bitmap = null;
                    if (is2 != null) {
                        try {
                            is2.close();
                        } catch (Exception e7) {
                        }
                    }
                } catch (Throwable th) {
                    if (is2 != null) {
                        try {
                            is2.close();
                        } catch (Exception e8) {
                        }
                    }
                    throw th;
                }
            } catch (Exception e9) {
                return null;
            }
        }
        if (bitmap != null) {
            try {
                return new MapImage(bitmap);
            } catch (Exception e10) {
            }
        }
        return null;
    }

    /**
     * Decodes a drawable by id through the active context's resources; any exception gives null.
     */
    public static MapImage loadResource(int resourceId) {
        MapImage mapImage = null;
        try {
            mapImage = new MapImage(BitmapFactory.decodeResource(MapApplication.getInstance().getActiveContext().getResources(), resourceId));
        } catch (Exception e) {
        }
        return mapImage;
    }
    /**
     * Works like the id version after resolving the name as a drawable through ActivityViewUtils.
     */
    public static MapImage loadResource(String resourceName) {
        MapImage mapImage = null;
        try {
            mapImage = new MapImage(BitmapFactory.decodeResource(MapApplication.getInstance().getActiveContext().getResources(), ActivityViewUtils.getResourceId(resourceName, "drawable")));
        } catch (Exception e) {
        }
        return mapImage;
    }

    /**
     * Copies a sheet of tileCountX × tileCountY tiles from bitmap into outputBitmap, resizing each
     * source tile to the destination tile size.
     */
    private static void drawScaledTiles(Bitmap bitmap, Bitmap outputBitmap, int tileCountX, int tileCountY, int sourceTileWidth, int sourceTileHeight, int destTileWidth, int destTileHeight) {
        Paint paint = RenderCanvas.createPaint();
        Canvas canvas = new Canvas(outputBitmap);
        // When the tile size is unchanged, the whole sheet is copied at the origin in one draw.
        if (sourceTileWidth == destTileWidth && sourceTileHeight == destTileHeight) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            return;
        }
        // Each tile is cut into its own bitmap before filtered scaling, so smoothing at its edges
        // never samples pixels from the neighbouring tile.
        for (int tx = 0; tx < tileCountX; tx++) {
            for (int ty = 0; ty < tileCountY; ty++) {
                Bitmap workedBitmap = Bitmap.createBitmap(sourceTileWidth, sourceTileHeight, Bitmap.Config.ARGB_8888);
                new Canvas(workedBitmap).drawBitmap(bitmap, new Rect(tx * sourceTileWidth, ty * sourceTileHeight, (tx + 1) * sourceTileWidth, (ty + 1) * sourceTileHeight), new Rect(0, 0, sourceTileWidth, sourceTileHeight), paint);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(workedBitmap, destTileWidth, destTileHeight, true);
                canvas.drawBitmap(scaledBitmap, new Rect(0, 0, destTileWidth, destTileHeight), new Rect(tx * destTileWidth, ty * destTileHeight, (tx + 1) * destTileWidth, (ty + 1) * destTileHeight), paint);
                // The temporary bitmaps are recycled on every pass, so per-tile allocations do not
                // pile up.
                workedBitmap.recycle();
                scaledBitmap.recycle();
            }
        }
    }

    /**
     * Passing -1 makes splitTilesScaled look the source density up in the density table.
     */
    public static ImageTiles splitTiles(String pathOrResourceName, int tilesHorizontal, int tilesVertical) {
        return splitTilesScaled(pathOrResourceName, tilesHorizontal, tilesVertical, -1);
    }

    /**
     * The sheet is loaded unscaled because this method scales each tile itself; dens is the
     * density the sheet was made for.
     */
    public static ImageTiles splitTilesScaled(String pathOrResourceName, int tilesHorizontal, int tilesVertical, int dens) {
        MapImage mapImage = loadFileOrAsset(pathOrResourceName, ScaleMode.NO_SCALE);
        if (mapImage == null) {
            return null;
        }
        int widthInPixels = mapImage.getWidth();
        int heightInPixels = mapImage.getHeight();
        // Integer division drops leftover pixels: a 100-pixel-wide sheet of 3 tiles gives 33-pixel
        // tiles, and its last pixel column is never used. A zero tile count throws
        // ArithmeticException.
        int tileWidthInPixels = widthInPixels / tilesHorizontal;
        int tileHeightInPixels = heightInPixels / tilesVertical;
        if (dens == -1) {
            dens = lookupDensity(pathOrResourceName);
        }
        // Rescales only when the source density differs from the display dpi. Example: a 96 × 64
        // sheet of 3 × 2 tiles made at 160 dpi, shown on a 480 dpi screen, gives scale 3.0. The
        // 32-pixel tiles become 96 pixels, and the new sheet is 288 × 192.
        if (ScreenInfo.getDensityDpi() != dens) {
            float resScale = ((float) ScreenInfo.getDensityDpi()) / ((float) dens);
            // Rounding up keeps a fractional size from shrinking a tile: 32 × 1.33 gives 43 rather
            // than 42.
            tileWidthInPixels = (int) Math.ceil((double) (((float) tileWidthInPixels) * resScale));
            tileHeightInPixels = (int) Math.ceil((double) (((float) tileHeightInPixels) * resScale));
        }
        Bitmap newBitmap = Bitmap.createBitmap(tileWidthInPixels * tilesHorizontal, tileHeightInPixels * tilesVertical, Bitmap.Config.ARGB_8888);
        drawScaledTiles(mapImage.getBitmap(), newBitmap, tilesHorizontal, tilesVertical, widthInPixels / tilesHorizontal, heightInPixels / tilesVertical, tileWidthInPixels, tileHeightInPixels);
        // The unscaled source is freed once its tiles are copied; the returned ImageTiles owns
        // only the new bitmap.
        mapImage.recycle();
        MapImage newImage = wrap(newBitmap);
        return new ImageTiles(newImage, tileWidthInPixels, tileHeightInPixels);
    }

    public static ImageTiles splitTilesWithGap(String pathOrResourceName, int tilesHorizontal, int tilesVertical) {
        return splitTilesWithGapScaled(pathOrResourceName, tilesHorizontal, tilesVertical, -1);
    }

    /**
     * Works like splitTilesScaled, but lays the scaled tiles out with a one-pixel gap between
     * neighbours and describes them with gap 1.
     */
    public static ImageTiles splitTilesWithGapScaled(String pathOrResourceName, int tilesHorizontal, int tilesVertical, int dens) {
        MapImage mapImage = loadFileOrAsset(pathOrResourceName, ScaleMode.NO_SCALE);
        if (mapImage == null) {
            return null;
        }
        Bitmap bitmap = mapImage.getBitmap();
        if (bitmap == null) {
            return null;
        }
        int widthInPixels = mapImage.getWidth();
        int heightInPixels = mapImage.getHeight();
        int tileWidthInPixels = widthInPixels / tilesHorizontal;
        int tileHeightInPixels = heightInPixels / tilesVertical;
        if (dens == -1) {
            dens = lookupDensity(pathOrResourceName);
        }
        if (ScreenInfo.getDensityDpi() != dens) {
            float resScale = ((float) ScreenInfo.getDensityDpi()) / ((float) dens);
            tileWidthInPixels = (int) Math.ceil((double) (((float) tileWidthInPixels) * resScale));
            tileHeightInPixels = (int) Math.ceil((double) (((float) tileHeightInPixels) * resScale));
        }
        // Tiles are separated by a one-pixel gap in each direction
        int dstBitmapWidth = ((tilesHorizontal - 1) * (tileWidthInPixels + 1)) + tileWidthInPixels;
        // Example: 3 tiles of 32 pixels give 2 × 33 + 32 = 98, with no gap after the last tile.
        int dstBitmapHeight = ((tilesVertical - 1) * (tileHeightInPixels + 1)) + tileHeightInPixels;
        Bitmap newBitmap = Bitmap.createBitmap(dstBitmapWidth, dstBitmapHeight, Bitmap.Config.ARGB_8888);
        Paint tilePaint = RenderCanvas.createPaint();
        Canvas newCanvas = new Canvas(newBitmap);
        // src walks the sheet in source-tile steps and dst walks the output in steps of scaled
        // tile plus one pixel; work and scaledWork stay fixed at the origin of the temporary
        // bitmaps.
        Rect src = new Rect(0, 0, widthInPixels / tilesHorizontal, heightInPixels / tilesVertical);
        Rect work = new Rect(0, 0, widthInPixels / tilesHorizontal, heightInPixels / tilesVertical);
        Rect scaledWork = new Rect(0, 0, tileWidthInPixels, tileHeightInPixels);
        Rect dst = new Rect(0, 0, tileWidthInPixels, tileHeightInPixels);
        // The inner loop moves down one column, so tile (tx, ty) lands at (tx × (w + 1), ty × (h +
        // 1)).
        for (int tx = 0; tx < tilesHorizontal; tx++) {
            for (int ty = 0; ty < tilesVertical; ty++) {
                Bitmap workedBitmap = Bitmap.createBitmap(widthInPixels / tilesHorizontal, heightInPixels / tilesVertical, Bitmap.Config.ARGB_8888);
                new Canvas(workedBitmap).drawBitmap(bitmap, src, work, tilePaint);
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(workedBitmap, tileWidthInPixels, tileHeightInPixels, true);
                newCanvas.drawBitmap(scaledBitmap, scaledWork, dst, tilePaint);
                workedBitmap.recycle();
                scaledBitmap.recycle();
                src.top += heightInPixels / tilesVertical;
                src.bottom += heightInPixels / tilesVertical;
                dst.top += tileHeightInPixels + 1;
                dst.bottom += tileHeightInPixels + 1;
            }
            // After each column, both rectangles shift one step right and go back to the top row.
            src.left += widthInPixels / tilesHorizontal;
            src.right += widthInPixels / tilesHorizontal;
            src.top = 0;
            src.bottom = heightInPixels / tilesVertical;
            dst.left += tileWidthInPixels + 1;
            dst.right += tileWidthInPixels + 1;
            dst.top = 0;
            dst.bottom = tileHeightInPixels;
        }
        mapImage.recycle();
        // Gap 1 matches the layout above, so ImageTiles recomputes the counts: width 98 with
        // 32-pixel tiles gives (98 − 32) / 33 + 1 = 3 columns.
        return new ImageTiles(wrap(newBitmap), tileWidthInPixels, tileHeightInPixels, 1, 1);
    }

    /**
     * Recycles the bitmap directly and then calls release, which finds it already recycled and
     * only drops the reference; size calls made afterwards throw NullPointerException.
     */
    public void recycle() {
        if (this.backing != null) {
            this.backing.getBitmap().recycle();
            this.backing.release();
        }
    }

    /**
     * Every public draw method passes its arguments unchanged to the backing, adding this image as
     * the first argument.
     */
    public void drawAt(RenderCanvas renderCanvas, int x, int y) {
        this.backing.drawAt(this, renderCanvas, x, y);
    }

    public void drawScaledAt(RenderCanvas renderCanvas, int left, int top, int right, int bottom) {
        this.backing.drawScaledAt(this, renderCanvas, left, top, right, bottom);
    }

    public void drawRegion(RenderCanvas renderCanvas, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2) {
        this.backing.drawRegion(this, renderCanvas, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2);
    }

    public void drawCropped(RenderCanvas renderCanvas, int x, int y, int width, int height, int smoothing) {
        this.backing.drawCropped(this, renderCanvas, x, y, width, height, smoothing);
    }
    public void drawWithClip(RenderCanvas renderCanvas, int x1, int y1, int x2, int y2, int x3, int y3, int flags) {
        this.backing.drawWithClip(this, renderCanvas, x1, y1, x2, y2, x3, y3, flags);
    }
    public void drawWithMatrix(RenderCanvas renderCanvas, int clipXB, int clipYB, int clipXE, int clipYE, int s, int x, int y, int px, int py, int rotationDegNum, int rotationDegDenom) {
        this.backing.drawWithMatrix(this, renderCanvas, clipXB, clipYB, clipXE, clipYE, s, x, y, px, py, rotationDegNum, rotationDegDenom);
    }
    public Bitmap getBitmap() {
        return this.backing.getBitmap();
    }
    public int getHeight() {
        return this.backing.getHeight();
    }
    public int getWidth() {
        return this.backing.getWidth();
    }
}
