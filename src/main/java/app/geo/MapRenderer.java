/*
 * Renders a tiled map onto a RenderCanvas and keeps nearly all of its working state in static
 * fields, which the constructor replaces with a fresh engine, resource table, viewport, view state
 * and pair of draw buffers. applyView copies the view and the chosen tile caches in under the
 * viewState lock. drawFrame then draws the main, auxiliary and overlay TileSets through the
 * visitor's numbered passes, either straight to the canvas or, in buffered mode, by stretching the
 * front buffer's bitmap, which renderNow redraws in the back buffer and swaps forward. drawLayers
 * then places labels, and addLabel and addSymbol keep them from overlapping. The load methods
 * fetch binary record blocks over HTTP and file each record into the cache or layer whose name
 * starts with the record's type byte, and the two select methods choose which of eight style blobs
 * the resource table holds.
 */
package app.geo;

import android.graphics.Canvas;

import java.util.ArrayList;
import map.tile.ZoomScaleController;

import app.codec.Buffer;
import app.codec.Engine;
import app.codec.Generator;
import app.codec.NodeVisitor;
import app.codec.Reader;
import app.codec.Sampler;
import app.display.MapImage;
import app.display.RenderCanvas;
import app.io.DataReader;
import app.map.overlay2.ItemInfo;
import app.net.HttpCall;
import map.tile.BaseSignPart;
import net.quabeto.zenrin.nw.android2.mapview.AreaBoundCache;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

/**
 * Instance fields hold only per-frame results and the label, symbol and item lists that drawing
 * fills. The engine, buffers, tile sets and view are static, so a second instance shares them and
 * its constructor overwrites them, and the static drawing code reaches the instance only through
 * the instance field.
 */
public class MapRenderer {
    /**
     * Mirrors scaleLevel: applyZoom and applyView both write the same scale value here.
     */
    private static int lastZoomLevel;
    /**
     * First character of the cache name last passed to applyZoom, or of the current tile in
     * applyView. It is the same character that the loaders compare record type bytes against when
     * they choose a cache.
     */
    private static char currentType;
    /**
     * Viewport that every TileSet is configured against. applyView copies the caller's fields into
     * this object instead of replacing it, so the reference already handed to the display visitor
     * and to each RenderContext keeps seeing the new size and offsets.
     */
    private static Viewport viewport;
    /**
     * Source last accepted by selectPrimarySource. For sources 1 to 5 it decides which blob
     * selectSecondarySource falls back to, and any other value lets requestedMode pick among blobs
     * 0, 1 and 2.
     */
    private static int activeSource;
    /**
     * Mode last accepted by selectSecondarySource. When it is 2, selectPrimarySource records a new
     * source 1 to 5 without reloading, so blob 2 stays loaded.
     */
    private static int requestedMode;
    /**
     * Index, 0 to 7, of the data blob that resourceCache currently holds. renderNow stores it in
     * the back buffer as its style index, and renderFrameBuffered reuses a buffer only when the
     * two match, so changing the style forces a redraw. Each setDataBlobN reloads in place only
     * when its index equals this value.
     */
    private static int loadedMode;
    /**
     * Set only by setTextScaleIndex: 1.0 for index 0, 1.15 for index 1 and 1.3 for index 2.
     */
    public static float textScale;
    /**
     * Holds both draw buffers. The array also serves as the lock under which drawTileLayers swaps
     * front and back and under which renderFrameBuffered reads the front buffer's tile level, so a
     * reader never sees a half-finished swap.
     */
    private static MapDrawBuffer[] renderBuffers;
    /**
     * Buffer whose bitmap renderFrameBuffered stretches onto the screen. Code that reads its
     * bitmap and geometry locks on the buffer itself, and after a swap it is the buffer that
     * drawTileLayers has just finished.
     */
    private static MapDrawBuffer frontBuffer;
    /**
     * Buffer that drawTileLayers draws into while holding its lock. After a successful draw it
     * becomes the front buffer and the old front takes its place, cleared and set to mode 0.
     */
    private static MapDrawBuffer backBuffer;
    /**
     * Last constructed renderer. The static drawTileLayers and the frame methods pass it to every
     * visitor pass so that passes can call addLabel, addSymbol and addItem on one shared object.
     */
    private static MapRenderer instance;
    public static String baseUrl;
    public static String altBaseUrl;
    /**
     * Shared by reference with the engine built in the constructor. The select and setDataBlob
     * methods load one data blob into it, and each frame passes its frameLevel to the visitor
     * before drawing.
     */
    private static GuideTable resourceCache;
    /**
     * Engine built by the constructor. Most static getters forward to it unchecked; setRenderLevel
     * is the only caller shown that tests it for null first.
     */
    public static Engine dataProvider;
    /**
     * Position, rotation, zoom, floor and indoor flag of the current view. Its monitor also guards
     * tileLevel, the three tile caches, heading, pitch and loadedMode whenever a frame or
     * renderNow takes its snapshot, so one frame never mixes an old position with new caches.
     */
    private static ViewState viewState;
    /**
     * Margin passed to RectOverlap.overlaps when labels and symbols are placed. It is set from
     * ScreenInfo.toMapPixels(2.0F) by the static initializer and again by every setRenderLevel, so
     * it follows screen density changes.
     */
    private static int densityScale;
    /**
     * Zoom level of the main tile cache as of the last applyView. At 0, renderNow draws nothing
     * and renderFrameBuffered draws the main tiles straight to the canvas without using either
     * buffer.
     */
    private static int tileLevel;
    private static int scaleLevel;
    /**
     * Main tile cache for the current view. renderFrameDirect returns before drawing anything
     * while it is null, and isWithinBounds and isCurrentTileReady return false.
     */
    private static AbstractTileCache currentTile;
    /**
     * Auxiliary cache for the current view: applyView stores detailAuxTile when the main level is
     * above 1 and auxTile otherwise. Its tiles are drawn under the main tiles.
     */
    private static AbstractTileCache nextTile;
    /**
     * Cache for the overlay layer, drawn only while the view's indoor flag is set.
     */
    private static AbstractTileCache overlayTile;
    /**
     * Heading and pitch from the last applyView. renderNow passes them into the back buffer's view
     * and drawTileLayers redraws whenever they differ from the front buffer's stored values.
     */
    private static int heading;
    private static int pitch;
    /**
     * Tile sets for on-screen drawing: mainLayer, overlayLayer and auxLayer are configured and
     * collected by the frame methods, and each object is also the lock used while that happens.
     * Their tiles lists feed drawLayers, which locks on the lists instead.
     */
    public static TileSet mainLayer = new TileSet();
    public static TileSet overlayLayer = new TileSet();
    public static TileSet auxLayer = new TileSet();
    /**
     * Separate sets that only drawTileLayers configures, so an offscreen redraw in renderNow never
     * changes the records that the on-screen sets hand to the frame and label passes.
     */
    public static TileSet backMainLayer = new TileSet();
    public static TileSet backOverlayLayer = new TileSet();
    /**
     * Eight style blobs, indexed as loadedMode numbers them. Each stays null until its
     * setDataBlobN call, and a select method that lands on a null blob returns false and leaves
     * every selection field unchanged.
     */
    private static byte[] dataBlob0 = null;
    private static byte[] dataBlob1 = null;
    private static byte[] dataBlob2 = null;
    private static byte[] dataBlob3 = null;
    private static byte[] dataBlob4 = null;
    private static byte[] dataBlob5 = null;
    private static byte[] dataBlob6 = null;
    private static byte[] dataBlob7 = null;
    /**
     * Starts at -1 so that the constructor's setTextScaleIndex(0) passes the equality check and
     * sets textScale to 1.0.
     */
    private static int textScaleIndex = -1;
    /**
     * Style entries searched by getItemInfo. Entry 0 is the fallback for an unknown id.
     */
    public static ItemInfo[] styleTable = null;
    /**
     * Colour that fillRect paints with; the frame methods call it over the whole view when the
     * overlay is visible and the floor is not 0.
     */
    private static int clearColor = Integer.MIN_VALUE;
    /**
     * mapIdle holds the last value given to setMapIdle. pendingIdle is true only just after the
     * map went from idle to busy, and each drawLayers path copies it into drawingFlag when it
     * ends.
     */
    private static volatile boolean mapIdle = true;
    private static volatile boolean pendingIdle = false;
    /**
     * Raised while a frame is drawn and then put back to its saved value, and also set by
     * setMapIdle; isDrawing reports it.
     */
    private static volatile boolean drawingFlag = false;
    /**
     * Chooses between the buffered path (drawFrame via renderFrameBuffered, drawLayersBuffered and
     * renderNow) and the direct path. Turning it off clears both buffers' recorded tile
     * rectangles.
     */
    private static volatile boolean useBufferedDraw = true;
    /**
     * Every drawing loop checks this between passes. When it becomes false, the current draw stops
     * at the next check and leaves the buffers in mode 0.
     */
    private static volatile boolean renderEnabled = false;
    /**
     * True while renderNow runs, including when an exception leaves it, since the catch block
     * clears the flag before rethrowing.
     */
    public static volatile boolean rendering = false;
    public static int tileDetail = 2;
    public static int tileDetailB = 0;
    public static int maxCacheSize = 102400;
    public static int tileDetailC = 2;
    private static volatile boolean resetFlag = false;
    /**
     * Last value of dataProvider.offset() captured by updateLatestLevel.
     */
    private static volatile int latestLevel = -1;
    /**
     * Default position, converted once at class load by CoordUtil from its stored raw coordinates.
     */
    public static final long DEFAULT_LON = CoordUtil.unwrapLon(503173155);
    public static final long DEFAULT_LAT = CoordUtil.unwrapLat(128440412);
    /**
     * Multiplier applied to every engine ratio before the product is truncated to int. With a
     * ratio of 2.7, a factor of 1 gives scale 2 and a factor of 2 gives 5.
     */
    public static int scaleFactor = 1;
    /**
     * Set to true by the static initializer and not changed in this class, so isLoading returns
     * true from first use.
     */
    private static boolean readyFlag;
    /**
     * True while the zoom last passed to updateHighZoom was at least 41000. Both drawLayers paths
     * refresh it before placing labels.
     */
    private static boolean highZoomMode;
    /**
     * Type ids accepted by isAllowedType. Null means no type is accepted.
     */
    private static int[] allowedTypes;
    /**
     * Symbol size percentage, 200 until the first updateBaseSize replaces it with the MapConfig
     * value at the start of drawLayers.
     */
    private static int baseSize;
    /**
     * Zoom and floor as of the last frame. Every frame stores the zoom; the floor becomes 0 when a
     * frame stops early or no buffer is shown. isWithinBounds tests both.
     */
    private int currentZoom;
    private int currentPriority;
    /**
     * Fill used by drawBackground when MapConfig has no pattern.
     */
    private int backgroundColor = RenderCanvas.packArgb(232, 232, 232, 255);
    /**
     * True once renderFrameBuffered has drawn the front buffer's bitmap this frame.
     * drawLayersBuffered places main-layer labels only when it is set or when the main cache is at
     * zoom level 0, so labels never appear over tiles that were not shown.
     */
    private boolean hasPendingDraw = false;
    /**
     * Cleared while a frame is drawn and restored afterwards; setShowSecondary can change it at
     * any other time.
     */
    private boolean showSecondary = true;
    /**
     * Collision lists for symbols and labels, emptied at the start of each drawLayers. The order
     * in which passes add to them decides which item wins a contested spot.
     */
    private ArrayList symbolItems = new ArrayList<>();
    private ArrayList labelItems = new ArrayList<>();
    /**
     * Four parallel lists, where one index across all four describes one item. addItem appends to
     * all of them together and clearItems empties them together, so their sizes stay equal.
     */
    private ArrayList itemIds = new ArrayList<>();
    private ArrayList itemNames = new ArrayList<>();
    private ArrayList itemXs = new ArrayList<>();
    private ArrayList itemYs = new ArrayList<>();
    /**
     * Read through isDrawnFlag. selectSecondarySource sets it true exactly when the requested mode
     * is 2, even when the load that follows fails.
     */
    private boolean drawnFlag = false;
    private boolean fullyLoaded = false;
    private boolean finished = false;

    static {
        initDensity();
        readyFlag = true;
        highZoomMode = false;
        allowedTypes = null;
        baseSize = 200;
    }

    /**
     * Builds a new engine over a new GuideTable that the engine and this class share. It resets
     * source and mode selection to 0, creates the two draw buffers with the first in front, and
     * sizes the viewport, with position, rotation and zoom all 0. Because every one of these is
     * static, a second construction discards the first instance's engine and buffers, and instance
     * then points at the new object.
     */
    public MapRenderer(int engineType, int width, int height) {
        GuideTable table = resourceCache = new GuideTable();
        dataProvider = new Engine(engineType, table, width, height);
        activeSource = 0;
        requestedMode = 0;
        loadedMode = 0;
        (renderBuffers = new MapDrawBuffer[2])[0] = new MapDrawBuffer();
        renderBuffers[1] = new MapDrawBuffer();
        MapDrawBuffer[] buffers = renderBuffers;
        frontBuffer = buffers[0];
        backBuffer = buffers[1];
        viewport = new Viewport(width, height);
        viewState = new ViewState(0, 0, 0, 0, false, 0, false);
        // Has effect only on the first construction, because textScaleIndex keeps 0 afterwards and
        // the call returns false without touching textScale.
        setTextScaleIndex(0);
        instance = this;
    }

    /**
     * Engine ratio between a view zoom and a tile level. The frame methods call it with level 0 to
     * scale the overlay layer and getRouteScale for the main and auxiliary layers.
     */
    public static double getLayerScale(int zoom, int level) {
        return dataProvider.ratio(zoom, level);
    }

    /**
     * Converts a fixed 75-unit size to map pixels through ScreenInfo, so the result follows the
     * current screen density.
     */
    public static int getDefaultIconSize() {
        return (int) ScreenInfo.toMapPixels(75.0F);
    }

    public static String getLabelText(int index) {
        return dataProvider.getName(index);
    }

    /**
     * Forwards to the engine's getCode, the same call getLevelOffset makes, so both return the
     * same value for a given level.
     */
    public static int getTileCount(int level) {
        return dataProvider.getCode(level);
    }

    public static Sampler getTileSource(int level) {
        return dataProvider.getSampler(level);
    }

    /**
     * Called only by selectSecondarySource, before it tries any load.
     */
    private void setDrawnFlag(boolean drawnFlag) {
        this.drawnFlag = drawnFlag;
    }

    public static NodeVisitor getRenderContext() {
        return dataProvider.getTarget();
    }

    /**
     * Replaces the whole table; getItemInfo searches the new array from its start on the next
     * call.
     */
    public static void setItemInfos(ItemInfo[] styles) {
        styleTable = styles;
    }

    public static NodeVisitor getDisplayContext() {
        return dataProvider.getSource();
    }

    public static int getLevelOffset(int level) {
        return dataProvider.getCode(level);
    }

    /**
     * Engine length. The reuse test in renderFrameBuffered and isWithinBounds work from offset()
     * instead.
     */
    public static int getMaxLevel() {
        return dataProvider.length();
    }

    public static int getBaseSize() {
        return baseSize;
    }

    /**
     * Zoom steps that fitBounds tries, from the widest (index 0) to the closest: the lower edge of
     * each tile level. Built on first use; reset drops it so that it is built again.
     */
    public static final ScaleList scaleList = new ScaleList();

    public static class ScaleList {
        private int[] steps;

        /**
         * Built on first call by copying all of ZoomScaleController.levelThresholds except its
         * last entry, so five thresholds give four steps. Later changes to that array are not seen
         * until reset drops the copy.
         */
        int[] steps() {
            if (steps == null) {
                int[] thresholds = ZoomScaleController.levelThresholds;
                steps = java.util.Arrays.copyOf(thresholds, thresholds.length - 1);
            }
            return steps;
        }

        public int count() {
            return steps().length;
        }

        /**
         * Drops the cached copy; the next steps call reads levelThresholds again.
         */
        public void reset() {
            steps = null;
        }
    }

    /**
     * Index 0 is the widest step and count() - 1 the closest. An index outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getScaleAt(int index) {
        return scaleList.steps()[index];
    }

    /**
     * The closest step, where fitBounds starts before it walks the list.
     */
    public static int getDefaultZoom() {
        return getScaleAt(scaleList.count() - 1);
    }

    /**
     * readyFlag is set once the class is initialized; MapController prefetches tiles while it holds.
     */
    public static boolean isLoading() {
        return readyFlag;
    }

    /**
     * Records the scale and type character of the layer about to be drawn. Every frame method
     * calls it just before each layer's passes, so between layers these fields describe whichever
     * layer was switched to last.
     */
    static void applyZoom(int scale, AbstractTileCache cache) {
        scaleLevel = scale;
        lastZoomLevel = scale;
        currentType = cache.cacheName.charAt(0);
    }

    public static AbstractTileCache getTileAt(int level) {
        return dataProvider.getCacheAt(level);
    }

    public static int getTileIndex(int level) {
        return dataProvider.getFlag(level);
    }

    /**
     * Only a real change acts. Turning buffering off empties both buffers' tile rectangles under
     * their locks, and turning it on only flips the flag, leaving the next renderNow to redraw the
     * buffers.
     */
    public static void setUseBufferedDraw(boolean buffered) {
        if (useBufferedDraw != buffered) {
            useBufferedDraw = buffered;
            if (!useBufferedDraw) {
                clearBuffers();
            }
        }
    }

    public static int[] getTileBounds(int level) {
        return dataProvider.getRow(level);
    }

    public static int getLayerCount(int level) {
        return dataProvider.readFlag(level);
    }

    public static int[] getTileIds(int level) {
        return dataProvider.getIndices(level);
    }

    /**
     * Shared by the static initializer and setRenderLevel, so the collision margin is recomputed
     * whenever the render level changes.
     */
    private static void initDensity() {
        densityScale = (int) ScreenInfo.toMapPixels(2.0F);
    }

    public static double getRouteScale(int zoom, int level) {
        return dataProvider.ratioAt(zoom, level);
    }

    /**
     * Linear scan that returns the first entry whose id matches; with duplicate ids the earlier
     * entry wins. An unknown id returns entry 0, so the table must hold at least one entry.
     */
    public static ItemInfo getItemInfo(int id) {
        for (ItemInfo style : styleTable) {
            if (style.id == id) {
                return style;
            }
        }
        return styleTable[0];
    }

    public static boolean isBufferedDraw() {
        return useBufferedDraw;
    }

    public static boolean isHighZoomMode() {
        return highZoomMode;
    }

    /**
     * Reads the field once into a local, so a concurrent setAllowedTypes cannot swap arrays during
     * the scan. Null returns false for every type.
     */
    public static boolean isAllowedType(int type) {
        int[] types = allowedTypes;
        if (types == null) {
            return false;
        }
        for (int allowed : types) {
            if (allowed == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads up to count records of one type from the stream. Each record goes to the first cache
     * whose name starts with the record's type byte, is counted and marked loaded, and a closed
     * record is followed in the stream by a generator that the same cache receives for its layer.
     * A null record still counts toward count but is not applied. Records placed before an
     * exception stay placed, and the result is the number placed.
     */
    private static int applyStyleRecords(DataReader reader, int count, int type, int cacheCount,
            AbstractTileCache[] caches, int[] rangeX, int[] rangeY) {
        int index = 0;
        int applied = 0;
        while (index < count) {
            try {
                Reader record = dataProvider.createReader(reader, type);
                if (record != null) {
                    byte recordType = record.type;
                    for (int i = 0; i < cacheCount; i++) {
                        if (caches[i].cacheName.charAt(0) == recordType) {
                            caches[i].putTile(record);
                            applied++;
                            record.markLoaded();
                            int tileX = record.tileX;
                            int tileY = record.tileY;
                            // The generator is read straight after its record, so it is consumed
                            // from the stream only when the record was matched to a cache and
                            // reports closed.
                            if (record.isClosed()) {
                                Generator generator = dataProvider.createGenerator(reader, tileX, tileY);
                                if (generator != null) {
                                    caches[i].offerToLayer(generator);
                                    generator.count();
                                }
                            }
                            break;
                        }
                    }
                }
                index++;
                continue;
            } catch (Exception e) {}
            // stop at the first unreadable record
            break;
        }
        return applied;
    }

    /**
     * Same stream walk as applyStyleRecords, but matched by each layer's first character. The
     * record itself is not stored anywhere: a match counts it, and a closed record's generator
     * goes into the layer with put.
     */
    private static int applyMarkerRecords(DataReader reader, int count, int type, int layerCount, TileLayer[] layers) {
        int index = 0;
        int applied = 0;
        while (index < count) {
            try {
                Reader record = dataProvider.createReader(reader, type);
                if (record != null) {
                    byte recordType = record.type;
                    for (int i = 0; i < layerCount; i++) {
                        if (layers[i].getFirstChar() == recordType) {
                            applied++;
                            int tileX = record.tileX;
                            int tileY = record.tileY;
                            if (record.isClosed()) {
                                Generator generator = dataProvider.createGenerator(reader, tileX, tileY);
                                if (generator != null) {
                                    layers[i].put(generator);
                                }
                            }
                            break;
                        }
                    }
                }
                index++;
                continue;
            } catch (Exception e) {}
            break;
        }
        return applied;
    }

    /**
     * Recomputes the density margin even when no engine exists yet; the engine is moved to the
     * level only when one has been constructed.
     */
    public static void setRenderLevel(int level) {
        initDensity();
        Engine engine = dataProvider;
        if (engine != null) {
            engine.seek(level);
        }
    }

    /**
     * Each entry starts with a 13-byte header: a kind byte, block X and block Y as four
     * little-endian bytes each, and four bytes that are read and dropped. Kind 0 adds a count byte
     * and that many engine buffers, each placed in the cache matching the buffer's own type. Kind
     * 254 creates one empty buffer for the block. Any other kind consumes only the header. Only
     * buffers that putOverlay accepts are counted.
     */
    private static int applyPolygonRecords(DataReader reader, int count, int type, int cacheCount,
            AbstractTileCache[] caches) {
        int index = 0;
        int applied = 0;
        while (index < count) {
            try {
                int kind = reader.readByte() & 0xff;
                // Little-endian assembly: bytes 0x39, 0x05, 0x00, 0x00 give 0x39 + 0x05 * 256 =
                // 1337. A top byte of 0x80 or more makes the value negative.
                int blockX = reader.readByte() & 0xff | (reader.readByte() & 0xff) << 8
                        | (reader.readByte() & 0xff) << 16 | (reader.readByte() & 0xff) << 24;
                int blockY = reader.readByte() & 0xff | (reader.readByte() & 0xff) << 8
                        | (reader.readByte() & 0xff) << 16 | (reader.readByte() & 0xff) << 24;
                // These four header bytes are read only to move the stream to the start of the
                // kind-specific data.
                reader.readByte();
                reader.readByte();
                reader.readByte();
                reader.readByte();
                if (kind == 0) {
                    int bufferCount = reader.readByte() & 0xff;
                    for (int j = 0; j < bufferCount; j++) {
                        Buffer buffer = dataProvider.createBuffer(reader, type, blockX, blockY);
                        if (buffer != null) {
                            byte bufferType = buffer.type;
                            for (int k = 0; k < cacheCount; k++) {
                                if (caches[k].cacheName.charAt(0) == bufferType) {
                                    if (caches[k].putOverlay(buffer)) {
                                        applied++;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (kind == 254) {
                    // Block coordinates are four times the tile coordinates: block 10 gives tile
                    // 2. Java division truncates toward zero, so block -5 gives tile -1.
                    int tileX = blockX / 4;
                    int tileY = blockY / 4;
                    Buffer buffer = dataProvider.createEmptyBuffer(type, tileX, tileY);
                    if (buffer != null) {
                        for (int k = 0; k < cacheCount; k++) {
                            // The empty buffer's cache is chosen by the type passed in for the
                            // whole block, not by a type read from the stream.
                            if (caches[k].cacheName.charAt(0) == type) {
                                if (caches[k].putOverlay(buffer)) {
                                    applied++;
                                }
                                break;
                            }
                        }
                    }
                }
                index++;
                continue;
            } catch (Exception e) {}
            break;
        }
        return applied;
    }

    /**
     * The block stream opens with an int that must equal 4 and a 16-bit block count. Each block is
     * a type byte, a record count from readCount and then that many records. A wrong or unreadable
     * header returns 0; otherwise the sum of records placed in all blocks read before the first
     * failure is returned, and index is reused to carry that sum.
     */
    private static int applyBlockRecords(DataReader reader, int cacheCount, AbstractTileCache[] caches, int[] rangeX,
            int[] rangeY) {
        int index = 0;
        int blockCount;
        int applied;
        try {
            if (reader.readInt() != 4) {
                return index;
            }
            blockCount = reader.readShort();
            applied = 0;
        } catch (Exception e) {
            return index;
        }
        while (index < blockCount) {
            try {
                byte type = reader.readByte();
                applied += applyStyleRecords(reader, reader.readCount(), type, cacheCount, caches, rangeX, rangeY);
                index++;
                continue;
            } catch (Exception e) {}
            break;
        }
        index = applied;
        return index;
    }

    /**
     * Builds one request URL from the base and the first cacheCount encoders, downloads it and
     * files its blocks into the caches. A null body or a cancelled request returns 0 without
     * parsing. Only cancellation is caught around the download; parse failures are swallowed, and
     * records placed before a failure stay in the caches and are counted.
     */
    static int loadLineRecords(String url, AbstractTileCache.TileKeyEncoder[] params, int cacheCount,
            AbstractTileCache[] caches, int[] rangeX, int[] rangeY) {
        String requestUrl = AbstractTileCache.TileKeyEncoder.encodeAll(url, params, cacheCount);
        int applied = 0;
        byte[] bytes;
        DataReader reader;
        try {
            bytes = new HttpCall(requestUrl, 7000, false).getBytes();
            if (bytes == null) {
                return applied;
            }
            // Starts as null so that, if the DataReader constructor throws, the close step below
            // is skipped.
            reader = null;
        } catch (NetworkRequestCancelException e) {
            return applied;
        }
        try {
            reader = new DataReader(bytes);
            applied = applyBlockRecords(reader, cacheCount, caches, rangeX, rangeY);
        } catch (Exception e) {}
        // The reader is closed whether parsing finished or failed, and a failure while closing
        // does not change the count returned.
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {}
        }
        return applied;
    }

    /**
     * Same header and block layout as applyBlockRecords, with each block's records delivered to
     * tile layers through applyMarkerRecords.
     */
    private static int applyMarkerBlocks(DataReader reader, int layerCount, TileLayer[] layers) {
        int index = 0;
        int blockCount;
        int applied;
        try {
            if (reader.readInt() != 4) {
                return index;
            }
            blockCount = reader.readShort();
            applied = 0;
        } catch (Exception e) {
            return index;
        }
        while (index < blockCount) {
            try {
                byte type = reader.readByte();
                applied += applyMarkerRecords(reader, reader.readCount(), type, layerCount, layers);
                index++;
                continue;
            } catch (Exception e) {}
            break;
        }
        index = applied;
        return index;
    }

    /**
     * Same request and error handling as loadLineRecords, but the records feed tile layers, so
     * only generators carried by closed records are kept.
     */
    static int loadMarkerRecords(String url, AbstractTileCache.TileKeyEncoder[] params, int layerCount,
            TileLayer[] layers) {
        String requestUrl = AbstractTileCache.TileKeyEncoder.encodeAll(url, params, layerCount);
        int applied = 0;
        byte[] bytes;
        DataReader reader;
        try {
            bytes = new HttpCall(requestUrl, 7000, false).getBytes();
            if (bytes == null) {
                return applied;
            }
            reader = null;
        } catch (NetworkRequestCancelException e) {
            return applied;
        }
        try {
            reader = new DataReader(bytes);
            applied = applyMarkerBlocks(reader, layerCount, layers);
        } catch (Exception e) {}
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {}
        }
        return applied;
    }

    /**
     * Paints with clearColor and passes the four values straight to canvas.fillRect. The direct
     * frame passes the viewport size, and drawTileLayers passes a centred origin with the bitmap
     * size.
     */
    static void fillRect(RenderCanvas canvas, int left, int top, int right, int bottom) {
        canvas.setColor(clearColor);
        canvas.fillRect(left, top, right, bottom);
    }

    /**
     * Unlike the other two block formats, the first int is read and ignored and the block count is
     * a full int. Each block is a type byte and a 16-bit little-endian count: bytes 0x2C, 0x01
     * give 300 entries.
     */
    private static int applyPolygonBlocks(DataReader reader, int cacheCount, AbstractTileCache[] caches) {
        int index = 0;
        int blockCount;
        int applied;
        try {
            reader.readInt();
            blockCount = reader.readInt();
            applied = 0;
        } catch (Exception e) {
            return index;
        }
        while (index < blockCount) {
            try {
                byte type = reader.readByte();
                applied += applyPolygonRecords(reader, reader.readByte() & 0xff | (reader.readByte() & 0xff) << 8,
                        type, cacheCount, caches);
                index++;
                continue;
            } catch (Exception e) {}
            break;
        }
        index = applied;
        return index;
    }

    /**
     * Locks back then front, each on its own monitor and never both at once, so it waits for a
     * running drawTileLayers to release the back buffer before clearing it.
     */
    public static void clearBuffers() {
        synchronized (backBuffer) {
            backBuffer.clearRects();
        }
        synchronized (frontBuffer) {
            frontBuffer.clearRects();
        }
    }

    /**
     * Same request and error handling as loadLineRecords, with the body parsed as polygon blocks
     * through applyPolygonBlocks.
     */
    static int loadPolygonRecords(String url, AbstractTileCache.TileKeyEncoder[] params, int cacheCount,
            AbstractTileCache[] caches) {
        String requestUrl = AbstractTileCache.TileKeyEncoder.encodeAll(url, params, cacheCount);
        int applied = 0;
        byte[] bytes;
        DataReader reader;
        try {
            bytes = new HttpCall(requestUrl, 7000, false).getBytes();
            if (bytes == null) {
                return applied;
            }
            reader = null;
        } catch (NetworkRequestCancelException e) {
            return applied;
        }
        try {
            reader = new DataReader(bytes);
            applied = applyPolygonBlocks(reader, cacheCount, caches);
        } catch (Exception e) {}
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {}
        }
        return applied;
    }

    /**
     * Stores the engine's current offset; nothing else in this class changes latestLevel.
     */
    public static void updateLatestLevel() {
        latestLevel = dataProvider.offset();
    }

    /**
     * Empties both collision lists so that each label pass places items against this frame's items
     * only.
     */
    private void clearPendingLabels() {
        symbolItems.clear();
        labelItems.clear();
    }

    /**
     * Pairs with saveCanvas. Both do nothing when the RenderCanvas has no Android Canvas behind
     * it, so each early return in drawTileLayers can call this without checking.
     */
    private static void restoreCanvas(RenderCanvas renderCanvas) {
        Canvas canvas = renderCanvas.getCanvas();
        if (canvas != null) {
            canvas.restore();
        }
    }

    /**
     * For each overlay record, looks up the generator stored at the record's tile in the engine's
     * layer and lets the visitor draw it at a size of 16 scaled by the visitor's scale. It draws
     * nothing when the engine has no layer, and records without a generator are skipped.
     */
    private static void drawMarkers(RenderContext context, Reader[] records, MapRenderer renderer,
            NodeVisitor visitor, int priority) {
        int size = BaseSignPart.scaleSize(16, visitor.getScale());
        TileLayer layer = dataProvider.getLayer();
        if (layer == null) {
            return;
        }
        for (Reader record : records) {
            Generator generator = layer.getLayerTile(record.tileX, record.tileY);
            if (generator != null) {
                visitor.drawGenerator(context, generator, renderer, priority, size, -256);
            }
        }
    }

    /**
     * Saved here and restored by restoreCanvas once drawTileLayers has finished with the back
     * buffer's canvas, including on every early return after the save.
     */
    private static void saveCanvas(RenderCanvas renderCanvas) {
        Canvas canvas = renderCanvas.getCanvas();
        if (canvas != null) {
            canvas.save();
        }
    }

    /**
     * Draws a whole frame straight to the canvas. Main and auxiliary sets are configured from a
     * snapshot, the auxiliary tiles are drawn as background only while the main set is not fully
     * loaded, then the main tiles go through passes 1 to 22, then overlay markers and overlay
     * passes 1 to 21. Between passes it checks renderEnabled, and each stop restores showSecondary
     * and drawingFlag, puts the front buffer in mode 0 and resets hasPendingDraw and
     * currentPriority.
     */
    private void renderFrameDirect(RenderContext context) {
        int viewX;
        int viewY;
        AbstractTileCache mainTile;
        AbstractTileCache auxTile;
        AbstractTileCache overlay;
        int priority;
        int rotation;
        boolean overlayVisible;
        int zoom;
        // One snapshot under the viewState lock, so the whole frame uses one consistent position,
        // zoom and set of caches even if applyView runs while passes are drawing.
        synchronized (viewState) {
            ViewState state = viewState;
            viewX = (int) state.x;
            viewY = (int) state.y;
            rotation = state.rotation;
            zoom = state.zoom;
            priority = state.floor;
            mainTile = currentTile;
            auxTile = nextTile;
            overlay = overlayTile;
            overlayVisible = state.indoor;
        }
        NodeVisitor visitor = getDisplayContext();
        long posY;
        long posX;
        // Returns before drawingFlag and showSecondary are changed, so nothing needs restoring
        // when there is no main cache.
        synchronized (mainLayer) {
            if (mainTile == null) {
                return;
            }
            // The scale is truncated after multiplying: ratio 2.7 with scaleFactor 1 gives 2, so
            // nearby zooms can share a scale.
            int scale = (int) (getRouteScale(zoom, mainTile.getZoomLevel()) * scaleFactor);
            posX = viewX;
            posY = viewY;
            mainLayer.configure(mainTile, viewport, posX, posY, zoom, rotation, priority, scale);
            mainLayer.collectTiles(0);
        }
        if (overlayVisible) {
            synchronized (overlayLayer) {
                int scale = (int) (getLayerScale(zoom, 0) * scaleFactor);
                overlayLayer.configure(overlay, viewport, posX, posY, zoom, rotation, priority, scale);
                overlayLayer.collectTiles(0);
            }
        } else {
            // When the overlay is hidden the set is configured with no cache and scale 0 and tiles
            // are not collected; the label pass reads this set's tiles list instead.
            overlayLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
        }
        visitor.setFrameLevel(resourceCache.frameLevel);
        // Saves the flags so that every exit can put them back after the frame has held
        // showSecondary false and drawingFlag true.
        boolean savedShowSecondary = this.showSecondary;
        this.showSecondary = false;
        boolean savedDrawing = drawingFlag;
        drawingFlag = true;
        // Standard early stop used after each step: flags restored, front buffer put in mode 0 so
        // it is not reused, hasPendingDraw cleared, and zoom kept while floor drops to 0.
        if (!isRenderEnabled()) {
            this.showSecondary = savedShowSecondary;
            drawingFlag = savedDrawing;
            frontBuffer.setMode(0);
            hasPendingDraw = false;
            currentZoom = zoom;
            this.currentPriority = 0;
            return;
        }
        // The auxiliary set is configured and collected every frame, even when its tiles end up
        // undrawn because the main set is fully loaded.
        synchronized (auxLayer) {
            if (auxTile != null) {
                int scale = (int) (getRouteScale(zoom, auxTile.getZoomLevel()) * scaleFactor);
                auxLayer.configure(auxTile, viewport, posX, posY, zoom, rotation, priority, scale);
            } else {
                auxLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
            }
            auxLayer.collectTiles(0);
        }
        if (!isRenderEnabled()) {
            this.showSecondary = savedShowSecondary;
            drawingFlag = savedDrawing;
            frontBuffer.setMode(0);
            hasPendingDraw = false;
            currentZoom = zoom;
            this.currentPriority = 0;
            return;
        }
        // Tells the visitor that the auxiliary background is being drawn; it is switched off again
        // before the main tiles.
        visitor.setSecondary(true);
        // Auxiliary tiles are drawn only while the main set reports tiles still missing, filling
        // gaps with coarser data. Once everything is loaded the main tiles cover the view on their
        // own.
        if (!mainLayer.allLoaded) {
            int size = auxLayer.tiles.size();
            if (size > 0) {
                // Copied into an array so that all 22 passes iterate one fixed list even if the
                // set's tiles list changes meanwhile.
                Reader[] records = new Reader[size];
                for (int i = 0; i < size; i++) {
                    records[i] = (Reader) auxLayer.tiles.get(i);
                }
                // Here the auxiliary set's own zoom serves as the scale, not a value computed from
                // getRouteScale as for the main set.
                applyZoom(auxLayer.zoom, auxLayer.grid);
                visitor.setAuxZoom(auxLayer.grid.getZoomLevel());
                visitor.setTypeCode(auxLayer.grid.cacheName.charAt(0));
                visitor.setScaleTile(auxLayer.zoom, auxLayer.grid);
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                // Each pass runs over every record before the next pass starts, so a pass's
                // features from all tiles lie above the previous pass's features from any tile.
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass1(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass2(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass3(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass4(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass5(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass6(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass7(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass8(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass9(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass10(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass11(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass12(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass13(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass14(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass15(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass16(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass17(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass18(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass19(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass20(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass21(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    this.showSecondary = savedShowSecondary;
                    drawingFlag = savedDrawing;
                    frontBuffer.setMode(0);
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass22(context, records[i], instance);
                }
            }
        }
        // The flags are restored before the main tiles are drawn, so the main passes run with the
        // caller's showSecondary and drawingFlag.
        this.showSecondary = savedShowSecondary;
        drawingFlag = savedDrawing;
        currentZoom = zoom;
        // The view's floor becomes the frame's priority: it is given to each record as depth, as
        // sort key for tiles in range, and to overlay markers.
        int drawPriority = this.currentPriority = priority;
        visitor.setSecondary(false);
        int size = mainLayer.tiles.size();
        if (size > 0) {
            TileSet layer = mainLayer;
            int minCol = layer.searchMinX;
            int maxCol = layer.searchMaxX;
            int minRow = layer.searchMinY;
            int maxRow = layer.searchMaxY;
            // The main set's scale is computed from its grid's level, which collectTiles may have
            // chosen differently from mainTile's.
            int scale = (int) (getRouteScale(zoom, layer.grid.getZoomLevel()) * scaleFactor);
            applyZoom(scale, mainLayer.grid);
            visitor.setMainZoom(mainLayer.grid.getZoomLevel());
            visitor.setTypeCode(mainLayer.grid.cacheName.charAt(0));
            visitor.setScaleTile(scale, mainLayer.grid);
            Reader[] records = new Reader[size];
            for (int i = 0; i < size; i++) {
                records[i] = (Reader) mainLayer.tiles.get(i);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                Reader record = records[i];
                // Depth is set in the first pass only and is kept on the record for the later
                // passes.
                record.setDepth(drawPriority);
                visitor.drawMainPass1(context, record, instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass2(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass3(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass4(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass5(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass6(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass7(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass8(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass9(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass10(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass11(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass12(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass13(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass14(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass15(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass16(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass17(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass18(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass19(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass20(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass21(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass22(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            // After drawing, records inside the set's search range are closed and stamped with the
            // priority; those outside are reset. The label pass later keeps only records whose
            // hasNext is true.
            for (int i = 0; i < size; i++) {
                Reader record = records[i];
                int tileX = record.tileX;
                int tileY;
                // Inclusive on all four edges: with columns 3 to 7, tiles in columns 3 and 7 are
                // kept and column 8 is reset.
                if (tileX >= minCol && tileX <= maxCol && (tileY = record.tileY) >= minRow && tileY <= maxRow) {
                    record.close();
                    record.setSortKey(drawPriority);
                } else {
                    record.reset();
                }
            }
            // Each pending buffer is released if some drawn record with hasNext lies in its block
            // and is flushed otherwise. Tile 9 falls in block 2 because blocks span four tiles, so
            // a record at tile (9, 13) matches a buffer at block (2, 3).
            int bufferCount = mainLayer.pendingTiles.size();
            if (bufferCount > 0) {
                int j = 0;
                while (j < bufferCount) {
                    Buffer buffer = (Buffer) mainLayer.pendingTiles.get(j);
                    int k = 0;
                    while (true) {
                        if (k < size) {
                            Reader record = records[k];
                            if (!record.hasNext() || buffer.tileX != record.tileX / 4
                                    || buffer.tileY != record.tileY / 4) {
                                k++;
                                continue;
                            }
                            buffer.release();
                        } else {
                            buffer.flush();
                        }
                        j++;
                        break;
                    }
                }
            }
            // Overlay drawing is nested in the main-tile branch, so it happens only when the main
            // set collected at least one tile.
            if (overlayVisible) {
                // A non-zero floor first washes the whole view with clearColor, so the overlay is
                // drawn over a dimmed map.
                if (drawPriority != 0) {
                    fillRect(context.canvas, 0, 0, viewport.getWidth(), viewport.getHeight());
                }
                TileSet overlaySet = overlayLayer;
                int overlayMinCol = overlaySet.searchMinX;
                int overlayMaxCol = overlaySet.searchMaxX;
                int overlayMinRow = overlaySet.searchMinY;
                int overlayMaxRow = overlaySet.searchMaxY;
                int overlaySize = overlaySet.tiles.size();
                if (overlaySize > 0) {
                    int overlayScale = (int) (getLayerScale(zoom, 0) * scaleFactor);
                    applyZoom(overlayScale, overlayLayer.grid);
                    visitor.setOverlayZoom(overlayLayer.grid.getZoomLevel());
                    visitor.setTypeCode(overlayLayer.grid.cacheName.charAt(0));
                    visitor.setScaleTile(overlayScale, overlayLayer.grid);
                    Reader[] overlayRecords = new Reader[overlaySize];
                    for (int i = 0; i < overlaySize; i++) {
                        overlayRecords[i] = (Reader) overlayLayer.tiles.get(i);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    // Markers go down first, then every overlay record receives the frame priority
                    // as depth in pass 1, followed by passes 2 to 21.
                    drawMarkers(context, overlayRecords, instance, visitor, drawPriority);
                    for (int i = 0; i < overlaySize; i++) {
                        Reader record = overlayRecords[i];
                        record.setDepth(drawPriority);
                        visitor.drawOverlayPass1(context, record, instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass2(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass3(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass4(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass5(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass6(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass7(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass8(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass9(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass10(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass11(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass12(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass13(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass14(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass15(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass16(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass17(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass18(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass19(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass20(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    for (int i = 0; i < overlaySize; i++) {
                        visitor.drawOverlayPass21(context, overlayRecords[i], instance);
                    }
                    if (!isRenderEnabled()) {
                        this.showSecondary = savedShowSecondary;
                        drawingFlag = savedDrawing;
                        frontBuffer.setMode(0);
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                        return;
                    }
                    // Same inclusive range test as for the main tiles, using the overlay set's own
                    // search bounds.
                    for (int i = 0; i < overlaySize; i++) {
                        Reader record = overlayRecords[i];
                        int tileX = record.tileX;
                        int tileY;
                        if (tileX >= overlayMinCol && tileX <= overlayMaxCol && (tileY = record.tileY) >= overlayMinRow
                                && tileY <= overlayMaxRow) {
                            record.close();
                            record.setSortKey(drawPriority);
                        } else {
                            record.reset();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writing false stops any draw in progress at its next check and keeps new draws from
     * starting; the field is volatile, so drawing threads see the change.
     */
    public static void setRenderEnabled(boolean enabled) {
        renderEnabled = enabled;
    }

    /**
     * Buffered frame. At tile level 0 it draws the main tiles directly with no buffer. Otherwise,
     * when the front buffer covers the whole view, it draws only that bitmap. Failing that, it
     * draws the auxiliary tiles, then the front bitmap wherever it still overlaps the view.
     * Finally it marks which main and overlay records the shown bitmap covers, so labels match
     * what is on screen.
     */
    private void renderFrameBuffered(RenderContext context) {
        int level;
        AbstractTileCache overlay;
        AbstractTileCache mainTile;
        int priority;
        boolean overlayVisible;
        AbstractTileCache auxTile;
        int rotation;
        int styleIndex;
        int viewY;
        int viewX;
        int zoom;
        synchronized (viewState) {
            ViewState state = viewState;
            viewX = (int) state.x;
            viewY = (int) state.y;
            rotation = state.rotation;
            zoom = state.zoom;
            priority = state.floor;
            level = tileLevel;
            mainTile = currentTile;
            auxTile = nextTile;
            overlay = overlayTile;
            // The style index joins the snapshot so that a bitmap drawn with a different loaded
            // blob is not reused.
            styleIndex = loadedMode;
            overlayVisible = state.indoor;
        }
        NodeVisitor visitor = getDisplayContext();
        // At level 0 no buffer is drawn or read. The main tiles are drawn straight to the canvas
        // with the frame priority already 0, and drawingFlag and showSecondary are never changed,
        // so the early returns need no restore.
        if (level == 0) {
            hasPendingDraw = false;
            currentZoom = zoom;
            this.currentPriority = 0;
            if (!isRenderEnabled()) {
                return;
            }
            int scale;
            synchronized (mainLayer) {
                if (mainTile == null) {
                    return;
                }
                scale = (int) (getRouteScale(zoom, mainTile.getZoomLevel()) * scaleFactor);
                mainLayer.configure(mainTile, viewport, viewX, viewY, zoom, rotation, priority, scale);
                mainLayer.collectTiles(0);
            }
            visitor.setFrameLevel(resourceCache.frameLevel);
            visitor.setSecondary(false);
            int size = mainLayer.tiles.size();
            if (size > 0) {
                Reader[] records = new Reader[size];
                for (int i = 0; i < size; i++) {
                    records[i] = (Reader) mainLayer.tiles.get(i);
                }
                TileSet range = mainLayer;
                int minCol = range.searchMinX;
                int maxCol = range.searchMaxX;
                int minRow = range.searchMinY;
                int maxRow = range.searchMaxY;
                applyZoom(scale, mainTile);
                // On this path the main cache's level is given to the visitor as the auxiliary
                // zoom, and drawMainPass1 does not set a depth on the records.
                visitor.setAuxZoom(mainTile.getZoomLevel());
                visitor.setTypeCode(mainTile.cacheName.charAt(0));
                visitor.setScaleTile(scale, mainTile);
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass1(context, records[i], instance);
                }
                int index = 0;
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass2(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass3(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass4(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass5(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass6(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass7(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass8(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass9(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass10(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass11(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass12(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass13(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass14(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass15(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass16(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass17(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass18(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass19(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass20(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass21(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    return;
                }
                // The last pass also closes records inside the search range and resets the others,
                // but sets no sort key, unlike the direct path.
                for (; index < size; index++) {
                    Reader record = records[index];
                    visitor.drawMainPass22(context, record, instance);
                    int tileX = record.tileX;
                    int tileY;
                    if (tileX >= minCol && tileX <= maxCol && (tileY = record.tileY) >= minRow && tileY <= maxRow) {
                        record.close();
                    } else {
                        record.reset();
                    }
                }
            }
            return;
        }
        boolean savedShowSecondary = this.showSecondary;
        this.showSecondary = false;
        boolean savedDrawing = drawingFlag;
        drawingFlag = true;
        // The front buffer can be reused only when its tile level is the current one or an adjacent top level
        int reuseBuffer;
        // Worked cases with offset() = 20: buffer level 19 and view level 18 reuse, since they are
        // exactly 19 and 18; equal levels always reuse; buffer 17 with view 18 does not. The
        // buffer's level is read under the array lock so a swap cannot change it in between.
        synchronized (renderBuffers) {
            int bufferLevel = frontBuffer.getTileLevel();
            if (bufferLevel > level
                    ? bufferLevel != dataProvider.offset() - 1 || level != dataProvider.offset() - 2
                    : bufferLevel < level
                            && (bufferLevel != dataProvider.offset() - 2 || level != dataProvider.offset() - 1)) {
                reuseBuffer = 0;
            } else {
                reuseBuffer = 1;
            }
        }
        if (!isRenderEnabled()) {
            this.showSecondary = savedShowSecondary;
            drawingFlag = savedDrawing;
            frontBuffer.setMode(0);
            hasPendingDraw = false;
            currentZoom = zoom;
            this.currentPriority = 0;
            return;
        }
        if (reuseBuffer != 0) {
            synchronized (frontBuffer) {
                MapImage bitmap = frontBuffer.getBitmap();
                // Fast path: same style, mode at least 3, marked ready, at least one overlay point
                // recorded and the same rotation. Only then may the bitmap alone stand for the
                // whole frame.
                if (bitmap != null && styleIndex == frontBuffer.getStyleIndex() && frontBuffer.getMode() >= 3
                        && frontBuffer.isReady() && frontBuffer.getPointCount() > 0
                        && rotation == frontBuffer.getRotation()) {
                    // The buffer's origin is projected to the current screen position, and the
                    // bitmap is placed around it.
                    int[] screen = visitor.newArray(frontBuffer.getOriginX(), frontBuffer.getOriginY());
                    int screenX = screen[0];
                    int screenY = screen[1];
                    double width = bitmap.getWidth();
                    double height = bitmap.getHeight();
                    int bufferZoom = frontBuffer.getZoom();
                    double viewScale = getRouteScale(viewState.zoom, frontBuffer.getTileLevel()) * scaleFactor;
                    double bufferScale = getRouteScale(bufferZoom, frontBuffer.getTileLevel()) * scaleFactor;
                    // The bitmap is stretched by the ratio of today's scale to the scale it was
                    // drawn at. A 1200-pixel bitmap with view scale 2 and buffer scale 1 becomes
                    // 2400 pixels wide, and with screenX 540 and offset 0 its left edge is 540 -
                    // 600 * 2 = -660.
                    double scaledWidth = width * viewScale / bufferScale;
                    double scaledHeight = height * viewScale / bufferScale;
                    int left = screenX - (int) ((width * 0.5 + frontBuffer.getOffsetX()) * viewScale / bufferScale);
                    int top = screenY - (int) ((height * 0.5 + frontBuffer.getOffsetY()) * viewScale / bufferScale);
                    // The bitmap must reach past all four edges of the viewport; otherwise the
                    // slower path below draws the auxiliary tiles under it.
                    if (left <= 0) {
                        Viewport view = viewport;
                        if (left + scaledWidth >= view.width && top <= 0 && top + scaledHeight >= view.height) {
                            // Always 0 on this path, because the guard above required equal
                            // rotations.
                            int angle = rotation - frontBuffer.getRotation();
                            if (!isRenderEnabled()) {
                                this.showSecondary = savedShowSecondary;
                                drawingFlag = savedDrawing;
                                frontBuffer.setMode(0);
                                hasPendingDraw = false;
                                currentZoom = zoom;
                                this.currentPriority = 0;
                                return;
                            }
                            context.canvas.setColor(-1);
                            bitmap.drawWithMatrix(context.canvas, screenX, screenY, angle, left, top, (int) scaledWidth,
                                    (int) scaledHeight, 0, 0, (int) width, (int) height);
                            this.showSecondary = savedShowSecondary;
                            drawingFlag = savedDrawing;
                            // On the first frame that shows a buffer, drawingFlag stays true even
                            // though it was just restored.
                            if (!hasPendingDraw) {
                                drawingFlag = true;
                            }
                            hasPendingDraw = true;
                            // The buffer's floor, not the view's, becomes the frame priority,
                            // since the bitmap shows tiles drawn for that floor.
                            int bufferPriority = frontBuffer.getFloor();
                            currentZoom = zoom;
                            this.currentPriority = bufferPriority;
                            // The main set is reconfigured at the buffer's tile level so its
                            // records line up with the tiles the bitmap actually shows.
                            AbstractTileCache bufferTile = dataProvider.getCacheFor(frontBuffer.getTileLevel());
                            synchronized (mainLayer) {
                                if (bufferTile != null) {
                                    double tileScale = getRouteScale(zoom, bufferTile.getZoomLevel()) * scaleFactor;
                                    long posX = viewX;
                                    long posY = viewY;
                                    mainLayer.configure(bufferTile, viewport, posX, posY, zoom, rotation, priority,
                                            (int) tileScale);
                                    mainLayer.collectTiles(0);
                                    int size = mainLayer.tiles.size();
                                    if (size > 0) {
                                        Reader[] visible = new Reader[size];
                                        int visibleCount = 0;
                                        for (int i = 0; i < size; i++) {
                                            Reader record = (Reader) mainLayer.tiles.get(i);
                                            // Only records whose tile the buffer drew are closed
                                            // and stamped; the rest are reset, so labels follow
                                            // the bitmap rather than tiles that have not been
                                            // drawn yet.
                                            if (frontBuffer.containsRect(record.tileX, record.tileY)) {
                                                record.close();
                                                record.setSortKey(bufferPriority);
                                                visible[visibleCount] = record;
                                                visibleCount++;
                                            } else {
                                                record.reset();
                                            }
                                        }
                                        // Same release or flush rule for pending buffers as in the
                                        // direct frame, but matched against only the records the
                                        // bitmap covers.
                                        int bufferCount = mainLayer.pendingTiles.size();
                                        if (bufferCount > 0) {
                                            int j = 0;
                                            while (j < bufferCount) {
                                                Buffer buffer = (Buffer) mainLayer.pendingTiles.get(j);
                                                int k = 0;
                                                while (true) {
                                                    if (k < visibleCount) {
                                                        Reader record = visible[k];
                                                        if (!record.hasNext() || buffer.tileX != record.tileX / 4
                                                                || buffer.tileY != record.tileY / 4) {
                                                            k++;
                                                            continue;
                                                        }
                                                        buffer.release();
                                                    } else {
                                                        buffer.flush();
                                                    }
                                                    j++;
                                                    break;
                                                }
                                            }
                                        }
                                        if (overlayVisible) {
                                            synchronized (overlayLayer) {
                                                double overlayScale = getLayerScale(zoom, 0) * scaleFactor;
                                                overlayLayer.configure(overlay, viewport, posX, posY, zoom, rotation,
                                                        priority, (int) overlayScale);
                                                overlayLayer.collectTiles(0);
                                                int overlaySize = overlayLayer.tiles.size();
                                                if (overlaySize > 0) {
                                                    for (int i = 0; i < overlaySize; i++) {
                                                        Reader record = (Reader) overlayLayer.tiles.get(i);
                                                        // Overlay records are checked against the buffer's
                                                        // recorded overlay points instead of its tile
                                                        // rectangles.
                                                        if (frontBuffer.containsPoint(record.tileX, record.tileY)) {
                                                            record.close();
                                                            record.setSortKey(bufferPriority);
                                                        } else {
                                                            record.reset();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    return;
                                }
                                // Returns even when the buffer's tile level has no cache; the
                                // bitmap is then shown while the main set keeps whatever it held
                                // before.
                                return;
                            }
                        }
                    }
                }
            }
        }
        if (!isRenderEnabled()) {
            this.showSecondary = savedShowSecondary;
            drawingFlag = savedDrawing;
            frontBuffer.setMode(0);
            hasPendingDraw = false;
            currentZoom = zoom;
            this.currentPriority = 0;
            return;
        }
        // Slow path: the auxiliary tiles are drawn every time here, unlike the direct frame, where
        // they are drawn only while main tiles are missing.
        visitor.setSecondary(true);
        visitor.setFrameLevel(resourceCache.frameLevel);
        synchronized (auxLayer) {
            if (auxTile != null) {
                int scale = (int) (getRouteScale(zoom, auxTile.getZoomLevel()) * scaleFactor);
                auxLayer.configure(auxTile, viewport, viewX, viewY, zoom, rotation, priority, scale);
            } else {
                auxLayer.configure(null, viewport, viewX, viewY, zoom, rotation, priority, 0);
            }
            auxLayer.collectTiles(0);
        }
        if (!isRenderEnabled()) {
            this.showSecondary = savedShowSecondary;
            drawingFlag = savedDrawing;
            frontBuffer.setMode(0);
            hasPendingDraw = false;
            currentZoom = zoom;
            this.currentPriority = 0;
            return;
        }
        int size = auxLayer.tiles.size();
        if (size > 0) {
            Reader[] records = new Reader[size];
            for (int i = 0; i < size; i++) {
                records[i] = (Reader) auxLayer.tiles.get(i);
            }
            applyZoom(auxLayer.zoom, auxLayer.grid);
            visitor.setAuxZoom(auxLayer.grid.getZoomLevel());
            visitor.setTypeCode(auxLayer.grid.cacheName.charAt(0));
            visitor.setScaleTile(auxLayer.zoom, auxLayer.grid);
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass1(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass2(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass3(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass4(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass5(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass6(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass7(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass8(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass9(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass10(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass11(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass12(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass13(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass14(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass15(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass16(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass17(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass18(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass19(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass20(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass21(context, records[i], instance);
            }
            if (!isRenderEnabled()) {
                this.showSecondary = savedShowSecondary;
                drawingFlag = savedDrawing;
                frontBuffer.setMode(0);
                hasPendingDraw = false;
                currentZoom = zoom;
                this.currentPriority = 0;
                return;
            }
            for (int i = 0; i < size; i++) {
                visitor.drawMainPass22(context, records[i], instance);
            }
        }
        // When the buffer may be reused, its floor replaces the view's for the fill below, so the
        // wash matches the bitmap drawn over it.
        if (reuseBuffer != 0) {
            priority = frontBuffer.getFloor();
        }
        if (overlayVisible && priority != 0) {
            fillRect(context.canvas, 0, 0, viewport.getWidth(), viewport.getHeight());
        }
        this.showSecondary = savedShowSecondary;
        drawingFlag = savedDrawing;
        visitor.setSecondary(false);
        if (!isRenderEnabled()) {
            this.showSecondary = savedShowSecondary;
            drawingFlag = savedDrawing;
            frontBuffer.setMode(0);
            hasPendingDraw = false;
            currentZoom = zoom;
            this.currentPriority = 0;
            return;
        }
        // The colour is set before the bitmap is drawn, matching what the fast path does before
        // its own bitmap draw.
        context.canvas.setColor(-1);
        if (reuseBuffer != 0) {
            synchronized (frontBuffer) {
                MapImage bitmap = frontBuffer.getBitmap();
                // Any non-zero mode is accepted here, so a partly drawn buffer at mode 2 can still
                // cover what the auxiliary tiles leave.
                if (bitmap != null && frontBuffer.getMode() != 0) {
                    if (styleIndex == frontBuffer.getStyleIndex()) {
                        if (frontBuffer.getPointCount() > 0) {
                            int[] screen = visitor.newArray(frontBuffer.getOriginX(), frontBuffer.getOriginY());
                            int screenX = screen[0];
                            int screenY = screen[1];
                            double width = bitmap.getWidth();
                            double height = bitmap.getHeight();
                            double viewScale = getRouteScale(viewState.zoom, frontBuffer.getTileLevel()) * scaleFactor;
                            double bufferScale = getRouteScale(frontBuffer.getZoom(), frontBuffer.getTileLevel())
                                    * scaleFactor;
                            double scaledWidth = width * viewScale / bufferScale;
                            double scaledHeight = height * viewScale / bufferScale;
                            // The bitmap's centre may lie up to the stretched diagonal beyond any
                            // edge and still be drawn, since rotation can swing a corner into
                            // view. With 600 by 800 stretched pixels the diagonal is 1000, so
                            // centreX must lie between -1000 and width + 1000.
                            double diagonal = Math.sqrt(scaledWidth * scaledWidth + scaledHeight * scaledHeight);
                            double centerX = screenX;
                            double limit = -diagonal;
                            if (centerX > limit) {
                                Viewport view = viewport;
                                if (centerX < view.width + diagonal) {
                                    double centerY = screenY;
                                    if (centerY > limit && centerY < view.height + diagonal) {
                                        int left = screenX
                                                - (int) ((width * 0.5 + frontBuffer.getOffsetX()) * viewScale / bufferScale);
                                        int top = screenY
                                                - (int) ((height * 0.5 + frontBuffer.getOffsetY()) * viewScale / bufferScale);
                                        int angle = rotation - frontBuffer.getRotation();
                                        // drawingFlag and showSecondary were already restored
                                        // above, so this stop only resets the buffer and frame
                                        // fields.
                                        if (!isRenderEnabled()) {
                                            frontBuffer.setMode(0);
                                            hasPendingDraw = false;
                                            currentZoom = zoom;
                                            this.currentPriority = 0;
                                            return;
                                        }
                                        bitmap.drawWithMatrix(context.canvas, screenX, screenY, angle, left, top,
                                                (int) scaledWidth, (int) scaledHeight, 0, 0, (int) width, (int) height);
                                        if (!hasPendingDraw) {
                                            drawingFlag = true;
                                        }
                                        hasPendingDraw = true;
                                        int bufferPriority = frontBuffer.getFloor();
                                        currentZoom = zoom;
                                        this.currentPriority = bufferPriority;
                                        AbstractTileCache bufferTile = dataProvider.getCacheFor(frontBuffer.getTileLevel());
                                        synchronized (mainLayer) {
                                            if (bufferTile != null) {
                                                double tileScale = getRouteScale(zoom, bufferTile.getZoomLevel())
                                                        * scaleFactor;
                                                long posX = viewX;
                                                long posY = viewY;
                                                mainLayer.configure(bufferTile, viewport, posX, posY, zoom, rotation,
                                                        priority, (int) tileScale);
                                                mainLayer.collectTiles(0);
                                                int tileCount = mainLayer.tiles.size();
                                                if (tileCount > 0) {
                                                    Reader[] visible = new Reader[tileCount];
                                                    int visibleCount = 0;
                                                    for (int i = 0; i < tileCount; i++) {
                                                        Reader record = (Reader) mainLayer.tiles.get(i);
                                                        if (frontBuffer.containsRect(record.tileX, record.tileY)) {
                                                            record.close();
                                                            record.setSortKey(bufferPriority);
                                                            visible[visibleCount] = record;
                                                            visibleCount++;
                                                        } else {
                                                            record.reset();
                                                        }
                                                    }
                                                    int bufferCount = mainLayer.pendingTiles.size();
                                                    if (bufferCount > 0) {
                                                        int j = 0;
                                                        while (j < bufferCount) {
                                                            Buffer buffer = (Buffer) mainLayer.pendingTiles.get(j);
                                                            int k = 0;
                                                            while (true) {
                                                                if (k < visibleCount) {
                                                                    Reader record = visible[k];
                                                                    if (!record.hasNext()
                                                                            || buffer.tileX != record.tileX / 4
                                                                            || buffer.tileY != record.tileY / 4) {
                                                                        k++;
                                                                        continue;
                                                                    }
                                                                    buffer.release();
                                                                } else {
                                                                    buffer.flush();
                                                                }
                                                                j++;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (overlayVisible) {
                                                        synchronized (overlayLayer) {
                                                            double overlayScale = getLayerScale(zoom, 0) * scaleFactor;
                                                            overlayLayer.configure(overlay, viewport, posX, posY, zoom,
                                                                    rotation, priority, (int) overlayScale);
                                                            overlayLayer.collectTiles(0);
                                                            int overlaySize = overlayLayer.tiles.size();
                                                            if (overlaySize > 0) {
                                                                for (int i = 0; i < overlaySize; i++) {
                                                                    Reader record = (Reader) overlayLayer.tiles.get(i);
                                                                    if (frontBuffer.containsPoint(record.tileX,
                                                                            record.tileY)) {
                                                                        record.close();
                                                                        record.setSortKey(bufferPriority);
                                                                    } else {
                                                                        record.reset();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                return;
                                            }
                                        }
                                        return;
                                    }
                                }
                            }
                            // The bitmap is entirely off-screen: mode 0 keeps it from being reused
                            // until renderNow draws a new one, and both sets are emptied so labels
                            // do not refer to tiles not shown.
                            frontBuffer.setMode(0);
                            long posY;
                            long posX;
                            synchronized (mainLayer) {
                                posX = viewX;
                                posY = viewY;
                                mainLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                            }
                            synchronized (overlayLayer) {
                                overlayLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                            }
                            hasPendingDraw = false;
                            currentZoom = zoom;
                            this.currentPriority = 0;
                        } else {
                            // No overlay points were recorded in the buffer, so nothing of it is
                            // drawn and the sets are emptied the same way.
                            frontBuffer.setMode(0);
                            long posY;
                            long posX;
                            synchronized (mainLayer) {
                                posX = viewX;
                                posY = viewY;
                                mainLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                            }
                            synchronized (overlayLayer) {
                                overlayLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                            }
                            hasPendingDraw = false;
                            currentZoom = zoom;
                            this.currentPriority = 0;
                        }
                    } else {
                        // The buffer was drawn with another style blob, so it is dropped in the
                        // same way.
                        frontBuffer.setMode(0);
                        long posY;
                        long posX;
                        synchronized (mainLayer) {
                            posX = viewX;
                            posY = viewY;
                            mainLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                        }
                        synchronized (overlayLayer) {
                            overlayLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                        }
                        hasPendingDraw = false;
                        currentZoom = zoom;
                        this.currentPriority = 0;
                    }
                } else {
                    // No bitmap, or mode 0: the sets are emptied, but the buffer's mode is left as
                    // it is.
                    long posY;
                    long posX;
                    synchronized (mainLayer) {
                        posX = viewX;
                        posY = viewY;
                        mainLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                    }
                    synchronized (overlayLayer) {
                        overlayLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                    }
                    hasPendingDraw = false;
                    currentZoom = zoom;
                    this.currentPriority = 0;
                }
                return;
            }
        }
        // Reached when the tile levels rule out reuse: the auxiliary tiles drawn above are all
        // this frame shows, and both sets are emptied.
        long posX;
        long posY;
        synchronized (mainLayer) {
            posX = viewX;
            posY = viewY;
            mainLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
        }
        synchronized (overlayLayer) {
            overlayLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
        }
        hasPendingDraw = false;
        currentZoom = zoom;
        this.currentPriority = 0;
    }

    // Returns 0 when the back buffer was redrawn, 1 when nothing changed or drawing stopped,
    // 4 when the view moved meanwhile and 5 when the buffer has no bitmap.
    private static int drawTileLayers(NodeVisitor visitor, AbstractTileCache mainTile, AbstractTileCache overlay,
            int viewHeading, int viewPitch, int width, int height, int viewX, int viewY, int rotation, int zoom,
            int priority, boolean overlayVisible, int styleIndex, boolean idle) {
        // The front buffer's stored view is read first; if the back buffer's size is unchanged and
        // the front already shows exactly this view, no redraw is needed.
        int originX = frontBuffer.getOriginX();
        int originY = frontBuffer.getOriginY();
        int bufferRotation = frontBuffer.getRotation();
        int bufferZoom = frontBuffer.getZoom();
        int bufferPriority = frontBuffer.getFloor();
        boolean bufferVisible = frontBuffer.isIndoor();
        int bufferLevel = frontBuffer.getTileLevel();
        int bufferMode = frontBuffer.getMode();
        int bufferStyle = frontBuffer.getStyleIndex();
        int bufferHeading = frontBuffer.getHeading();
        int bufferPitch = frontBuffer.getPitch();
        visitor.setGuideTable(MapRenderer.resourceCache);
        int level = mainTile.getZoomLevel();
        int drawn;
        // The back buffer stays locked for the whole draw, so clearBuffers and any other drawing
        // thread wait instead of seeing a half-drawn bitmap.
        synchronized (backBuffer) {
            MapImage bitmap;
            // When resize reports no change, a front buffer at mode 3 or above with identical
            // style, heading, pitch, rotation, zoom, floor, overlay flag, tile level and origin
            // returns 1. After a resize the comparison is skipped so the new bitmap is drawn.
            if (!backBuffer.resize(width, height)) {
                bitmap = backBuffer.getBitmap();
                if (bitmap == null) {
                    return 5;
                }
                if (bufferStyle == styleIndex && bufferHeading == viewHeading && bufferPitch == viewPitch
                        && bufferRotation == rotation && bufferZoom == zoom && bufferPriority == priority
                        && (bufferVisible == overlayVisible && bufferLevel == level) && originX == viewX
                        && originY == viewY && bufferMode >= 3) {
                    return 1;
                }
            } else {
                bitmap = backBuffer.getBitmap();
                if (bitmap == null) {
                    return 5;
                }
            }
            // The view is stored before drawing, so that after the swap the front buffer describes
            // exactly what its bitmap holds.
            backBuffer.setOriginX(viewX);
            backBuffer.setOriginY(viewY);
            backBuffer.setRotation(rotation);
            backBuffer.setZoom(zoom);
            backBuffer.setFloor(priority);
            backBuffer.setIndoor(overlayVisible);
            backBuffer.setTileLevel(level);
            backBuffer.setView(visitor, viewHeading, viewPitch);
            int[] screen = visitor.newArray(viewX, viewY);
            int screenX = screen[0];
            int screenY = screen[1];
            // Offset of the buffer's centre from the projected position: a screen X of 700 with
            // width 1080 gives 700 - 540 = 160.
            backBuffer.setOffsetX(screenX - width / 2);
            backBuffer.setOffsetY(screenY - height / 2);
            backBuffer.setStyleIndex(styleIndex);
            if (!isRenderEnabled()) {
                backBuffer.setMode(0);
                return 1;
            }
            long posX;
            long posY;
            synchronized (backMainLayer) {
                int scale = (int) (getRouteScale(zoom, level) * scaleFactor);
                posX = viewX;
                posY = viewY;
                backMainLayer.configure(mainTile, viewport, posX, posY, zoom, rotation, priority, scale);
                // The back sets collect with argument 1 and the on-screen sets with 0.
                backMainLayer.collectTiles(1);
            }
            boolean allComplete;
            boolean allLoaded;
            if (overlayVisible) {
                synchronized (backOverlayLayer) {
                    int scale = (int) (getLayerScale(zoom, 0) * scaleFactor);
                    backOverlayLayer.configure(overlay, viewport, posX, posY, zoom, rotation, priority, scale);
                    backOverlayLayer.collectTiles(1);
                }
                // allComplete needs both sets complete. allLoaded takes the main set's allLoaded
                // flag but only the overlay set's complete flag.
                allComplete = backMainLayer.complete && backOverlayLayer.complete;
                if (!backMainLayer.allLoaded || !backOverlayLayer.complete) {
                    allLoaded = false;
                } else {
                    allLoaded = true;
                }
            } else {
                backOverlayLayer.configure(null, viewport, posX, posY, zoom, rotation, priority, 0);
                allComplete = backMainLayer.complete;
                if (!backMainLayer.allLoaded) {
                    allLoaded = false;
                } else {
                    allLoaded = true;
                }
            }
            if (!isRenderEnabled()) {
                backBuffer.setMode(0);
                return 1;
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            RenderCanvas canvas = backBuffer.getCanvas();
            saveCanvas(canvas);
            visitor.setFrameLevel(MapRenderer.resourceCache.frameLevel);
            // The bitmap is cleared first so tiles that are now absent leave nothing behind from
            // the previous view.
            canvas.fillColor(0);
            if (!isRenderEnabled()) {
                restoreCanvas(canvas);
                backBuffer.setMode(0);
                return 1;
            }
            // A new context wraps the back buffer's canvas but shares the live viewport object.
            RenderContext context = new RenderContext(canvas, viewport);
            int size = backMainLayer.tiles.size();
            if (size > 0) {
                int scale = (int) (getRouteScale(zoom, backMainLayer.grid.getZoomLevel()) * scaleFactor);
                applyZoom(scale, backMainLayer.grid);
                visitor.setMainZoom(backMainLayer.grid.getZoomLevel());
                visitor.setTypeCode(backMainLayer.grid.cacheName.charAt(0));
                visitor.setScaleTile(scale, backMainLayer.grid);
                // Mode 3 with the ready flag set from allLoaded means a finished buffer fit for
                // the fast path. Mode 2 marks a partial buffer that only the slower path will
                // draw.
                if (allComplete) {
                    backBuffer.setMode(3);
                    backBuffer.setReady(allLoaded);
                } else {
                    backBuffer.setMode(2);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                Reader[] records = new Reader[size];
                for (int i = 0; i < size; i++) {
                    records[i] = (Reader) backMainLayer.tiles.get(i);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                // Each tile is drawn to the buffer and its tile recorded, so containsRect can
                // later tell which tiles the bitmap covers.
                for (int i = 0; i < size; i++) {
                    Reader record = records[i];
                    visitor.drawToBuffer(context, record, instance);
                    backBuffer.addRect(record.tileX, record.tileY);
                }
                // Flushed after the buffer draw and before the numbered passes begin.
                canvas.flush();
                canvas.endFrame();
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    Reader record = records[i];
                    // The view's floor is given to each record as depth in the first pass only.
                    record.setDepth(priority);
                    visitor.drawMainPass1(context, record, instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass2(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass3(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass4(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass5(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass6(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass7(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass8(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass9(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass10(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass11(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass12(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass13(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass14(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass15(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass16(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass17(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass18(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass19(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass20(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass21(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                for (int i = 0; i < size; i++) {
                    visitor.drawMainPass22(context, records[i], instance);
                }
                if (!isRenderEnabled()) {
                    restoreCanvas(canvas);
                    backBuffer.setMode(0);
                    return 1;
                }
                // The bitmap may be larger than the viewport, so the wash starts at a negative
                // centred origin: a 1620-pixel bitmap over a 1080-pixel view starts at -(1620 -
                // 1080) / 2 = -270.
                if (overlayVisible) {
                    if (priority != 0) {
                        int left = -(bitmapWidth - width) / 2;
                        int top = -(bitmapHeight - height) / 2;
                        fillRect(context.canvas, left, top, bitmapWidth, bitmapHeight);
                    }
                    if (!isRenderEnabled()) {
                        restoreCanvas(canvas);
                        backBuffer.setMode(0);
                        return 1;
                    }
                    int overlaySize = backOverlayLayer.tiles.size();
                    if (overlaySize > 0) {
                        int overlayScale = (int) (getLayerScale(zoom, 0) * scaleFactor);
                        applyZoom(overlayScale, backOverlayLayer.grid);
                        visitor.setOverlayZoom(backOverlayLayer.grid.getZoomLevel());
                        visitor.setTypeCode(backOverlayLayer.grid.cacheName.charAt(0));
                        visitor.setScaleTile(overlayScale, backOverlayLayer.grid);
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        Reader[] overlayRecords = new Reader[overlaySize];
                        for (int i = 0; i < overlaySize; i++) {
                            overlayRecords[i] = (Reader) backOverlayLayer.tiles.get(i);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        drawMarkers(context, overlayRecords, instance, visitor, priority);
                        for (int i = 0; i < overlaySize; i++) {
                            Reader record = overlayRecords[i];
                            record.setDepth(priority);
                            visitor.drawOverlayPass1(context, record, instance);
                            // Each overlay tile drawn is recorded as a point; the fast path in
                            // renderFrameBuffered needs at least one.
                            backBuffer.addPoint(record.tileX, record.tileY);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass2(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass3(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass4(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass5(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass6(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass7(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass8(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass9(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass10(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass11(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass12(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass13(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass14(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass15(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass16(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass17(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass18(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass19(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass20(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                        for (int i = 0; i < overlaySize; i++) {
                            visitor.drawOverlayPass21(context, overlayRecords[i], instance);
                        }
                        if (!isRenderEnabled()) {
                            restoreCanvas(canvas);
                            backBuffer.setMode(0);
                            return 1;
                        }
                    }
                }
                // Drawn is set even when the main passes were cut off by a disabled render, since
                // those exits return before this point.
                drawn = 1;
            } else {
                // No main tiles were collected, so the buffers are not swapped and the old front
                // stays on screen.
                drawn = 0;
            }
            restoreCanvas(canvas);
        }
        // The swap makes the finished buffer the front. The old front becomes the back with mode
        // 0, no tile rectangles, no points and ready false, so it cannot be mistaken for a
        // finished bitmap.
        if (drawn != 0) {
            synchronized (renderBuffers) {
                MapDrawBuffer previous = frontBuffer;
                frontBuffer = backBuffer;
                backBuffer = previous;
                previous.setMode(0);
                backBuffer.clearRects();
                backBuffer.clearPoints();
                backBuffer.setReady(false);
            }
            // If the view moved while drawing, 4 tells the caller the new front already lags
            // behind the current position.
            synchronized (viewState) {
                ViewState state = viewState;
                int currentX = (int) state.x;
                int currentY = (int) state.y;
                if (currentX != viewX || currentY != viewY) {
                    return 4;
                }
            }
            return 0;
        }
        // Nothing was swapped, but a moved view is still reported as 4.
        synchronized (viewState) {
            ViewState state = viewState;
            int currentX = (int) state.x;
            int currentY = (int) state.y;
            if (currentX != viewX || currentY != viewY) {
                return 4;
            }
        }
        return 1;
    }

    /**
     * Redraws the back buffer for the current view and swaps it forward when anything was drawn.
     * With buffering off it only clears both buffers' rectangles and returns 1. It also returns 1
     * when rendering is disabled or the tile level is 0; otherwise it returns drawTileLayers'
     * code.
     */
    public static int renderNow() {
        if (!useBufferedDraw) {
            clearBuffers();
            return 1;
        }
        int result;
        try {
            rendering = true;
            NodeVisitor visitor = getRenderContext();
            if (!isRenderEnabled()) {
                rendering = false;
                return 1;
            }
            int styleIndex;
            int viewHeading;
            int viewPitch;
            int width;
            int height;
            int viewX;
            int viewY;
            int rotation;
            int zoom;
            int priority;
            int level;
            AbstractTileCache mainTile;
            AbstractTileCache overlay;
            boolean overlayVisible;
            boolean idle;
            // The visitor's viewport and resource table are set in the same locked block as the
            // snapshot, so the visitor and the snapshot describe the same view.
            synchronized (viewState) {
                visitor.setViewport(viewport);
                visitor.setGuideTable(resourceCache);
                styleIndex = loadedMode;
                viewHeading = heading;
                viewPitch = pitch;
                width = viewport.getWidth();
                height = viewport.getHeight();
                ViewState state = viewState;
                viewX = (int) state.x;
                viewY = (int) state.y;
                rotation = state.rotation;
                zoom = state.zoom;
                priority = state.floor;
                level = tileLevel;
                mainTile = currentTile;
                overlay = overlayTile;
                overlayVisible = state.indoor;
                idle = mapIdle;
            }
            // Level 0 is drawn directly by renderFrameBuffered, so there is nothing to buffer.
            if (level == 0) {
                rendering = false;
                return 1;
            }
            if (!isRenderEnabled()) {
                rendering = false;
                return 1;
            }
            result = drawTileLayers(visitor, mainTile, overlay, viewHeading, viewPitch, width, height, viewX, viewY,
                    rotation, zoom, priority, overlayVisible, styleIndex, idle);
        } catch (Exception e) {
            rendering = false;
            throw e;
        }
        rendering = false;
        return result;
    }

    /**
     * Places labels for the direct path. For the overlay when visible and then for the main layer,
     * each gets label passes 1 to 3 before a final pass 0. The main layer's final pass is followed
     * by labels for pending buffers that report ready. Because the collision lists keep whoever
     * comes first, earlier passes take the contested space.
     */
    private void drawLayersDirect(RenderContext context) {
        NodeVisitor visitor = getDisplayContext();
        int zoom;
        boolean overlayVisible;
        synchronized (viewState) {
            zoom = viewState.zoom;
            overlayVisible = viewState.indoor;
        }
        // Both collision lists and the item lists start empty, so this frame's labels are tested
        // only against each other.
        clearPendingLabels();
        clearItems();
        if (!isRenderEnabled()) {
            // Every exit, early or normal, leaves drawingFlag equal to pendingIdle.
            drawingFlag = pendingIdle;
            return;
        }
        updateHighZoom(zoom);
        updateBaseSize();
        Buffer[] buffers = null;
        Reader[] overlayRecords;
        int overlayCount;
        if (overlayVisible) {
            // Here the tiles list itself is locked, not the TileSet that the frame methods lock,
            // so it is copied out quickly and the passes run on the copy.
            synchronized (overlayLayer.tiles) {
                int size = overlayLayer.tiles.size();
                if (size > 0) {
                    overlayRecords = new Reader[size];
                    overlayCount = 0;
                    for (int i = 0; i < size; i++) {
                        Reader record = (Reader) overlayLayer.tiles.get(i);
                        // Only records whose hasNext is true are kept, so the array may be filled
                        // only up to overlayCount.
                        if (record.hasNext()) {
                            overlayRecords[overlayCount] = record;
                            overlayCount++;
                        }
                    }
                } else {
                    overlayRecords = null;
                    overlayCount = 0;
                }
            }
            AbstractTileCache grid = overlayLayer.grid;
            if (overlayCount > 0 && grid != null) {
                applyZoom(overlayLayer.zoom, grid);
                visitor.setOverlayLabelZoom(grid.getZoomLevel());
                visitor.setTypeCode(grid.cacheName.charAt(0));
                if (!isRenderEnabled()) {
                    drawingFlag = pendingIdle;
                    return;
                }
                // Passes 1 to 3 each run both label calls over every record before the next pass
                // begins.
                for (int pass = 1; pass < 4; pass++) {
                    for (int i = 0; i < overlayCount; i++) {
                        visitor.drawOverlayLabelPass1(context, overlayRecords[i], this, pass);
                    }
                    for (int i = 0; i < overlayCount; i++) {
                        visitor.drawOverlayLabelPass2(context, overlayRecords[i], this, pass);
                    }
                }
            }
        } else {
            overlayRecords = null;
            overlayCount = 0;
        }
        Reader[] mainRecords;
        int mainCount;
        synchronized (mainLayer.tiles) {
            int size = mainLayer.tiles.size();
            if (size > 0) {
                mainRecords = new Reader[size];
                mainCount = 0;
                for (int i = 0; i < size; i++) {
                    Reader record = (Reader) mainLayer.tiles.get(i);
                    if (record.hasNext()) {
                        mainRecords[mainCount] = record;
                        mainCount++;
                    }
                }
            } else {
                mainRecords = null;
                mainCount = 0;
            }
        }
        AbstractTileCache grid = mainLayer.grid;
        // Main labels need at least one kept record and a grid. Without them only the overlay's
        // final pass 0 runs.
        if (mainCount > 0 && grid != null) {
            applyZoom(mainLayer.zoom, grid);
            visitor.setMainLabelZoom(grid.getZoomLevel());
            visitor.setTypeCode(grid.cacheName.charAt(0));
            if (!isRenderEnabled()) {
                drawingFlag = pendingIdle;
                return;
            }
            int drewLabels = 0;
            for (int pass = 1; pass < 4; pass++) {
                int i = 0;
                while (i < mainCount) {
                    visitor.drawMainLabelPass1(context, mainRecords[i], this, pass);
                    i++;
                    drewLabels = 1;
                }
                for (int j = 0; j < mainCount; j++) {
                    visitor.drawMainLabelPass2(context, mainRecords[j], this, pass);
                }
            }
            // The overlay's pass 0 is drawn between the main passes 1 to 3 and the main pass 0,
            // and afterwards the main grid's zoom and type are restored for the main pass.
            AbstractTileCache overlayGrid = overlayLayer.grid;
            if (overlayCount > 0 && overlayGrid != null) {
                applyZoom(overlayLayer.zoom, overlayGrid);
                visitor.setOverlayLabelZoom(overlayGrid.getZoomLevel());
                visitor.setTypeCode(overlayGrid.cacheName.charAt(0));
                for (int i = 0; i < overlayCount; i++) {
                    visitor.drawOverlayLabelPass1(context, overlayRecords[i], this, 0);
                }
                for (int i = 0; i < overlayCount; i++) {
                    visitor.drawOverlayLabelPass2(context, overlayRecords[i], this, 0);
                }
                applyZoom(mainLayer.zoom, grid);
                visitor.setMainLabelZoom(grid.getZoomLevel());
                visitor.setTypeCode(grid.cacheName.charAt(0));
            }
            int i = 0;
            while (i < mainCount) {
                visitor.drawMainLabelPass1(context, mainRecords[i], this, 0);
                i++;
                drewLabels = 1;
            }
            for (int j = 0; j < mainCount; j++) {
                visitor.drawMainLabelPass2(context, mainRecords[j], this, 0);
            }
            int bufferCount;
            // Pending buffers are drawn only after main labels, and only those reporting ready,
            // collected under the pending list's own lock.
            if (drewLabels != 0) {
                ArrayList pending = mainLayer.pendingTiles;
                synchronized (pending) {
                    int size = mainLayer.pendingTiles.size();
                    if (size > 0) {
                        buffers = new Buffer[size];
                        bufferCount = 0;
                        for (int j = 0; j < size; j++) {
                            Buffer buffer = (Buffer) mainLayer.pendingTiles.get(j);
                            if (buffer.isReady()) {
                                buffers[bufferCount] = buffer;
                                bufferCount++;
                            }
                        }
                    } else {
                        bufferCount = 0;
                    }
                }
            } else {
                bufferCount = 0;
            }
            if (bufferCount > 0) {
                if (!isRenderEnabled()) {
                    drawingFlag = pendingIdle;
                    return;
                }
                for (int j = 0; j < bufferCount; j++) {
                    visitor.drawBufferLabelPass1(context, buffers[j], this, 0);
                }
            }
            if (bufferCount > 0) {
                if (!isRenderEnabled()) {
                    drawingFlag = pendingIdle;
                    return;
                }
                for (int j = 0; j < bufferCount; j++) {
                    visitor.drawBufferLabelPass2(context, buffers[j], this, 0);
                }
            }
        } else {
            AbstractTileCache overlayGrid = overlayLayer.grid;
            if (overlayCount > 0 && overlayGrid != null) {
                applyZoom(overlayLayer.zoom, overlayGrid);
                visitor.setOverlayLabelZoom(overlayGrid.getZoomLevel());
                visitor.setTypeCode(overlayGrid.cacheName.charAt(0));
                for (int i = 0; i < overlayCount; i++) {
                    visitor.drawOverlayLabelPass1(context, overlayRecords[i], this, 0);
                }
                for (int i = 0; i < overlayCount; i++) {
                    visitor.drawOverlayLabelPass2(context, overlayRecords[i], this, 0);
                }
            }
        }
        drawingFlag = pendingIdle;
    }

    /**
     * Same label order as drawLayersDirect, with one extra gate: main-layer and final overlay
     * labels are placed only when this frame showed the front bitmap or the main cache is at zoom
     * level 0.
     */
    private void drawLayersBuffered(RenderContext context) {
        NodeVisitor visitor = getDisplayContext();
        int zoom;
        AbstractTileCache mainTile;
        boolean overlayVisible;
        synchronized (viewState) {
            zoom = viewState.zoom;
            mainTile = currentTile;
            overlayVisible = viewState.indoor;
        }
        clearPendingLabels();
        clearItems();
        if (!isRenderEnabled()) {
            drawingFlag = pendingIdle;
            return;
        }
        updateHighZoom(zoom);
        updateBaseSize();
        Buffer[] buffers = null;
        Reader[] overlayRecords;
        int overlayCount;
        if (overlayVisible) {
            synchronized (overlayLayer.tiles) {
                int size = overlayLayer.tiles.size();
                if (size > 0) {
                    overlayRecords = new Reader[size];
                    overlayCount = 0;
                    for (int i = 0; i < size; i++) {
                        Reader record = (Reader) overlayLayer.tiles.get(i);
                        if (record.hasNext()) {
                            overlayRecords[overlayCount] = record;
                            overlayCount++;
                        }
                    }
                } else {
                    overlayRecords = null;
                    overlayCount = 0;
                }
            }
            AbstractTileCache grid = overlayLayer.grid;
            if (overlayCount > 0 && grid != null) {
                applyZoom(overlayLayer.zoom, grid);
                visitor.setOverlayLabelZoom(grid.getZoomLevel());
                visitor.setTypeCode(grid.cacheName.charAt(0));
                if (!isRenderEnabled()) {
                    drawingFlag = pendingIdle;
                    return;
                }
                for (int pass = 1; pass < 4; pass++) {
                    for (int i = 0; i < overlayCount; i++) {
                        visitor.drawOverlayLabelPass1(context, overlayRecords[i], this, pass);
                    }
                    for (int i = 0; i < overlayCount; i++) {
                        visitor.drawOverlayLabelPass2(context, overlayRecords[i], this, pass);
                    }
                }
            }
        } else {
            overlayRecords = null;
            overlayCount = 0;
        }
        // Without a shown bitmap, the main records may not match anything on screen, so their
        // labels are skipped; mainTile comes from the snapshot and must be non-null here.
        if (hasPendingDraw || mainTile.getZoomLevel() == 0) {
            Reader[] mainRecords;
            int mainCount;
            synchronized (mainLayer.tiles) {
                int size = mainLayer.tiles.size();
                if (size > 0) {
                    mainRecords = new Reader[size];
                    mainCount = 0;
                    for (int i = 0; i < size; i++) {
                        Reader record = (Reader) mainLayer.tiles.get(i);
                        if (record.hasNext()) {
                            mainRecords[mainCount] = record;
                            mainCount++;
                        }
                    }
                } else {
                    mainRecords = null;
                    mainCount = 0;
                }
            }
            AbstractTileCache grid = mainLayer.grid;
            if (mainCount > 0 && grid != null) {
                applyZoom(mainLayer.zoom, grid);
                visitor.setMainLabelZoom(grid.getZoomLevel());
                visitor.setTypeCode(grid.cacheName.charAt(0));
                if (!isRenderEnabled()) {
                    drawingFlag = pendingIdle;
                    return;
                }
                int drewLabels = 0;
                for (int pass = 1; pass < 4; pass++) {
                    int i = 0;
                    while (i < mainCount) {
                        visitor.drawMainLabelPass1(context, mainRecords[i], this, pass);
                        i++;
                        drewLabels = 1;
                    }
                    for (int j = 0; j < mainCount; j++) {
                        visitor.drawMainLabelPass2(context, mainRecords[j], this, pass);
                    }
                }
                // One extra stop check after the main passes 1 to 3, before the overlay's final
                // pass.
                if (!isRenderEnabled()) {
                    drawingFlag = pendingIdle;
                    return;
                }
                AbstractTileCache overlayGrid = overlayLayer.grid;
                if (overlayCount > 0 && overlayGrid != null) {
                    applyZoom(overlayLayer.zoom, overlayGrid);
                    visitor.setOverlayLabelZoom(overlayGrid.getZoomLevel());
                    visitor.setTypeCode(overlayGrid.cacheName.charAt(0));
                    for (int i = 0; i < overlayCount; i++) {
                        visitor.drawOverlayLabelPass1(context, overlayRecords[i], this, 0);
                    }
                    for (int i = 0; i < overlayCount; i++) {
                        visitor.drawOverlayLabelPass2(context, overlayRecords[i], this, 0);
                    }
                    applyZoom(mainLayer.zoom, grid);
                    visitor.setMainLabelZoom(grid.getZoomLevel());
                    visitor.setTypeCode(grid.cacheName.charAt(0));
                }
                int i = 0;
                while (i < mainCount) {
                    visitor.drawMainLabelPass1(context, mainRecords[i], this, 0);
                    i++;
                    drewLabels = 1;
                }
                for (int j = 0; j < mainCount; j++) {
                    visitor.drawMainLabelPass2(context, mainRecords[j], this, 0);
                }
                int bufferCount;
                if (drewLabels != 0) {
                    ArrayList pending = mainLayer.pendingTiles;
                    synchronized (pending) {
                        int size = mainLayer.pendingTiles.size();
                        if (size > 0) {
                            buffers = new Buffer[size];
                            bufferCount = 0;
                            for (int j = 0; j < size; j++) {
                                Buffer buffer = (Buffer) mainLayer.pendingTiles.get(j);
                                if (buffer.isReady()) {
                                    buffers[bufferCount] = buffer;
                                    bufferCount++;
                                }
                            }
                        } else {
                            bufferCount = 0;
                        }
                    }
                } else {
                    bufferCount = 0;
                }
                if (bufferCount > 0) {
                    if (!isRenderEnabled()) {
                        drawingFlag = pendingIdle;
                        return;
                    }
                    for (int j = 0; j < bufferCount; j++) {
                        visitor.drawBufferLabelPass1(context, buffers[j], this, 0);
                    }
                }
                if (bufferCount > 0) {
                    if (!isRenderEnabled()) {
                        drawingFlag = pendingIdle;
                        return;
                    }
                    for (int j = 0; j < bufferCount; j++) {
                        visitor.drawBufferLabelPass2(context, buffers[j], this, 0);
                    }
                }
            } else {
                // With no kept main records, only the overlay's final pass 0 is drawn.
                AbstractTileCache overlayGrid = overlayLayer.grid;
                if (overlayCount > 0 && overlayGrid != null) {
                    applyZoom(overlayLayer.zoom, overlayGrid);
                    visitor.setOverlayLabelZoom(overlayGrid.getZoomLevel());
                    visitor.setTypeCode(overlayGrid.cacheName.charAt(0));
                    for (int i = 0; i < overlayCount; i++) {
                        visitor.drawOverlayLabelPass1(context, overlayRecords[i], this, 0);
                    }
                    for (int i = 0; i < overlayCount; i++) {
                        visitor.drawOverlayLabelPass2(context, overlayRecords[i], this, 0);
                    }
                }
            }
        }
        drawingFlag = pendingIdle;
    }

    public static long getTileX(long value, int level) {
        return dataProvider.adjustA(value, level);
    }

    /**
     * Re-read at every label pass, so a settings change takes effect on the next drawLayers.
     */
    private void updateBaseSize() {
        baseSize = MapConfig.getSignalSymbolSizePercent();
    }

    public static long getTileY(long value, int level) {
        return dataProvider.adjustB(value, level);
    }

    public static void setAllowedTypes(int[] types) {
        allowedTypes = types;
    }

    /**
     * The arguments go in swapped order: latitude first and longitude second, each converted by
     * CoordUtil before the lookup.
     */
    public static void lookupArea(int lon, int lat) {
        AreaBoundCache.lookupAreaDetail(CoordUtil.wrapLat(lat), CoordUtil.wrapLon(lon), 0);
    }

    public static void fillTileIds(int[] ids, long x, long y, int level) {
        dataProvider.fill(ids, x, y, level);
    }

    public static boolean isRenderEnabled() {
        return renderEnabled;
    }

    public static int[] getTileIdList(int level) {
        return dataProvider.getOrder(level);
    }

    /**
     * Returns null when the engine has no tile layer; otherwise the layer's label for the type and
     * position.
     */
    public String getMarkerName(int type, long x, long y) {
        TileLayer layer = dataProvider.getLayer();
        if (layer == null) {
            return null;
        }
        return layer.getLayerLabel(type, x, y);
    }

    /**
     * Each setDataBlobN stores its blob and reloads the resource table only when that blob is the
     * one currently loaded; the load result is ignored here.
     */
    protected void setDataBlob6(byte[] data) {
        dataBlob6 = data;
        if (loadedMode == 6) {
            resourceCache.load(data);
        }
    }

    protected void setDataBlob0(byte[] data) {
        dataBlob0 = data;
        if (loadedMode == 0) {
            resourceCache.load(data);
        }
    }

    /**
     * Returns the loaded blob index, loadedMode, not activeSource.
     */
    public int getActiveSource() {
        return loadedMode;
    }

    /**
     * Returns the source last accepted by selectPrimarySource.
     */
    int getPrimarySource() {
        return activeSource;
    }

    protected void setDataBlob1(byte[] data) {
        dataBlob1 = data;
        if (loadedMode == 1) {
            resourceCache.load(data);
        }
    }

    protected void setDataBlob2(byte[] data) {
        dataBlob2 = data;
        if (loadedMode == 2) {
            resourceCache.load(data);
        }
    }

    protected void setDataBlob3(byte[] data) {
        dataBlob3 = data;
        if (loadedMode == 3) {
            resourceCache.load(data);
        }
    }

    protected void setDataBlob5(byte[] data) {
        dataBlob5 = data;
        if (loadedMode == 5) {
            resourceCache.load(data);
        }
    }

    /**
     * Forced labels are always added. Others are rejected if they overlap any label already placed
     * this frame, with densityScale as margin. With three labels placed and a fourth overlapping
     * the second, the result is false and the list stays at three.
     */
    public boolean addLabel(RectOverlap rect, boolean strict, boolean force) {
        if (force) {
            labelItems.add(rect);
            return true;
        }
        int size = labelItems.size();
        for (int i = 0; i < size; i++) {
            RectOverlap other = (RectOverlap) labelItems.get(i);
            if (RectOverlap.overlaps(rect, strict, densityScale, other)) {
                return false;
            }
        }
        labelItems.add(rect);
        return true;
    }

    /**
     * Same rule as addLabel on a separate list, so symbols block only symbols and labels block
     * only labels.
     */
    public boolean addSymbol(RectOverlap rect, boolean strict, boolean force) {
        if (force) {
            symbolItems.add(rect);
            return true;
        }
        int size = symbolItems.size();
        for (int i = 0; i < size; i++) {
            RectOverlap other = (RectOverlap) symbolItems.get(i);
            if (RectOverlap.overlaps(rect, strict, densityScale, other)) {
                return false;
            }
        }
        symbolItems.add(rect);
        return true;
    }

    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
    }

    /**
     * Copies the viewport and view fields into the shared objects under the viewState lock, so a
     * frame's snapshot sees either all old or all new values. The main level picks the auxiliary
     * cache: level 1 takes auxTile, level 2 takes detailAuxTile.
     */
    void applyView(Viewport view, ViewState state, int scale, AbstractTileCache mainTile, AbstractTileCache auxTile,
            AbstractTileCache detailAuxTile, AbstractTileCache overlay, int viewHeading, int viewPitch) {
        synchronized (viewState) {
            Viewport target = viewport;
            target.width = view.width;
            target.height = view.height;
            target.offsetX = view.offsetX;
            target.offsetY = view.offsetY;
            target.centerX = view.centerX;
            target.centerY = view.centerY;
            ViewState current = viewState;
            current.x = state.x;
            current.y = state.y;
            current.rotation = state.rotation;
            current.zoom = state.zoom;
            current.floor = state.floor;
            current.indoor = state.indoor;
            int level = tileLevel = mainTile.getZoomLevel();
            scaleLevel = scale;
            currentTile = mainTile;
            if (level > 1) {
                nextTile = detailAuxTile;
            } else {
                nextTile = auxTile;
            }
            overlayTile = overlay;
            // Handed again after the copy so the display visitor works from the updated viewport.
            getDisplayContext().setViewport(viewport);
            lastZoomLevel = scaleLevel;
            currentType = currentTile.cacheName.charAt(0);
            heading = viewHeading;
            pitch = viewPitch;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public boolean isIdle() {
        return mapIdle;
    }

    public boolean isDrawing() {
        return drawingFlag;
    }

    /**
     * Reads the field once, so a concurrent applyView cannot turn it null between the test and the
     * call.
     */
    public boolean isCurrentTileReady() {
        AbstractTileCache tile = currentTile;
        if (tile != null) {
            return tile.getOverlayEnabled();
        }
        return false;
    }

    /**
     * Hit-testing needs a stored zoom of at least 42800, a current cache no more than two levels
     * below the engine's offset, and an engine layer. With offset 20, a cache at level 17 returns
     * false and one at 18 proceeds to the layer test with the last frame's floor.
     */
    public boolean isWithinBounds(long x, long y) {
        if (currentZoom < 42800) {
            return false;
        }
        AbstractTileCache tile = currentTile;
        if (tile == null) {
            return false;
        }
        if (tile.getZoomLevel() < dataProvider.offset() - 2) {
            return false;
        }
        TileLayer layer = dataProvider.getLayer();
        if (layer == null) {
            return false;
        }
        return layer.hitTest(currentPriority, x, y);
    }

    /**
     * Measures how many unprojected X units a span of pixels covers at the given scale around a
     * point. It projects the point, steps half the span left and right at the same projected Y,
     * and unprojects both ends. With 100 pixels and scale 65536, each side is 100 * 32768 / 65536
     * / 2 = 25 projected units. The 32768L keeps the multiplication in long.
     */
    public int getPixelWidth(AbstractTileCache cache, long x, long y, double scale, int pixels) {
        int[] projected = new int[2];
        cache.projection.projectInto(projected, x, y);
        long projectedX = projected[0];
        long projectedY = projected[1];
        double halfSpan = pixels * 32768L / scale / 2.0;
        long[] unprojected = new long[2];
        Sampler projection = cache.projection;
        double centerX = projectedX;
        projection.unprojectInto(unprojected, (long) (centerX - halfSpan), projectedY);
        long left = unprojected[0];
        cache.projection.unprojectInto(unprojected, (long) (centerX + halfSpan), projectedY);
        return (int) (unprojected[0] - left);
    }

    public boolean isDrawnFlag() {
        return drawnFlag;
    }

    /**
     * Appends to all four lists together so that one index describes one item.
     */
    public void addItem(int id, String name, int x, int y) {
        itemIds.add(Integer.valueOf(id));
        itemNames.add(name);
        itemXs.add(Integer.valueOf(x));
        itemYs.add(Integer.valueOf(y));
    }

    /**
     * An item counts as present only when id, name, x and y all match a stored entry; the scan is
     * linear over the lists.
     */
    public boolean hasItem(int id, String name, int x, int y) {
        int size = itemNames.size();
        for (int i = 0; i < size; i++) {
            if (id == ((Integer) itemIds.get(i)).intValue() && name.equals(itemNames.get(i))
                    && x == ((Integer) itemXs.get(i)).intValue() && y == ((Integer) itemYs.get(i)).intValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Covers the view from its offset origin: it tiles the MapConfig pattern when one exists and
     * otherwise fills with backgroundColor. Tiling starts at the top-left and steps by the pattern
     * size, so a 1080-pixel width with a 256-pixel pattern draws columns at 0, 256, 512, 768 and
     * 1024, the last running past the edge.
     */
    void drawBackground(RenderCanvas canvas, Viewport view, AbstractTileCache cache) {
        int left = view.getOffsetX();
        int top = view.getOffsetY();
        int right = view.getWidth() + left;
        int bottom = view.getHeight() + top;
        if (MapConfig.pattern != null) {
            canvas.setColor(-1);
            int tileWidth = MapConfig.pattern.getWidth();
            int tileHeight = MapConfig.pattern.getHeight();
            for (; top < bottom; top += tileHeight) {
                for (int x = left; x < right; x += tileWidth) {
                    MapConfig.pattern.drawAt(canvas, x, top);
                }
            }
        } else {
            canvas.setColor(backgroundColor);
            canvas.fillRect(left, top, right, bottom);
        }
    }

    /**
     * Called at the start of each drawLayers path, so hasItem matches only items added during the
     * current label pass.
     */
    public void clearItems() {
        itemIds.clear();
        itemNames.clear();
        itemXs.clear();
        itemYs.clear();
    }

    /**
     * Reads useBufferedDraw once to pick the path; a change during the frame takes effect on the
     * next call.
     */
    public void drawFrame(RenderContext context) {
        if (!useBufferedDraw) {
            renderFrameDirect(context);
        } else {
            renderFrameBuffered(context);
        }
    }

    public void onViewChanged(boolean changed) {}

    void setFinished(boolean finished) {
        this.finished = finished;
    }

    void setFullyLoaded(boolean fullyLoaded) {
        this.fullyLoaded = fullyLoaded;
    }

    /**
     * Inclusive threshold: zoom 41000 turns the mode on and 40999 turns it off.
     */
    public void updateHighZoom(int zoom) {
        if (zoom >= 41000) {
            highZoomMode = true;
        } else {
            highZoomMode = false;
        }
    }

    /**
     * Skipped entirely once the renderer is marked fully loaded; otherwise the label path follows
     * useBufferedDraw.
     */
    void drawLayers(MapController controller, RenderContext context) {
        if (isFullyLoaded()) {
            return;
        }
        if (!useBufferedDraw) {
            drawLayersDirect(context);
        } else {
            drawLayersBuffered(context);
        }
    }

    /**
     * Maps sources 1 to 5 onto blobs 3 to 7. Any other source picks blob 1, 2 or 0 by
     * requestedMode being 1, 2 or neither. A null blob or a failed load returns false and changes
     * nothing. For sources 1 to 5 while requestedMode is 2, the source is recorded but nothing is
     * loaded and false is returned, so blob 2 stays in use. Example: source 3 with requestedMode 0
     * and blob 5 loading gives activeSource 3, loadedMode 5, true.
     */
    boolean selectPrimarySource(int source) {
        if (activeSource == source) {
            return false;
        }
        if (source != 1) {
            if (source != 2) {
                if (source != 3) {
                    if (source != 4) {
                        if (source != 5) {
                            // Reached for source 0 or any value above 5; the blob then depends
                            // only on requestedMode.
                            int mode = requestedMode;
                            if (mode != 1) {
                                if (mode != 2) {
                                    byte[] data = dataBlob0;
                                    if (data != null) {
                                        if (resourceCache.load(data)) {
                                            activeSource = source;
                                            loadedMode = 0;
                                            return true;
                                        }
                                        return false;
                                    }
                                } else {
                                    byte[] data = dataBlob2;
                                    if (data != null) {
                                        if (resourceCache.load(data)) {
                                            activeSource = source;
                                            loadedMode = 2;
                                            return true;
                                        }
                                        return false;
                                    }
                                }
                            } else {
                                byte[] data = dataBlob1;
                                if (data != null) {
                                    if (resourceCache.load(data)) {
                                        activeSource = source;
                                        loadedMode = 1;
                                        return true;
                                    }
                                    return false;
                                }
                            }
                        } else {
                            // While mode 2 is requested, the source is stored so a later mode
                            // change can use it, but blob 2 stays loaded.
                            if (requestedMode == 2) {
                                activeSource = source;
                                return false;
                            }
                            byte[] data = dataBlob7;
                            if (data != null) {
                                if (resourceCache.load(data)) {
                                    activeSource = source;
                                    loadedMode = 7;
                                    return true;
                                }
                                return false;
                            }
                        }
                    } else {
                        if (requestedMode == 2) {
                            activeSource = source;
                            return false;
                        }
                        byte[] data = dataBlob6;
                        if (data != null) {
                            if (resourceCache.load(data)) {
                                activeSource = source;
                                loadedMode = 6;
                                return true;
                            }
                            return false;
                        }
                    }
                } else {
                    if (requestedMode == 2) {
                        activeSource = source;
                        return false;
                    }
                    byte[] data = dataBlob5;
                    if (data != null) {
                        if (resourceCache.load(data)) {
                            activeSource = source;
                            loadedMode = 5;
                            return true;
                        }
                        return false;
                    }
                }
            } else {
                if (requestedMode == 2) {
                    activeSource = source;
                    return false;
                }
                byte[] data = dataBlob4;
                if (data != null) {
                    if (resourceCache.load(data)) {
                        activeSource = source;
                        loadedMode = 4;
                        return true;
                    }
                    return false;
                }
            }
        } else {
            if (requestedMode == 2) {
                activeSource = source;
                return false;
            }
            byte[] data = dataBlob3;
            if (data != null && resourceCache.load(data)) {
                activeSource = source;
                loadedMode = 3;
                return true;
            }
        }
        return false;
    }

    /**
     * The mirror of selectPrimarySource: for sources 1 to 5, mode 2 loads blob 2 and any other
     * mode loads the source's own blob. For other sources, modes 1 and 2 load blobs 1 and 2, and
     * all other modes load blob 0. requestedMode changes only on a successful load, but drawnFlag
     * is set first whatever happens.
     */
    public boolean selectSecondarySource(int mode) {
        if (requestedMode == mode) {
            return false;
        }
        setDrawnFlag(mode == 2);
        int source = activeSource;
        if (source != 1) {
            if (source != 2) {
                if (source != 3) {
                    if (source != 4) {
                        if (source != 5) {
                            if (mode != 1) {
                                if (mode != 2) {
                                    byte[] data = dataBlob0;
                                    if (data != null) {
                                        if (resourceCache.load(data)) {
                                            requestedMode = mode;
                                            loadedMode = 0;
                                            return true;
                                        }
                                        return false;
                                    }
                                } else {
                                    byte[] data = dataBlob2;
                                    if (data != null) {
                                        if (resourceCache.load(data)) {
                                            requestedMode = mode;
                                            loadedMode = 2;
                                            return true;
                                        }
                                        return false;
                                    }
                                }
                            } else {
                                byte[] data = dataBlob1;
                                if (data != null) {
                                    if (resourceCache.load(data)) {
                                        requestedMode = mode;
                                        loadedMode = 1;
                                        return true;
                                    }
                                    return false;
                                }
                            }
                        } else {
                            // If blob 2 is missing, control falls through to the source's own
                            // blob. Mode 2 with no blob 2 at source 5 therefore loads blob 7 and
                            // still records mode 2.
                            if (mode == 2) {
                                byte[] data = dataBlob2;
                                if (data != null) {
                                    if (resourceCache.load(data)) {
                                        requestedMode = mode;
                                        loadedMode = 2;
                                        return true;
                                    }
                                    return false;
                                }
                            }
                            byte[] data = dataBlob7;
                            if (data != null) {
                                if (resourceCache.load(data)) {
                                    requestedMode = mode;
                                    loadedMode = 7;
                                    return true;
                                }
                                return false;
                            }
                        }
                    } else {
                        if (mode == 2) {
                            byte[] data = dataBlob2;
                            if (data != null) {
                                if (resourceCache.load(data)) {
                                    requestedMode = mode;
                                    loadedMode = 2;
                                    return true;
                                }
                                return false;
                            }
                        }
                        byte[] data = dataBlob6;
                        if (data != null) {
                            if (resourceCache.load(data)) {
                                requestedMode = mode;
                                loadedMode = 6;
                                return true;
                            }
                            return false;
                        }
                    }
                } else {
                    if (mode == 2) {
                        byte[] data = dataBlob2;
                        if (data != null) {
                            if (resourceCache.load(data)) {
                                requestedMode = mode;
                                loadedMode = 2;
                                return true;
                            }
                            return false;
                        }
                    }
                    byte[] data = dataBlob5;
                    if (data != null) {
                        if (resourceCache.load(data)) {
                            requestedMode = mode;
                            loadedMode = 5;
                            return true;
                        }
                        return false;
                    }
                }
            } else {
                if (mode == 2) {
                    byte[] data = dataBlob2;
                    if (data != null) {
                        if (resourceCache.load(data)) {
                            requestedMode = mode;
                            loadedMode = 2;
                            return true;
                        }
                        return false;
                    }
                }
                byte[] data = dataBlob4;
                if (data != null) {
                    if (resourceCache.load(data)) {
                        requestedMode = mode;
                        loadedMode = 4;
                        return true;
                    }
                    return false;
                }
            }
        } else {
            // Same fall-through for source 1: mode 2 without blob 2 loads blob 3.
            if (mode == 2) {
                byte[] data = dataBlob2;
                if (data != null) {
                    if (resourceCache.load(data)) {
                        requestedMode = mode;
                        loadedMode = 2;
                        return true;
                    }
                    return false;
                }
            }
            byte[] data = dataBlob3;
            if (data != null && resourceCache.load(data)) {
                requestedMode = mode;
                loadedMode = 3;
                return true;
            }
        }
        return false;
    }

    /**
     * Only the step from idle to busy raises pendingIdle and drawingFlag; every other call clears
     * pendingIdle. For example, true then false sets pendingIdle, and a second false clears it, so
     * the next drawLayers leaves drawingFlag false.
     */
    public void setMapIdle(boolean idle) {
        if (mapIdle && !idle) {
            pendingIdle = true;
            drawingFlag = pendingIdle;
        } else {
            pendingIdle = false;
        }
        mapIdle = idle;
    }

    public void onStateChanged(boolean state) {}

    /**
     * Indices 0, 1 and 2 set textScale to 1.0, 1.15 and 1.3. Any other index, or the current one,
     * returns false and changes nothing.
     */
    public boolean setTextScaleIndex(int index) {
        if (textScaleIndex == index) {
            return false;
        }
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    return false;
                }
                textScale = 1.3F;
                textScaleIndex = index;
                return true;
            }
            textScale = 1.15F;
            textScaleIndex = index;
            return true;
        }
        textScale = 1.0F;
        textScaleIndex = index;
        return true;
    }

    /**
     * Blob 4 is the one selectPrimarySource and selectSecondarySource load for source 2.
     */
    protected void setDataBlob4(byte[] data) {
        dataBlob4 = data;
        if (loadedMode == 4) {
            resourceCache.load(data);
        }
    }

    /**
     * Blob 7 is the one the select methods load for source 5.
     */
    protected void setDataBlob7(byte[] data) {
        dataBlob7 = data;
        if (loadedMode == 7) {
            resourceCache.load(data);
        }
    }
}
