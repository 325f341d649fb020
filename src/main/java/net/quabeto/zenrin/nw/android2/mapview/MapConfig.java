/*
 * Gives the map code settings that are read once and then cached. Each getter returns its volatile
 * field when its loaded flag is set. Otherwise it reads one PreferenceCache key, stores the
 * result, sets the flag and returns it. No code here clears a flag, so the first call of each
 * getter fixes its value for the rest of the process. The two URL getters differ: they pick one of
 * two app resource strings based on a shared verification flag.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import app.display.MapImage;
import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.PreferenceCache;

/** マップで使う設定を提供する */
public abstract class MapConfig {
    /**
     * Background pattern tiled under the map (MapView's background.png); null fills the background colour.
     */
    public static MapImage pattern;

    /**
     * 交通規制表示
     */
    // キャッシュ
    private static volatile boolean noRoadNameEnabled = false;
    // キャッシュ済フラグ
    private static volatile boolean noRoadNameLoaded = false;
    // 読み込み
    public static boolean isNoRoadName() {
        // Fast path. The value is written before the flag, so a thread that sees the flag true on
        // this volatile read also sees the stored value.
        if (noRoadNameLoaded) {
            return noRoadNameEnabled;
        }
        // Overwrites the false initializer with whatever the lookup returns. The getter never
        // returns the initializer itself, because the flag is false until this line has run.
        noRoadNameEnabled = PreferenceCache.getCachedBoolean("v2250_traffic_regulation_no_road_name");
        noRoadNameLoaded = true;
        return noRoadNameEnabled;
    }

    // キャッシュ
    private static volatile boolean level3Enabled = true;
    // キャッシュ済フラグ
    private static volatile boolean level3Loaded = false;
    // 読み込み
    public static boolean isLevel3() {
        if (level3Loaded) {
            return level3Enabled;
        }
        // The field starts true, but this getter never returns that start value: the first call
        // replaces it with the preference read here before the flag is set.
        level3Enabled = PreferenceCache.getCachedBoolean("v2500_traffic_regulation_disp_level3");
        level3Loaded = true;
        return level3Enabled;
    }

    // キャッシュ
    private static volatile boolean itsmoNaviEnabled = true;
    // キャッシュ済フラグ
    private static volatile boolean itsmoNaviLoaded = false;
    // 読み込み
    public static boolean isItsmoNavi() {
        if (itsmoNaviLoaded) {
            return itsmoNaviEnabled;
        }
        // As in isLevel3, the true initializer is replaced on first call, so the returned value
        // always comes from this key.
        itsmoNaviEnabled = PreferenceCache.getCachedBoolean("v2500_traffic_regulation_disp_itsmonavi");
        itsmoNaviLoaded = true;
        return itsmoNaviEnabled;
    }

    // キャッシュ
    private static volatile boolean dialogOverEnabled = false;
    // キャッシュ済フラグ
    private static volatile boolean dialogOverLoaded = false;
    // 読み込み
    public static boolean isTrafficRegulationDialogOver() {
        if (dialogOverLoaded) {
            return dialogOverEnabled;
        }
        // Same load-once pattern; the result is fixed after the first call.
        dialogOverEnabled = PreferenceCache.getCachedBoolean("v2250_traffic_regulation_dialog_over");
        dialogOverLoaded = true;
        return dialogOverEnabled;
    }

    // キャッシュ
    private static volatile boolean noRoadTypeCodeEnabled = false;
    // キャッシュ済フラグ
    private static volatile boolean noRoadTypeCodeLoaded = false;
    // 読み込み
    public static boolean isNoRoadTypeCode() {
        if (noRoadTypeCodeLoaded) {
            return noRoadTypeCodeEnabled;
        }
        noRoadTypeCodeEnabled = PreferenceCache.getCachedBoolean("v2250_traffic_regulation_no_road_type_code");
        noRoadTypeCodeLoaded = true;
        return noRoadTypeCodeEnabled;
    }

    // キャッシュ
    private static volatile boolean noTrafficDistanceEnabled = false;
    // キャッシュ済フラグ
    private static volatile boolean noTrafficDistanceLoaded = false;
    // 読み込み
    public static boolean isNoTrafficDistance() {
        if (noTrafficDistanceLoaded) {
            return noTrafficDistanceEnabled;
        }
        // Same load-once pattern for its own key; later preference changes are not picked up.
        noTrafficDistanceEnabled = PreferenceCache.getCachedBoolean("v2250_traffic_regulation_no_traffic_distance");
        noTrafficDistanceLoaded = true;
        return noTrafficDistanceEnabled;
    }

    // キャッシュ
    private static volatile boolean pointNameLineOverEnabled = false;
    // キャッシュ済フラグ
    private static volatile boolean pointNameLineOverLoaded = false;
    // 読み込み
    public static boolean isPointNameLineOver() {
        if (pointNameLineOverLoaded) {
            return pointNameLineOverEnabled;
        }
        pointNameLineOverEnabled = PreferenceCache.getCachedBoolean("v2250_traffic_regulation_point_name_line_over");
        pointNameLineOverLoaded = true;
        return pointNameLineOverEnabled;
    }

    /////////////////////////////////
    /**
     * メモリロギング
     */
    // キャッシュ
    private static volatile boolean memoryLoggingEnabled = false;
    // キャッシュ済フラグ
    private static volatile boolean memoryLoggingLoaded = false;
    // 読み込み
    public static boolean isMemoryLogging() {
        if (memoryLoggingLoaded) {
            return memoryLoggingEnabled;
        }
        // Read on first call only; a change to the logging preference needs a new process to take
        // effect here.
        memoryLoggingEnabled = PreferenceCache.getCachedBoolean("map_logging_memory_info");
        memoryLoggingLoaded =true;
        return memoryLoggingEnabled;
    }

    /////////////////////////////////
    /**
     * FLP 位置表示テスト
     */
    // キャッシュ
    private static volatile boolean flpTestDispLocationEnabled = false;
    // キャッシュ済フラグ
    private static volatile boolean flpTestDispLocationLoaded = false;
    // 読み込み
    public static boolean isFlpTestDispLocation() {
        if (flpTestDispLocationLoaded) {
            return flpTestDispLocationEnabled;
        }
        flpTestDispLocationEnabled = PreferenceCache.getCachedBoolean("v1630_flp_test_disp_location");
        flpTestDispLocationLoaded =true;
        return flpTestDispLocationEnabled;
    }

    /////////////////////////////////
    /**
     * 住宅地図関連
     */
    // 住宅地図有効化待ち時間[ミリ秒]のキャッシュ
    private static volatile int housingMapEnableInterval = 210 * 60 * 1000;
    // キャッシュ済フラグ
    private static volatile boolean housingMapEnableIntervalLoaded = false;
    // 読み込み
    public static int getHousingMapEnableIntervalMillis() {
        if (housingMapEnableIntervalLoaded) {
            return housingMapEnableInterval;
        }
        // The preference holds minutes, with 210 passed as the lookup default. It is converted to
        // milliseconds, e.g. 210 * 60 * 1000 = 12,600,000, which also equals the field's
        // initializer.
        int min = PreferenceCache.getIntOrDefault("v2220_disp_last_housing_map_enable_min", 210);
        housingMapEnableInterval = min * 60 * 1000;
        housingMapEnableIntervalLoaded =true;
        return housingMapEnableInterval;
    }

    // map_enable_latlng のキャッシュ
    private static volatile boolean mapEnableLatLng = false;
    // キャッシュ済フラグ
    private static volatile boolean mapEnableLatLngLoaded = false;
    // 読み込み
    static boolean isMapEnableLatLng() {
        // Package-private, unlike the other getters, so only code in this package can read it.
        if (mapEnableLatLngLoaded) {
            return mapEnableLatLng;
        }
        mapEnableLatLng = PreferenceCache.getCachedBoolean("map_enable_latlng");
        mapEnableLatLngLoaded =true;
        return mapEnableLatLng;
    }

    // 住宅地図エリア判定ピクセルのキャッシュ
    private static volatile int housingMapCheckAreaPixel = 100;
    // キャッシュ済フラグ
    private static volatile boolean housingMapCheckAreaPixelLoaded = false;
    // 読み込み
    public static int getHousingMapCheckAreaPixel() {
        if (housingMapCheckAreaPixelLoaded) {
            return housingMapCheckAreaPixel;
        }
        // 100 is passed as the lookup default and is also the initializer, so the fallback and the
        // pre-load value agree.
        housingMapCheckAreaPixel = PreferenceCache.getIntOrDefault("v2200_housing_map_check_area_pixel", 100);
        housingMapCheckAreaPixelLoaded =true;
        return housingMapCheckAreaPixel;
    }

    // 住宅地図表示スケールのキャッシュ
    private static volatile int housingMapDispScale = 50830;
    // キャッシュ済フラグ
    private static volatile boolean housingMapDispScaleLoaded = false;
    // 読み込み
    public static int getHousingMapDispScale() {
        if (housingMapDispScaleLoaded) {
            return housingMapDispScale;
        }
        // 50830 serves as both the lookup default and the initializer; the start-scale getter
        // below uses the same number under a different key.
        housingMapDispScale = PreferenceCache.getIntOrDefault("v2210_housing_map_disp_scale_1", 50830);
        housingMapDispScaleLoaded =true;
        return housingMapDispScale;
    }

    // 住宅地図開始スケールのキャッシュ
    private static volatile int housingMapStartScale = 50830;
    // キャッシュ済フラグ
    private static volatile boolean housingMapStartScaleLoaded = false;
    // 読み込み
    public static int getHousingMapStartScale() {
        if (housingMapStartScaleLoaded) {
            return housingMapStartScale;
        }
        housingMapStartScale = PreferenceCache.getIntOrDefault("v2210_housing_map_start_scale_car_bicycle", 50830);
        housingMapStartScaleLoaded =true;
        return housingMapStartScale;
    }

    /////////////////////////////////
    /**
     * 信号機
     */
    // 信号機サイズ変更パーセントのキャッシュ
    private static volatile int signalSymbolSizePercent;
    // キャッシュ済フラグ
    private static volatile boolean signalSymbolSizePercentLoaded = false;
    // 読み込み
    public static int getSignalSymbolSizePercent() {
        if (signalSymbolSizePercentLoaded) {
            return signalSymbolSizePercent;
        }
        // Uses getInt with no default argument. The field's implicit 0 is never returned before
        // this read, because the flag is still false.
        signalSymbolSizePercent = PreferenceCache.getInt("v2110_map_signal_symbol_change_size_percent");
        signalSymbolSizePercentLoaded = true;
        return signalSymbolSizePercent;
    }

    /////////////////////////////////
    
    /**
     * GPS測位状態取得
     */
    private static volatile boolean alwaysGpsStatusGet = false;
    /**
     * Loaded flag for alwaysGpsStatusGet; it follows the same read-once pattern as the other
     * flags.
     */
    private static volatile boolean alwaysGpsStatusGetLoaded = false;
    public static boolean isAlwaysGpsStatusGet() {
        if (alwaysGpsStatusGetLoaded) {
            return alwaysGpsStatusGet;
        }
        alwaysGpsStatusGet = PreferenceCache.getCachedBoolean("v2110_always_gps_status_get");
        alwaysGpsStatusGetLoaded = true;
        return alwaysGpsStatusGet;
    }
    
    /////////////////////////////////
    
    /**
     * 地図コマンドのURL
     *   地図データを取得するURLを選択できる
     */
    private static volatile String mapCommandUrl = MapApplication.getInstance().getResources().getString(AppResources.string.URL_MAP_CMDN);
    /**
     * The URL field initializer runs when MapConfig is first initialized, so
     * MapApplication.getInstance() must already return the application by then. The getter
     * re-resolves the URL on its first call.
     */
    private static volatile boolean mapCommandUrlLoaded = false;
    public static String getMapCommandUrl() {
        if (mapCommandUrlLoaded) {
            return mapCommandUrl;
        }

        // 検証用フラグの読み込み
        if (PreferenceCache.getCachedBoolean("v2300_get_map_data_verification")) {
            mapCommandUrl = MapApplication.getInstance().getResources().getString(AppResources.string.URL_MAP_CMDN_VERIFICATION);
        } else {
            mapCommandUrl = MapApplication.getInstance().getResources().getString(AppResources.string.URL_MAP_CMDN);
        }
        mapCommandUrlLoaded = true;
        return mapCommandUrl;
    }

    /**
     * mapTextLineのURL
     *   地図データを取得するURLを選択できる
     */
    private static volatile String mapTextLineUrl = MapApplication.getInstance().getResources().getString(AppResources.string.URL_MAP_TEXT_LINE);
    private static volatile boolean mapTextLineUrlLoaded = false;
    public static String getMapTextLineUrl() {
        if (mapTextLineUrlLoaded) {
            return mapTextLineUrl;
        }

        // 検証用フラグの読み込み
        if (PreferenceCache.getCachedBoolean("v2300_get_map_data_verification")) {
            mapTextLineUrl = MapApplication.getInstance().getResources().getString(AppResources.string.URL_MAP_TEXT_LINE_VERIFICATION);
        } else {
            mapTextLineUrl = MapApplication.getInstance().getResources().getString(AppResources.string.URL_MAP_TEXT_LINE);
        }
        mapTextLineUrlLoaded = true;
        return mapTextLineUrl;
    }

    /**
     * 拡張地図データ境界テスト表示
     */
    // キャッシュ
    private static volatile boolean dataBoundEnabled = false;
    // キャッシュ済フラグ
    private static volatile boolean dataBoundLoaded = false;
    // 読み込み
    public static boolean isDataBoundTest() {
        // Same load-once pattern; this value is read from its own test-display key.
        if (dataBoundLoaded) {
            return dataBoundEnabled;
        }
        dataBoundEnabled = PreferenceCache.getCachedBoolean("v2320_test_disp_extension_map_data_bound");
        dataBoundLoaded = true;
        return dataBoundEnabled;
    }

    /**
     * 拡張地図名称境界テスト表示
     */
    private static volatile boolean nameBoundEnabled = false;
    private static volatile boolean nameBoundLoaded = false;
    // 読み込み
    public static boolean isNameBoundTest() {
        // Same load-once pattern as isDataBoundTest, using the name-bound key.
        if (nameBoundLoaded) {
            return nameBoundEnabled;
        }
        nameBoundEnabled = PreferenceCache.getCachedBoolean("v2320_test_disp_extension_map_name_bound");
        nameBoundLoaded = true;
        return nameBoundEnabled;
    }
}
