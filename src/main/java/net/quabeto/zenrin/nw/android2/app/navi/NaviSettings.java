/*
 * Holds navigation tuning values read from PreferenceCache, each loaded on the first getter call
 * and then kept in a static volatile field paired with a loaded flag. Values that vary by road
 * type live in arrays indexed by road type, with keys built from that type's string. Road speed
 * coefficients are converted from percents into factors, colours are stored as components and
 * packed on each read, and voice volume strings are clamped to 0..100. Every member is static.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import app.display.RenderCanvas;

public abstract class NaviSettings {
  
  // per road type caches, indexed by road type
  private static volatile int[] rerouteMetersCache = new int[Navi.ROAD_TYPE_STRING_MAPPING_TABLE.length];
  private static volatile boolean[] rerouteMetersLoaded = new boolean[Navi.ROAD_TYPE_STRING_MAPPING_TABLE.length];
  private static volatile int[] rerouteCountCache = new int[Navi.ROAD_TYPE_STRING_MAPPING_TABLE.length];
  private static volatile boolean[] rerouteCountLoaded = new boolean[Navi.ROAD_TYPE_STRING_MAPPING_TABLE.length];
  private static volatile int[] offRouteCache = new int[Navi.ROAD_TYPE_STRING_MAPPING_TABLE.length];
  private static volatile boolean[] offRouteLoaded = new boolean[Navi.ROAD_TYPE_STRING_MAPPING_TABLE.length];

  /**
   * Each loaded flag guards its matching value field, and every getter writes the value before
   * setting the flag.
   */
  private static volatile boolean
    noMovementLimitLoaded = false,
    vehicleInvalidNotification = false,
    vehicleInvalidLoaded = false,
    simulateNotification = false,
    simulateNotificationLoaded = false,
    rerouteFlagAlways = false,
    rerouteFlagAlwaysLoaded = false,
    rerouteToastShown = false,
    rerouteToastShownLoaded = false,
    rerouteDifMinLoaded = false,
    rerouteToGoalDistanceLoaded = false,
    rerouteLastProposalDistanceLoaded = false,
    rerouteNextGuideDistanceHighwayLoaded = false,
    rerouteNextGuideDistanceNormalLoaded = false,
    rerouteDivisionDistanceRoadLoaded = false,
    rerouteDivisionDistanceHighwayLoaded = false,
    sapaInfoDispUnknown = false,
    sapaInfoDispUnknownLoaded = false,
    sapaPoiDispScaleLoaded = false,
    sapaGetIntervalLoaded = false,
    sapaDeleteIntervalLoaded = false,
    sapaDeleteUpdateNotCheck = false,
    sapaDeleteUpdateNotCheckLoaded = false,
    movingCarSpeedDisp = false,
    movingCarSpeedDispLoaded = false,
    landmarkGoalDistanceLoaded = false,
    landmarkGoalNoteTextBold = false,
    landmarkGoalNoteTextBoldLoaded = false,
    landmarkGoalTextSizeLoaded = false,
    landmarkGoalLineWidthLoaded = false,
    landmarkGoalNoteColorLoaded = false,
    landmarkGoalFrameWidthLoaded = false,
    landmarkGoalFrameColorLoaded = false;
  
  /**
   * These initializers equal the getters' fallbacks, but every getter loads before returning its
   * field, so they are replaced on first use; noMovementLimit has no initializer.
   */
  private static volatile int
    noMovementLimit,
    rerouteDifMin = 5,
    rerouteToGoalDistance = 10*1000,
    rerouteLastProposalDistance = 50*1000,
    rerouteNextGuideDistanceHighway = 2200,
    rerouteNextGuideDistanceNormal = 800,
    rerouteDivisionDistanceRoad = 500,
    rerouteDivisionDistanceHighway = 2000,
    sapaPoiDispScale = 23000,
    sapaGetIntervalMinute = 2,
    sapaDeleteIntervalMinute = 30,
    landmarkGoalDistance = 45,
    landmarkGoalTextSize = 12,
    landmarkGoalLineWidth = 3,
    landmarkGoalNoteR = 0x20,
    landmarkGoalNoteG = 0x40,
    landmarkGoalNoteB = 0x80,
    landmarkGoalFrameWidth = 3,
    landmarkGoalFrameR = 0xFF,
    landmarkGoalFrameG = 0xFF,
    landmarkGoalFrameB = 0xFF;

  /**
   * The getter returns this instance itself, so a caller that writes into it changes what every
   * later caller gets.
   */
  private static final float[] roadSpeedCoefficients = new float[21];
  private static volatile boolean roadSpeedCoefficientsLoaded = false;
  
  /**
   * Null until loaded, and also after loading when the stored text does not parse.
   */
  private static volatile String
    voiceVolumeSmaller = null,
    voiceVolumeSmallest = null;
  private static volatile boolean
    voiceVolumeSmallerLoaded = false,
    voiceVolumeSmallestLoaded = false;
  
  
  /**
   * Pattern used throughout: once the flag is set the cached field is returned; otherwise
   * PreferenceCache is read once, the value stored, then the flag set. No method clears a flag, so
   * these getters never reread a key. Two threads that miss the flag together both read and store
   * the key.
   */
  static boolean isMovingCarSpeedDisp() {
    if (movingCarSpeedDispLoaded) {
      return movingCarSpeedDisp;
    }
    boolean x = PreferenceCache.getCachedBoolean("v2220_disp_moving_car_speed");
    movingCarSpeedDisp = x;
    movingCarSpeedDispLoaded = true;
    return x;
  }
  
  /**
   * Booleans are read through getCachedBoolean with no fallback given here; what an absent key
   * yields is left to PreferenceCache.
   */
  static boolean isSapaDeleteUpdateNotCheck() {
    if (sapaDeleteUpdateNotCheckLoaded) {
      return sapaDeleteUpdateNotCheck;
    }
    boolean x = PreferenceCache.getCachedBoolean("v2100_sapa_info_delete_update_not_check");
    sapaDeleteUpdateNotCheck = x;
    sapaDeleteUpdateNotCheckLoaded = true;
    return x;
  }

  static boolean isSapaInfoDispUnknown() {
    if (sapaInfoDispUnknownLoaded) {
      return sapaInfoDispUnknown;
    }
    boolean x = PreferenceCache.getCachedBoolean("v2100_sapa_info_disp_unknown");
    sapaInfoDispUnknown = x;
    sapaInfoDispUnknownLoaded = true;
    return x;
  }
    
  static boolean isLandmarkGoalNoteTextBold() {
    if (landmarkGoalNoteTextBoldLoaded) {
      return landmarkGoalNoteTextBold;
    }
    boolean x =PreferenceCache.getCachedBoolean("v2320_navi_search_landmark_goal_note_text_bold");
    landmarkGoalNoteTextBold = x;
    landmarkGoalNoteTextBoldLoaded = true;
    return x;
  }
  
  static boolean isRerouteConsiderToastShown() {
    if (rerouteToastShownLoaded) {
      return rerouteToastShown;
    }
    boolean x = PreferenceCache.getCachedBoolean("v1800_navi_traffic_consider_reroute_disp_toast");
    rerouteToastShown = x;
    rerouteToastShownLoaded = true;
    return x;
  }
  
  static boolean isRerouteFlagAlways() {
    if (rerouteFlagAlwaysLoaded) {
      return rerouteFlagAlways;
    }
    boolean x = PreferenceCache.getCachedBoolean("v1800_navi_traffic_consider_reroute_flag_always");
    rerouteFlagAlways = x;
    rerouteFlagAlwaysLoaded = true;
    return x;
  }

  
  public static boolean isSimulateNotification() {
    if (simulateNotificationLoaded) {
      return simulateNotification;
    }
    boolean x = PreferenceCache.getCachedBoolean("v1800_navi_notification_on_simulate");
    simulateNotification = x;
    simulateNotificationLoaded = true;
    return x;
  }
  
  /**
   * The fallback passed is 60*2*60, which is 7200.
   */
  public static int getNoMovementDetectionLimit() {
    if (noMovementLimitLoaded) {
      return noMovementLimit;
    }
    int x = PreferenceCache.getIntOrDefault("v1800_navi_notification_no_movement_detection_limit", 60*2*60);
    noMovementLimit = x;
    noMovementLimitLoaded = true;
    return x;
  }
  
  public static float[] getRoadSpeedCoefficients() {
    if (roadSpeedCoefficientsLoaded) {
      return roadSpeedCoefficients;
    }
    // only road types 8 to 18 are configurable, the others stay at 100 percent
    for (int i = 0; i < 21; i++) {
      int percent = 100;
      if (i >= 8 && i <= 18) {
        percent = PreferenceCache.getIntOrDefault(
          "v2330_navi_road_speed_coefficient_percent_type_" + i, 100);
      }
      // Dividing by 100f keeps the fraction; integer division would turn 80 into 0.
      roadSpeedCoefficients[i] = percent / 100f;
    }
    
    roadSpeedCoefficientsLoaded = true;
    return roadSpeedCoefficients;
  }
  /**
   * Keys are "navi_", the road type string, "_", then a suffix such as off_route_m_v1500.
   */
  private static String roadTypeKeyPrefix(int roadType) {
    return "navi_" + NaviDisplayUtil.getRoadTypeString(roadType) + "_";
  }
  static int getSapaDeleteUpdateInterval() {
    if (sapaDeleteIntervalLoaded) {
      return sapaDeleteIntervalMinute;
    }
    int i = PreferenceCache.getIntOrDefault("v2100_sapa_info_delete_update_interval_minute", 30);
    sapaDeleteIntervalMinute = i;
    sapaDeleteIntervalLoaded = true;
    return i;
  }
  
  static int getSapaGetInterval() {
    if (sapaGetIntervalLoaded) {
      return sapaGetIntervalMinute;
    }
    int i = PreferenceCache.getIntOrDefault("v2100_sapa_info_get_interval_minute", 2);
    sapaGetIntervalMinute = i;
    sapaGetIntervalLoaded = true;
    return i;
  }
  
  static int getSapaPoiDispScale() {
    if (sapaPoiDispScaleLoaded) {
      return sapaPoiDispScale;
    }
    int i = PreferenceCache.getIntOrDefault("v2100_sapa_info_poi_disp_scale", 23000);
    sapaPoiDispScale = i;
    sapaPoiDispScaleLoaded = true;
    return i;
  }
  
  static int getLandmarkGoalDistance() {
    if (landmarkGoalDistanceLoaded) {
      return landmarkGoalDistance;
    }
    int i = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_distance", 45);
    landmarkGoalDistance = i;
    landmarkGoalDistanceLoaded = true;
    return i;
  }
  
  /**
   * The three components are cached rather than the packed value, so the loaded path packs them
   * again with alpha 255 on each call; the fallbacks 32, 64 and 128 match the initializers.
   */
  static int getLandmarkGoalNoteColor() {
    if (landmarkGoalNoteColorLoaded) {
      return RenderCanvas.packArgb(landmarkGoalNoteR, landmarkGoalNoteG, landmarkGoalNoteB, 255);
    }
    int r = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_r", 32);
    landmarkGoalNoteR = r;
    int g = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_g", 64);
    landmarkGoalNoteG = g;
    int b = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_b", 128);
    landmarkGoalNoteB = b;
    landmarkGoalNoteColorLoaded = true;
    return RenderCanvas.packArgb(r, g, b, 255);
  }
  
  /**
   * Same scheme as the note colour, with every component falling back to 255.
   */
  static int getLandmarkGoalFrameColor() {
    if (landmarkGoalFrameColorLoaded) {
      return RenderCanvas.packArgb(landmarkGoalFrameR, landmarkGoalFrameG, landmarkGoalFrameB, 255);
    }
    int r = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_frame_r", 255);
    landmarkGoalFrameR = r;
    int g = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_frame_g", 255);
    landmarkGoalFrameG = g;
    int b = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_frame_b", 255);
    landmarkGoalFrameB = b;
    landmarkGoalFrameColorLoaded = true;
    return RenderCanvas.packArgb(r, g, b, 255);
  }
  
  static int getLandmarkGoalFrameWidth() {
    if (landmarkGoalFrameWidthLoaded) {
      return landmarkGoalFrameWidth;
    }
    int i = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_frame_w", 3);
    landmarkGoalFrameWidth = i;
    landmarkGoalFrameWidthLoaded = true;
    return i;
  }
  
  static int getLandmarkGoalLineWidth() {
    if (landmarkGoalLineWidthLoaded) {
      return landmarkGoalLineWidth;
    }
    int i = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_line_w", 3);
    landmarkGoalLineWidth = i;
    landmarkGoalLineWidthLoaded = true;
    return i;
  }
  
  static int getLandmarkGoalTextSize() {
    if (landmarkGoalTextSizeLoaded) {
      return landmarkGoalTextSize;
    }
    int i = PreferenceCache.getIntOrDefault("v2320_navi_search_landmark_goal_note_text_size", 12);
    landmarkGoalTextSize = i;
    landmarkGoalTextSizeLoaded = true;
    return i;
  }
  
  /**
   * The reroute getters share one int pattern and differ only in key and fallback, for example
   * 2200 here and 800 for normal roads.
   */
  static int getRerouteNextGuideDistanceHighway() {
    if (rerouteNextGuideDistanceHighwayLoaded) {
      return rerouteNextGuideDistanceHighway;
    }
    int x = PreferenceCache.getIntOrDefault("v1800_navi_traffic_consider_reroute_next_guide_distance_highway", 2200);
    rerouteNextGuideDistanceHighway = x;
    rerouteNextGuideDistanceHighwayLoaded = true;
    return x;
  }
  
  static int getRerouteNextGuideDistanceNormal() {
    if (rerouteNextGuideDistanceNormalLoaded) {
      return rerouteNextGuideDistanceNormal;
    }
    int x = PreferenceCache.getIntOrDefault("v1800_navi_traffic_consider_reroute_next_guide_distance_normal_way", 800);
    rerouteNextGuideDistanceNormal = x;
    rerouteNextGuideDistanceNormalLoaded = true;
    return x;
  }
  
  static int getRerouteDifMin() {
    if (rerouteDifMinLoaded) {
      return rerouteDifMin;
    }
    int x = PreferenceCache.getIntOrDefault("v1800_navi_traffic_consider_reroute_dif_min", 5);
    rerouteDifMin = x;
    rerouteDifMinLoaded = true;
    return x;
  }
  
  static int getRerouteDivisionDistanceHighway() {
    if (rerouteDivisionDistanceHighwayLoaded) {
      return rerouteDivisionDistanceHighway;
    }
    int i = PreferenceCache.getIntOrDefault("v1800_navi_traffic_consider_reroute_division_distance_highway", 2000);
    rerouteDivisionDistanceHighway = i;
    rerouteDivisionDistanceHighwayLoaded = true;
    return i;
  }
  static int getRerouteDivisionDistanceRoad() {
    if (rerouteDivisionDistanceRoadLoaded) {
      return rerouteDivisionDistanceRoad;
    }
    int x = PreferenceCache.getIntOrDefault("v1800_navi_traffic_consider_reroute_division_distance_road", 500);
    rerouteDivisionDistanceRoad = x;
    rerouteDivisionDistanceRoadLoaded = true;
    return x;
  }

  static int getRerouteLastProposalDistance() {
    if (rerouteLastProposalDistanceLoaded) {
      return rerouteLastProposalDistance;
    }
    int x = PreferenceCache.getIntOrDefault("v1800_navi_traffic_consider_reroute_last_proposal_distance", 50*1000);
    rerouteLastProposalDistance = x;
    rerouteLastProposalDistanceLoaded = true;
    return x;
  }
  
  static int getRerouteToGoalDistance() {
    if (rerouteToGoalDistanceLoaded) {
      return rerouteToGoalDistance;
    }
    int x = PreferenceCache.getIntOrDefault("v1800_navi_traffic_consider_reroute_to_goal_distance", 10*1000);
    rerouteToGoalDistance = x;
    rerouteToGoalDistanceLoaded = true;
    return x;
  }
  
  /**
   * roadType indexes the arrays directly, so a value outside 0 to table length minus one throws
   * ArrayIndexOutOfBoundsException before any preference is read. getInt is called with no
   * fallback.
   */
  static int getOffRouteMeters(int roadType) {
    if (offRouteLoaded[roadType]) {
      return offRouteCache[roadType];
    }
    int x = PreferenceCache.getInt(roadTypeKeyPrefix(roadType) + "off_route_m_v1500");
    offRouteCache[roadType] = x;
    offRouteLoaded[roadType] = true;
    return x;
  }
  
  static int getRerouteCount(int roadType) {
    if (rerouteCountLoaded[roadType]) {
      return rerouteCountCache[roadType];
    }
    int x = PreferenceCache.getInt(roadTypeKeyPrefix(roadType) + "reroute_count_v2220");
    rerouteCountCache[roadType] = x;
    rerouteCountLoaded[roadType] = true;
    return x;
  }
  
  static int getRerouteMeters(int roadType) {
    if (rerouteMetersLoaded[roadType]) {
      // Cached per index, so a value loaded for one road type says nothing about the others.
      return rerouteMetersCache[roadType];
    }
    int x = PreferenceCache.getInt(roadTypeKeyPrefix(roadType) + "reroute_m_v2220");
    rerouteMetersCache[roadType] = x;
    rerouteMetersLoaded[roadType] = true;
    return x;
  }
  
  /**
   * The text is parsed only to clamp it: 100 or more becomes "100", 0 or less becomes "0", and
   * anything between keeps its own text, so "45.5" stays "45.5". Text that does not parse is
   * cached as null, and null is then returned on every call without rereading.
   */
  public static String getVoiceVolumeSmaller() {
    if (voiceVolumeSmallerLoaded) {
      return voiceVolumeSmaller;
    }
    String x = PreferenceCache.getCachedString("v2340_voice_guidance_volume_smaller","");
    try {
      float v = Float.parseFloat(x);
      if (v >= 100) {
        x = "100";
      } else if (v <= 0) {
        x = "0";
      }
    } catch (NumberFormatException e) {
      x = null;
    }
    // The text, not the parsed number, is what gets cached.
    voiceVolumeSmaller = x;
    voiceVolumeSmallerLoaded = true;
    return x;
  }
  
  /**
   * Same clamping and null caching as getVoiceVolumeSmaller, on its own key.
   */
  public static String getVoiceVolumeSmallest() {
    if (voiceVolumeSmallestLoaded) {
      return voiceVolumeSmallest;
    }
    String x = PreferenceCache.getCachedString("v2340_voice_guidance_volume_smallest","");
    try {
      float v = Float.parseFloat(x);
      if (v >= 100) {
        x = "100";
      } else if (v <= 0) {
        x = "0";
      }
    } catch (NumberFormatException e) {
      x = null;
    }
    voiceVolumeSmallest = x;
    voiceVolumeSmallestLoaded = true;
    return x;
  }
  
  /**
   * Read once through getCachedBoolean and cached like the other flags.
   */
  public static boolean isVehicleInvalidNotification() {
    if (vehicleInvalidLoaded) {
      return vehicleInvalidNotification;
    }
    boolean x = PreferenceCache.getCachedBoolean("v1800_navi_notification_for_vehicle_invalid");
    vehicleInvalidNotification = x;
    vehicleInvalidLoaded = true;
    return x;
  }
}
