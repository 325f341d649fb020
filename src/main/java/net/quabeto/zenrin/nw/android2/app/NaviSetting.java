/*
 * Keeps navigation settings as short string flags in the "navi_setting" SecureStorage store and
 * pushes them into MapApplication's shared NaviConfig. The setSp wrappers write values and the
 * getSp wrappers read them back. resetSpAndReflectDefaultSetting replaces the whole store, while
 * resetSpDefaultForUpdate fills in only the missing keys. setNaviConfigFromSp snapshots the store,
 * turns each flag into a boolean (or a string, for traffic jam reroute) under a second set of JSON
 * key names, and hands that JSON to setNaviConfig. setNaviConfig applies it on the UI thread, and
 * reflectNaviConfigToApp then refreshes layers of the live navi session.
 */
package net.quabeto.zenrin.nw.android2.app;

import app.geo.MapController;

import app.selroren.SecureStorage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import jp.braromex.navi.MapApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the class needs no instance and keeps no per-instance state; the only
 * shared state it touches is the store and MapApplication's NaviConfig.
 */
public class NaviSetting {

    /**
     * Name of the SecureStorage store that every read, write and clear in this class targets, so
     * all settings live side by side and one clearIn call wipes them together.
     */
    public static final String SP_PREFERENCE_NAME_NAVI_SETTING = "navi_setting";

    /**
     * Source-retention marker with no members; it is discarded at compile time and has no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NAVI_SETTING_SP_KEY {

    }

    /**
     * Keys under which each setting is stored; the values are short strings such as "1" and "0",
     * not booleans, so readers compare them with equals.
     */
    public static final String SP_KEY_LAST_MAP_MODE_WALK = "last_map_mode_walk";
    public static final String SP_KEY_HOUSING_MAP_AUTO_DISP_WALK = "housing_map_auto_disp_walk";
    public static final String SP_KEY_VOICE_GUIDANCE_IN_SILENT_MODE = "voice_guidance_in_silent_mode";
    /**
     * Package-private, like SP_KEY_TRAFFIC_JAM_REROUTE, so only code in this package can name this
     * key directly.
     */
    static final String SP_KEY_GUIDANCE_SOUND_PATTERN = "guidance_sound_pattern";
    public static final String SP_KEY_VIBE_GUIDE = "vibe_guide";
    public static final String SP_KEY_CROSSING_AUTO_LARGE_SCALE_CAR = "crossing_auto_large_scale_car";
    public static final String SP_KEY_PARKING_AUTO_DISP_CAR = "parking_auto_disp_car";
    public static final String SP_KEY_REGULATION_AVOIDANCE = "regulation_avoidance";
    public static final String SP_KEY_AUTO_REROUTE = "auto_reroute";
    public static final String SP_KEY_AUTO_REROUTE_WALK = "auto_reroute_walk";
    public static final String SP_KEY_DISP_GUIDE = "disp_guide";
    public static final String SP_KEY_DISP_KISEKI = "disp_kiseki";
    public static final String SP_KEY_BACKGROUND_NAVI = "background_navi";
    static final String SP_KEY_TRAFFIC_JAM_REROUTE = "traffic_jam_reroute";
    public static final String SP_KEY_VOICE_GUIDANCE_VOLUME = "voice_guidance_volume";
    public static final String SP_KEY_VOICE_GUIDANCE_IN_CALL = "voice_guidance_in_call";
    public static final String SP_KEY_TURN_ONLY_LANE_GUIDE_VOICE = "turn_only_lane_guide_voice";
    public static final String SP_KEY_MERGE_LANE_GUIDE_VOICE = "merge_lane_guide_voice";
    public static final String SP_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE = "traffic_jam_and_regulation_guide_voice";
    public static final String SP_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE = "often_accident_point_guide_voice";
    public static final String SP_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE = "speed_limit_30km_per_hour_road_guide_voice";
    public static final String SP_KEY_STOP_SIGN_GUIDE_VOICE = "stop_sign_guide_voice";
    public static final String SP_KEY_ORBIS_GUIDE_VOICE = "orbis_guide_voice";
    public static final String SP_KEY_DISP_LANDMARK_GOAL = "disp_landmark_goal";

    /**
     * Values for the guidance sound pattern key; the default written on reset, "33", is the same
     * string as SP_VALUE_NAVI_GUIDANCE_SOUND_PATTERN_1.
     */
    public static final String SP_VALUE_NAVI_GUIDANCE_SOUND_PATTERN_3 = "0";
    private static final String SP_VALUE_NAVI_GUIDANCE_SOUND_PATTERN_1 = "33";
    public static final String SP_VALUE_NAVI_GUIDANCE_SOUND_PATTERN_2 = "34";

    /**
     * Values for the voice guidance volume key; the reset default "1" matches
     * SP_VALUE_VOICE_GUIDANCE_VOLUME_DEVICE_VOLUME.
     */
    public static final String SP_VALUE_VOICE_GUIDANCE_VOLUME_DEVICE_VOLUME = "1";
    public static final String SP_VALUE_VOICE_GUIDANCE_VOLUME_SMALLER = "2";
    public static final String SP_VALUE_VOICE_GUIDANCE_VOLUME_SMALLEST = "3";
    public static final String SP_VALUE_VOICE_GUIDANCE_VOLUME_MUTE = "4";

    /**
     * Values for the walking map mode key; the default "1" written on reset matches the normal map
     * value.
     */
    public static final String SP_VALUE_LAST_MAP_MODE_WALK_NORMAL_MAP = "1";
    public static final String SP_VALUE_LAST_MAP_MODE_WALK_HOUSING_MAP = "2";

    /**
     * Values for housing map auto display while walking; the reset default "1" matches
     * SP_VALUE_HOUSING_MAP_AUTO_DISP_WALK_DEFAULT.
     */
    public static final String SP_VALUE_HOUSING_MAP_AUTO_DISP_WALK_DEFAULT = "1";
    public static final String SP_VALUE_HOUSING_MAP_AUTO_DISP_WALK_NO_CHANGE = "2";
    public static final String SP_VALUE_HOUSING_MAP_AUTO_DISP_WALK_AUTO = "3";

    /**
     * Package-private source-retention marker with no members, discarded at compile time like
     * NAVI_SETTING_SP_KEY.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface NAVI_SETTING_SP_VALUE {

    }

    /**
     * On/off strings shared by the boolean settings; convertSpValueToBoolean and the isSp checks
     * treat only "1" as on, so any other non-null stored text reads as off.
     */
    public static final String SP_VALUE_NAVI_SETTING_ON = "1";
    public static final String SP_VALUE_NAVI_SETTING_OFF = "0";
    /**
     * Values for traffic jam reroute, which reach NaviConfig as a string rather than a boolean;
     * SP_VALUE_DEFAULT_TRAFFIC_JAM_REROUTE is SP_VALUE_NAVI_SETTING_ON, whose "1" is the same
     * string as SP_VALUE_TRAFFIC_JAM_REROUTE_SELECT.
     */
    public static final String SP_VALUE_TRAFFIC_JAM_REROUTE_SELECT = "1";
    public static final String SP_VALUE_TRAFFIC_JAM_REROUTE_AUTO = "2";
    public static final String SP_VALUE_TRAFFIC_JAM_REROUTE_NO_SETTING = "3";
    /**
     * Per-key defaults used by the full reset, by the update back-fill and as read fallbacks in
     * setNaviConfigFromSp. Walk auto reroute and the kiseki display default to off; every other
     * on/off default in this run is on.
     */
    private static final String SP_VAULE_DEFAULT_AUTO_REROUTE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_AUTO_REROUTE_WALK = SP_VALUE_NAVI_SETTING_OFF;
    private static final String SP_VALUE_DEFAULT_DISP_GUIDE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_DISP_KISEKI = SP_VALUE_NAVI_SETTING_OFF;
    private static final String SP_VALUE_DEFAULT_TURN_ONLY_LANE_GUIDE_VOICE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_MERGE_LANE_GUIDE_VOICE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_STOP_SIGN_GUIDE_VOICE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_OFTEN_ACCIDENT_POINT_GUIDE_VOICE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_ORBIS_GUIDE_VOICE = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_DISP_LANDMARK_GOAL = SP_VALUE_NAVI_SETTING_ON;
    /**
     * Public, unlike the neighbouring defaults, so code outside this class can read the traffic
     * jam reroute default.
     */
    public static final String SP_VALUE_DEFAULT_TRAFFIC_JAM_REROUTE = SP_VALUE_NAVI_SETTING_ON;
    /**
     * Key names of the JSON that setNaviConfig reads. Several differ from the stored SP_KEY_
     * names, for example "vibration" for SP_KEY_VIBE_GUIDE and "footmark" for SP_KEY_DISP_KISEKI,
     * so setNaviConfigFromSp translates between the two sets.
     */
    private static final String NAVI_CONFIG_KEY_VIBRATION = "vibration";
    private static final String NAVI_CONFIG_KEY_PARKING_AUTO_DISP_CAR = "parking_auto_disp_car";
    private static final String NAVI_CONFIG_KEY_CROSSING_AUTO_LARGE_SCALE_CAR = "crossing_auto_large_scale_car";
    private static final String NAVI_CONFIG_KEY_SETTING_FOOTMARK = "footmark";
    private static final String NAVI_CONFIG_KEY_BACKGROUND_NAVI = "background_navi";
    private static final String NAVI_CONFIG_KEY_TRAFFIC_JAM_REROUTE = "traffic_jam_reroute";
    /**
     * From here the config keys switch to camelCase while the matching SP keys stay snake_case, so
     * a key copied from one set will not match the other.
     */
    private static final String NAVI_CONFIG_KEY_DISP_LANDMARK_GOAL = "dispLandmarkGoal";
    private static final String NAVI_CONFIG_KEY_TURN_ONLY_LANE_GUIDE_VOICE = "turnOnlyLaneGuideVoice";
    private static final String NAVI_CONFIG_KEY_MERGE_LANE_GUIDE_VOICE = "mergeLaneGuideVoice";
    private static final String NAVI_CONFIG_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE = "trafficJamAndRegulationGuideVoice";
    private static final String NAVI_CONFIG_KEY_STOP_SIGN_GUIDE_VOICE = "stopSignGuideVoice";
    private static final String NAVI_CONFIG_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE = "oftenAccidentPointGuideVoice";
    private static final String NAVI_CONFIG_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE = "speedLimit30kmPerHourRoadGuideVoice";
    private static final String NAVI_CONFIG_KEY_ORBIS_GUIDE_VOICE = "orbisGuideVoice";
    /**
     * Defaults for the remaining keys; each one written as a "1" literal holds the same string as
     * SP_VALUE_NAVI_SETTING_ON.
     */
    private static final String SP_VALUE_DEFAULT_VOICE_GUIDANCE_VOLUME = "1";
    private static final String SP_VALUE_DEFAULT_SOUND_PATTERN = "33";
    private static final String SP_VALUE_DEFAULT_VOICE_GUIDANCE_IN_SILENT_MODE = "1";
    private static final String SP_VALUE_DEFAULT_VOICE_GUIDANCE_IN_CALL = "1";
    private static final String SP_VALUE_DEFAULT_LAST_MAP_MODE_WALK = "1";
    private static final String SP_VALUE_DEFAULT_HOUSING_MAP_AUTO_DISP_WALK = "1";
    private static final String SP_VALUE_DEFAULT_VIBE_GUIDE = "1";
    private static final String SP_VALUE_DEFAULT_BACKGROUND_NAVI = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_CROSSING_AUTO_LARGE_SCALE_CAR = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_PARKING_AUTO_DISP_CAR = SP_VALUE_NAVI_SETTING_ON;
    private static final String SP_VALUE_DEFAULT_REGULATION_AVOIDANCE = SP_VALUE_NAVI_SETTING_ON;

    /**
     * Refreshes layers of the running navi session after NaviConfig changes. Nothing is refreshed
     * while conf.debugEnabled is true, which setNaviConfig sets from the "footmark" key, or when
     * MapApplication reports no session.
     */
    private static void reflectNaviConfigToApp(final AbstractActivity activity) {
        MapApplication.NaviConfig conf = MapApplication.getInstance().getNaviConfig();

        if (!conf.debugEnabled && MapApplication.hasNaviSession()) {
            MapController naviSession = MapApplication.getNaviSession();
            // The two checks are independent, so an activity that is a MapActivity and also
            // reports isMapActivity() gets both layer 19 and layer 36 refreshed.
            if(activity.isMapActivity()) {
                naviSession.refreshLayer(19);
            }
            if(activity instanceof MapActivity) {
                naviSession.refreshLayer(36);
            }
        }
    }

    /**
     * Wipes the whole navi_setting store and rewrites it with one default per key in a single JSON
     * write. With isResetServerSetting false it also pushes the sound defaults into
     * VoiceGuidancePlayer and reapplies NaviConfig from the new store; with true, only the stored
     * values change.
     */
    public static void resetSpAndReflectDefaultSetting(final AbstractActivity activity, final boolean isResetServerSetting) {
        // Clearing first also removes keys that are not in the default set below. This call sits
        // outside the try, so anything it throws is not caught here.
        SecureStorage.clearIn(SP_PREFERENCE_NAME_NAVI_SETTING);

        try {
            // Each of the 24 SP_KEY_ constants declared above gets its default in this object, so
            // after a successful reset no key is left unset.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(SP_KEY_VOICE_GUIDANCE_IN_SILENT_MODE, SP_VALUE_DEFAULT_VOICE_GUIDANCE_IN_SILENT_MODE);
            jsonObject.put(SP_KEY_GUIDANCE_SOUND_PATTERN, SP_VALUE_DEFAULT_SOUND_PATTERN);
            jsonObject.put(SP_KEY_VIBE_GUIDE, SP_VALUE_DEFAULT_VIBE_GUIDE);
            jsonObject.put(SP_KEY_CROSSING_AUTO_LARGE_SCALE_CAR, SP_VALUE_DEFAULT_CROSSING_AUTO_LARGE_SCALE_CAR);
            jsonObject.put(SP_KEY_PARKING_AUTO_DISP_CAR, SP_VALUE_DEFAULT_PARKING_AUTO_DISP_CAR);
            jsonObject.put(SP_KEY_REGULATION_AVOIDANCE, SP_VALUE_DEFAULT_REGULATION_AVOIDANCE);
            jsonObject.put(SP_KEY_HOUSING_MAP_AUTO_DISP_WALK, SP_VALUE_DEFAULT_HOUSING_MAP_AUTO_DISP_WALK);
            jsonObject.put(SP_KEY_LAST_MAP_MODE_WALK, SP_VALUE_DEFAULT_LAST_MAP_MODE_WALK);
            jsonObject.put(SP_KEY_AUTO_REROUTE, SP_VAULE_DEFAULT_AUTO_REROUTE);
            jsonObject.put(SP_KEY_AUTO_REROUTE_WALK, SP_VALUE_DEFAULT_AUTO_REROUTE_WALK);
            jsonObject.put(SP_KEY_DISP_GUIDE, SP_VALUE_DEFAULT_DISP_GUIDE);
            jsonObject.put(SP_KEY_DISP_KISEKI, SP_VALUE_DEFAULT_DISP_KISEKI);
            jsonObject.put(SP_KEY_TRAFFIC_JAM_REROUTE, SP_VALUE_DEFAULT_TRAFFIC_JAM_REROUTE);
            jsonObject.put(SP_KEY_BACKGROUND_NAVI, SP_VALUE_DEFAULT_BACKGROUND_NAVI);
            jsonObject.put(SP_KEY_TURN_ONLY_LANE_GUIDE_VOICE, SP_VALUE_DEFAULT_TURN_ONLY_LANE_GUIDE_VOICE);
            jsonObject.put(SP_KEY_MERGE_LANE_GUIDE_VOICE, SP_VALUE_DEFAULT_MERGE_LANE_GUIDE_VOICE);
            jsonObject.put(SP_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE, SP_VALUE_DEFAULT_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE);
            jsonObject.put(SP_KEY_STOP_SIGN_GUIDE_VOICE, SP_VALUE_DEFAULT_STOP_SIGN_GUIDE_VOICE);
            jsonObject.put(SP_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE, SP_VALUE_DEFAULT_OFTEN_ACCIDENT_POINT_GUIDE_VOICE);
            jsonObject.put(SP_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE, SP_VALUE_DEFAULT_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE);
            jsonObject.put(SP_KEY_ORBIS_GUIDE_VOICE, SP_VALUE_DEFAULT_ORBIS_GUIDE_VOICE);
            jsonObject.put(SP_KEY_DISP_LANDMARK_GOAL, SP_VALUE_DEFAULT_DISP_LANDMARK_GOAL);
            jsonObject.put(SP_KEY_VOICE_GUIDANCE_VOLUME, SP_VALUE_DEFAULT_VOICE_GUIDANCE_VOLUME);
            jsonObject.put(SP_KEY_VOICE_GUIDANCE_IN_CALL, SP_VALUE_DEFAULT_VOICE_GUIDANCE_IN_CALL);
            // The whole object is written at once. If building it throws, nothing is written, and
            // the store is left as the clear above left it.
            SecureStorage.putJsonIn(jsonObject.toString(), SP_PREFERENCE_NAME_NAVI_SETTING);

            // This must come after the write, because setNaviConfigFromSp reads the values back
            // from the store rather than from jsonObject.
            if (!isResetServerSetting) {
                VoiceGuidancePlayer.setSoundPattern(SP_VALUE_DEFAULT_SOUND_PATTERN);
                VoiceGuidancePlayer.setVolumeSetting(SP_VALUE_DEFAULT_VOICE_GUIDANCE_VOLUME);
                // The default "1" equals SP_VALUE_NAVI_SETTING_ON, so this passes true.
                VoiceGuidancePlayer.setVoiceGuidanceInCall(SP_VALUE_NAVI_SETTING_ON.equals(SP_VALUE_DEFAULT_VOICE_GUIDANCE_IN_CALL));
                setNaviConfigFromSp(activity);
            }
        } catch (Exception e) {
            // 失敗した場合はクラッシュさせないように無視する
        }

    }

    /**
     * Back-fills only keys whose stored value reads as null and leaves any value already set
     * untouched. SP_KEY_AUTO_REROUTE, SP_KEY_DISP_GUIDE, SP_KEY_DISP_KISEKI and SP_KEY_VIBE_GUIDE
     * are not filled here. Nothing in this method updates NaviConfig or VoiceGuidancePlayer.
     */
    public static void resetSpDefaultForUpdate() {
        if (getSpAutoRerouteWalk() == null) setSpDefaultAutoRerouteWalk();
        if (getSpParkingAutoDispCar() == null) setSpDefaultParkingAutoDispCar();
        if (getSpRegulationAvoidance() == null) setSpDefaultRegulationAvoidance();
        if (getSpHousingMapAutoDispWalk() == null) setSpDefaultHousingMapAutoDispWalk();
        if (getSpLastMapModeWalk() == null) setSpDefaultLastMapModeWalk();
        if (getSpCrossingAutoLargeScaleCar() == null) setSpDefaultCrossingAutoLargeScaleCar();
        if (getSpBackgroundNavi() == null) setSpDefaultBackgroundNavi();
        if (getSpTrafficJamReroute() == null) setSpDefaultTrafficJamReroute();
        if (getSpTurnOnlyLaneGuideVoice() == null) setSpDefaultTurnOnlyLaneGuideVoice();
        if (getSpMergeLaneGuideVoice() == null) setSpDefaultMergeLaneGuideVoice();
        if (getSpTrafficJamAndRegulationGuideVoice() == null) setSpDefaultTrafficJamAndRegulationGuideVoice();
        if (getSpStopSignGuideVoice() == null) setSpDefaultStopSignGuideVoice();
        if (getSpOftenAccidentPointGuideVoice() == null) setSpDefaultOftenAccidentPointGuideVoice();
        if (getSpSpeedLimit30kmPerHourRoadGuideVoice() == null) setSpDefaultSpeedLimit30kmPerHourRoadGuideVoice();
        if (getSpOrbisGuideVoice() == null) setSpDefaultOrbisGuideVoice();
        if (getSpVoiceGuidanceInSilentMode() == null) setSpDefaultVoiceGuidanceInSilentMode();
        if (getSpDispLandmarkGoal() == null) setSpDefaultDispLandmarkGoal();
        if (getSpGuidanceSoundPattern() == null) setSpDefaultGuidanceSoundPattern();
        if (getSpVoiceGuidanceVolume() == null) setSpDefaultVoiceGuidanceVolume();
        if (getSpVoiceGuidanceInCall() == null) setSpDefaultVoiceGuidanceInCall();
    }

    /**
     * Some default setters call the matching setter and others call SecureStorage.putIn directly.
     * Both reach the same store and key with the same value, so the two styles behave alike.
     */
    public static void setSpDefaultVoiceGuidanceInCall() {
        setSpVoiceGuidanceInCall(SP_VALUE_DEFAULT_VOICE_GUIDANCE_IN_CALL);
    }

    public static void setSpDefaultVoiceGuidanceVolume() {
        SecureStorage.putIn(SP_KEY_VOICE_GUIDANCE_VOLUME, SP_VALUE_DEFAULT_VOICE_GUIDANCE_VOLUME, SP_PREFERENCE_NAME_NAVI_SETTING);
    }

    private static void setSpDefaultGuidanceSoundPattern() {
        SecureStorage.putIn(SP_KEY_GUIDANCE_SOUND_PATTERN, SP_VALUE_DEFAULT_SOUND_PATTERN, SP_PREFERENCE_NAME_NAVI_SETTING);
    }

    public static void setSpDefaultVoiceGuidanceInSilentMode() {
        setSpVoiceGuidanceInSilentMode(SP_VALUE_DEFAULT_VOICE_GUIDANCE_IN_SILENT_MODE);
    }

    /**
     * Private setter and default pairs for the lane, hazard and landmark keys. Within this class
     * only resetSpDefaultForUpdate calls the default variants, and those are the only callers of
     * the setters.
     */
    private static void setSpTurnOnlyLaneGuideVoice(final String sp_value) {
        setSp(SP_KEY_TURN_ONLY_LANE_GUIDE_VOICE, sp_value);
    }

    private static void setSpDefaultTurnOnlyLaneGuideVoice() {
        setSpTurnOnlyLaneGuideVoice(SP_VALUE_DEFAULT_TURN_ONLY_LANE_GUIDE_VOICE);
    }

    private static void setSpMergeLaneGuideVoice(final String sp_value) {
        setSp(SP_KEY_MERGE_LANE_GUIDE_VOICE, sp_value);
    }

    private static void setSpDefaultMergeLaneGuideVoice() {
        setSpMergeLaneGuideVoice(SP_VALUE_DEFAULT_MERGE_LANE_GUIDE_VOICE);
    }

    private static void setSpTrafficJamAndRegulationGuideVoice(final String sp_value) {
        setSp(SP_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE, sp_value);
    }

    private static void setSpDefaultTrafficJamAndRegulationGuideVoice() {
        setSpTrafficJamAndRegulationGuideVoice(SP_VALUE_DEFAULT_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE);
    }

    private static void setSpStopSignGuideVoice(final String sp_value) {
        setSp(SP_KEY_STOP_SIGN_GUIDE_VOICE, sp_value);
    }

    private static void setSpDefaultStopSignGuideVoice() {
        setSpStopSignGuideVoice(SP_VALUE_DEFAULT_STOP_SIGN_GUIDE_VOICE);
    }

    private static void setSpOftenAccidentPointGuideVoice(final String sp_value) {
        setSp(SP_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE, sp_value);
    }

    private static void setSpDefaultOftenAccidentPointGuideVoice() {
        setSpOftenAccidentPointGuideVoice(SP_VALUE_DEFAULT_OFTEN_ACCIDENT_POINT_GUIDE_VOICE);
    }

    private static void setSpSpeedLimit30kmPerHourRoadGuideVoice(final String sp_value) {
        setSp(SP_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE, sp_value);
    }

    private static void setSpDefaultSpeedLimit30kmPerHourRoadGuideVoice() {
        setSpSpeedLimit30kmPerHourRoadGuideVoice(SP_VALUE_DEFAULT_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE);
    }

    private static void setSpOrbisGuideVoice(final String sp_value) {
        setSp(SP_KEY_ORBIS_GUIDE_VOICE, sp_value);
    }

    private static void setSpDefaultOrbisGuideVoice() {
        setSpOrbisGuideVoice(SP_VALUE_DEFAULT_ORBIS_GUIDE_VOICE);
    }

    private static void setSpDispLandmarkGoal(final String sp_value) {
        setSp(SP_KEY_DISP_LANDMARK_GOAL, sp_value);
    }

    private static void setSpDefaultDispLandmarkGoal() {
        setSpDispLandmarkGoal(SP_VALUE_DEFAULT_DISP_LANDMARK_GOAL);
    }

    /**
     * Writes through SecureStorage.putIn directly, which is exactly what setSp does, so the effect
     * matches the setSp-based defaults.
     */
    private static void setSpDefaultTrafficJamReroute() {
        SecureStorage.putIn(SP_KEY_TRAFFIC_JAM_REROUTE, SP_VALUE_DEFAULT_TRAFFIC_JAM_REROUTE, SP_PREFERENCE_NAME_NAVI_SETTING);
    }

    private static void setSpDefaultBackgroundNavi() {
        setSp(SP_KEY_BACKGROUND_NAVI, SP_VALUE_DEFAULT_BACKGROUND_NAVI);

    }

    public static void setSpDefaultCrossingAutoLargeScaleCar() {
        setSpCrossingAutoLargeScaleCar(SP_VALUE_DEFAULT_CROSSING_AUTO_LARGE_SCALE_CAR);
    }

    public static void setSpDefaultParkingAutoDispCar() {
        setSpParkingAutoDispCar(SP_VALUE_DEFAULT_PARKING_AUTO_DISP_CAR);
    }

    public static void setSpDefaultRegulationAvoidance() {
        setSpRegulationAvoidance(SP_VALUE_DEFAULT_REGULATION_AVOIDANCE);
    }

    /**
     * Writes "0" (off), unlike most defaults, so walking auto reroute starts disabled after a
     * back-fill.
     */
    private static void setSpDefaultAutoRerouteWalk() {
        setSpAutoRerouteWalk(SP_VALUE_DEFAULT_AUTO_REROUTE_WALK);
    }

    public static void setSpDefaultHousingMapAutoDispWalk() {
        SecureStorage.putIn(SP_KEY_HOUSING_MAP_AUTO_DISP_WALK, SP_VALUE_DEFAULT_HOUSING_MAP_AUTO_DISP_WALK, SP_PREFERENCE_NAME_NAVI_SETTING);
    }

    public static void setSpDefaultLastMapModeWalk() {
        SecureStorage.putIn(SP_KEY_LAST_MAP_MODE_WALK, SP_VALUE_DEFAULT_LAST_MAP_MODE_WALK, SP_PREFERENCE_NAME_NAVI_SETTING);
    }

    /**
     * Single write helper: callers pass an SP_KEY_ constant and a string, and no check is made
     * that the value is one of the SP_VALUE_ constants.
     */
    private static void setSp(String key, String value) {
        SecureStorage.putIn(key, value, SP_PREFERENCE_NAME_NAVI_SETTING);
    }

    /**
     * Reads one key through SecureStorage.getDecryptedValueIn. Callers in this class treat a null
     * result as never stored, which drives both the back-fill in resetSpDefaultForUpdate and the
     * fallbacks in the isSp checks.
     */
    private static String getSp(String key) {
        return SecureStorage.getDecryptedValueIn(key, SP_PREFERENCE_NAME_NAVI_SETTING);
    }

    /**
     * The public getters return the raw stored string, not a boolean; compare it against the
     * SP_VALUE_ constants to interpret it.
     */
    public static String getSpAutoRerouteWalk() {
        return getSp(SP_KEY_AUTO_REROUTE_WALK);
    }

    private static void setSpAutoRerouteWalk(final String sp_value) {
        setSp(SP_KEY_AUTO_REROUTE_WALK, sp_value);
    }

    public static String getSpVoiceGuidanceInSilentMode() {
        return getSp(SP_KEY_VOICE_GUIDANCE_IN_SILENT_MODE);
    }

    public static void setSpVoiceGuidanceInSilentMode(final String sp_value) {
        setSp(SP_KEY_VOICE_GUIDANCE_IN_SILENT_MODE, sp_value);
    }

    public static String getSpParkingAutoDispCar() {
        return getSp(SP_KEY_PARKING_AUTO_DISP_CAR);
    }

    public static void setSpParkingAutoDispCar(final String sp_value) {
        setSp(SP_KEY_PARKING_AUTO_DISP_CAR, sp_value);
    }

    public static String getSpCrossingAutoLargeScaleCar() {
        return getSp(SP_KEY_CROSSING_AUTO_LARGE_SCALE_CAR);
    }

    public static void setSpCrossingAutoLargeScaleCar(final String sp_value) {
        setSp(SP_KEY_CROSSING_AUTO_LARGE_SCALE_CAR, sp_value);
    }

    public static String getSpRegulationAvoidance() {
        return getSp(SP_KEY_REGULATION_AVOIDANCE);
    }

    public static void setSpRegulationAvoidance(final String sp_value) {
        setSp(SP_KEY_REGULATION_AVOIDANCE, sp_value);
    }

    /**
     * The private getters from here on are used only by resetSpDefaultForUpdate's null checks and,
     * for background navi, by isSpBackgroundNaviOn.
     */
    private static String getSpTurnOnlyLaneGuideVoice() {
        return getSp(SP_KEY_TURN_ONLY_LANE_GUIDE_VOICE);
    }

    private static String getSpMergeLaneGuideVoice() {
        return getSp(SP_KEY_MERGE_LANE_GUIDE_VOICE);
    }

    private static String getSpTrafficJamAndRegulationGuideVoice() {
        return getSp(SP_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE);
    }

    private static String getSpStopSignGuideVoice() {
        return getSp(SP_KEY_STOP_SIGN_GUIDE_VOICE);
    }

    private static String getSpOftenAccidentPointGuideVoice() {
        return getSp(SP_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE);
    }

    private static String getSpSpeedLimit30kmPerHourRoadGuideVoice() {
        return getSp(SP_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE);
    }

    private static String getSpOrbisGuideVoice() {
        return getSp(SP_KEY_ORBIS_GUIDE_VOICE);
    }

    private static String getSpDispLandmarkGoal() {
        return getSp(SP_KEY_DISP_LANDMARK_GOAL);
    }

    public static String getSpHousingMapAutoDispWalk() {
        return getSp(SP_KEY_HOUSING_MAP_AUTO_DISP_WALK);
    }

    private static String getSpBackgroundNavi() {
        return getSp(SP_KEY_BACKGROUND_NAVI);
    }

    private static String getSpGuidanceSoundPattern() {
        return getSp(SP_KEY_GUIDANCE_SOUND_PATTERN);
    }

    private static String getSpTrafficJamReroute() {
        return getSp(SP_KEY_TRAFFIC_JAM_REROUTE);
    }

    public static String getSpVoiceGuidanceVolume() {
        return getSp(SP_KEY_VOICE_GUIDANCE_VOLUME);
    }

    public static String getSpVoiceGuidanceInCall() {
        return getSp(SP_KEY_VOICE_GUIDANCE_IN_CALL);
    }

    public static void setSpVoiceGuidanceInCall(final String sp_value) {
        setSp(SP_KEY_VOICE_GUIDANCE_IN_CALL, sp_value);
    }

    public static String getSpLastMapModeWalk() {
        return getSp(SP_KEY_LAST_MAP_MODE_WALK);
    }

    /**
     * A null value, meaning the key was never stored, counts as on; otherwise only "1" is on. For
     * example, "0" gives false and a missing key gives true.
     */
    public static boolean isSpVoiceGuidanceInSilentModeOn() {
        String settingGuidanceInSilentMode = getSpVoiceGuidanceInSilentMode();

        if (settingGuidanceInSilentMode == null) {
            return true;
        } else {
            return settingGuidanceInSilentMode.equals(SP_VALUE_NAVI_SETTING_ON);
        }
    }

    /**
     * Same rule as the silent mode check: a missing key counts as on, which matches
     * SP_VALUE_DEFAULT_REGULATION_AVOIDANCE.
     */
    public static boolean isSpRegulationAvoidance() {
        String settingRegulationAvoidance = getSpRegulationAvoidance();

        if (settingRegulationAvoidance == null) {
            return true;
        } else {
            return settingRegulationAvoidance.equals(SP_VALUE_NAVI_SETTING_ON);
        }
    }

    /**
     * Unlike the two checks above, a missing value reads as off here, because equals is called on
     * the constant with a null argument; this holds even though the reset default is on.
     */
    public static boolean isSpBackgroundNaviOn() {
        return SP_VALUE_NAVI_SETTING_ON.equals(getSpBackgroundNavi());
    }

    /**
     * Looks up key in the snapshot of the store, substitutes defaultValue when the key is absent,
     * and reports true only for "1". Example: with SP_KEY_DISP_KISEKI absent, the default "0"
     * yields false; a stored "2" also yields false.
     */
    private static boolean convertSpValueToBoolean(JSONObject jsonObject, final String key, final String defaultValue) {
        // optString turns non-string values into text, so an integer 1 in the snapshot becomes "1"
        // and counts as on.
        final String spValue = jsonObject.optString(key, defaultValue);
        return SP_VALUE_NAVI_SETTING_ON.equals(spValue);
    }

    /**
     * Applies a JSON of NAVI_CONFIG_KEY_ names to the shared NaviConfig and then refreshes the
     * map. A key absent from the JSON leaves its field unchanged, so callers can send a partial
     * update. The work is posted with runOnUiThread, so it may run after this method returns; it
     * runs at once when the caller is already on the UI thread.
     */
    public static void setNaviConfig(final AbstractActivity activity, final String jsonString) {
        // A null activity drops the whole update, because both the UI thread post and the layer
        // refresh need it.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                // Parsing happens inside the posted task, so a malformed jsonString is caught by
                // the handler below before any field changes.
                JSONObject incomingJsonObject = new JSONObject(jsonString);

                MapApplication.NaviConfig conf = MapApplication.getInstance().getNaviConfig();

                if (incomingJsonObject.has(NAVI_CONFIG_KEY_VIBRATION)) {
                    // optBoolean accepts a JSON boolean or the text "true" or "false"; any other
                    // value, such as a stored-style "1", falls back to the given default, which is
                    // true for most flags here. setNaviConfigFromSp sends real booleans, so its
                    // values pass through as given.
                    conf.vibration = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_VIBRATION, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_PARKING_AUTO_DISP_CAR)) {
                    conf.parking_auto_disp_car = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_PARKING_AUTO_DISP_CAR, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_CROSSING_AUTO_LARGE_SCALE_CAR)) {
                    conf.crossing_auto_large_scale_car = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_CROSSING_AUTO_LARGE_SCALE_CAR, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_TRAFFIC_JAM_REROUTE)) {
                    // Kept as a string, unlike the flags around it; setNaviConfigFromSp passes the
                    // stored text through and uses "1" when the key is absent.
                    conf.trafficJamReroute = incomingJsonObject.optString(NAVI_CONFIG_KEY_TRAFFIC_JAM_REROUTE, SP_VALUE_TRAFFIC_JAM_REROUTE_SELECT);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_TURN_ONLY_LANE_GUIDE_VOICE)) {
                    conf.turnOnlyLaneGuideVoice = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_TURN_ONLY_LANE_GUIDE_VOICE, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_MERGE_LANE_GUIDE_VOICE)) {
                    conf.mergeLaneGuideVoice = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_MERGE_LANE_GUIDE_VOICE, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE)) {
                    conf.trafficJamAndRegulationGuideVoice = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_STOP_SIGN_GUIDE_VOICE)) {
                    conf.stopSignGuideVoice = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_STOP_SIGN_GUIDE_VOICE, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE)) {
                    conf.oftenAccidentPointGuideVoice = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE)) {
                    conf.speedLimit30kmPerHourRoadGuideVoice = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_ORBIS_GUIDE_VOICE)) {
                    conf.orbisGuideVoice = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_ORBIS_GUIDE_VOICE, true);
                }
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_DISP_LANDMARK_GOAL)) {
                    conf.dispLandmarkGoal = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_DISP_LANDMARK_GOAL, true);
                }
                // The "footmark" key, fed from SP_KEY_DISP_KISEKI, sets debugEnabled, which
                // reflectNaviConfigToApp checks before refreshing any layer; its fallback is
                // false, unlike the other flags.
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_SETTING_FOOTMARK)) {
                    conf.debugEnabled = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_SETTING_FOOTMARK, false);
                }
                // The background navi key sets mapEnabled rather than a field named after
                // background navi.
                if (incomingJsonObject.has(NAVI_CONFIG_KEY_BACKGROUND_NAVI)) {
                    conf.mapEnabled = incomingJsonObject.optBoolean(NAVI_CONFIG_KEY_BACKGROUND_NAVI, true);
                }

                // Runs only after all fields are set, so the refresh sees the complete update.
                reflectNaviConfigToApp(activity);
            } catch (Exception e) {
                // 失敗した場合はクラッシュさせないように無視する
            }
        });
    }

    /**
     * Snapshots the whole store as JSON, converts it to NaviConfig key names and values, and
     * passes it to setNaviConfig. Missing entries take the SP_VALUE_DEFAULT_ values, so an empty
     * store yields the reset defaults. Only the 14 NAVI_CONFIG_KEY_ settings are sent; stored keys
     * such as volume, sound pattern and auto reroute are not part of this JSON.
     */
    public static void setNaviConfigFromSp(AbstractActivity activity) {
        JSONObject jsonObject = new JSONObject();

        try {
            String numericSpValues;
            JSONObject spValuesJsonObject;

            // If reading or parsing the store raises a JSONException, an empty object takes its
            // place, so every entry takes its default and the update still goes ahead.
            try {
                numericSpValues = SecureStorage.getAllJsonIn(SP_PREFERENCE_NAME_NAVI_SETTING);
                spValuesJsonObject = new JSONObject(numericSpValues);
            } catch (JSONException e) {
                // fallbackするための例外なのでtry-catchする
                spValuesJsonObject = new JSONObject();
            }

            // Worked example: a store holding vibe_guide "0" gives "vibration": false, and a store
            // without vibe_guide gives true through the default "1".
            jsonObject.put(NAVI_CONFIG_KEY_VIBRATION, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_VIBE_GUIDE, SP_VALUE_DEFAULT_VIBE_GUIDE));
            jsonObject.put(NAVI_CONFIG_KEY_PARKING_AUTO_DISP_CAR, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_PARKING_AUTO_DISP_CAR, SP_VALUE_DEFAULT_PARKING_AUTO_DISP_CAR));
            jsonObject.put(NAVI_CONFIG_KEY_CROSSING_AUTO_LARGE_SCALE_CAR, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_CROSSING_AUTO_LARGE_SCALE_CAR, SP_VALUE_DEFAULT_CROSSING_AUTO_LARGE_SCALE_CAR));
            // Copied as text, not converted, because NaviConfig.trafficJamReroute is a String; an
            // absent key yields "1".
            jsonObject.put(NAVI_CONFIG_KEY_TRAFFIC_JAM_REROUTE, spValuesJsonObject.optString(SP_KEY_TRAFFIC_JAM_REROUTE, SP_VALUE_DEFAULT_TRAFFIC_JAM_REROUTE));
            jsonObject.put(NAVI_CONFIG_KEY_TURN_ONLY_LANE_GUIDE_VOICE, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_TURN_ONLY_LANE_GUIDE_VOICE, SP_VALUE_DEFAULT_TURN_ONLY_LANE_GUIDE_VOICE));
            jsonObject.put(NAVI_CONFIG_KEY_MERGE_LANE_GUIDE_VOICE, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_MERGE_LANE_GUIDE_VOICE, SP_VALUE_DEFAULT_MERGE_LANE_GUIDE_VOICE));
            jsonObject.put(NAVI_CONFIG_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE, SP_VALUE_DEFAULT_TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE));
            jsonObject.put(NAVI_CONFIG_KEY_STOP_SIGN_GUIDE_VOICE, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_STOP_SIGN_GUIDE_VOICE, SP_VALUE_DEFAULT_STOP_SIGN_GUIDE_VOICE));
            jsonObject.put(NAVI_CONFIG_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_OFTEN_ACCIDENT_POINT_GUIDE_VOICE, SP_VALUE_DEFAULT_OFTEN_ACCIDENT_POINT_GUIDE_VOICE));
            jsonObject.put(NAVI_CONFIG_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE, SP_VALUE_DEFAULT_SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE));
            jsonObject.put(NAVI_CONFIG_KEY_ORBIS_GUIDE_VOICE, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_ORBIS_GUIDE_VOICE, SP_VALUE_DEFAULT_ORBIS_GUIDE_VOICE));
            jsonObject.put(NAVI_CONFIG_KEY_DISP_LANDMARK_GOAL, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_DISP_LANDMARK_GOAL, SP_VALUE_DEFAULT_DISP_LANDMARK_GOAL));
            // The kiseki setting becomes the "footmark" flag, which setNaviConfig maps to
            // debugEnabled; its default "0" means false, so layer refreshes stay enabled.
            jsonObject.put(NAVI_CONFIG_KEY_SETTING_FOOTMARK, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_DISP_KISEKI, SP_VALUE_DEFAULT_DISP_KISEKI));
            jsonObject.put(NAVI_CONFIG_KEY_BACKGROUND_NAVI, convertSpValueToBoolean(spValuesJsonObject, SP_KEY_BACKGROUND_NAVI, SP_VALUE_DEFAULT_BACKGROUND_NAVI));

            // All 14 keys that setNaviConfig handles are present in this JSON, so every one of
            // those fields is overwritten, not just the changed ones.
            setNaviConfig(activity, jsonObject.toString());
        } catch (Exception e) {
            // 失敗した場合はクラッシュさせないように無視する
        }
    }
}
