/*
 * Static helpers that drive the shared map session returned by MapApplication.getNaviSession. Most
 * public methods fetch the session, return quietly when it is null (or return an empty or zero
 * result), and forward a single call. initMap prepares a session in a fixed order: clear it, reset
 * the area boxes, load eight payload files from assets, set balloon annotations, apply the saved
 * map mode and font from the "appli_basic" store, rebuild the registered POI layer, and set the
 * canvas. A tag list filled from a comma-separated string is shared between setTags and
 * containsTag under the class lock.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import app.geo.MapController;

import app.map.overlay2.ItemInfo;

import app.selroren.SecureStorage;

import app.tiles.TileListener;

import app.io.ScaleTextFormat;

import app.map.overlay.ItemData;

import poi.PoiJsonParser;

import app.display.RenderCanvas;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;
import net.quabeto.zenrin.nw.android2.app.MapActivity;
import net.quabeto.zenrin.nw.android2.maps.map3dicon.ListGroupIcon3D;
import net.quabeto.zenrin.nw.android2.maps.shape.ListBalloonDispParameter;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************************************************
 * Manage map display and settings.
 *
 ******************************************************************************/
public abstract class MapEngineUtil {

    /**
     * A raw list of tag strings. Every access goes through the two synchronized methods, which
     * lock on the class.
     */
    private static final List tags = new ArrayList();

    /**
     * parseMapShowMode turns the JSON into a session code before it is handed over; unrecognised
     * or malformed input sends -999.
     */
    public static void applyMapShowMode(String modeMapJson) {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        naviSession.setAutoMode(parseMapShowMode(modeMapJson));
    }

    public static void setMapOption(boolean visible) {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        naviSession.setItemFlag(visible);
    }

    public static void loadGroupIcons3D() {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        // Passes the archive URL, read from a string resource, together with the group icon list
        // from ListGroupIcon3D.
        naviSession.setIconsIfEmpty(MapApplication.getInstance().getResources().getString(AppResources.string.URL_3DICON_ZIP_FILE), ListGroupIcon3D.getGroupIcon3DsFromListGroupIcon3D());
    }

    public static void checkHousingMap(AbstractActivity context, long cameraX, long cameraY, boolean useCurrentLocation) {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        // The callback turns the session's start, finish and release events into JavaScript calls
        // on the activity; see createHousingMapCallback.
        naviSession.addOverlayEvent(cameraX, cameraY, createHousingMapCallback(context), useCurrentLocation);
    }

    public static void resetMapState() {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        naviSession.refreshAllLayers();
    }

    public static void checkHousingMapArea(AbstractActivity context, long centerX, long centerY) {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        naviSession.addOverlayAt(centerX, centerY, createHousingMapCallback(context));
    }

    public static String getHousingMapCenterJson() {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return "";
        }
        // Only the first two values of the returned array are used, as longitude then latitude. A
        // null result or a JSON error gives an empty string rather than a JSON object.
        long[] extent = naviSession.getRouteData();
        if (extent == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("housingMapCenterLongitude", extent[0]);
            json.put("housingMapCenterLatitude", extent[1]);
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }

    /**
     * Each event calls a window function only if the page defines it, so a page without these
     * handlers ignores the event. onStart calls Android_onHousingMapCheckMapDataNon, onFinish
     * calls the ...Exist function, and onRelease calls the ...Error function.
     */
    private static TileListener createHousingMapCallback(final AbstractActivity context) {
        return new TileListener() {
            public void onStart() {
                context.evaluateJavaScriptFunction("(function(){ if(window.Android_onHousingMapCheckMapDataNon) Android_onHousingMapCheckMapDataNon(); })()");
            }

            public void onFinish() {
                context.evaluateJavaScriptFunction("(function(){ if(window.Android_onHousingMapCheckMapDataExist) Android_onHousingMapCheckMapDataExist(); })()");
            }

            public void onRelease() {
                context.evaluateJavaScriptFunction("(function(){ if(window.Android_onHousingMapCheckError) Android_onHousingMapCheckError(); })()");
            }
        };
    }

    /**
     * A null context gives "{}". With a map view, position, extension mode and floor come from the
     * MapActivity. Otherwise they come from the session, where "extension" is the floor-active
     * flag and "level" is the zoom. Any exception stops the filling and returns what was put so
     * far, so a missing session yields "{}".
     */
    public static String getCurrentLocationJson(AbstractActivity context) {
        JSONObject json = new JSONObject();
        if (context == null) {
            return json.toString();
        }
        try {
            if (context.isHavingMapView()) {
                MapActivity mapContext = (MapActivity) context;
                json.put("lat", mapContext.getLatitude());
                json.put("lng", mapContext.getLongitude());
                json.put("extension", mapContext.isExtensionMapMode());
                json.put("level", mapContext.getMapFloor());
            } else {
                MapController naviSession = MapApplication.getNaviSession();
                json.put("lat", naviSession.getLatitude());
                json.put("lng", naviSession.getLongitude());
                json.put("extension", naviSession.isFloorActive());
                json.put("level", naviSession.getZoom());
            }
        } catch (Exception e) {
        }
        return json.toString();
    }

    public static int getMapMode() {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return 0;
        }
        // Returns the session's zoom level, or 0 when there is no session.
        return naviSession.getZoomLevel();
    }

    private static byte[] readAdministrativeFile() {
        // Each of the eight readers here resolves a file name from its own string resource and
        // loads it with readAssetBytes, so an unreadable file gives null.
        return readAssetBytes(MapApplication.getInstance().getResources().getString(AppResources.string.map_show_mode_file_administrative));
    }

    private static byte[] readBlockFile() {
        return readAssetBytes(MapApplication.getInstance().getResources().getString(AppResources.string.map_show_mode_file_block));
    }

    private static byte[] readCarFile() {
        return readAssetBytes(MapApplication.getInstance().getResources().getString(AppResources.string.map_show_mode_file_car));
    }

    private static byte[] readDayFile() {
        return readAssetBytes(MapApplication.getInstance().getResources().getString(AppResources.string.map_show_mode_file_day));
    }

    private static byte[] readNaviCarDayFile() {
        return readAssetBytes(MapApplication.getInstance().getResources().getString(AppResources.string.map_show_mode_file_navi_car_day));
    }

    private static byte[] readNaviWalkDayFile() {
        return readAssetBytes(MapApplication.getInstance().getResources().getString(AppResources.string.map_show_mode_file_navi_walk_day));
    }

    private static byte[] readNightFile() {
        return readAssetBytes(MapApplication.getInstance().getResources().getString(AppResources.string.map_show_mode_file_night));
    }

    private static byte[] readWalkFile() {
        return readAssetBytes(MapApplication.getInstance().getResources().getString(AppResources.string.map_show_mode_file_walk));
    }

    public static void unloadGroupIcons3D() {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        naviSession.refreshTiles();
    }

    /**
     * Reads "sand_icon" from the "appli_basic" store. "1" loads the 3D group icons and any other
     * value unloads them; a missing key or unreadable JSON leaves them unchanged.
     */
    public static void applyGroupIcon3DSetting() {
        try {
            JSONObject json = new JSONObject(SecureStorage.getAllJsonIn("appli_basic"));
            if (json.has("sand_icon")) {
                String aValue = json.getString("sand_icon");
                if (aValue.equals("1")) {
                    loadGroupIcons3D();
                } else {
                    unloadGroupIcons3D();
                }
            }
        } catch (JSONException jsonerrror) {
        }
    }

    /**
     * Expects a non-null session, which prepareMap clears first, so everything set below starts
     * from an empty session.
     */
    public static void initMap(MapController naviSession) {
        prepareMap(naviSession);
        AreaBoundCache.initBoxes();

        // Each payload setter receives the bytes of its file, or null when that file could not be
        // read.
        naviSession.setPayload4(readDayFile());
        naviSession.setPayload7(readNightFile());
        naviSession.setPayload1(readAdministrativeFile());
        naviSession.setPayload5(readNaviCarDayFile());
        naviSession.setPayload6(readNaviWalkDayFile());
        naviSession.setPayload8(readWalkFile());
        naviSession.setPayload3(readCarFile());
        naviSession.setPayload2(readBlockFile());

        // The balloon parameters are parsed from an XML resource; when parsing yields null, the
        // session's annotations are left untouched.
        ItemInfo[] balloonParams = ListBalloonDispParameter.getShapeBalloonDispParameters(
                MapApplication.getInstance().getResources().getXml(AppResources.xml.list_balloon_disp_parameter));
        if (balloonParams != null) {
            naviSession.setAnnotations(balloonParams);
        }

        try {
            // applyMapShowMode and setMapFont fetch the session again through MapApplication
            // instead of using the parameter.
            JSONObject json = new JSONObject(SecureStorage.getAllJsonIn("appli_basic"));
            JSONObject modeJson = new JSONObject();
            if (json.has("mapmode")) {
                // Only the seven values 10 to 70 in steps of 10 are kept. Any other stored value,
                // such as 15, falls back to 10, which parseMapShowMode maps to code 0. Without a
                // "mapmode" key the mode is not touched.
                int savedMapMode = json.optInt("mapmode");
                if (savedMapMode == 10 || savedMapMode == 20 || savedMapMode == 30 || savedMapMode == 40 || savedMapMode == 50 || savedMapMode == 60 || savedMapMode == 70) {
                    modeJson.put("map_show_mode", savedMapMode);
                } else {
                    modeJson.put("map_show_mode", 10);
                }
                applyMapShowMode(modeJson.toString());
            }
            // A stored font value goes through setMapFont; without one the scale is reset to 0. A
            // JSON error skips both the mode and the font steps.
            if (json.has("mapfont")) {
                setMapFont(json.getInt("mapfont"));
            } else {
                naviSession.zoomToScale(0);
            }
        } catch (JSONException e) {
        }

        // The POI list is a JSON string stored under "sp_poi" in the "regist_poi" store. A
        // non-empty list is parsed onto the second POI layer, and a parse that yields no items
        // removes the layer as well.
        String poiJson = SecureStorage.getValueIn("regist_poi", "sp_poi");
        // An empty string or "nokey" means no POIs are stored, so the layer is only removed.
        if (poiJson.equals("") || poiJson.equals("nokey")) {
            naviSession.removeSecondPoiLayer();
        } else {
            ItemData[] poiItems = PoiJsonParser.parseExtendedPoiList(poiJson);
            if (poiItems.length > 0) {
                naviSession.addSecondPoiLayer(poiItems);
            } else {
                naviSession.removeSecondPoiLayer();
            }
        }
        // The canvas is set last, after all payloads, annotations and layers.
        naviSession.setCanvas(RenderCanvas.createDefault(1));
    }

    public static synchronized boolean containsTag(String key) {
        // An exact, case-sensitive match against the list from the last setTags call.
        return tags.contains(key);
    }

    public static boolean isMapLoaded() {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return false;
        }
        return naviSession.isLayerDisplayed();
    }

    public static synchronized void setTags(String csv) {
        // Replaces the whole list, and null or empty input leaves it empty. split keeps spaces and
        // drops trailing empty parts, so "a, b," stores "a" and " b".
        tags.clear();
        if (csv == null || csv.length() == 0) {
            return;
        }
        Collections.addAll(tags, csv.split(","));
    }

    private static byte[] readAssetBytes(String fileName) {
        // The path is resolved as an absolute classpath resource through MapController's class,
        // under "/assets/map/ap/".
        String resourcePath = "/assets/map/ap/" + fileName;
        byte[] content = null;
        InputStream inputStream = null;
        try {
            inputStream = MapController.class.getResourceAsStream(resourcePath);
            // Any error, including a missing resource, is swallowed and leaves content null. The
            // close call after the catch is reached in every case.
            content = ScaleTextFormat.readBytes(inputStream);
        } catch (Throwable error) {
        }
        CommonUtils.closeQuietly(inputStream);
        return content;
    }

    /**
     * Maps stored mode values to session codes: 10→0, 20→1, 30→-1, 40→2, 50→3, 60→4, 70→5. A
     * missing key, any other value or unparsable JSON returns -999.
     */
    private static int parseMapShowMode(String modeMapJson) {
        try {
            JSONObject json = new JSONObject(modeMapJson);
            if (json.has("map_show_mode")) {
                int mapShowMode = json.optInt("map_show_mode");
                if (mapShowMode == 10) {
                    return 0;
                }
                if (mapShowMode == 20) {
                    return 1;
                }
                if (mapShowMode == 30) {
                    return -1;
                }
                if (mapShowMode == 40) {
                    return 2;
                }
                if (mapShowMode == 50) {
                    return 3;
                }
                if (mapShowMode == 60) {
                    return 4;
                }
                if (mapShowMode == 70) {
                    return 5;
                }
            }
        } catch (Exception e) {
        }
        return -999;
    }

    private static void prepareMap(MapController naviSession) {
        // Clears the session so that initMap loads everything into an empty state.
        naviSession.clear();
    }

    public static void setMapFont(int pefFont) {
        MapController naviSession = MapApplication.getNaviSession();
        if (naviSession == null) {
            return;
        }
        // Font values 1 and 2 become scales 1 and 2; 0 and every other value become scale 0, so 5
        // gives 0.
        int scale = 0;
        if (pefFont != 0) {
            if (pefFont == 1) {
                scale = 1;
            } else if (pefFont == 2) {
                scale = 2;
            }
        }
        naviSession.zoomToScale(scale);
    }

    public static void reloadRegisteredPoi(AbstractActivity context) {
        if (context == null) {
            return;
        }
        // The work is posted through the activity's postSafely, so the session and stored list are
        // read when the runnable runs, not when this method is called.
        context.postSafely(new Runnable() {
            public void run() {
                MapController naviSession = MapApplication.getNaviSession();
                if (naviSession == null) {
                    return;
                }
                String poiJson = SecureStorage.getValueIn("regist_poi", "sp_poi");
                if (poiJson.equals("") || poiJson.equals("nokey")) {
                    naviSession.removeSecondPoiLayer();
                    return;
                }
                // Unlike initMap, the stored list is filtered first. The layer is removed before
                // the new items are added, and nothing is added when the filtered list is empty.
                String filtered = PoiJsonParser.filterPoiList(poiJson);
                naviSession.removeSecondPoiLayer();
                ItemData[] poiItems = PoiJsonParser.parseExtendedPoiList(filtered);
                if (poiItems.length > 0) {
                    naviSession.addSecondPoiLayer(poiItems);
                }
            }
        });
    }
}
