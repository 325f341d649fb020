/*
 * Finds which indoor area contains a map coordinate and returns that area's floor layout as JSON,
 * and can also push the layout into the map controller. Area rectangles are kept in SecureStorage
 * as one comma-separated string of id:top:left:bottom:right entries, built either from a bundled
 * XML resource or from a newer server response. Each area's floor detail is stored separately as
 * JSON under a bbox_ plus id key, and serializeBoxes writes both forms. Lookups prefer the server
 * list over the XML list, parse each entry's rectangle and detail JSON only when first needed, and
 * keep the results on shared AreaEntry objects. Lookups match nothing until initBoxes or
 * updateBoxes has stored a list, in this run or an earlier one.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import app.geo.CoordUtil;
import app.geo.MapController;
import app.geo.TileCache;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import app.selroren.SecureStorage;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.firstcontact.FcBoundingBox;
import net.quabeto.zenrin.nw.android2.firstcontact.FcBoundingBoxData;
import net.quabeto.zenrin.nw.android2.firstcontact.FcBoundingBoxDetailList;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * エリアバウンドデータキャッシュ.
 */
public abstract class AreaBoundCache {
    /**
     * Single shared holder. Only its two fields are ever reassigned; the holder itself is never
     * replaced, so every caller reads the same object.
     */
    private static volatile CacheHolder cache = new CacheHolder();

    /**
     * Two lists are kept: xmlBoxes comes from the bundled XML resource and boxes from a server
     * update. lookupAreaDetail uses boxes whenever it is available and falls back to xmlBoxes.
     */
    static class CacheHolder {

        AreaEntry[] xmlBoxes;
        AreaEntry[] boxes;
    }

    /**
     * エリアバウンドデータ.
     */
    static class AreaBoundData {

        /**
         * Built once per entry by findAreaBound. compiledBounds stays null until applyBounds first
         * runs for this data.
         */
        AreaBound[] areas; //エリア情報一覧
        TileCache.Tile[] compiledBounds; //コンパイル済みバウンド情報
    }

    /**
     * エリア情報.
     */
    static class AreaBound {

        int areaId; //エリアID
        /**
         * Area corners keep the order they have in the JSON and are passed unchanged to
         * TileCache.Tile in applyBounds.
         */
        int lon0; //エリア左下経度
        int lon1; //エリア右上経度
        int lat0; //エリア左下緯度
        int lat1; //エリア右上緯度
        FloorBound[] floors; //フロア情報一覧
    }

    /**
     * フロア情報.
     */
    static class FloorBound {

        int level; //レベル
        String floorNum; //フロアナンバー
        /**
         * lon0 to lat1 keep the raw JSON order. The grid fields hold the corners sorted into min
         * and max and passed through CoordUtil, and only the grid fields are used for hit testing.
         */
        int lon0; //フロア左下経度
        int lon1; //フロア右上経度
        int lat0; //フロア左下緯度
        int lat1; //フロア右上緯度
        int gridLon0; //グリッド変換済み左下経度
        int gridLat0; //グリッド変換済み左下緯度
        int gridLon1; //グリッド変換済み右上経度
        int gridLat1; //グリッド変換済み右上緯度
    }

    /**
     * キャッシュ済みバウンドエントリ.
     */
    static class AreaEntry {

        /**
         * Every field except boundsString starts null. On the first lookup, parsedBounds is filled
         * from boundsString, detailJson from SecureStorage and areaBound by findAreaBound, so
         * later lookups skip that work.
         */
        CachedBound parsedBounds; //パース済みバウンド情報
        String detailJson; //詳細JSON
        String boundsString; //バウンド文字列
        AreaBoundData areaBound; //エリアバウンドデータ
    }

    /**
     * パース済みバウンド情報.
     */
    static class CachedBound {

        /**
         * Built from boundsString in lookupAreaDetail, with corners already converted by
         * CoordUtil.unwrapLon and unwrapLat.
         */
        int areaId; //エリアID
        int gridLon0; //左下経度（グリッド）
        int gridLat0; //左下緯度（グリッド）
        int gridLon1; //右上経度（グリッド）
        int gridLat1; //右上緯度（グリッド）
    }

    /**
     * バウンド文字列からエリアを検索.
     */
    private static AreaBoundData findAreaBound(AreaEntry entry, String detailJson,
            int lon, int lat) {
        // Parses the area's floor JSON into AreaBoundData at most once per entry. It then returns
        // that data when any floor rectangle of any area touches the given point, which the caller
        // has already unwrapped; otherwise, or on any JSON error, it returns null.
        try {
            JSONObject root = new JSONObject(detailJson);
            // A result built earlier is reused, so the detailJson passed in is not rebuilt into
            // objects a second time for this entry.
            AreaBoundData boundData = entry.areaBound;

            // Without an AreaBound key nothing is built and null is returned.
            if (boundData == null && root.has("AreaBound")) {
                JSONArray areaBounds = root.getJSONArray("AreaBound");
                int areaCount = areaBounds.length();
                boundData = new AreaBoundData();
                boundData.areas = new AreaBound[areaCount];

                for (int i = 0; i < areaCount; i++) {
                    AreaBound area = new AreaBound();
                    JSONObject areaObj = areaBounds.getJSONObject(i);
                    JSONArray bounds = areaObj.getJSONArray("Bound");
                    area.areaId = areaObj.getInt("area_id");
                    area.lon0 = areaObj.getInt("area_lon0");
                    area.lat0 = areaObj.getInt("area_lat0");
                    area.lon1 = areaObj.getInt("area_lon1");
                    area.lat1 = areaObj.getInt("area_lat1");
                    int boundCount = bounds.length();
                    area.floors = new FloorBound[boundCount];

                    for (int j = 0; j < boundCount; j++) {
                        JSONObject boundObj = bounds.getJSONObject(j);
                        FloorBound floor = new FloorBound();
                        floor.level = boundObj.getInt("level");
                        floor.floorNum = boundObj.getString("floor_num");
                        int lon0 = boundObj.getInt("lon0");
                        int lat0 = boundObj.getInt("lat0");
                        int lon1 = boundObj.getInt("lon1");
                        int lat1 = boundObj.getInt("lat1");
                        // Corners are ordered so the 0 values are the smaller ones: lon0=500 and
                        // lon1=300 give swappedLon0=300 and swappedLon1=500.
                        int swappedLon0 = (lon0 < lon1) ? lon0 : lon1;
                        int swappedLat0 = (lat0 < lat1) ? lat0 : lat1;
                        int swappedLon1 = (lon0 > lon1) ? lon0 : lon1;
                        int swappedLat1 = (lat0 > lat1) ? lat0 : lat1;
                        int gridLon0 = CoordUtil.unwrapLon(swappedLon0);
                        int gridLat0 = CoordUtil.unwrapLat(swappedLat0);
                        int gridLon1 = CoordUtil.unwrapLon(swappedLon1);
                        int gridLat1 = CoordUtil.unwrapLat(swappedLat1);
                        // The raw corners are kept unsorted for applyBounds, which hands them to
                        // the map controller.
                        floor.lon0 = lon0;
                        floor.lat0 = lat0;
                        floor.lon1 = lon1;
                        floor.lat1 = lat1;
                        floor.gridLon0 = gridLon0;
                        floor.gridLat0 = gridLat0;
                        floor.gridLon1 = gridLon1;
                        floor.gridLat1 = gridLat1;
                        area.floors[j] = floor;
                    }

                    boundData.areas[i] = area;
                }

                // Stored only after every area has parsed. An exception partway leaves
                // entry.areaBound null, so the next lookup parses again.
                entry.areaBound = boundData;
            }

            if (boundData != null) {
                AreaBound[] areas = boundData.areas;

                for (AreaBound area : areas) {
                    FloorBound[] floors = area.floors;

                    for (FloorBound floor : floors) {
                        // Only floor rectangles are tested here, not the area corners, and the
                        // whole data is returned as soon as one floor matches.
                        boolean touches = TileCache.touchesRect(lon, lat,
                                floor.gridLon0, floor.gridLat0,
                                floor.gridLon1, floor.gridLat1);
                        if (touches) {
                            return boundData;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * 座標からエリアバウンドJSONを取得.
     */
    public static String getAreaBoundJson(int lat, int lon) {
        // Returns a JSON object whose Bound key holds the floors of the first area in the matched
        // detail, or the empty string when no area matches or anything fails.
        String detailJson = "";
        try {
            // flags 1 makes lookupAreaDetail leave the map controller's tile array untouched.
            String json = lookupAreaDetail(lat, lon, 1);
            if (json == null) {
                return "";
            }
            // Each detail written by serializeBoxes holds a one-element AreaBound array, so index
            // 0 is that area.
            JSONArray bounds = new JSONObject(json).getJSONArray("AreaBound")
                    .getJSONObject(0).getJSONArray("Bound");
            JSONObject wrapper = new JSONObject();
            wrapper.put("Bound", bounds);
            detailJson = wrapper.toString();
        } catch (Exception ignored) {
        }
        return detailJson;
    }

    /**
     * エリアディテール検索.
     */
    public static String lookupAreaDetail(int lat, int lon, int flags) {
        // mapCtrl is fetched first because the failure path also clears its tile array.
        MapController mapCtrl = MapApplication.getNaviSession();
        String detailJson = null;
        AreaBoundData boundData = null;
        try {
            /* エリア検索 */
            AreaEntry[] entries = loadBoxes();
            // The server-updated list wins. The XML-derived list is read only when no server list
            // is cached or stored.
            if (entries == null) {
                entries = loadXmlBoxes();
            }
            if (entries != null) {
                // The query point is converted once, with the same CoordUtil functions used for
                // the stored rectangles, so both sides are compared in the same units.
                int unwrappedLon = CoordUtil.unwrapLon(lon);
                int unwrappedLat = CoordUtil.unwrapLat(lat);
                for (AreaEntry entry : entries) {
                    int areaId;
                    int gridLon0;
                    int gridLat0;
                    int gridLon1;
                    int gridLat1;
                    int resolvedLon0;
                    int resolvedLat0;
                    int resolvedLon1;
                    int resolvedLat1;
                    // Fast path for a rectangle parsed on an earlier lookup.
                    if (entry.parsedBounds != null) {
                        areaId = entry.parsedBounds.areaId;
                        gridLon0 = entry.parsedBounds.gridLon0;
                        gridLat0 = entry.parsedBounds.gridLat0;
                        gridLon1 = entry.parsedBounds.gridLon1;
                        gridLat1 = entry.parsedBounds.gridLat1;

                        resolvedLon0 = gridLon0;
                        resolvedLat0 = gridLat0;
                        resolvedLon1 = gridLon1;
                        resolvedLat1 = gridLat1;
                    } else {
                        String boundsStr = entry.boundsString;
                        // Example entry 12:354000:1395000:353000:1396000 gives id 12, lat1 354000
                        // (top), lon0 1395000, lat0 353000 (bottom) and lon1 1396000. A malformed
                        // entry throws, and the catch below makes the whole lookup return null.
                        String[] parts = boundsStr.split(":");


                        // 形式: ID:上端緯度:左端経度:下端緯度:右端経度
                        int boundsLat1 = Integer.parseInt(parts[1]);
                        int boundsLat0 = Integer.parseInt(parts[3]);
                        int boundsLon0 = Integer.parseInt(parts[2]);
                        int boundsLon1 = Integer.parseInt(parts[4]);

                        int cachedBoxes = CoordUtil.unwrapLon(boundsLon0);
                        gridLat0 = CoordUtil.unwrapLat(boundsLat0);
                        gridLon0 = cachedBoxes;
                        resolvedLat0 = gridLat0;
                        gridLon1 = CoordUtil.unwrapLon(boundsLon1);
                        gridLat1 = CoordUtil.unwrapLat(boundsLat1);
                        CachedBound parsedBound = new CachedBound();
                        parsedBound.areaId = Integer.parseInt(parts[0]);
                        parsedBound.gridLon0 = gridLon0;
                        parsedBound.gridLat0 = gridLat0;
                        parsedBound.gridLon1 = gridLon1;
                        parsedBound.gridLat1 = gridLat1;
                        // Storing the parsed rectangle on the shared entry means each boundsString
                        // is split only once per loaded list.
                        entry.parsedBounds = parsedBound;
                        resolvedLon0 = gridLon0;
                        resolvedLat0 = gridLat0;
                        resolvedLon1 = gridLon1;
                        resolvedLat1 = gridLat1;
                        areaId = parsedBound.areaId;
                    }
                    // This cheap area-rectangle test runs before any storage read or JSON parsing;
                    // entries that do not contain the point are skipped.
                    boolean inBounds = TileCache.containsRect(unwrappedLon, unwrappedLat,
                            resolvedLon0, resolvedLat0, resolvedLon1, resolvedLat1);
                    if (!inBounds) {
                        continue;
                    }
                    // 既にjson文字列が読み込まれて作成されているものがあるかチェック
                    detailJson = entry.detailJson;
                    if (detailJson == null) {
                        // 保存済みのjson文字列を取得
                        detailJson = SecureStorage.getDecryptedValueIn(
                                "bbox_" + Integer.toString(areaId), "tica_area_detail3");
                        // Stored on the entry even when null, so a missing detail is read from
                        // storage again on the next lookup.
                        entry.detailJson = detailJson;
                    }
                    if (detailJson != null) {
                        // An area rectangle can contain the point while no floor rectangle touches
                        // it; the loop then moves on to the next entry.
                        boundData = findAreaBound(entry, detailJson, unwrappedLon, unwrappedLat);
                        if (boundData != null) {
                            // The first matching entry wins, so list order decides between
                            // overlapping areas.
                            break;
                        }
                    }
                }
            }
            // 該当エリアがなければnullを返す
            if (boundData == null) {
                detailJson = null;
            }
        } catch (Exception ignored) {
            // On any exception the result is null and, unless flags is 1, the map loses its
            // current tile array.
            detailJson = null;
            if (flags != 1) {
                mapCtrl.setTileArray(null);
            }
            return detailJson;
        }
        /* 補正処理 */
        if (flags != 1) {
            // When flags is not 1 the result is copied into the map: matched data is compiled and
            // applied, otherwise the tile array is cleared.
            if (boundData != null) {
                try {
                    applyBounds(mapCtrl, boundData);
                } catch (Exception ignored) {
                    mapCtrl.setTileArray(null);
                }
            } else {
                try {
                    mapCtrl.setTileArray(null);
                } catch (Exception ignored) {
                    mapCtrl.setTileArray(null);
                }
            }
        }
        // Returns the full stored detail JSON for the matched area, or null.
        return detailJson;
    }

    /**
     * キャッシュ済みバウンド一覧をロード.
     */
    private static AreaEntry[] loadBoxes() {
        // Returns the cached server list, or else parses the stored string, which parseCachedBoxes
        // also caches. Returns null when nothing is stored.
        AreaEntry[] entries = cache.boxes;
        if (entries == null) {
            String boundsStr = SecureStorage.getDecryptedValueIn("bbox", "tica3");
            if (boundsStr != null) {
                entries = parseCachedBoxes(boundsStr);
            }
        }
        return entries;
    }

    /**
     * 座標からフロアナンバーを取得.
     */
    public static String getFloorNum(int lat, int lon, int level) {
        // Looks up the floors for the point and returns floor_num of the first Bound whose level
        // equals level. Returns the empty string when no area matches, no level matches or
        // anything fails.
        String floorNum = "";
        try {
            String json = getAreaBoundJson(lat, lon);
            if ("".equals(json)) {
                return "";
            }
            JSONArray bounds = new JSONObject(json).getJSONArray("Bound");
            for (int i = 0; i < bounds.length(); i++) {
                JSONObject boundObj = bounds.getJSONObject(i);
                int boundLevel = boundObj.getInt("level");
                if (level == boundLevel) {
                    return boundObj.getString("floor_num");
                }
            }
        } catch (Exception ignored) {
        }
        return floorNum;
    }

    /**
     * 内部XMLからバウンド一覧をロード.
     */
    private static AreaEntry[] loadXmlBoxes() {
        // Same as loadBoxes, but for the XML-derived list stored under bbox_from_xml.
        AreaEntry[] entries = cache.xmlBoxes;
        if (entries == null) {
            String boundsStr = SecureStorage.getDecryptedValueIn("bbox_from_xml", "tica3");
            if (boundsStr != null) {
                entries = parseXmlBoxes(boundsStr);
            }
        }
        return entries;
    }

    public static boolean hasBoxesFromXml() {
        // Reports only whether the XML-derived key exists in storage, not whether it has been
        // parsed.
        return SecureStorage.hasKeyIn("bbox_from_xml", "tica3");
    }

    /**
     * バウンド初期化（XMLから）.
     */
    public static synchronized void initBoxes() {
        // A stored server list takes precedence: it is parsed into the cache and the XML-derived
        // copy is deleted.
        String boundsStr = SecureStorage.getDecryptedValueIn("bbox", "tica3");
        if (boundsStr != null) {
            parseCachedBoxes(boundsStr);
            clearXmlBoxes();
        } else if (SecureStorage.getDecryptedValueIn("bbox_from_xml", "tica3") == null) {
            Resources resources = MapApplication.getInstance().getResources();
            XmlResourceParser parser = resources.getXml(AppResources.xml.tica_bbox);
            // Any Throwable from binding, serializing or storing is swallowed here.
            try {
                FcBoundingBox data = (FcBoundingBox) XmlBinder.bindRoot(parser, new FcBoundingBox(), "tica_bbox");
                if (data != null) {
                    // serializeBoxes also rewrites every per-area detail entry, so the summary
                    // string and the details come from the same data.
                    String json = serializeBoxes(data);
                    SecureStorage.putIn("bbox_from_xml", json, "tica3");
                    parseXmlBoxes(json);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * バウンドデータ更新.
     */
    public static synchronized void updateBoxes(FcBoundingBox data) {
        try {
            // A null or empty response never replaces stored data.
            if (data == null || data.count < 1) {
                return;
            }
            // リクエストで返却されたデータとアプリ内にあるデータのバージョンを比較
            String localVerStr = SecureStorage.getDecryptedValueIn("version", "tica3");
            // With no stored version the local version counts as 0, so any positive remote version
            // is accepted.
            String localVersion = "0";
            if (localVerStr != null) {
                localVersion = localVerStr;
            }

            // A non-numeric version on either side throws and is swallowed, and nothing is
            // written.
            int remoteVer = Integer.parseInt(data.version);
            int localVer = Integer.parseInt(localVersion);

            // Only a strictly newer version is stored: stored 3 and remote 5 updates, while remote
            // 3 against stored 3 does nothing.
            if (remoteVer > localVer) {
                // リクエストで返却された方が最新の場合、各座標の文字列をアプリ内に保存
                String json = serializeBoxes(data);
                // The per-area details were already replaced inside serializeBoxes; after that,
                // version is written, then bbox.
                SecureStorage.putIn("version", data.version, "tica3");
                SecureStorage.putIn("bbox", json, "tica3");
                // Replacing cache.boxes makes the next lookup use the new list, whose entries
                // start with nothing parsed or cached.
                parseCachedBoxes(json);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * バウンドと詳細情報のデータクリア.
     */
    public static synchronized void clearBoxes() {
        // cache.boxes is reset so the next loadBoxes reads storage again; cache.xmlBoxes is left
        // as it is.
        SecureStorage.clearIn("tica3");
        cache.boxes = null;
    }

    /**
     * XML由来バウンドのクリア.
     */
    private static synchronized void clearXmlBoxes() {
        // Called from initBoxes once a server list exists, dropping the XML-derived list from both
        // storage and memory.
        SecureStorage.removeIn("bbox_from_xml", "tica3");
        cache.xmlBoxes = null;
    }

    /**
     * キャッシュ済みエリアの詳細情報のデータクリア.
     */
    public static synchronized void clearStoredAreaDetail() {
        // Clears the tica and tica_area_detail namespaces. The tica_area_detail3 namespace read by
        // lookupAreaDetail is cleared by serializeBoxes.
        SecureStorage.clearIn("tica");
        SecureStorage.clearIn("tica_area_detail");
    }

    /**
     * バウンド文字列をパースしてキャッシュ.
     */
    private static AreaEntry[] parseCachedBoxes(String boxesStr) {
        // Only splits on commas; each entry's rectangle is parsed later, in lookupAreaDetail. An
        // empty string yields one empty entry, which fails to parse there and makes the lookup
        // return null.
        String[] items = boxesStr.split(",");
        AreaEntry[] entries = new AreaEntry[items.length];
        for (int i = 0; i < items.length; i++) {
            entries[i] = new AreaEntry();
            entries[i].boundsString = items[i];
        }
        // Publishing the list here is what lets later loadBoxes calls skip storage.
        cache.boxes = entries;
        return entries;
    }

    /**
     * XMLバウンド文字列をパースしてキャッシュ.
     */
    private static AreaEntry[] parseXmlBoxes(String boxesStr) {
        // Same split as parseCachedBoxes, but the result goes to cache.xmlBoxes.
        String[] items = boxesStr.split(",");
        AreaEntry[] entries = new AreaEntry[items.length];
        for (int i = 0; i < items.length; i++) {
            entries[i] = new AreaEntry();
            entries[i].boundsString = items[i];
        }
        cache.xmlBoxes = entries;
        return entries;
    }

    /**
     * バウンドをマップコントローラに適用.
     */
    private static void applyBounds(MapController mapCtrl, AreaBoundData boundData) {
        try {
            // Compiled tiles are built once per AreaBoundData and reused on later calls for the
            // same entry.
            TileCache.Tile[] compiledBounds = boundData.compiledBounds;
            if (compiledBounds == null) {
                AreaBound[] areaBounds = boundData.areas;
                compiledBounds = new TileCache.Tile[areaBounds.length];
                for (int i = 0; i < areaBounds.length; i++) {
                    AreaBound areaBound = areaBounds[i];
                    int id = areaBound.areaId;
                    int lon0 = areaBound.lon0;
                    int lat0 = areaBound.lat0;
                    int lon1 = areaBound.lon1;
                    int lat1 = areaBound.lat1;
                    FloorBound[] floors = areaBound.floors;
                    int floorCount = floors.length;
                    // One Tile per area, sized by its floor count, then filled slot by slot with
                    // each floor's raw corners and floor number.
                    compiledBounds[i] = new TileCache.Tile(id, lon0, lat0, lon1, lat1, floorCount);
                    for (int j = 0; j < floorCount; j++) {
                        FloorBound floor = floors[j];
                        int level = floor.level;
                        int fLon0 = floor.lon0;
                        int fLat0 = floor.lat0;
                        int fLon1 = floor.lon1;
                        int fLat1 = floor.lat1;
                        String floorNum = floor.floorNum;
                        compiledBounds[i].setItem(j, level, fLon0, fLat0, fLon1, fLat1, floorNum);
                    }
                }
                boundData.compiledBounds = compiledBounds;
            }
            // Exceptions are swallowed in this method, so a failure before this call leaves the
            // controller's previous tile array in place.
            mapCtrl.setTileArray(compiledBounds);
        } catch (Exception ignored) {
        }
    }

    /**
     * バウンドデータをシリアライズ.
     */
    private static synchronized String serializeBoxes(FcBoundingBox data) throws JSONException {
        // Every stored per-area detail is wiped first, so after this call only areas in data have
        // detail entries.
        SecureStorage.clearIn("tica_area_detail3");

        StringBuilder result = new StringBuilder();

        for (FcBoundingBoxData item : data.data) {
            // The same key that lookupAreaDetail reads: bbox_ plus the area id.
            String detailKey = "bbox_" + item.area_id;


            // 領域の上端緯度、左端経度、下端緯度、右端経度を取得。大小が逆なものをSwapしとく
            int areaLat0 = item.area_lat0;
            int areaLat1 = item.area_lat1;
            // Latitudes end up largest first and longitudes smallest first, giving the
            // id:top:left:bottom:right layout that lookupAreaDetail parses. For example, lat0
            // 353000 and lat1 354000 are swapped to 354000 then 353000.
            if(areaLat0 <= areaLat1) {
                int tmpLat = areaLat1;
                areaLat1 = areaLat0;
                areaLat0 = tmpLat;
            }
            int areaLon0 = item.area_lon0;
            int areaLon1 = item.area_lon1;

            if(areaLon0 > areaLon1) {
                int tmpLon = areaLon1;
                areaLon1 = areaLon0;
                areaLon0 = tmpLon;
            }

            // 全領域のリスト( 領域ごとの座標群をカンマ区切りで全領域羅列 )
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(item.area_id);
            result.append(":");
            result.append(areaLat0);
            result.append(":");
            result.append(areaLon0);
            result.append(":");
            result.append(areaLat1);
            result.append(":");
            result.append(areaLon1);

            /* AreaBound JSON 生成 */
            JSONObject jsonObj = new JSONObject();
            // The detail JSON keeps the original, unswapped area corners; only the summary string
            // is normalized.
            jsonObj.put("area_id", item.area_id);
            jsonObj.put("area_name_opt", item.area_name_opt);
            jsonObj.put("area_lat0", item.area_lat0);
            jsonObj.put("area_lon0", item.area_lon0);

            jsonObj.put("area_lat1", item.area_lat1);
            jsonObj.put("area_lon1", item.area_lon1);

            JSONArray boundArr = new JSONArray();
            // The order of detail_list becomes the Bound order. That order sets the floor slot
            // indices in applyBounds and decides the first match in getFloorNum.
            for(FcBoundingBoxDetailList detail : item.detail_list){
                JSONObject obj = new JSONObject();
                obj.put("level", detail.level);
                obj.put("floor_num", detail.floor_num);
                obj.put("lat0", detail.lat0);
                obj.put("lon0", detail.lon0);

                obj.put("lat1", detail.lat1);
                obj.put("lon1", detail.lon1);
                boundArr.put(obj);
            }

            jsonObj.put("Bound", boundArr);

            JSONObject detailObj = new JSONObject();
            JSONArray arr = new JSONArray();
            arr.put(jsonObj);
            // Wrapped in a one-element AreaBound array, the shape that findAreaBound parses and
            // getAreaBoundJson reads at index 0.
            detailObj.put("AreaBound", arr);

            // エリアごとにフロア構造をJSON化してセーブ
            SecureStorage.putIn(detailKey, detailObj.toString(), "tica_area_detail3");
        }
        // Comma-joined summary; an empty data list gives an empty string.
        return result.toString();
    }
}
