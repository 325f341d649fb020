/*
 * Caches icon bitmaps in static maps shared by the whole process, so each icon or symbol is
 * decoded once. getIcon resolves a name from the bitmap cache, then from a registered drawable
 * resource, then from an asset PNG under image/icons/. loadBitmap crops numbered cells out of
 * symbol sheet images and falls back to getIcon. Every public method is synchronized on the class,
 * which guards all the maps. clearBitmapCache drops decoded bitmaps, and onConfigurationChanged
 * empties every cache when the screen configuration differs from the last one seen.
 */
package net.quabeto.zenrin.nw.android2.util;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

import app.display.MapImage;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public abstract class IconCache {

    /**
     * Icon name to drawable resource id, filled by registerIcons in the static initializer and
     * only read afterwards.
     */
    private static HashMap<String, Integer> iconResIds = new HashMap<String, Integer>();
    /**
     * Sheet path to loaded sheet; a null value records a failed load, so it is not retried until
     * onConfigurationChanged clears the map.
     */
    private static HashMap<String, MapImage> symbolSheets = new HashMap<String, MapImage>();
    /**
     * Asset path to loaded image for names without a resource id; a null value marks an asset that
     * failed to load, and getIcon then returns null at once.
     */
    private static HashMap<String, MapImage> imageCache = new HashMap<String, MapImage>();
    /**
     * Decoded bitmaps keyed by icon name or by sheet path plus cell index. It may be null after
     * clearBitmapCache, so lookups go through getBitmapCache, which recreates it.
     */
    private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    /**
     * Last screen configuration seen by onConfigurationChanged, used as the baseline for the next
     * comparison.
     */
    private static Configuration lastConfiguration = new Configuration();

    private static boolean initialized;

    static {

        initialized = false;

        // Runs once when the class loads, so the name table exists before any lookup.
        registerIcons();

        imageCache = new HashMap<String, MapImage>();
        bitmapCache = new HashMap<String, Bitmap>();
    }

    public static synchronized void clearBitmapCache() {

        // A repeated call is a no-op while the map is already null.
        if (bitmapCache == null) {
            return;
        }

        bitmapCache.clear();
        // Dropping the map rather than only emptying it lets getBitmapCache build a fresh one on
        // the next lookup.
        bitmapCache = null;
    }

    /**
     * Records the load result even when null, so the containsKey check in loadBitmap stops further
     * load attempts for that path.
     */
    private static synchronized void loadSymbolSheet(String url) {

        MapImage s = MapImage.loadFileOrAsset(url);

        if (s != null) {
            symbolSheets.put(url, s);
        } else {
            symbolSheets.put(url, null);
        }
    }

    private static Bitmap cropBitmap(MapImage s, int x, int y, int width, int height) {
        // Copies the whole sheet into a mutable bitmap, then cuts the cell from that copy. A
        // region outside the sheet makes createBitmap throw, which loadBitmap turns into a null
        // result.
        Bitmap source = s.getBitmap().copy(s.getBitmap().getConfig(), true);
        Bitmap b = Bitmap.createBitmap(source, x, y, width, height);

        return b;
    }

    /**
     * Returns the cached Bitmap for a name, or null when neither a resource nor an asset supplies
     * it or any step throws. Repeated calls hand back the same instance, so changes a caller makes
     * to it are seen by every later caller.
     */
    public static synchronized Bitmap getIcon(String name) {

        try {

            // For example, the name icon_foo becomes image/icons/icon_foo.png; this path is only
            // used when the name has no registered resource id.
            String url = "image/icons/" + name + ".png";

            Bitmap b;
            MapImage s;

            {
                // bitmapCache

                HashMap<String, Bitmap> cache = getBitmapCache();

                // A hit returns before any loading, so each name is decoded at most once while the
                // cache lives.
                if (cache.containsKey(name)) {
                    return cache.get(name);
                }
            }

            {
                // The image map is checked before the resource table. Registered names never get
                // an entry here, so this only short-circuits asset names, including ones that
                // failed before.
                if (imageCache.containsKey(url)) {
                    s = imageCache.get(url);

                    if (s == null) {

                        return null;
                    }
                } else {
                    Integer id;

                    if (iconResIds.containsKey(name)) {
                        id = iconResIds.get(name);

                        {
                            // bitmapCache

                            HashMap<String, Bitmap> cache = getBitmapCache();

                            if (cache.containsKey(name)) {
                                return cache.get(name);
                            }
                        }

                        // Resolves the drawable through the active context, so resource qualifiers
                        // for the current configuration apply. A drawable that is not a
                        // BitmapDrawable, a missing id or a null context throws into the catch,
                        // which yields null.
                        BitmapDrawable d = (BitmapDrawable) ContextCompat.getDrawable(MapApplication.getInstance().getActiveContext(), id);

                        // Caches a mutable ARGB_8888 copy that is separate from the drawable's own
                        // bitmap.
                        b = d.getBitmap().copy(Bitmap.Config.ARGB_8888, true);

                        {
                            // bitmapCache

                            HashMap<String, Bitmap> cache = getBitmapCache();

                            cache.put(name, b);
                        }

                        return b;
                    }

                    {
                        // The result is stored even when null, so a missing asset is not looked up
                        // again.
                        s = MapImage.loadFileOrAsset(url);

                        imageCache.put(url, s);

                        if (s == null) {

                            return null;
                        }
                    }
                }
            }

            if (s != null) {
                // Caches a mutable copy rather than the image's own bitmap, keyed by the bare
                // name.
                b = s.getBitmap().copy(s.getBitmap().getConfig(), true);

                {
                    // bitmapCache

                    HashMap<String, Bitmap> cache = getBitmapCache();

                    cache.put(name, b);
                }

                return b;
            } else {
                return null;
            }
        } catch (Exception e) {

            // Any exception yields null instead of propagating to the caller.
            return null;
        }
    }

    /**
     * Returns a cell cropped out of a sheet when the symbol's url starts with map/ap/symbol/ and
     * that sheet loaded. Otherwise it returns the icon for name via getIcon, or null when name is
     * null too.
     */
    public static synchronized Bitmap loadBitmap(String name, JSONObject symbol) {

        try {
            {
                // bitmapCache

                HashMap<String, Bitmap> cache = getBitmapCache();

                Bitmap bmp;

                if (symbol == null) {
                    // A null symbol gets an empty url, which skips the sheet path and goes
                    // straight to the name fallback.
                    symbol = new JSONObject().put("url", "");
                }

                String url = symbol.optString("url", "");

                if (url.startsWith("map/ap/symbol/")) {
                    // Loads each sheet path at most once; a failed load leaves a null entry, and
                    // the code below then falls back to the name.
                    if (!symbolSheets.containsKey(url)) {
                        loadSymbolSheet(url);
                    }

                    if (symbolSheets.get(url) != null) {
                        MapImage s = symbolSheets.get(url);

                        // symbol sheets are a grid of 8 columns by 9 rows
                        String key = url + symbol.getString("idx");
                        // Worked example: idx 13 gives column 13 % 8 = 5 and row 13 / 8 = 1. On a
                        // 256 by 288 sheet each cell is 32 by 32, so the crop starts at (160, 32).
                        // A missing idx throws JSONException and the method returns null.
                        int idx = symbol.getInt("idx");
                        int x = idx % 8;
                        int y = idx / 8;
                        int width = s.getWidth() / 8;
                        int height = s.getHeight() / 9;
                        x *= width;
                        y *= height;

                        // The key joins path and index, e.g. map/ap/symbol/a.png13, so each cell
                        // of a sheet is cropped only once.
                        if (cache.containsKey(key)) {
                            return cache.get(key);
                        } else {
                            bmp = cropBitmap(s, x, y, width, height);

                            cache.put(key, bmp);
                        }

                        return bmp;
                    }
                }

                // Reached when the url is not a sheet path or the sheet failed to load.
                if (name != null) {
                    return getIcon(name);
                }

                return bmp = null;
            }
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Maps the names callers pass to drawable ids. Some names differ from their resource names,
     * e.g. icon_jr_zairai uses navi_result_icon_jr_zairai. Lookups are case-sensitive, so
     * navi_result_detail_icon_road_route_S must be requested with the capital S.
     */
    private synchronized static void registerIcons() {
        iconResIds.put("icon_poi_lsit", AppResources.drawable.icon_poi_lsit);
        iconResIds.put("icon_poi_clock", AppResources.drawable.icon_poi_clock);
        iconResIds.put("icon_poi_memo", AppResources.drawable.icon_poi_memo);
        iconResIds.put("icon_poi_train", AppResources.drawable.icon_poi_train);
        iconResIds.put("icon_poi_gift", AppResources.drawable.icon_poi_gift);
        iconResIds.put("icon_poi_camera", AppResources.drawable.icon_poi_camera);
        iconResIds.put("icon_poi_train_title", AppResources.drawable.icon_poi_train_title);
        iconResIds.put("icon_poi_shop", AppResources.drawable.icon_poi_shop);
        iconResIds.put("icon_poi_home", AppResources.drawable.icon_poi_home);
        iconResIds.put("icon_poi_foot", AppResources.drawable.icon_poi_foot);
        iconResIds.put("icon_poi_toilet", AppResources.drawable.icon_poi_toilet);
        iconResIds.put("icon_poi_bag", AppResources.drawable.icon_poi_bag);
        iconResIds.put("icon_poi_atm", AppResources.drawable.icon_poi_atm);
        iconResIds.put("icon_poi_beer", AppResources.drawable.icon_poi_beer);
        iconResIds.put("icon_poi_building", AppResources.drawable.icon_poi_building);
        iconResIds.put("icon_poi_bus", AppResources.drawable.icon_poi_bus);
        iconResIds.put("icon_poi_cigarettes", AppResources.drawable.icon_poi_cigarettes);
        iconResIds.put("icon_poi_new", AppResources.drawable.icon_poi_new);
        iconResIds.put("icon_poi_number1", AppResources.drawable.icon_poi_number1);
        iconResIds.put("icon_poi_number3", AppResources.drawable.icon_poi_number3);
        iconResIds.put("icon_poi_open24h", AppResources.drawable.icon_poi_open24h);
        iconResIds.put("icon_poi_parkin_congestion", AppResources.drawable.icon_poi_parkin_congestion);
        iconResIds.put("icon_poi_parkin_empty", AppResources.drawable.icon_poi_parkin_empty);
        iconResIds.put("icon_poi_parkin_full", AppResources.drawable.icon_poi_parkin_full);
        iconResIds.put("icon_poi_parking", AppResources.drawable.icon_poi_parking);
        iconResIds.put("icon_poi_restaurant_red", AppResources.drawable.icon_poi_restaurant_red);
        iconResIds.put("icon_poi_search", AppResources.drawable.icon_poi_search);
        iconResIds.put("icon_poi_self", AppResources.drawable.icon_poi_self);
        iconResIds.put("icon_poi_shoppingbag", AppResources.drawable.icon_poi_shoppingbag);
        iconResIds.put("icon_poi_souvenir", AppResources.drawable.icon_poi_souvenir);

        iconResIds.put("icon_poi_start", AppResources.drawable.icon_poi_start);
        iconResIds.put("icon_poi_goal", AppResources.drawable.icon_poi_goal);
        iconResIds.put("icon_poi_busstop", AppResources.drawable.icon_poi_busstop);
        iconResIds.put("icon_poi_congestion", AppResources.drawable.icon_poi_congestion);
        iconResIds.put("icon_poi_dai", AppResources.drawable.icon_poi_dai);
        iconResIds.put("icon_poi_danger", AppResources.drawable.icon_poi_danger);
        iconResIds.put("icon_poi_delay", AppResources.drawable.icon_poi_delay);
        iconResIds.put("icon_poi_drivethrough", AppResources.drawable.icon_poi_drivethrough);
        iconResIds.put("icon_poi_entraining", AppResources.drawable.icon_poi_entraining);
        iconResIds.put("icon_poi_busstop", AppResources.drawable.icon_poi_busstop);
        iconResIds.put("icon_poi_gs", AppResources.drawable.icon_poi_gs);
        iconResIds.put("icon_poi_hospital", AppResources.drawable.icon_poi_hospital);
        iconResIds.put("icon_poi_indoor", AppResources.drawable.icon_poi_indoor);
        iconResIds.put("icon_poi_restaurant", AppResources.drawable.icon_poi_restaurant);
        iconResIds.put("icon_poi_station", AppResources.drawable.icon_poi_station);
        iconResIds.put("icon_poi_tent", AppResources.drawable.icon_poi_tent);
        iconResIds.put("icon_poi_tv", AppResources.drawable.icon_poi_tv);
        iconResIds.put("icon_poi_yen", AppResources.drawable.icon_poi_yen);

        iconResIds.put("icon_poi_zi", AppResources.drawable.icon_poi_zi);
        iconResIds.put("icon_indoor", AppResources.drawable.icon_indoor);

        //JR.zairai
        iconResIds.put("icon_jr_zairai", AppResources.drawable.navi_result_icon_jr_zairai);

        //Shitetsu
        iconResIds.put("icon_shitetsu", AppResources.drawable.icon_shitetsu);

        iconResIds.put("icon_toei_asakusa",AppResources.drawable.navi_result_icon_toei_asakusa);
        iconResIds.put("icon_toei_mita",AppResources.drawable.navi_result_icon_toei_mita);
        iconResIds.put("icon_toei_ooedo",AppResources.drawable.navi_result_icon_toei_ooedo);
        iconResIds.put("icon_toei_shinjuku",AppResources.drawable.navi_result_icon_toei_shinjuku);

        iconResIds.put("icon_tokyometoro_chiyoda",AppResources.drawable.navi_result_icon_tokyometoro_chiyoda);
        iconResIds.put("icon_tokyometoro_fukutoshin",AppResources.drawable.navi_result_icon_tokyometoro_fukutoshin);
        iconResIds.put("icon_tokyometoro_ginza",AppResources.drawable.navi_result_icon_tokyometoro_ginza);
        iconResIds.put("icon_tokyometoro_hanzomon",AppResources.drawable.navi_result_icon_tokyometoro_hanzomon);
        iconResIds.put("icon_tokyometoro_hibiya",AppResources.drawable.navi_result_icon_tokyometoro_hibiya);
        iconResIds.put("icon_tokyometoro_marunouchi",AppResources.drawable.navi_result_icon_tokyometoro_marunouchi);
        iconResIds.put("icon_tokyometoro_namboku",AppResources.drawable.navi_result_icon_tokyometoro_namboku);
        iconResIds.put("icon_tokyometoro_tozai",AppResources.drawable.navi_result_icon_tokyometoro_tozai);
        iconResIds.put("icon_tokyometoro_yurakucho",AppResources.drawable.navi_result_icon_tokyometoro_yurakucho);

        iconResIds.put("icon_detail_airplane", AppResources.drawable.navi_result_icon_detail_airplane);
        iconResIds.put("icon_detail_bicycle", AppResources.drawable.navi_result_icon_detail_bicycle);
        iconResIds.put("icon_detail_bus", AppResources.drawable.navi_result_icon_detail_bus);
        iconResIds.put("icon_detail_car", AppResources.drawable.navi_result_icon_detail_car);
        iconResIds.put("icon_detail_train", AppResources.drawable.navi_result_icon_detail_train);
        iconResIds.put("icon_detail_walk", AppResources.drawable.navi_result_icon_detail_walk);
        iconResIds.put("icon_detail_shinkansen", AppResources.drawable.navi_result_icon_detail_shinkansen);
        iconResIds.put("icon_detail_ferry", AppResources.drawable.navi_result_icon_detail_ferry);
        iconResIds.put("icon_detail_truck", AppResources.drawable.navi_result_icon_detail_truck);
        iconResIds.put("icon_detail_doorway_ent", AppResources.drawable.navi_result_icon_doorway_ent);
        iconResIds.put("icon_detail_doorway_ext", AppResources.drawable.navi_result_icon_doorway_ext);
        iconResIds.put("icon_detail_ticket_gate", AppResources.drawable.navi_result_icon_ticket_gate);

        iconResIds.put("navi_result_detail_icon_start_route",AppResources.drawable.navi_result_detail_icon_start_route);
        iconResIds.put("navi_result_detail_icon_goal_route",AppResources.drawable.navi_result_detail_icon_goal_route);
        iconResIds.put("navi_result_detail_icon_waypoint_no01_route",AppResources.drawable.navi_result_detail_icon_waypoint_no01_route);
        iconResIds.put("navi_result_detail_icon_waypoint_no02_route",AppResources.drawable.navi_result_detail_icon_waypoint_no02_route);
        iconResIds.put("navi_result_detail_icon_waypoint_no03_route",AppResources.drawable.navi_result_detail_icon_waypoint_no03_route);
        iconResIds.put("navi_result_detail_icon_highway_route_l",AppResources.drawable.navi_result_detail_icon_highway_route_l);
        iconResIds.put("navi_result_detail_icon_highway_route_s",AppResources.drawable.navi_result_detail_icon_highway_route_s);
        iconResIds.put("navi_result_detail_icon_road_route_S",AppResources.drawable.navi_result_detail_icon_road_route_s);
    }

    /**
     * Compares the active context's current configuration, not the newConfig argument, with the
     * stored baseline through ScreenInfo.isScreenConfigChanged.
     */
    public static synchronized void onConfigurationChanged(Configuration newConfig) {

        Configuration nc = MapApplication.getInstance().getActiveContext().getResources().getConfiguration();

        if (ScreenInfo.isScreenConfigChanged(lastConfiguration, nc)) {

            // Clears sheets, images and decoded bitmaps together, so later lookups reload
            // everything under the new configuration. bitmapCache is null-checked because
            // clearBitmapCache may have dropped it.
            symbolSheets.clear();
            imageCache.clear();

            if (bitmapCache != null) {
                bitmapCache.clear();
            }
        }

        // Stores a copy, so later changes to the context's live Configuration object do not alter
        // the baseline; the baseline updates on every call, changed or not.
        lastConfiguration = new Configuration(nc);
    }

    /**
     * Lazily recreates the map after clearBitmapCache. It is not synchronized itself and is only
     * called from synchronized methods of this class.
     */
    private static HashMap<String, Bitmap> getBitmapCache() {

        if (bitmapCache == null) {
            bitmapCache = new HashMap<String, Bitmap>();
        }
        return bitmapCache;
    }
}
