/*
 * Drives one interactive map view: public zoom, pan, rotate, floor and pin calls change the
 * MapScroller camera, the PlaybackEngine and the overlay layers, and engine and layer events are
 * relayed to one MapEventListener. The setters mostly change state and raise the needsRedraw,
 * needsUpdate and forceUpdate flags. The host then calls updateFrame(elapsed) each tick to advance
 * the camera, schedule tile fetches, settle indoor floors and update layers, and calls drawFrame()
 * to paint onto the canvas from setCanvas(). Stream caches, RenderCache image slots and
 * MapRenderer settings are static, so every controller in the process shares them.
 */
package app.geo;

import android.content.res.Configuration;

import java.util.Objects;

import jp.braromex.navi.MapApplication;

import app.io.ByteReader;
import app.io.DataStream;
import app.io.MapBoundsStream;
import app.io.OtherDataStream;
import app.io.VicsStream;
import app.io.Icon3dStream;
import app.io.ScaleTextFormat;
import app.io.ScaleChecker;
import app.io.ThreadStream;
import app.display.RenderCanvas;
import app.display.MapImage;
import app.display.ImageTiles;
import app.display.ViewportBounds;
import app.display.PaintHelper;
import app.display.CanvasRenderer;
import app.map.overlay.GuideOverlay;
import app.map.overlay.ItemLayer;
import app.map.overlay.NaviItemLayer;
import app.map.overlay.ItemData;
import app.map.overlay2.OverlayManager;
import app.map.overlay2.OverlayLayer;
import app.map.overlay2.LayerListener;
import app.map.overlay2.ItemInfo;
import app.tiles.TileLayer;
import app.tiles.RouteGuideLayer;
import app.tiles.TileListener;
import app.tiles.ZoneLayer;
import app.fetch.TrafficInfoLayer;
import selection.SelectionController;

import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.maps.map3dicon.GroupIcon3D;
import net.quabeto.zenrin.nw.android2.maps.map3dicon.Icon3DLayer;
import net.quabeto.zenrin.nw.android2.mapview.MapConfig;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.ScreenInfo;

public class MapController {
    // 外部コンポーネント
    private final Viewport viewport;
    /**
     * Tile engine. Its codec field does the drawing and source selection, and its current tile
     * cache is also the monitor drawFrame() holds while painting.
     */
    private final PlaybackEngine engine;
    /**
     * Layers are addressed by integer id. createItemLayer puts its TileLayer at 9, showGuide puts
     * a ZoneLayer at 10, the address pin goes to 17, traffic info to 5, 3D icons to 2, and item
     * layers to 16, 18 and 23.
     */
    private final OverlayManager layers;
    /**
     * Draws the crosshair and the scale label on top of the map in drawCrosshairOverlay().
     */
    private final CrosshairScaleOverlay overlay;

    /**
     * Scratch transform used by fitBounds, panMap, panBy and moveTo to measure positions, so these
     * calculations leave projection as drawFrame last set it.
     */
    private final ViewTransform tileConverter;
    /**
     * Shared display transform from MapRenderer. drawFrame() syncs it every frame and
     * toMapCoords() inverts through it, so screen-to-map conversion uses the state from its last
     * sync.
     */
    private final ViewTransform projection;
    /**
     * Receives the ViewState on each updateFrame(). Its enabled state also decides whether the
     * crosshair is drawn.
     */
    private final AddressLookup addressHelper;

    /**
     * These static stream caches are replaced by every constructor call, so the newest
     * controller's instances are the ones in use. release() stops whichever instances are current
     * at that time.
     */
    static ByteReader dataCache;
    public static DataStream iconCache;
    static MapBoundsStream routeCache;
    static OtherDataStream otherDataCache;
    public static VicsStream bitmapCache;
    public static Icon3dStream textureCache;
    /**
     * 9 dp in pixels. It is computed at class load and recomputed only when onConfigurationChanged
     * sees a screen change; drawCoordinates adds 13 to it for the text size.
     */
    private static int iconSize = computeIconSize();
    /**
     * Copied into MapRenderer.baseUrl by the constructor, so setAppParam() must run before a
     * controller is built for the value to take effect.
     */
    private static String appParam = "";
    /**
     * Baseline for onConfigurationChanged. It starts as a blank Configuration and is replaced
     * after every call by a copy of the live configuration.
     */
    private static Configuration lastConfig = new Configuration();

    // コールバック
    private MapEventListener listener;

    /**
     * drawFrame() and resizeView() do nothing while this is null.
     */
    private volatile RenderCanvas canvas;

    // 位置・座標
    private final MapScroller camera;
    /**
     * Passed to the engine and cast to a byte when saving or restoring state, so only its low 8
     * bits reach saveState and restoreState.
     */
    private int mapId;
    /**
     * Milliseconds since automatic mode (autoMode -1) last re-checked the area. It is capped at
     * 300000 while the map moves and reset after each re-check.
     */
    private int autoModeElapsedMs;
    /**
     * Offset of the viewport center from the middle of ViewportBounds. setViewSize sets it,
     * resizeView reapplies it, and syncConverter passes it to every transform.
     */
    private int offsetX;
    private int offsetY;
    private int lastZoom;
    /**
     * Time since the last tile fetch in updateFrame. It is compared with 2500 while moving and
     * with updateIntervalMs while idle.
     */
    private int elapsedMs;
    /**
     * Used as the scale label's first position argument in drawCrosshairOverlay and changed only
     * through setPendingState, which redraws on change.
     */
    private int pendingState;
    /**
     * Added to the ViewportBounds height to form the scale label's second position argument;
     * setPendingOffset changes it and redraws.
     */
    private int pendingOffset;

    /**
     * Text shown by drawCoordinates while showCoords is on. It is set through setLatLng.
     */
    private String latitude;
    private String longitude;

    // 状態フラグ
    private boolean showCoords;
    private boolean visible = true;
    /**
     * Marks camera motion. The camera-changing methods set it, and updateFrame reads it as
     * "moving". updateFrame clears it only once camera.isMoving() is false, so it stays set
     * through a fling or animation.
     */
    private boolean needsRedraw;
    /**
     * Pending repaint. requestUpdate, requestRedraw and invalidate set it, and drawFrame sets it
     * when it stops early or throws. It is cleared when a draw starts and is OR-ed into
     * updateFrame's result.
     */
    private boolean needsUpdate;
    /**
     * One-shot flag. updateFrame reads and clears it, fetches tiles at once and passes it to the
     * layers as force.
     */
    private boolean forceUpdate;
    /**
     * Last value seen from camera.isOutsideJapan(). onMoveMapOutsideJapan fires only on a
     * false-to-true change.
     */
    private boolean outsideJapan;
    /**
     * True while the indoor floor display is in effect. isIndoor() reports the engine's indoor
     * flag only while this is set.
     */
    private boolean floorActive;
    /**
     * floorActive as of the previous updateFrame. It is paired with lastZoom to detect a floor
     * change between frames.
     */
    private boolean lastFloorFlag;
    /**
     * Set by setAutoRotate. While it is true the crosshair is not drawn.
     */
    private boolean gpsSyncFlag;
    /**
     * Starts true so the first updateFrame() fetches tiles at once.
     */
    private boolean lastNeedsRedraw = true;

    /**
     * Toggled by setMapMode, which also clears pinX and pinY.
     */
    public boolean addressPinMode = true;
    private boolean routeFlag;
    /**
     * Screen position for the address pin. A pinX of -1 means none, and addAddressPin and
     * updatePinAddress then do nothing.
     */
    public int pinX = -1;
    public int pinY = -1;
    /**
     * Idle time between tile fetches. It is 30000 at start and after a seek that returns false,
     * 1000 after any engine callback, and 2500 while the map moves.
     */
    private int updateIntervalMs = 30000;
    /**
     * Makes restoreState act only on its first call.
     */
    private boolean dataLoaded;
    /**
     * Mode handed to setAutoMode. The value -1 chooses by area; other values select a secondary
     * source directly.
     */
    private int autoMode = 0;
    /**
     * When set, reaching 42800 inside a floor area switches the engine to floor 0; when clear,
     * that case only marks floorActive. setEnabledFlag changes it, and applyCamera can set it.
     */
    private boolean floorSwitchEnabled = false;
    /**
     * Milliseconds accumulated toward the next engine.loadNext() while MapRenderer.isLoading(). A
     * value of 100 or more triggers a call.
     */
    private int autoTimer;

    /**
     * Created lazily by setPinPosition and afterwards updated in place.
     */
    public ViewState pinPosition;

    /**
     * Builds the engine, camera and layers for a view of the given size. A zero width or height
     * leaves the static ViewportBounds untouched. Engine callbacks registered here run
     * requestUpdate, which only sets needsUpdate until setListener supplies a listener.
     */
    public MapController(int viewLeft, int viewTop,
                         int viewWidth, int viewHeight, int mapId) {
        // Takes the value from the most recent setAppParam call.
        MapRenderer.baseUrl = appParam;
        this.mapId = mapId;
        if (viewWidth != 0 && viewHeight != 0) {
            ViewportBounds.setBounds(viewLeft, viewTop, viewWidth, viewHeight);
        }

        this.viewport = new Viewport(viewWidth, viewHeight);
        RenderCache.noop();

        dataCache = new ByteReader();
        iconCache = new DataStream();
        routeCache = new MapBoundsStream();
        otherDataCache = new OtherDataStream();
        bitmapCache = new VicsStream();
        textureCache = new Icon3dStream();

        this.engine = new PlaybackEngine(this.mapId, viewWidth, viewHeight);
        // The camera is built around the engine, so the engine has to exist first.
        this.camera = new MapScroller(engine);

        // Track results go to onDataLoadResult. Code 0 requests an update, and code 1 reports the
        // view center as a load error.
        engine.setTrackListener(code -> onDataLoadResult(code));

        // The buffer, observer and load listeners behave alike. Any code shortens the idle fetch
        // interval to 1000 ms, and code 0 also requests an update.
        engine.setBufferListener(new HitTestItem() {
            @Override
            public void handle(int code) {
                updateIntervalMs = 1000;
                if (code == 0)
                    requestUpdate();
            }
        });
        engine.setObserver(new HitTestItem() {
            @Override
            public void handle(int code) {
                updateIntervalMs = 1000;
                if (code == 0)
                    requestUpdate();
            }
        });
        engine.setLoadListener(new HitTestItem() {
            @Override
            public void handle(int code) {
                updateIntervalMs = 1000;
                if (code == 0)
                    requestUpdate();
            }
        });
        // Code 0 requests an update; 1, 3 and unknown codes are ignored. Codes 2, 4 and 5 set
        // autoTimer to 100, so the next updateFrame() calls loadNext at once.
        engine.setPrefetchHandler(new ResultCallback() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    requestUpdate();
                } else if (code != 1) {
                    if (code == 2) {
                        autoTimer = 100;
                        requestUpdate();
                    } else if (code != 3) {
                        if (code == 4) {
                            autoTimer = 100;
                            requestUpdate();
                        } else if (code == 5) {
                            autoTimer = 100;
                            requestUpdate();
                        }
                    }
                }
            }
        });

        // 表示中心のオフセット
        this.offsetX = 0;
        this.offsetY = 0;

        // The center is the middle of the given rectangle; for example, left 0 and width 1080 give
        // x 540.
        viewport.setBounds(viewLeft, viewTop, viewWidth, viewHeight);
        viewport.setCenter(viewLeft + viewWidth / 2,
                viewTop + viewHeight / 2);

        // The engine receives the layout only after the viewport bounds and center are set.
        engine.setLayout(viewport);
        this.layers = new OverlayManager(this);
        this.overlay = new CrosshairScaleOverlay();

        this.elapsedMs = 0;
        // Makes the first updateFrame fetch tiles.
        this.forceUpdate = true;

        this.autoTimer = 0;
        // With the initial autoMode of 0, this selects secondary source 0 on the codec.
        setAutoMode(this.autoMode);

        this.tileConverter = new ViewTransform();
        this.projection = MapRenderer.getDisplayContext();

        this.pendingState = 0;
        this.pendingOffset = 0;
        // lastZoom holds the floor number. updateFrame() compares it with getFloor() to spot floor
        // changes.
        this.lastZoom = getFloor();
        this.lastFloorFlag = floorActive;
        this.addressHelper = new AddressLookup(this);
    }

    /**
     * Draws the crosshair only when GPS sync and gpsSyncFlag are both off and the address helper
     * is enabled; the scale label is always drawn. The bar is a third of the ViewportBounds width.
     * The codec turns that width at the camera position into z, and formatScale's result divided
     * by 100 is the label value, the same measurement as computeZoomScale().
     */
    private void drawCrosshairOverlay(RenderCanvas c) {
        if (!isGpsSyncActive() && !isFlagActive() && this.addressHelper.isEnabled()) {
            overlay.drawCrosshair(c, getViewWidth(), getViewHeight());
        }

        int barY = pendingState;
        int barXOff = ViewportBounds.getHeight() + pendingOffset;
        int barWidth = ViewportBounds.getWidth() / 3;

        int z = engine.codec.getPixelWidth(
                engine.current, camera.posX, camera.posY,
                computeScale(), barWidth);

        long cy = camera.posY;
        int scaleM = ScaleTextFormat.formatScale(0L, cy, z, cy) / 100;
        overlay.drawScaleLabel(c, barY, barXOff, barWidth, scaleM, engine.getCursor());
    }

    /**
     * Any code shortens the idle fetch interval to 1000 ms. Code 1 converts the middle of
     * ViewportBounds to map coordinates and reports them to onMapDataLoadError. Codes other than 0
     * and 1 are ignored.
     */
    private void onDataLoadResult(int code) {
        updateIntervalMs = 1000;
        if (code == 0) {
            requestUpdate();
        } else if (code == 1) {
            MapEventListener l = listener;
            if (l != null) {
                int width = ViewportBounds.getWidth();
                int height = ViewportBounds.getHeight();
                int[] pos = toMapCoords(width / 2, height / 2);
                int lon = pos[0];
                int lat = pos[1];
                l.onMapDataLoadError(CoordUtil.wrapLon(lon), CoordUtil.wrapLat(lat));
            }
        }
    }

    /**
     * Draws the latitude and longitude text at a third of the width and half the height. If dpToPx
     * yields 18 for iconSize, the text size is 31.
     */
    private void drawCoordinates(RenderCanvas c) {
        if (showCoords) {
            String text = "lat:" + latitude + "  lng:" + longitude;
            PaintHelper paint = c.getPaint();
            paint.setStyleFlags(1);
            paint.setTextSize(iconSize + 13);
            c.drawString(text, ViewportBounds.getWidth() / 3, ViewportBounds.getHeight() / 2);
        }
    }

    /**
     * Reads the live configuration from the application's active context rather than using the
     * argument. When the screen part has changed since the last call, the new densityDpi goes to
     * the overlay, dash, crosshair, cache and renderer metrics, and iconSize is recomputed.
     */
    public static void onConfigurationChanged(Configuration configuration) {
        Configuration current = MapApplication.getInstance().getActiveContext().getResources().getConfiguration();
        if (ScreenInfo.isScreenConfigChanged(lastConfig, current)) {
            OverlayManager.notifyZoom(current.densityDpi);
            CanvasRenderer.reinitDashEffects(current.densityDpi);
            CrosshairScaleOverlay.reloadMetrics(current.densityDpi);
            RenderCache.resetPendingFlag(current.densityDpi);
            MapRenderer.setRenderLevel(current.densityDpi);
            iconSize = computeIconSize();
        }
        // Stored as a copy, so later changes to the live object cannot alter the baseline.
        lastConfig = new Configuration(current);
    }

    private static int computeIconSize() {
        return (int) ScreenInfo.dpToPx(9.0F);
    }

    private void forceRefresh() {
        forceUpdate = true;
    }

    /**
     * Marks a repaint and asks the listener for one. Without a listener, only the flag is set.
     */
    private void requestUpdate() {
        needsUpdate = true;
        MapEventListener l = listener;
        if (l != null) {
            l.onRequestUpdate();
        }
    }

    /**
     * Engine offset for the segment under the current cursor at the current zoom. It is used as
     * the scale argument when measuring the scale bar.
     */
    private double computeScale() {
        PlaybackEngine e = engine;
        return e.offsetFor(e.segmentForCursor(), getZoom());
    }

    private void requestRedraw() {
        needsUpdate = true;
        MapEventListener l = listener;
        if (l != null) {
            l.onRequestUpdate();
        }
    }

    private int getMapX() {
        return (int) camera.posX;
    }

    private int getMapY() {
        return (int) camera.posY;
    }

    public static void setAppParam(String param) {
        appParam = param;
    }

    private int getCameraX() {
        return (int) camera.posX;
    }

    /**
     * Sets flag 1 or 2 on the id-9 TileLayer. Only when the layer reports a change is the map
     * marked moving and an update requested.
     */
    private void setItemLayerFlag(int flag, boolean value) {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null && item.setEnabled(flag, value)) {
            needsRedraw = true;
            requestUpdate();
        }
    }

    private int getCameraY() {
        return (int) camera.posY;
    }

    /**
     * Builds a RouteGuideLayer when navi is true and a plain TileLayer otherwise, wires its events
     * to the listener, and registers it as id 9 with priority 1.
     */
    private TileLayer createItemLayer(int mode, long lon, long lat, TileListener data, boolean navi) {
        TileLayer item;
        if (navi) {
            item = new RouteGuideLayer(this, mode, lon, lat, data);
        } else {
            item = new TileLayer(this, mode, lon, lat, data);
        }
        item.setListener(new LayerListener() {
            @Override
            public void onEvent(OverlayLayer source, int event) {
                MapEventListener l = MapController.this.listener;
                if (event == 1) {
                    if (l != null) {
                        l.onInHousingMapStartArea();
                    }
                } else if (event == 2) {
                    if (l != null) {
                        l.onInHousingMapDispArea();
                    }
                } else if (event == 3) {
                    if (l != null) {
                        l.onOutHousingMapDispArea();
                    }
                    requestRedraw();
                } else if (event == 4) {
                    if (l != null) {
                        l.onOutHousingMapDispScale();
                    }
                    requestRedraw();
                } else if (event == 5) {
                    if (l != null) {
                        l.onOutHousingMapDispAreaNotSync();
                    }
                    requestRedraw();
                } else if (event == 6) {
                    if (l != null) {
                        l.onHousingMapLoadEndMapData();
                    }
                    requestRedraw();
                } else if (event == 10) {
                    if (l != null) {
                        l.onOutHousingMapUnlimitedDispScale();
                    }
                    requestRedraw();
                } else if (event == 11) {
                    if (l != null) {
                        l.onInHousingMapUnlimitedDispScale();
                    }
                    requestRedraw();
                } else if (event == 12) {
                    requestRedraw();
                }
            }
        });
        addLayer(item, 9, 1);
        return item;
    }

    /**
     * Picks secondary source 0 when ScaleChecker finds the camera inside its area and 1 otherwise.
     * An update is requested only when the codec reports that the selection changed.
     */
    private boolean updateMapModeByArea() {
        int mode = !new ScaleChecker().isInside(getCameraX(), getCameraY()) ? 1 : 0;
        if (engine.codec.selectSecondarySource(mode)) {
            requestUpdate();
            return true;
        }
        return false;
    }

    /**
     * Registers the icons as layer id 2 with priority 26. Any event from the layer requests a
     * redraw.
     */
    private void addIcon3DLayer(String name, GroupIcon3D[] icons) {
        OverlayLayer layer = new Icon3DLayer(name, icons);
        layer.setListener(new LayerListener() {
            @Override
            public void onEvent(OverlayLayer source, int event) {
                requestRedraw();
            }
        });
        layers.addItem(layer, 2, 26);
    }

    // 縮尺に応じて屋内フロア表示の状態を更新する
    private boolean updateFloorState(int zoom) {
        // Returns true when floorActive or the engine's floor mode changed, which updateFrame then
        // counts as a change. At 42800 or more the outdoor and indoor engine cases differ; below
        // 42800 an active floor display is switched off.
        if (zoom >= 42800) {
            // Outdoor engine: entering an area that has floor 0 either switches the engine to
            // floor 0 (floorSwitchEnabled) or only marks floorActive without telling the listener.
            if (!engine.isIndoor()) {
                ViewState state = getViewState();
                if (engine.findFloorArea(state) != -999) {
                    if (engine.hasFloor(state, 0)) {
                        if (floorSwitchEnabled) {
                            // If setFloorMode refuses, nothing changes and the method falls
                            // through to return false.
                            if (engine.setFloorMode(true, 0)) {
                                // setFloorMode can move the engine cursor, so the camera zoom is
                                // copied back from it. The same pattern follows every engine zoom
                                // or floor change in this class.
                                camera.zoom = engine.getCursor();
                                if (!floorActive) {
                                    floorActive = true;
                                    MapEventListener l = listener;
                                    if (l != null) {
                                        l.onMapFloorChanged(true, 0);
                                    }
                                }
                                return true;
                            }
                        } else if (!floorActive) {
                            floorActive = true;
                            return true;
                        }
                    }
                } else if (floorActive) {
                    if (engine.setFloorMode(false, 0)) {
                        camera.zoom = engine.getCursor();
                    }
                    floorActive = false;
                    MapEventListener l = listener;
                    if (l != null) {
                        l.onMapFloorChanged(false, 0);
                    }
                    return true;
                }
            } else {
                // Indoor engine: if the current floor does not exist at this position, the engine
                // falls back to floor 0. If the floor exists and the display was off, the display
                // is turned on and the current floor is reported.
                ViewState state = getViewState();
                if (engine.findFloorArea(state) != -999) {
                    PlaybackEngine e = engine;
                    if (!e.hasFloor(state, e.getFloor())) {
                        if (engine.setFloorMode(true, 0)) {
                            camera.zoom = engine.getCursor();
                            floorActive = true;
                            MapEventListener l = listener;
                            if (l != null) {
                                l.onMapFloorChanged(true, 0);
                            }
                            return true;
                        }
                    } else if (!floorActive) {
                        floorActive = true;
                        if (listener != null) {
                            int floor = engine.getFloor();
                            listener.onMapFloorChanged(true, floor);
                        }
                        return true;
                    }
                } else if (floorActive) {
                    if (engine.setFloorMode(false, 0)) {
                        camera.zoom = engine.getCursor();
                    }
                    floorActive = false;
                    MapEventListener l = listener;
                    if (l != null) {
                        l.onMapFloorChanged(false, 0);
                    }
                    return true;
                }
            }
        } else if (floorActive) {
            floorActive = false;
            if (engine.setFloorMode(false, 0)) {
                camera.zoom = engine.getCursor();
                MapEventListener l = listener;
                if (l != null) {
                    l.onMapFloorChanged(false, 0);
                }
            }
            return true;
        }
        return false;
    }

    private boolean updateAnimation(int elapsed) {
        return false;
    }

    /**
     * inversePointRaw gives the screen point's offset from the camera in map units. x is added and
     * y subtracted because screen y and map y run in opposite directions, and both results are
     * wrapped. The conversion uses projection as last synced by drawFrame.
     */
    public int[] toMapCoords(int x, int y) {
        int[] pos = projection.inversePointRaw(x, y);
        pos[0] = CoordUtil.wrapLon((int) (camera.posX + pos[0]));
        pos[1] = CoordUtil.wrapLat((int) (camera.posY - pos[1]));
        return pos;
    }

    public boolean isLayerMatch(int id) {
        return layers.isItemEnabled(id);
    }

    public void setRegisteredPinPurpleImage(MapImage image) {
        RenderCache.replaceSlotX0(image);
    }

    /**
     * With floorSwitchEnabled, an indoor request below 42800 first raises the zoom to 42800, and
     * any zoom at or above 42800 forces indoor. After a successful switch, an indoor request
     * reports the floor only inside a floor area; outside one, an active display is turned off and
     * (false, 0) is reported. Returns false when setFloorMode refuses.
     */
    public boolean setFloorLevel(boolean indoor, int floor) {
        updateCamera();
        engine.finishTransition();
        if (floorSwitchEnabled && indoor && camera.zoom < 42800) {
            updateFloorState(42800);
            engine.setZoom(42800);
            camera.zoom = engine.getCursor();
        }
        if (floorSwitchEnabled && camera.zoom >= 42800) {
            indoor = true;
        }
        if (engine.setFloorMode(indoor, floor)) {
            camera.zoom = engine.getCursor();
            forceRefresh();
            requestUpdate();
            if (indoor) {
                ViewState state = getViewState();
                if (engine.findFloorArea(state) != -999) {
                    floorActive = true;
                    MapEventListener l = listener;
                    if (l != null) {
                        l.onMapFloorChanged(indoor, floor);
                    }
                } else if (floorActive) {
                    floorActive = false;
                    MapEventListener l = listener;
                    if (l != null) {
                        l.onMapFloorChanged(false, 0);
                    }
                }
            } else {
                MapEventListener l = listener;
                if (l != null) {
                    l.onMapFloorChanged(indoor, floor);
                }
            }
            needsRedraw = true;
            return true;
        }
        return false;
    }

    /**
     * Removes the ZoneLayer (id 10) and the mode-2 layer (id 9) that showGuide adds. A mode-1
     * layer at id 9 is left in place.
     */
    public void removeGuideLayer() {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null && item.isType(2)) {
            refreshLayer(10);
            refreshLayer(9);
        }
    }

    public boolean isGpsSyncActive() {
        MapEventListener l = listener;
        return l != null && l.isMapSyncGPS();
    }

    public void setRegisteredPinBlueImage(MapImage image) {
        RenderCache.replaceSlotS0(image);
    }

    public boolean zoomToScale(int mode) {
        if (engine.codec.setTextScaleIndex(mode)) {
            requestUpdate();
            return true;
        }
        return false;
    }

    public void refreshAllLayers() {
        // Only a mode-1 layer at id 9 is affected; other layers and an empty slot are left alone.
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null && item.isType(1)) {
            // A plain TileLayer that is active in mode 1 is deactivated and kept. A RouteGuideLayer
            // or an inactive one is removed.
            if (!(item instanceof RouteGuideLayer) && item.isZoneActive(1)) {
                setItemFlag(false);
                item.setListener(false, null);
                return;
            }
            refreshLayer(9);
        }
    }

    public boolean isFlagActive() {
        return gpsSyncFlag;
    }

    public void setPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotAB(image, alternate);
    }

    public void noopFlag(boolean enabled) {}

    /**
     * Reuses the existing mode-1 layer when it covers the same tile, handing it the new data and
     * calling notifyShown. Otherwise it creates a new plain TileLayer.
     */
    public void addOverlayAt(long lon, long lat, TileListener data) {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null && item.isSameTile(1, lon, lat)) {
            item.setListener(true, data);
            item.notifyShown();
            return;
        }
        createItemLayer(1, lon, lat, data, false);
    }

    public boolean isNightMode() {
        return engine.codec.getActiveSource() == 1;
    }

    public void setRegisteredPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotKL0(image, alternate);
    }

    /**
     * A lon of -1 means no position and returns false without looking at lat. Coordinates are
     * unwrapped into camera units, and an unchanged position returns false without any refresh.
     */
    public boolean setCenter(long lon, long lat) {
        updateCamera();
        engine.finishTransition();
        if (lon == -1L) {
            return false;
        }
        long x = CoordUtil.unwrapLonLong(lon);
        long y = CoordUtil.unwrapLatLong(lat);
        MapScroller cam = camera;
        if (x == cam.posX && y == cam.posY) {
            return false;
        }
        cam.posX = x;
        cam.posY = y;
        cam.resetInertia();
        forceRefresh();
        requestUpdate();
        needsRedraw = true;
        return true;
    }

    /**
     * Paints the background, map, layers, optional debug markers, crosshair and coordinates onto
     * the canvas while holding engine.current's monitor. Render enablement is rechecked between
     * phases. When it turns off, needsUpdate is set and the frame stops, so the next updateFrame
     * still reports that drawing is needed.
     */
    public void drawFrame() {
        if (canvas == null) {
            return;
        }
        synchronized (engine.current) {
            try {
                if (!MapRenderer.isRenderEnabled()) {
                    needsUpdate = true;
                    return;
                }
                // Cleared before drawing. Any early return or exception below sets it again.
                needsUpdate = false;
                ViewState state = getViewState();
                AbstractTileCache tiles = engine.current;
                RenderContext ctx = new RenderContext(canvas, viewport);
                // projection is synced to the current ViewState here, so toMapCoords later uses
                // this frame's transform.
                syncConverter(projection, state);
                layers.setHitState(this, state);
                // Tells the codec whether the id-9 layer is ready in zone 1 (isEngineReady) and
                // whether its zone 2 is active (hasRouteLayer).
                engine.codec.setFinished(isEngineReady());
                engine.codec.setFullyLoaded(hasRouteLayer());
                ctx.canvas.setColor(RenderCanvas.packArgb(0, 255, 0, 255));
                ctx.apply();
                engine.codec.drawBackground(ctx.canvas, ctx.cache, tiles);
                if (!MapRenderer.isRenderEnabled()) {
                    needsUpdate = true;
                    return;
                }
                engine.codec.drawFrame(ctx);
                if (!MapRenderer.isRenderEnabled()) {
                    needsUpdate = true;
                    return;
                }
                layers.drawAll(ctx, this);
                if (MapConfig.isDataBoundTest()) {
                    engine.drawDebugTiles(ctx, layers.getDrawState());
                }
                if (MapConfig.isNameBoundTest()) {
                    engine.drawDebugGrid(ctx, layers.getDrawState());
                }
                // Debug markers show the GPS, network and matched positions as filled circles of
                // 11, 9 and 7 dp. They are drawn largest first, so coinciding markers stay
                // visible.
                if (MapConfig.isFlpTestDispLocation()) {
                    PositionManager positions = PositionManager.getInstance();
                    MapLocation gps = positions.getGpsLocation();
                    if (gps != null) {
                        canvas.setColor(-65536);
                        ViewTransform transform = projection;
                        GeoPoint point = gps.point;
                        int[] pt = transform.transformPoint(point.xMilliSec, point.yMilliSec);
                        canvas.fillCircle(pt[0], pt[1], (int) ScreenInfo.dpToPx(11.0F));
                    }
                    MapLocation network = positions.getNetworkLocation();
                    if (network != null) {
                        canvas.setColor(-16711936);
                        ViewTransform transform = projection;
                        GeoPoint point = network.point;
                        int[] pt = transform.transformPoint(point.xMilliSec, point.yMilliSec);
                        canvas.fillCircle(pt[0], pt[1], (int) ScreenInfo.dpToPx(9.0F));
                    }
                    MapLocation matched = positions.getMatchedLocation();
                    if (matched != null) {
                        canvas.setColor(-7909983);
                        ViewTransform transform = projection;
                        GeoPoint point = matched.point;
                        int[] pt = transform.transformPoint(point.xMilliSec, point.yMilliSec);
                        canvas.fillCircle(pt[0], pt[1], (int) ScreenInfo.dpToPx(7.0F));
                    }
                }
            } catch (Exception e) {
                // A failed map draw still falls through to the crosshair and coordinates below,
                // with needsUpdate set so the frame is retried.
                needsUpdate = true;
            }
            if (!MapRenderer.isRenderEnabled()) {
                needsUpdate = true;
                return;
            }
            drawCrosshairOverlay(canvas);
            drawCoordinates(canvas);
            return;
        }
    }

    public boolean isLayersLoaded() {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null) {
            return item.hasState();
        }
        return false;
    }

    public void setTagPinFrameImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotIJ(image, alternate);
    }

    /**
     * Normalizes the angle to 0..359; for example, -90 becomes 270 and 725 becomes 5. Unlike
     * rotateTo, it also forces a tile refresh and requests an update.
     */
    public boolean rotateByDegrees(int angle) {
        updateCamera();
        engine.finishTransition();
        int normalized = angle % 360;
        if (normalized < 0) {
            normalized += 360;
        }
        MapScroller cam = camera;
        if (normalized != cam.rotation) {
            cam.rotation = normalized;
            forceRefresh();
            requestUpdate();
            needsRedraw = true;
            return true;
        }
        return false;
    }

    public void setHomePinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotGH0(image, alternate);
    }

    /**
     * A zoom of -1 leaves everything unchanged. The floor state is settled for the target zoom
     * before setZoom, and the camera then takes the engine's cursor. Only an actual change forces
     * a refresh and marks the map moving.
     */
    public boolean zoomWithoutRedraw(int zoom) {
        updateCamera();
        if (zoom == -1) {
            return false;
        }
        int oldZoom = camera.zoom;
        updateFloorState(zoom);
        engine.setZoom(zoom);
        camera.zoom = engine.getCursor();
        if (oldZoom != camera.zoom) {
            forceRefresh();
            requestUpdate();
            needsRedraw = true;
            return true;
        }
        return false;
    }

    /**
     * Needs a pin screen position and a pin layer (id 17). A loaded pin returns true if
     * handleTouch accepts the point; otherwise it redraws, reports onSetAddressPinPOI and returns
     * false. An unloaded pin reports onMoveAddressPinPOI only when handleTouch accepts the point.
     */
    public boolean updatePinAddress() {
        if (pinX == -1) {
            return false;
        }
        GuideOverlay pin = (GuideOverlay) layers.findItemById(17);
        if (pin == null) {
            return false;
        }
        if (pin.isLoaded()) {
            if (pin.handleTouch(pinX, pinY, layers.getHitState())) {
                requestRedraw();
                return true;
            }
            requestRedraw();
            MapEventListener l = listener;
            if (l != null) {
                l.onSetAddressPinPOI();
            }
        } else if (pin.handleTouch(pinX, pinY, layers.getHitState())) {
            requestRedraw();
            MapEventListener l = listener;
            if (l != null) {
                l.onMoveAddressPinPOI();
            }
            return true;
        }
        return false;
    }

    public void setConveniencePinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotYZ0(image, alternate);
    }

    // 指定範囲が画面の矩形に収まる縮尺を探して中心を合わせる
    public void fitBounds(int lon1, int lat1, int lon2, int lat2, int left, int top, int right, int bottom) {
        // Centers on the midpoint of the bounds, moves that midpoint under the middle of the
        // target rectangle at the default zoom, and keeps that zoom if all four corners fit.
        // Otherwise it walks the scale list downward from the last entry until a scale fits, then
        // interpolates between that scale and the previous one.
        int centerLon = (lon1 + lon2) / 2;
        int centerLat = (lat1 + lat2) / 2;
        int screenX = (left + right) / 2;
        int screenY = (top + bottom) / 2;
        long centerX = centerLon;
        long centerY = centerLat;
        setCenter(centerX, centerY);
        int zoom = MapRenderer.getDefaultZoom();
        updateFloorState(zoom);
        engine.setZoom(zoom);
        camera.zoom = engine.getCursor();
        syncConverter(tileConverter, getViewState());
        // inversePointRaw gives how far the rectangle's middle lies from the view center in map
        // units. Subtracting x and adding y puts the bounds' center under it, matching the sign
        // convention of toMapCoords.
        int[] offset = tileConverter.inversePointRaw(screenX, screenY);
        int dx = offset[0];
        int dy = offset[1];
        MapScroller cam = camera;
        cam.posX -= (long) dx;
        cam.posY += (long) dy;
        syncConverter(tileConverter, getViewState());
        // Each corner is projected to the screen. inside drops to 0 once any corner leaves
        // left..right or top..bottom, while the min and max values collect the corners' screen
        // extent.
        int[] corner1 = tileConverter.transformPoint(CoordUtil.unwrapLon(lon1), CoordUtil.unwrapLat(lat1));
        int maxX = corner1[0];
        int maxY = corner1[1];
        int inside = maxX < left ? 0 : 1;
        if (maxX > right) {
            inside = 0;
        }
        if (maxY < top) {
            inside = 0;
        }
        if (maxY > bottom) {
            inside = 0;
        }
        int[] corner2 = tileConverter.transformPoint(CoordUtil.unwrapLon(lon2), CoordUtil.unwrapLat(lat1));
        int x2 = corner2[0];
        int y2 = corner2[1];
        if (x2 < left) {
            inside = 0;
        }
        if (x2 > right) {
            inside = 0;
        }
        if (y2 < top) {
            inside = 0;
        }
        if (y2 > bottom) {
            inside = 0;
        }
        int minX;
        if (maxX > x2) {
            minX = x2;
        } else {
            minX = maxX;
        }
        if (maxX < x2) {
            maxX = x2;
        }
        int minY;
        if (maxY > y2) {
            minY = y2;
        } else {
            minY = maxY;
        }
        if (maxY < y2) {
            maxY = y2;
        }
        int[] corner3 = tileConverter.transformPoint(CoordUtil.unwrapLon(lon1), CoordUtil.unwrapLat(lat2));
        int x3 = corner3[0];
        int y3 = corner3[1];
        if (x3 < left) {
            inside = 0;
        }
        if (x3 > right) {
            inside = 0;
        }
        if (y3 < top) {
            inside = 0;
        }
        if (y3 > bottom) {
            inside = 0;
        }
        if (minX > x3) {
            minX = x3;
        }
        if (maxX < x3) {
            maxX = x3;
        }
        if (minY > y3) {
            minY = y3;
        }
        if (maxY < y3) {
            maxY = y3;
        }
        int[] corner4 = tileConverter.transformPoint(CoordUtil.unwrapLon(lon2), CoordUtil.unwrapLat(lat2));
        int x4 = corner4[0];
        int y4 = corner4[1];
        // ratioX and ratioY compare the corners' screen span with the rectangle; for example, a
        // 1200 px span in an 800 px wide rectangle gives 1.5. A value above 1 means the bounds
        // overflow that axis.
        double width = right - left;
        double ratioX = ((maxX < x4 ? x4 : maxX) - (minX > x4 ? x4 : minX)) / width;
        double height = bottom - top;
        double ratioY = ((maxY < y4 ? y4 : maxY) - (minY > y4 ? y4 : minY)) / height;
        // The nested condition folds in the fourth corner: it yields 0 if that corner lies
        // outside, otherwise the flag from the first three. When everything fits at the default
        // zoom, no search runs.
        if ((y4 > bottom ? 0 : y4 < top ? 0 : x4 > right ? 0 : x4 < left ? 0 : inside) == 0) {
            // Each try re-centers and re-projects exactly as above. If no scale fits, the map
            // stays at the scale of index 0, the last one tried.
            int index = MapRenderer.scaleList.count() - 1;
            while (index >= 0) {
                setCenter(centerX, centerY);
                int stepZoom = MapRenderer.getScaleAt(index);
                updateFloorState(stepZoom);
                engine.setZoom(stepZoom);
                camera.zoom = engine.getCursor();
                syncConverter(tileConverter, getViewState());
                int[] stepOffset = tileConverter.inversePointRaw(screenX, screenY);
                int stepDx = stepOffset[0];
                int stepDy = stepOffset[1];
                MapScroller stepCam = camera;
                stepCam.posX -= (long) stepDx;
                stepCam.posY += (long) stepDy;
                syncConverter(tileConverter, getViewState());
                int[] first = tileConverter.transformPoint(CoordUtil.unwrapLon(lon1), CoordUtil.unwrapLat(lat1));
                int stepMaxX = first[0];
                int stepMaxY = first[1];
                int fits = stepMaxX < left ? 0 : 1;
                if (stepMaxX > right) {
                    fits = 0;
                }
                if (stepMaxY < top) {
                    fits = 0;
                }
                if (stepMaxY > bottom) {
                    fits = 0;
                }
                int[] second = tileConverter.transformPoint(CoordUtil.unwrapLon(lon2), CoordUtil.unwrapLat(lat1));
                int secondX = second[0];
                int secondY = second[1];
                if (secondX < left) {
                    fits = 0;
                }
                if (secondX > right) {
                    fits = 0;
                }
                if (secondY < top) {
                    fits = 0;
                }
                if (secondY > bottom) {
                    fits = 0;
                }
                int stepMinX;
                if (stepMaxX > secondX) {
                    stepMinX = secondX;
                } else {
                    stepMinX = stepMaxX;
                }
                if (stepMaxX < secondX) {
                    stepMaxX = secondX;
                }
                int stepMinY;
                if (stepMaxY > secondY) {
                    stepMinY = secondY;
                } else {
                    stepMinY = stepMaxY;
                }
                if (stepMaxY < secondY) {
                    stepMaxY = secondY;
                }
                int[] third = tileConverter.transformPoint(CoordUtil.unwrapLon(lon1), CoordUtil.unwrapLat(lat2));
                int thirdX = third[0];
                int thirdY = third[1];
                if (thirdX < left) {
                    fits = 0;
                }
                if (thirdX > right) {
                    fits = 0;
                }
                if (thirdY < top) {
                    fits = 0;
                }
                if (thirdY > bottom) {
                    fits = 0;
                }
                if (stepMinX > thirdX) {
                    stepMinX = thirdX;
                }
                if (stepMaxX < thirdX) {
                    stepMaxX = thirdX;
                }
                if (stepMinY > thirdY) {
                    stepMinY = thirdY;
                }
                if (stepMaxY < thirdY) {
                    stepMaxY = thirdY;
                }
                int[] fourth = tileConverter.transformPoint(CoordUtil.unwrapLon(lon2), CoordUtil.unwrapLat(lat2));
                int fourthX = fourth[0];
                int fourthY = fourth[1];
                if (fourthX < left) {
                    fits = 0;
                }
                if (fourthX > right) {
                    fits = 0;
                }
                if (fourthY < top) {
                    fits = 0;
                }
                if (fourthY > bottom) {
                    fits = 0;
                }
                if (stepMinX > fourthX) {
                    stepMinX = fourthX;
                }
                if (stepMaxX < fourthX) {
                    stepMaxX = fourthX;
                }
                if (stepMinY > fourthY) {
                    stepMinY = fourthY;
                }
                if (stepMaxY < fourthY) {
                    stepMaxY = fourthY;
                }
                double stepRatioX = (stepMaxX - stepMinX) / width;
                double stepRatioY = (stepMaxY - stepMinY) / height;
                if (fits != 0) {
                    setCenter(centerX, centerY);
                    // 前後の縮尺の間を比率で補間する
                    int fitZoom = stepZoom + (int) (stepRatioX > stepRatioY ? (zoom - stepZoom) * (1.0 - stepRatioX) / (ratioX - stepRatioX)
                            : (zoom - stepZoom) * (1.0 - stepRatioY) / (ratioY - stepRatioY));
                    // fitZoom assumes the span ratio changes linearly between the two scales and
                    // solves for a ratio of 1 on the tighter axis. With stepZoom 1000 at ratio 0.8
                    // and zoom 2000 at ratio 1.3, it gives 1000 + 1000 * 0.2 / 0.5 = 1400.
                    updateFloorState(fitZoom);
                    engine.setZoom(fitZoom);
                    camera.zoom = engine.getCursor();
                    syncConverter(tileConverter, getViewState());
                    int[] fitOffset = tileConverter.inversePointRaw(screenX, screenY);
                    int fitDx = fitOffset[0];
                    int fitDy = fitOffset[1];
                    MapScroller fitCam = camera;
                    fitCam.posX -= (long) fitDx;
                    fitCam.posY += (long) fitDy;
                    syncConverter(tileConverter, getViewState());
                    break;
                }
                // The scale just tested becomes the previous one for the next interpolation.
                ratioX = stepRatioX;
                zoom = stepZoom;
                index--;
                ratioY = stepRatioY;
            }
        }
        forceRefresh();
        requestUpdate();
        needsRedraw = true;
    }

    public void renderTo(RenderContext ctx) {
        try {
            engine.codec.drawLayers(this, ctx);
        } catch (Exception e) {
            // 描画時の例外は無視する
        }
    }

    /**
     * Animates rather than jumps: startScroll heads for the new position with zoom and rotation
     * unchanged. Unlike setCenter, it does not call finishTransition or force a refresh. A lon of
     * -1 or an unchanged position returns false.
     */
    public boolean moveCameraTo(long lon, long lat) {
        updateCamera();
        MapScroller cam = camera;
        long x = cam.posX;
        long y = cam.posY;
        boolean changed = false;
        if (lon != -1L) {
            x = CoordUtil.unwrapLonLong(lon);
            y = CoordUtil.unwrapLatLong(lat);
            MapScroller current = camera;
            if (x != current.posX || y != current.posY) {
                changed = true;
            }
        }
        if (changed) {
            camera.resetInertia();
            MapScroller current = camera;
            current.startScroll(x, y, current.zoom, current.rotation);
            needsRedraw = true;
        }
        return changed;
    }

    public void setFastFoodPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotQR(image, alternate);
    }

    public void setDisplayOffsets(int[] ids) {
        MapRenderer.setAllowedTypes(ids);
    }

    /**
     * The non-short-circuit | removes both id 5 and id 6 even when the first removal succeeds, and
     * one redraw covers both.
     */
    public void refreshOverlays() {
        if (layers.removeItem(5) | layers.removeItem(6)) {
            requestRedraw();
        }
    }

    /**
     * Animated zoom anchored at screen point (x, y). The target zoom is applied just long enough
     * to measure how the map point under (x, y) shifts. The old zoom is then restored, and
     * startAnimation runs toward the compensating position and the new zoom over duration.
     */
    public boolean panMap(int zoom, int x, int y, int duration) {
        updateCamera();
        if (zoom == -1) {
            return false;
        }
        int oldZoom = camera.zoom;
        syncConverter(tileConverter, getViewState());
        int[] before = tileConverter.inversePointRaw(x, y);
        int beforeX = before[0];
        int beforeY = before[1];
        updateFloorState(zoom);
        engine.setZoom(zoom);
        camera.zoom = engine.getCursor();
        if (oldZoom != camera.zoom) {
            syncConverter(tileConverter, getViewState());
            int[] after = tileConverter.inversePointRaw(x, y);
            int afterX = after[0];
            int afterY = after[1];
            // dx and dy are how far the anchor's map offset moved. For example, if (x, y) lay 100
            // units east of center before the zoom and 50 after, dx is 50 and the target moves 50
            // east, so the same map point stays under (x, y).
            int dx = beforeX - afterX;
            int dy = beforeY - afterY;
            MapScroller cam = camera;
            long targetX = cam.posX + dx;
            long targetY = cam.posY - dy;
            int targetZoom = cam.zoom;
            // Restoring the old zoom leaves the camera unchanged, so the animation starts from the
            // current view.
            engine.setZoom(oldZoom);
            camera.zoom = engine.getCursor();
            syncConverter(tileConverter, getViewState());
            camera.resetInertia();
            MapScroller current = camera;
            current.startAnimation(targetX, targetY, targetZoom, current.rotation, duration);
            if (dx != 0 || dy != 0) {
                MapEventListener l = listener;
                if (l != null) {
                    l.onTouchMapPosMoved();
                }
            }
            needsRedraw = true;
            return true;
        }
        return false;
    }

    public void setRestaurantPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotQ0R0(image, alternate);
    }

    public void setServerKey(String param) {
        MapRenderer.altBaseUrl = param;
    }

    /**
     * Items of the address pin layer for the current indoor state and floor, or null when there is
     * no pin layer.
     */
    public ItemData[] getPoiArray() {
        GuideOverlay pin = (GuideOverlay) layers.findItemById(17);
        if (pin != null) {
            return pin.getItems(isIndoor(), getFloor());
        }
        return null;
    }

    public void notifyApproachAlarm() {
        MapEventListener l = listener;
        if (l != null) {
            l.onApprochAlarm();
        }
    }

    public void setMichinoekiPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotGH(image, alternate);
    }

    public boolean zoomToLevel(int mode) {
        if (engine.codec.selectPrimarySource(mode)) {
            requestUpdate();
            return true;
        }
        return false;
    }

    /**
     * The same 42800 threshold that updateFloorState and the floor setters compare against.
     */
    public int getMaxFloorScale() {
        return 42800;
    }

    /**
     * Returns true whenever the layers return items at the touch, even when no listener receives
     * them.
     */
    public boolean handlePoiClick() {
        ItemData[] pois = layers.findItemsAt(this);
        if (pois != null) {
            MapEventListener l = listener;
            if (l != null) {
                l.onClickPOIs(pois);
            }
            return true;
        }
        return false;
    }

    public void setDriveThroughPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotKL(image, alternate);
    }

    /**
     * The payload numbers do not match the codec's blob indexes: payload 1 goes to blob 2, payload
     * 4 to blob 0 and payload 7 to blob 1.
     */
    public void setPayload1(byte[] data) {
        engine.codec.setDataBlob2(data);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setMichinoekiTruckPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotST(image, alternate);
    }

    public void setPayload2(byte[] data) {
        engine.codec.setDataBlob3(data);
    }

    public String[] getAddressStrings() {
        return addressHelper.getLabels();
    }

    void notifyAddress(String[] address) {
        MapEventListener l = listener;
        if (l != null) {
            l.onSetDispAddressStr(address);
        }
    }

    public void setBankPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotUV(image, alternate);
    }

    public void setPayload3(byte[] data) {
        engine.codec.setDataBlob4(data);
    }

    /**
     * The same measurement as the scale label. The codec gives the on-map width of barWidth pixels
     * at the camera, and formatScale's result is divided by 100 with integer truncation, so 25099
     * gives 250.
     */
    public int computeZoomScale(int barWidth) {
        PlaybackEngine e = engine;
        MapRenderer codec = e.codec;
        AbstractTileCache tiles = e.current;
        MapScroller cam = camera;
        int pixels = codec.getPixelWidth(tiles, cam.posX, cam.posY, computeScale(), barWidth);
        long y = camera.posY;
        return ScaleTextFormat.formatScale(0L, y, pixels, y) / 100;
    }

    /**
     * Ignored unless at least one component reaches 1 in magnitude: (0.5, 0.9) returns false,
     * while (1.0, 0) scrolls and notifies onTouchMapPosMoved.
     */
    public boolean scrollBy(float dx, float dy) {
        updateCamera();
        if (dx * dx < 1.0F && dy * dy < 1.0F) {
            return false;
        }
        camera.scrollBy(dx, dy);
        camera.resetInertia();
        needsRedraw = true;
        MapEventListener l = listener;
        if (l != null) {
            l.onTouchMapPosMoved();
        }
        return true;
    }

    public void setPostPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotWX(image, alternate);
    }

    public void setPayload4(byte[] data) {
        engine.codec.setDataBlob0(data);
    }

    public ViewTransform getProjection() {
        return projection;
    }

    /**
     * Uses the same normalization as rotateByDegrees but only marks the map moving, with no forced
     * refresh or update request.
     */
    public boolean rotateTo(int angle) {
        updateCamera();
        engine.finishTransition();
        int normalized = angle % 360;
        if (normalized < 0) {
            normalized += 360;
        }
        MapScroller cam = camera;
        if (normalized != cam.rotation) {
            cam.rotation = normalized;
            needsRedraw = true;
            return true;
        }
        return false;
    }

    public void setHomeCenterPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotYZ(image, alternate);
    }

    public void setPayload5(byte[] data) {
        engine.codec.setDataBlob5(data);
    }

    public String getLabel(int type, long lon, long lat) {
        return engine.codec.getMarkerName(type, lon, lat);
    }

    /**
     * Rotates to angle while keeping the map point under screen (x, y) fixed: the camera shifts by
     * the change in that point's offset. An unchanged angle returns false.
     */
    public boolean panBy(int angle, int x, int y) {
        updateCamera();
        int oldAngle = camera.rotation;
        syncConverter(tileConverter, getViewState());
        int[] before = tileConverter.inversePointRaw(x, y);
        int beforeX = before[0];
        int beforeY = before[1];
        camera.rotation = angle;
        if (oldAngle != angle) {
            syncConverter(tileConverter, getViewState());
            int[] after = tileConverter.inversePointRaw(x, y);
            int afterX = after[0];
            int afterY = after[1];
            int dx = beforeX - afterX;
            int dy = beforeY - afterY;
            MapScroller cam = camera;
            cam.posX += (long) dx;
            cam.posY -= (long) dy;
            cam.resetInertia();
            if (dx != 0 || dy != 0) {
                MapEventListener l = listener;
                if (l != null) {
                    l.onTouchMapPosMoved();
                }
            }
            needsRedraw = true;
            return true;
        }
        return false;
    }

    public void setIcPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotOP(image, alternate);
    }

    public void setPayload6(byte[] data) {
        engine.codec.setDataBlob6(data);
    }

    public TileCache.MapItem[] getDataItems() {
        ViewState state = getViewState();
        return engine.getFloorList(state);
    }

    /**
     * Works like zoomWithoutRedraw but only marks the map moving; it neither forces a tile refresh
     * nor requests an update.
     */
    public boolean zoomTo(int zoom) {
        updateCamera();
        if (zoom == -1) {
            return false;
        }
        int oldZoom = camera.zoom;
        updateFloorState(zoom);
        engine.setZoom(zoom);
        camera.zoom = engine.getCursor();
        if (oldZoom != camera.zoom) {
            needsRedraw = true;
            return true;
        }
        return false;
    }

    public void setKonPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotMN(image, alternate);
    }

    public void setPayload7(byte[] data) {
        engine.codec.setDataBlob1(data);
    }

    public ItemData[] getVisiblePois() {
        return layers.queryTopItems(this);
    }

    /**
     * Immediate zoom anchored at (x, y). If the id-9 layer is a TileLayer, it can block the zoom
     * through checkZoom. The camera is shifted by the anchor's offset change, as in panMap, but
     * without animation.
     */
    public boolean moveTo(int zoom, int x, int y) {
        updateCamera();
        if (zoom == -1) {
            return false;
        }
        OverlayLayer layer = getLayer(9);
        if (layer instanceof TileLayer && !((TileLayer) layer).checkZoom(zoom, this)) {
            return false;
        }
        int oldZoom = camera.zoom;
        syncConverter(tileConverter, getViewState());
        int[] before = tileConverter.inversePointRaw(x, y);
        int beforeX = before[0];
        int beforeY = before[1];
        updateFloorState(zoom);
        engine.setZoom(zoom);
        camera.zoom = engine.getCursor();
        if (oldZoom != camera.zoom) {
            syncConverter(tileConverter, getViewState());
            int[] after = tileConverter.inversePointRaw(x, y);
            int afterX = after[0];
            int afterY = after[1];
            int dx = beforeX - afterX;
            int dy = beforeY - afterY;
            MapScroller cam = camera;
            cam.posX += (long) dx;
            cam.posY -= (long) dy;
            cam.resetInertia();
            if (dx != 0 || dy != 0) {
                MapEventListener l = listener;
                if (l != null) {
                    l.onTouchMapPosMoved();
                }
            }
            needsRedraw = true;
            return true;
        }
        return false;
    }

    public void setKuPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotEF(image, alternate);
    }

    public void setPayload8(byte[] data) {
        engine.codec.setDataBlob7(data);
    }

    public RenderCanvas getCanvas() {
        return canvas;
    }

    /**
     * Removes the layer with this id. A redraw is requested only if something was actually
     * removed.
     */
    public void refreshLayer(int id) {
        if (layers.removeItem(id)) {
            requestRedraw();
        }
    }

    public void setManPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotLowerWX(image, alternate);
    }

    public void addPoiLayer(ItemData[] pois) {
        ItemLayer layer = new ItemLayer(pois);
        layers.addItem(layer, 16, 58);
        requestRedraw();
    }

    public long[] getRouteData() {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null) {
            return item.getPosition();
        }
        return null;
    }

    public void invalidate() {
        needsUpdate = true;
    }

    public void setParkingPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotLowerKL(image, alternate);
    }

    /**
     * When the layers accept the name, the address pin is cleared before the redraw.
     */
    public void searchAndRefresh(String id) {
        if (layers.notifyName(id)) {
            clearAddressPin();
            requestRedraw();
        }
    }

    public void setAffiliatedParkingPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotLowerAB0(image, alternate);
    }

    public void searchAddressPair(String first, String second) {
        if (layers.notifyPair(first, second)) {
            clearAddressPin();
            requestRedraw();
        }
    }

    public OverlayLayer getLayer(int id) {
        return layers.findItemById(id);
    }

    public void resetLayerState() {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null) {
            item.deactivate();
        }
    }

    public void setGasStationPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotMN0(image, alternate);
    }

    public void setLatLng(String lat, String lng) {
        if (!Objects.equals(latitude, lat)) {
            latitude = lat;
        }
        if (!Objects.equals(longitude, lng)) {
            longitude = lng;
        }
    }

    public int getZoomLevel() {
        return engine.codec.getPrimarySource();
    }

    public void continueHousingMapNaviGoal() {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null) {
            item.setLoading();
        }
    }

    public void setGasStationLargePinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotAB0(image, alternate);
    }

    public void addSecondPoiLayer(ItemData[] pois) {
        NaviItemLayer layer = new NaviItemLayer(pois);
        layers.addItem(layer, 18, 55);
        requestRedraw();
    }

    public MapEventListener getListener() {
        return listener;
    }

    /**
     * Uses the same threshold as scrollBy. resetInertia runs before flingBy here, the reverse of
     * scrollBy's order.
     */
    public boolean flingMap(float dx, float dy, int duration) {
        updateCamera();
        if (dx * dx < 1.0F && dy * dy < 1.0F) {
            return false;
        }
        camera.resetInertia();
        camera.flingBy(dx, dy, duration);
        needsRedraw = true;
        MapEventListener l = listener;
        if (l != null) {
            l.onTouchMapPosMoved();
        }
        return true;
    }

    public void setGasStationTruckPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotLowerOP0(image, alternate);
    }

    /**
     * Places the pin at the map position under screen pinX and pinY. Event 0 from the pin redraws;
     * event 1 removes layer 17 and redraws if it was present.
     */
    public void addAddressPin() {
        if (pinX == -1) {
            return;
        }
        layers.updateAllItems();
        int[] pos = toMapCoords(pinX, pinY);
        int lon = pos[0];
        int lat = pos[1];
        OverlayLayer layer = new GuideOverlay(lon, lat);
        layer.setListener(new LayerListener() {
            @Override
            public void onEvent(OverlayLayer source, int event) {
                if (event == 0) {
                    requestRedraw();
                } else if (event == 1 && layers.removeItem(17)) {
                    requestRedraw();
                }
            }
        });
        layers.addItem(layer, 17, 59);
        requestRedraw();
        MapEventListener l = listener;
        if (l != null) {
            l.onSetAddressPinPOI();
        }
    }

    public void setGsPriceYenImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotIJ0(image, alternate);
    }

    public int getFloor() {
        return engine.getFloor();
    }

    /**
     * The same pin layer, but placed at the camera center and without the onSetAddressPinPOI
     * callback.
     */
    public void addCurrentPin() {
        layers.updateAllItems();
        MapScroller cam = camera;
        OverlayLayer layer = new GuideOverlay((int) cam.posX, (int) cam.posY);
        layer.setListener(new LayerListener() {
            @Override
            public void onEvent(OverlayLayer source, int event) {
                if (event == 0) {
                    requestRedraw();
                } else if (event == 1 && layers.removeItem(17)) {
                    requestRedraw();
                }
            }
        });
        layers.addItem(layer, 17, 59);
        requestRedraw();
    }

    public void setGsPriceHyphenImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotCD(image, alternate);
    }

    /**
     * Acts only on the first call. With data, the scale list is reset and the engine decodes a
     * ViewState, which is applied with rotation 0; without floorSwitchEnabled it is forced
     * outdoors to floor 0. Null data, a failed decode or any later call sets forceUpdate and
     * returns false.
     */
    public boolean restoreState(byte[] data) {
        if (!dataLoaded) {
            dataLoaded = true;
            if (data != null) {
                MapRenderer.scaleList.reset();
                ViewState state = engine.restoreState((byte) mapId, viewport, data);
                if (state != null) {
                    int floor = state.floor;
                    boolean indoor = state.indoor;
                    if (!floorSwitchEnabled) {
                        indoor = false;
                        floor = 0;
                    }
                    applyCamera((int) state.x, (int) state.y, state.zoom, 0, indoor, floor);
                    requestUpdate();
                    return true;
                }
            }
        }
        forceUpdate = true;
        return false;
    }

    public int getLatitude() {
        return CoordUtil.wrapLat((int) camera.posY);
    }

    public void setPinOffset(int x, int y) {
        GuideOverlay pin = (GuideOverlay) layers.findItemById(17);
        if (pin != null) {
            pin.setOffsetY(x, y);
        }
    }

    public void setGsPrice0Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA0(image, alternate);
    }

    /**
     * Moves the viewport center to (x, y) and keeps its offset from the ViewportBounds middle for
     * resizeView; for example, width 1080 and x 600 give offsetX 60. Returns false while the
     * bounds are zero or when the center is unchanged.
     */
    public boolean setViewSize(int x, int y) {
        int centerX = viewport.getCenterX();
        int centerY = viewport.getCenterY();
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (width != 0 && height != 0) {
            if (centerX == x && centerY == y) {
                return false;
            }
            offsetX = x - width / 2;
            offsetY = y - height / 2;
            viewport.setCenter(x, y);
            engine.setLayout(viewport);
            requestUpdate();
            return true;
        }
        return false;
    }

    /**
     * A fresh snapshot on each call. Its indoor value is false unless floorActive is set.
     */
    public ViewState getViewState() {
        return new ViewState(camera, isIndoor(), getFloor(), floorActive);
    }

    public int getLongitude() {
        return CoordUtil.wrapLon((int) camera.posX);
    }

    /**
     * The first call creates pinPosition with the current zoom, rotation and floor, passing false
     * for its last flag. Later calls change only x and y, and redraw only when they differ.
     */
    public void setPinPosition(int lon, int lat) {
        if (pinPosition == null) {
            pinPosition = new ViewState(CoordUtil.unwrapLon(lon), CoordUtil.unwrapLat(lat), getZoom(), getDisplayFlag(), isIndoor(), getFloor(), false);
            requestRedraw();
        } else {
            long x = CoordUtil.unwrapLon(lon);
            long y = CoordUtil.unwrapLat(lat);
            ViewState pin = pinPosition;
            if (pin.x != x || pin.y != y) {
                pin.x = x;
                pin.y = y;
                requestRedraw();
            }
        }
    }

    public void setGsPrice1Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA1(image, alternate);
    }

    public void setAnnotations(ItemInfo[] infos) {
        MapRenderer.setItemInfos(infos);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setGsPrice2Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA2(image, alternate);
    }

    /**
     * A mode of -999 is rejected with no change. Any accepted mode restarts the area timer. Mode
     * -1 chooses by area now, and updateFrame repeats that after 300000 ms of idle time; other
     * values go straight to selectSecondarySource. Returns whether the codec's selection changed.
     */
    public boolean setAutoMode(int mode) {
        if (mode == -999) {
            return false;
        }
        autoMode = mode;
        autoModeElapsedMs = 0;
        if (mode == -1) {
            return updateMapModeByArea();
        }
        if (engine.codec.selectSecondarySource(mode)) {
            requestUpdate();
            return true;
        }
        return false;
    }

    public void resetItemLayer() {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null) {
            item.reset();
        }
    }

    public void setGsPrice3Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA3(image, alternate);
    }

    public int getDisplayFlag() {
        return camera.rotation;
    }

    public void setCursorStyle(boolean enabled) {
        RenderCache.setPendingFlag(enabled);
    }

    public void setGsPrice4Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA4(image, alternate);
    }

    public void setDrawFlag(boolean enabled) {
        MapRenderer.setRenderEnabled(enabled);
    }

    public int getZoom() {
        return engine.getCursor();
    }

    public void setMode(boolean show) {
        if (showCoords != show) {
            showCoords = show;
        }
    }

    public void setGsPrice5Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA5(image, alternate);
    }

    public void setVicsLevel(int mode) {
        OverlayLayer layer = layers.findItemById(5);
        if (layer != null) {
            ((TrafficInfoLayer) layer).setMode(mode, this);
        }
    }

    public void handleRecalc(boolean visible) {
        if (overlay.setShowScale(visible)) {
            requestRedraw();
        }
    }

    public void setGsPrice6Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA6(image, alternate);
    }

    public void addLayerPois(ItemData[] pois) {
        SelectionController layer = new SelectionController(pois);
        layers.addItem(layer, 23, 60);
        requestRedraw();
    }

    public void setRegisteredPinGreenImage(MapImage image) {
        RenderCache.replaceSlotP(image);
    }

    public void setSecondOverlayEnabled(boolean value) {
        setItemLayerFlag(2, value);
    }

    /**
     * Saves the rotation and the engine's own indoor flag rather than floorActive. restoreState
     * later applies angle 0.
     */
    public byte[] getEncodedState() {
        updateCamera();
        int x = getMapX();
        int y = getMapY();
        int zoom = getZoom();
        int angle = camera.rotation;
        int floor = getFloor();
        boolean indoor = engine.isIndoor();
        return engine.saveState((byte) mapId, viewport, x, y, zoom, angle, indoor, floor, 0);
    }

    public void setTextToLayer(String id) {
        OverlayLayer layer = layers.findItemById(23);
        if (layer != null && layer.onCommand(id)) {
            requestRedraw();
        }
    }

    public void setTagPinOnImage(MapImage image) {
        RenderCache.replaceSlotQ(image);
    }

    public void setItemFlag(boolean value) {
        setItemLayerFlag(1, value);
    }

    /**
     * Does nothing if the id-9 layer is already a mode-2 layer on the same tile. Otherwise it
     * creates a plain mode-2 TileLayer without data and wraps it in a ZoneLayer at id 10 with
     * priority 53.
     */
    public void showGuide(long lon, long lat) {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null && item.isSameTile(2, lon, lat)) {
            return;
        }
        TileLayer created = createItemLayer(2, lon, lat, null, false);
        addLayer(new ZoneLayer(created, lon, lat), 10, 53);
    }

    public int getViewWidth() {
        return viewport.getCenterX();
    }

    /**
     * Acts only on a change. Enabling re-evaluates the floor state at the current zoom. Disabling
     * leaves indoor mode if the engine is indoor and reports (false, 0). Either path refreshes
     * only when the floor state actually changed.
     */
    public void setEnabledFlag(boolean enabled) {
        updateCamera();
        engine.finishTransition();
        if (floorSwitchEnabled != enabled) {
            floorSwitchEnabled = enabled;
            if (enabled) {
                if (updateFloorState(camera.zoom)) {
                    forceRefresh();
                    requestUpdate();
                    needsRedraw = true;
                }
            } else if (engine.isIndoor() && engine.setFloorMode(false, 0)) {
                camera.zoom = engine.getCursor();
                MapEventListener l = listener;
                if (l != null) {
                    l.onMapFloorChanged(false, 0);
                }
                forceRefresh();
                requestUpdate();
                needsRedraw = true;
            }
        }
    }

    public void setPassageButtonImages(MapImage first, MapImage second, MapImage third, MapImage fourth) {
        RenderCache.replaceSlotT0U0V0W0(first, second, third, fourth);
    }

    /**
     * A transform must be synced after any camera change before it is used. The methods here call
     * this after each position or zoom step.
     */
    public void syncConverter(ViewTransform transform, ViewState state) {
        transform.setViewport(viewport);
        transform.setViewState(state, offsetX, offsetY);
    }

    /**
     * Unlike addOverlayAt, this always builds a new layer, first removing an existing mode-1 layer
     * at id 9.
     */
    public void addOverlayEvent(long lon, long lat, TileListener data, boolean navi) {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null && item.isType(1)) {
            refreshLayer(9);
        }
        createItemLayer(1, lon, lat, data, navi);
    }

    public int getViewHeight() {
        return viewport.getCenterY();
    }

    public void setAddressMode(boolean enabled) {
        addressHelper.setEnabled(enabled);
    }

    public void setGsPrice7Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA7(image, alternate);
    }

    /**
     * An empty array removes the 3D icon layer. A non-empty array is added only when no id-2 layer
     * exists, so existing icons are never replaced. icons must not be null.
     */
    public void setIconsIfEmpty(String name, GroupIcon3D[] icons) {
        if (icons.length == 0) {
            refreshTiles();
        } else if (layers.findItemById(2) == null) {
            addIcon3DLayer(name, icons);
        }
    }

    public void addLayer(OverlayLayer layer, int id, int priority) {
        layers.addItem(layer, id, priority);
        requestRedraw();
    }

    /**
     * Returns -1 when no traffic layer exists at id 5.
     */
    public int getLayerFlag() {
        OverlayLayer layer = layers.findItemById(5);
        if (layer == null) {
            return -1;
        }
        return ((TrafficInfoLayer) layer).getMode();
    }

    public void setLandmarkEnabled(boolean enabled) {
        MapRenderer.setUseBufferedDraw(enabled);
    }

    public void setGsPrice8Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA8(image, alternate);
    }

    /**
     * Counterpart to pause(), which calls layers.onStop().
     */
    public void resetLayers() {
        layers.onStart();
        engine.resetDelta();
    }

    public void refreshTiles() {
        if (layers.removeItem(2)) {
            requestRedraw();
        }
    }

    public void setTileArray(TileCache.Tile[] groups) {
        engine.setBuildings(groups);
    }

    public void setTagPinOrangeImage(MapImage image) {
        RenderCache.replaceSlotO(image);
    }

    /**
     * Event 0 redraws, while events 1 and 2 only notify, without a redraw. The layer is registered
     * at id 5, where setVicsLevel and getLayerFlag look it up.
     */
    public void startVics(String name, int mode) {
        OverlayLayer layer = new TrafficInfoLayer(name, mode, layers);
        layer.setListener(new LayerListener() {
            @Override
            public void onEvent(OverlayLayer source, int event) {
                MapEventListener l = MapController.this.listener;
                if (event == 0) {
                    requestRedraw();
                } else if (event == 1) {
                    if (l != null) {
                        l.onScaleVICSInvisible();
                    }
                } else if (event == 2 && l != null) {
                    l.onScaleVICSPublicInvisible();
                }
            }
        });
        layers.addItem(layer, 5, 24);
        requestRedraw();
    }

    /**
     * Flushes scheduled engine work, gives the canvas a fresh paint, empties the shared scale list
     * and buffers, and makes the next updateFrame fetch tiles.
     */
    public void reset() {
        PlaybackEngine e = engine;
        if (e != null) {
            e.flushScheduler();
        }
        if (canvas != null) {
            canvas.setPaint(PaintHelper.create());
        }
        MapRenderer.scaleList.reset();
        MapRenderer.clearBuffers();
        forceRefresh();
    }

    /**
     * Asks the engine for the floor above the given one; when the answer equals the requested
     * floor, the call returns false. Otherwise the engine switches indoors to that floor, and
     * floorActive follows whether the view is in a floor area, as in setFloorLevel.
     */
    public boolean setFloorAt(int floor) {
        updateCamera();
        engine.finishTransition();
        ViewState state = getViewState();
        int target = engine.getUpperFloor(state, floor);
        if (floor == target) {
            return false;
        }
        if (engine.setFloorMode(true, target)) {
            camera.zoom = engine.getCursor();
            forceRefresh();
            requestUpdate();
            ViewState current = getViewState();
            if (engine.findFloorArea(current) != -999) {
                floorActive = true;
                MapEventListener l = listener;
                if (l != null) {
                    l.onMapFloorChanged(true, target);
                }
            } else if (floorActive) {
                floorActive = false;
                MapEventListener l = listener;
                if (l != null) {
                    l.onMapFloorChanged(false, 0);
                }
            }
            needsRedraw = true;
        }
        return true;
    }

    public void setTagPinPurpleImage(MapImage image) {
        RenderCache.replaceSlotLowerA(image);
    }

    /**
     * Unlike release(), keeps the listener and the streams. layers.onStop() here is undone by
     * layers.onStart() in resetLayers().
     */
    public void pause() {
        engine.flushScheduler();
        updateCamera();
        layers.onStop();
    }

    public boolean isLayerDisplayed() {
        TileLayer item = (TileLayer) getLayer(9);
        return item != null && item.isEnabled();
    }

    /**
     * Same as setFloorAt, but steps down through getLowerFloor.
     */
    public boolean setFloorAtAlt(int floor) {
        updateCamera();
        engine.finishTransition();
        ViewState state = getViewState();
        int target = engine.getLowerFloor(state, floor);
        if (floor == target) {
            return false;
        }
        if (engine.setFloorMode(true, target)) {
            camera.zoom = engine.getCursor();
            forceRefresh();
            requestUpdate();
            ViewState current = getViewState();
            if (engine.findFloorArea(current) != -999) {
                floorActive = true;
                MapEventListener l = listener;
                if (l != null) {
                    l.onMapFloorChanged(true, target);
                }
            } else if (floorActive) {
                floorActive = false;
                MapEventListener l = listener;
                if (l != null) {
                    l.onMapFloorChanged(false, 0);
                }
            }
            needsRedraw = true;
        }
        return true;
    }

    public void setTagPinBlueImage(MapImage image) {
        RenderCache.replaceSlotLowerU(image);
    }

    /**
     * Only a loaded pin is reset, followed by a redraw and onSetAddressPinPOI.
     */
    public void refreshPin() {
        GuideOverlay pin = (GuideOverlay) layers.findItemById(17);
        if (pin != null && pin.isLoaded()) {
            pin.reset();
            requestRedraw();
            MapEventListener l = listener;
            if (l != null) {
                l.onSetAddressPinPOI();
            }
        }
    }

    /**
     * A mode-1 layer receives the location only once isReady() is true; any other layer at id 9
     * always receives it.
     */
    public void pressAt(long lon, long lat, boolean animate) {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null) {
            if (item.isType(1)) {
                if (item.isReady()) {
                    item.onLocationChanged(lon, lat, animate);
                }
            } else {
                item.onLocationChanged(lon, lat, animate);
            }
        }
    }

    public boolean isCursorActive() {
        return RenderCache.isPendingFlag();
    }

    public void setCanvas(RenderCanvas canvas) {
        this.canvas = canvas;
    }

    public void setGsPrice9Images(MapImage image, MapImage alternate) {
        RenderCache.replaceIndexedA9(image, alternate);
    }

    /**
     * Returns camera.resetInertia()'s result. Most public entry points call this first.
     */
    public boolean updateCamera() {
        return camera.resetInertia();
    }

    /**
     * The listener is cleared first, so no callback reaches it during teardown. Then the six
     * static streams are stopped, scheduled engine work is flushed, and the address helper,
     * layers, shared scale list and RenderCache slots are released.
     */
    public void release() {
        listener = null;
        ThreadStream texture = textureCache;
        if (texture != null) {
            texture.stop();
        }
        ThreadStream bitmap = bitmapCache;
        if (bitmap != null) {
            bitmap.stop();
        }
        ThreadStream other = otherDataCache;
        if (other != null) {
            other.stop();
        }
        ThreadStream route = routeCache;
        if (route != null) {
            route.stop();
        }
        ThreadStream data = dataCache;
        if (data != null) {
            data.stop();
        }
        ThreadStream icon = iconCache;
        if (icon != null) {
            icon.stop();
        }
        engine.flushScheduler();
        updateCamera();
        addressHelper.release();
        layers.release();
        MapRenderer.scaleList.reset();
        RenderCache.clearAllSlots();
    }

    public boolean hasRouteLayer() {
        TileLayer item = (TileLayer) getLayer(9);
        return item != null && item.isZoneActive(2);
    }

    public void setPendingOffset(int offset) {
        if (pendingOffset != offset) {
            pendingOffset = offset;
            requestRedraw();
        }
    }

    public void setRoadNumberIcons(ImageTiles tiles) {
        RenderCache.loadShaderHandle(tiles);
    }

    /**
     * Flips indoor mode; with floorSwitchEnabled, the zoom decides instead, so zoom 50000 gives
     * indoor and 30000 gives outdoor. The switch always goes to floor 0.
     */
    public void toggleFloor() {
        updateCamera();
        engine.finishTransition();
        boolean indoor = !engine.isIndoor();
        if (floorSwitchEnabled) {
            if (camera.zoom >= 42800) {
                indoor = true;
            } else {
                indoor = false;
            }
        }
        if (engine.setFloorMode(indoor, 0)) {
            camera.zoom = engine.getCursor();
            forceRefresh();
            requestUpdate();
            if (indoor) {
                ViewState state = getViewState();
                if (engine.findFloorArea(state) != -999) {
                    floorActive = true;
                    MapEventListener l = listener;
                    if (l != null) {
                        l.onMapFloorChanged(true, 0);
                    }
                } else if (floorActive) {
                    floorActive = false;
                    MapEventListener l = listener;
                    if (l != null) {
                        l.onMapFloorChanged(false, 0);
                    }
                }
            } else {
                MapEventListener l = listener;
                if (l != null) {
                    l.onMapFloorChanged(false, 0);
                }
            }
            needsRedraw = true;
        }
    }

    public void clearAddressPin() {
        OverlayLayer layer = layers.findItemById(17);
        if (layer != null && layer.onLongPress()) {
            requestRedraw();
        }
    }

    public boolean isEngineReady() {
        TileLayer item = (TileLayer) getLayer(9);
        if (item != null) {
            if (item.isZoneActive(1) && item.isReady()) {
                return true;
            }
        }
        return false;
    }

    public void setPendingState(int state) {
        if (pendingState != state) {
            pendingState = state;
            requestRedraw();
        }
    }

    public void setSymbolImages(ImageTiles tiles) {
        RenderCache.loadTextureHandle(tiles);
    }

    /**
     * Advances one tick of elapsed milliseconds and returns whether anything needs drawing. The
     * order matters: camera motion and timers decide fetchTiles, the floor state is settled, and
     * the engine view is updated before any seek. Layers update and listener callbacks fire last.
     */
    public boolean updateFrame(int elapsed) {
        MapEventListener l = listener;
        if (l != null) {
            l.onBeforeUpdateMap();
            engine.codec.setMapIdle(listener.isMapSyncGPS());
        }
        // moving is this frame's needsRedraw and wasMoving is last frame's. Their difference
        // drives onMoveMapChanged and the single fetch after motion stops.
        boolean moving = needsRedraw;
        boolean wasMoving = lastNeedsRedraw;
        boolean force = forceUpdate;
        forceUpdate = false;
        boolean fetchTiles;
        boolean changed;
        // While moving, tiles are fetched after every 2500 ms of motion, or at once when forced.
        // The auto-mode timer is capped at 300000, so its re-check waits until the map is idle.
        if (moving) {
            camera.update(elapsed);
            int total = elapsedMs += elapsed;
            updateIntervalMs = 2500;
            fetchTiles = total >= 2500 ? true : force;
            if (autoMode == -1 && (autoModeElapsedMs += elapsed) > 300000) {
                autoModeElapsedMs = 300000;
            }
            changed = moving;
        } else {
            // The first idle frame after motion always fetches and counts as a change; elapsedMs
            // is not advanced on that frame.
            if (wasMoving) {
                fetchTiles = true;
                changed = true;
            } else if ((elapsedMs += elapsed) >= updateIntervalMs) {
                changed = moving;
                fetchTiles = true;
            } else {
                fetchTiles = force;
                changed = moving;
            }
            // 自動モードでは一定間隔で地域に応じたモードを再判定する
            if (autoMode == -1 && (autoModeElapsedMs += elapsed) >= 300000) {
                changed |= updateMapModeByArea();
                autoModeElapsedMs = 0;
                fetchTiles = true;
            }
        }
        // updateFloorState runs every frame with the camera zoom, and its result is combined with
        // changed.
        boolean floorChanged = updateFloorState(camera.zoom) ? true : changed;
        // When the floor or floorActive differs from the last frame, the codec also gets
        // setShowSecondary(true).
        if (lastZoom == getFloor() && lastFloorFlag == floorActive) {
            engine.codec.onStateChanged(false);
        } else {
            engine.codec.onStateChanged(false);
            engine.codec.setShowSecondary(true);
        }
        lastZoom = getFloor();
        lastFloorFlag = floorActive;
        ViewState state = getViewState();
        PlaybackEngine e = engine;
        e.updateView(viewport, state, e.current, offsetX, offsetY);
        if (fetchTiles) {
            PlaybackEngine current = engine;
            MapScroller cam = camera;
            // A false seek lengthens the idle interval to 30000 ms. elapsedMs restarts after every
            // fetch attempt.
            if (!current.seekTo(cam.posX, cam.posY, cam.zoom, cam.rotation, moving)) {
                updateIntervalMs = 30000;
            }
            elapsedMs = 0;
        }
        // While the renderer is loading, loadNext is tried once autoTimer reaches 100 ms. Success
        // restarts the wait; failure sets the timer to 100, so the next frame tries again.
        if (MapRenderer.isLoading() && (autoTimer += elapsed) >= 100) {
            if (engine.loadNext()) {
                autoTimer = 0;
            } else {
                autoTimer = 100;
            }
        }
        engine.codec.onViewChanged(moving);
        // The non-short-circuit | makes layers.updateFrame run even when a change is already
        // known.
        boolean layersChanged = floorChanged | layers.updateFrame(this, state, elapsed, force, moving);
        boolean updated = updateAnimation(elapsed) | layersChanged | needsUpdate;
        // needsRedraw stays set while the camera still moves, which keeps moving true on the next
        // frame; lastNeedsRedraw stores this frame's value.
        if ((lastNeedsRedraw = needsRedraw) && !camera.isMoving()) {
            needsRedraw = false;
        }
        MapEventListener current = listener;
        if (current != null) {
            if (updated) {
                current.onAfterUpdateMap();
            }
            if (wasMoving != moving) {
                listener.onMoveMapChanged(moving);
            }
            MapScroller cam;
            cam = camera;
            // Area checks run under the camera's lock, and only a getAreaState() of -1 allows the
            // outside check. The callback fires only on entering the outside state; leaving it
            // just updates the field.
            synchronized (cam) {
                if (camera.getAreaState() == -1) {
                    boolean outside = camera.isOutsideJapan();
                    if (outsideJapan != outside) {
                        if (outside) {
                            listener.onMoveMapOutsideJapan();
                        }
                        outsideJapan = outside;
                    }
                }
            }
        }
        addressHelper.update(state, moving);
        return updated;
    }

    public void clear() {
        layers.clearItems();
    }

    public boolean hasSelection() {
        return layers.hasInteractiveItem();
    }

    /**
     * Changing the mode discards the pin's screen position and redraws.
     */
    public void setMapMode(boolean mode) {
        if (addressPinMode != mode) {
            addressPinMode = mode;
            pinX = -1;
            pinY = -1;
            requestRedraw();
        }
    }

    public void setVicsIcons(ImageTiles tiles) {
        RenderCache.replaceMeshHandle(tiles);
    }

    public void removeSelection() {
        if (layers.removeItem(23)) {
            requestRedraw();
        }
    }

    public boolean isItemLoading() {
        TileLayer item = (TileLayer) getLayer(9);
        return item != null && item.isLoading();
    }

    public void setPinCoords(int x, int y) {
        if (this.pinX != x || pinY != y) {
            this.pinX = x;
            pinY = y;
            requestRedraw();
        }
    }

    public void setAutoRotate(boolean flag) {
        gpsSyncFlag = flag;
        addressHelper.setSuspended(flag);
    }

    /**
     * Needs non-zero ViewportBounds and a canvas. The viewport is reset to the origin and
     * recentered with the stored offset; for example, width 1080 and offsetX 60 give center x 600.
     * pinX and pinY are reset to -1.
     */
    public boolean resizeView() {
        int width = ViewportBounds.getWidth();
        int height = ViewportBounds.getHeight();
        if (width != 0 && height != 0) {
            if (canvas == null) {
                return false;
            }
            canvas.resize(width, height);
            updateCamera();
            viewport.setBounds(0, 0, width, height);
            int centerX = width / 2 + offsetX;
            int centerY = height / 2 + offsetY;
            viewport.setCenter(centerX, centerY);
            engine.setLayout(viewport);
            pinX = -1;
            pinY = -1;
            forceRefresh();
            requestUpdate();
            return true;
        }
        return false;
    }

    public void clearOverlayHits() {
        OverlayLayer layer = layers.findItemById(23);
        if (layer != null && layer.onLongPress()) {
            requestRedraw();
        }
    }

    public boolean isIndoor() {
        if (!floorActive) {
            return false;
        }
        return engine.isIndoor();
    }

    public void reloadPoiLayers() {
        if (layers.tickAll()) {
            clearAddressPin();
            requestRedraw();
        }
    }

    public void setLayerFlag(int id, boolean visible) {
        if (layers.setItemEnabled(id, visible)) {
            requestRedraw();
        }
    }

    public void resetPin() {
        pinX = -1;
        pinY = -1;
    }

    public boolean handleTap() {
        return layers.tapAt(this);
    }

    public void setTagPinGreenImage(MapImage image) {
        RenderCache.replaceSlotLowerR(image);
    }

    public void setListener(MapEventListener listener) {
        this.listener = listener;
    }

    public void clearCache() {
        MapRenderer.clearBuffers();
        engine.reset();
    }

    public boolean handleKey(int key) {
        return layers.hitItemById(this, key);
    }

    public void setPassageFlagLargeImage(MapImage image) {
        RenderCache.replaceSlotLowerV(image);
    }

    /**
     * A lon of -1 keeps the position and a zoom of -1 keeps the zoom. The refresh happens only if
     * either one actually changed.
     */
    public boolean moveCameraWithZoom(long lon, long lat, int zoom) {
        updateCamera();
        engine.finishTransition();
        boolean changed;
        if (lon != -1L) {
            long x = CoordUtil.unwrapLonLong(lon);
            long y = CoordUtil.unwrapLatLong(lat);
            MapScroller cam = camera;
            if (x != cam.posX || y != cam.posY) {
                cam.posX = x;
                cam.posY = y;
                changed = true;
            } else {
                changed = false;
            }
        } else {
            changed = false;
        }
        if (zoom != -1) {
            int oldZoom = camera.zoom;
            updateFloorState(zoom);
            engine.setZoom(zoom);
            camera.zoom = engine.getCursor();
            if (oldZoom != camera.zoom) {
                changed = true;
            }
        }
        if (changed) {
            camera.resetInertia();
            forceRefresh();
            requestUpdate();
            needsRedraw = true;
        }
        return changed;
    }

    public void removePoiLayer() {
        if (layers.removeItem(16)) {
            requestRedraw();
        }
    }

    public boolean isFloorActive() {
        return floorActive;
    }

    public void setConvenienceTruckPinImages(MapImage image, MapImage alternate) {
        RenderCache.replaceSlotLowerCD0(image, alternate);
    }

    /**
     * Same as moveCameraWithZoom plus an angle normalized to 0..359, for example -30 becomes 330.
     * The angle has no keep-as-is value.
     */
    public boolean moveCameraWithRotation(long lon, long lat, int zoom, int angle) {
        updateCamera();
        engine.finishTransition();
        boolean changed;
        if (lon != -1L) {
            long x = CoordUtil.unwrapLonLong(lon);
            long y = CoordUtil.unwrapLatLong(lat);
            MapScroller cam = camera;
            if (x != cam.posX || y != cam.posY) {
                cam.posX = x;
                cam.posY = y;
                changed = true;
            } else {
                changed = false;
            }
        } else {
            changed = false;
        }
        if (zoom != -1) {
            int oldZoom = camera.zoom;
            updateFloorState(zoom);
            engine.setZoom(zoom);
            camera.zoom = engine.getCursor();
            if (oldZoom != camera.zoom) {
                changed = true;
            }
        }
        int normalized = angle % 360;
        if (normalized < 0) {
            normalized += 360;
        }
        MapScroller cam = camera;
        if (normalized != cam.rotation) {
            cam.rotation = normalized;
            changed = true;
        }
        if (changed) {
            cam.resetInertia();
            forceRefresh();
            requestUpdate();
            needsRedraw = true;
        }
        return changed;
    }

    public void clearData() {
        if (layers.updateAllItems()) {
            requestRedraw();
        }
    }

    public boolean hasPinInAreaB(long lon, long lat) {
        TileLayer item = (TileLayer) getLayer(9);
        return item != null && item.isNearby(lon, lat);
    }

    public void setPassageFlagSmallImage(MapImage image) {
        RenderCache.replaceSlotLowerS(image);
    }

    /**
     * Full jump to a position, zoom, rotation and floor. With floorSwitchEnabled and an indoor
     * request, a zoom below 42800 (or the current zoom when zoom is -1) is raised to 42800; for
     * example, 30000 becomes 42800. applyFloorMode receives whether the position moved, and a
     * successful floor change always counts as a change.
     */
    public boolean applyCamera(long lon, long lat, int zoom, int angle, boolean indoor, int floor) {
        updateCamera();
        engine.finishTransition();
        boolean moved;
        if (lon != -1L) {
            long x = CoordUtil.unwrapLonLong(lon);
            long y = CoordUtil.unwrapLatLong(lat);
            MapScroller cam = camera;
            if (x != cam.posX || y != cam.posY) {
                cam.posX = x;
                cam.posY = y;
                moved = true;
            } else {
                moved = false;
            }
        } else {
            moved = false;
        }
        boolean changed = moved;
        int oldZoom = camera.zoom;
        if (floorSwitchEnabled && indoor && (zoom != -1 ? zoom < 42800 : oldZoom < 42800)) {
            zoom = 42800;
        }
        if (zoom != -1) {
            updateFloorState(zoom);
            engine.setZoom(zoom);
            camera.zoom = engine.getCursor();
            if (oldZoom != camera.zoom) {
                changed = true;
            }
        }
        int normalized = angle % 360;
        if (normalized < 0) {
            normalized += 360;
        }
        MapScroller cam = camera;
        if (normalized != cam.rotation) {
            cam.rotation = normalized;
            changed = true;
        }
        if (floorSwitchEnabled && cam.zoom >= 42800) {
            indoor = true;
        }
        if (engine.applyFloorMode(indoor, floor, moved)) {
            camera.zoom = engine.getCursor();
            if (indoor) {
                ViewState state = getViewState();
                if (engine.findFloorArea(state) != -999) {
                    floorActive = true;
                    MapEventListener l = listener;
                    if (l != null) {
                        floorSwitchEnabled = true;
                        l.onMapFloorChanged(indoor, floor);
                    }
                } else if (floorActive) {
                    floorActive = false;
                    MapEventListener l = listener;
                    if (l != null) {
                        floorSwitchEnabled = true;
                        l.onMapFloorChanged(false, 0);
                    }
                }
            } else {
                MapEventListener l = listener;
                if (l != null) {
                    floorSwitchEnabled = true;
                    l.onMapFloorChanged(indoor, floor);
                }
            }
            changed = true;
        }
        if (changed) {
            camera.resetInertia();
            forceRefresh();
            requestUpdate();
            needsRedraw = true;
        }
        return changed;
    }

    public void removeSecondPoiLayer() {
        if (layers.removeItem(18)) {
            requestRedraw();
        }
    }

    public void removePinLayer() {
        if (layers.removeItem(17)) {
            requestRedraw();
        }
    }

    public void removeTrailLayer() {
        if (layers.removeItem(19)) {
            requestRedraw();
        }
    }

    public void refreshAndUpdate() {
        forceRefresh();
        requestUpdate();
        needsRedraw = true;
    }

    public void setRouteFlag(boolean flag) {
        routeFlag = flag;
    }

    public boolean hasRouteFlag() {
        return routeFlag;
    }

    public boolean hasPinLayer() {
        return layers.findItemById(17) != null;
    }

    public boolean hasPinInArea(long lon, long lat) {
        TileLayer item = (TileLayer) getLayer(9);
        return item != null && item.isNear(lon, lat);
    }

    public void setBackgroundImage(MapImage image) {
        MapConfig.pattern = image;
    }

    /**
     * Overwrites the base URL that the constructor took from appParam, and always returns true.
     */
    public boolean setKeyText(String url) {
        MapRenderer.baseUrl = url;
        return true;
    }
}
