/*
 * Contract for a route-guidance session that loads a route from XML, runs it live or as a
 * simulation, and reports position, sections and remaining distance. A caller hands it a Handler
 * through setHandler; load results, reroutes, section changes, route matches and arrival come back
 * through that Handler's callbacks. loadNotSetMapPos, loadReroute and loadRegularReroute supply
 * routes, while start, pause, continue_, stop and dispose drive the session. The interface also
 * holds shared constants for road types, direction codes, voice guide types and route-type
 * strings, plus a deprecated Config defaults holder.
 */
package net.quabeto.zenrin.nw.android2.app;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.navi.NaviGuideController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRoute;
import net.quabeto.zenrin.nw.android2.app.navi.RouteBuilder;
import net.quabeto.zenrin.nw.android2.app.navi.RoutePosition;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

public interface Navi {

  /**
   * Road type codes group by thousands: the road kinds sit at 1002 to 1009, the ticket-gate way at
   * 2010, and rail and transfer routes at 3000 to 3004, alongside large classes 1, 2 and 3 below.
   */
  int NAVI_API_ROAD_TYPE_NATIONAL_ROAD = 1002;

  int NAVI_API_ROAD_TYPE_PREFECTURAL_ROAD = 1004;

  int NAVI_API_ROAD_TYPE_MINOR_ROAD = 1009;

  int NAVI_API_ROAD_TYPE_GENERALMAIN_ROAD = 1005;

  int NAVI_API_ROAD_TYPE_TRANSFER_ROUTE = 3002;

  int NAVI_API_ROAD_TYPE_IN_TICKET_GATE_WAY = 2010;
  /** Car大分類. */
  int NAVI_API_ROAD_TYPE_LARGE_CLASS_VIHICLE = 1;
  /** Walk大分類. */
  int NAVI_API_ROAD_TYPE_LARGE_CLASS_WALK = 2;
  /** Train大分類. */
  int NAVI_API_ROAD_TYPE_LARGE_CLASS_TRAIN = 3;

  /**
   * A middle class code, separate from the large classes 1 to 3 above.
   */
  int NAVI_API_ROAD_TYPE_MIDDLE_CLASS_VIHICLE_BICYCLE = 15;

  /** 不明鉄道ルート . */
  int NAVI_API_ROAD_TYPE_UNKNOWN_RAILWAY_ROUTE = 3001;

  /** 鉄道ルート. */
  int NAVI_API_ROAD_TYPE_RAILWAY_ROUTE = 3000;

  /** 移動空路. */
  int NAVI_API_ROAD_TYPE_TRANSFER_AIRPLANE_ROUTE = 3004;


  /** 右方向. */
  int NAVI_API_DIR_CODE_RIGHT = 1;
  /** 左方向. */
  int NAVI_API_DIR_CODE_LEFT = 2;
  /** 右上方向. */
  int NAVI_API_DIR_CODE_UPPER_RIGHT = 3;
  /** 左上方向. */
  int NAVI_API_DIR_CODE_UPPER_LEFT = 4;
  /** 右下方向. */
  int NAVI_API_DIR_CODE_LOWER_RIGHT = 5;
  /** 左下方向. */
  int NAVI_API_DIR_CODE_LOWER_LEFT = 6;
  /** 右折り返し方向. */
  int NAVI_API_DIR_CODE_RIGHT_U_TURN = 8;


  /**
   * Voice guide info types take values 20 to 25, declared here out of numeric order.
   */
  int NAVI_API_VOICE_INFO_TYPE_30KM_SPEED_LIMIT = 24;
  int NAVI_API_VOICE_INFO_TYPE_ACCIDENT_BLACK_SPOT = 25;
  int NAVI_API_VOICE_INFO_TYPE_CRUISING_LANE = 20;
  int NAVI_API_VOICE_INFO_TYPE_TURN_ONLY_LANE = 21;
  int NAVI_API_VOICE_INFO_TYPE_STOP_POINT = 23;
  int NAVI_API_VOICE_INFO_TYPE_MERGE_POINT = 22;

  /**
   * Binary flag: 1 marks a direct operation and 0 marks its absence.
   */
  int NAVI_API_JOIN_FLAG_NOT_DIRECT_OPERATION = 0;
  int NAVI_API_JOIN_FLAG_DIRECT_OPERATION = 1;

  /**
   * 1 marks a lead-in section and 0 marks a section that is not one.
   */
  int NAVI_API_STREET_FLAG_LEAD_IN_SECTION = 1;
  int NAVI_API_STREET_FLAG_NOT_LEAD_IN_SECTION = 0;

  /**
   * Arrival time mode: 0 derives it from speed parameters and 1 from lane data.
   */
  int NAVI_API_PARAM_ARR_TIME_MODE_SPEED_PARAMETER = 0;
  int NAVI_API_PARAM_ARR_TIME_MODE_LANE = 1;


  String ROAD_TYPE_STRING_BICYCLE = "bicycle";
  String ROAD_TYPE_STRING_WALK = "walk";
  String ROAD_TYPE_STRING_CAR = "car";
  String ROAD_TYPE_STRING_CAR_HIGHWAY = "car_highway";
  String ROAD_TYPE_STRING_TRAIN = "train";

  /**
   * Indexed by the ROAD_TYPE_* values 0 to 5, so the order must match them: ROAD_TYPE_BICYCLE = 3
   * gives "bicycle", and both public transport types, 4 and 5, give "train". A new road type needs
   * an entry at its index, or a lookup with it throws ArrayIndexOutOfBoundsException.
   */
  String[] ROAD_TYPE_STRING_MAPPING_TABLE = {
      ROAD_TYPE_STRING_WALK,  //ROAD_TYPE_WALK
      ROAD_TYPE_STRING_CAR,  //ROAD_TYPE_CAR
      ROAD_TYPE_STRING_CAR_HIGHWAY,  //ROAD_TYPE_CAR_HIGHWAY
      ROAD_TYPE_STRING_BICYCLE,  //ROAD_TYPE_BICYCLE
      ROAD_TYPE_STRING_TRAIN,  //ROAD_TYPE_PUBLIC_TRANSPORT_RAILWAY
      ROAD_TYPE_STRING_TRAIN,  //ROAD_TYPE_PUBLIC_TRANSPORT_OTHER
  };

  /** routeタイプ. 徒歩ルート */
  int ROAD_TYPE_WALK = 0;
  /** routeタイプ. 車ルート */
  int ROAD_TYPE_CAR = 1;
  /** routeタイプ. 車ハイウェイルート */
  int ROAD_TYPE_CAR_HIGHWAY = 2;
  /** routeタイプ. 自転車ルート  */
  int ROAD_TYPE_BICYCLE = 3;
  /** routeタイプ. 公共交通機関(鉄道)   */
  int ROAD_TYPE_PUBLIC_TRANSPORT_RAILWAY = 4;
  /** routeタイプ. その他の公共の交通手段   */
  int ROAD_TYPE_PUBLIC_TRANSPORT_OTHER = 5;

  int METER_PER_MS = 40;

  /**
   * A negative sentinel, outside any real speed, marks an unknown speed.
   */
  float NAVI_SPEED_UNKNOWN = -1f;

  /**
   * Kind of session returned by getType: none, live navigation or simulation.
   */
  enum Type { NONE, NAVI, SIMULATE }

  /**
   * Fields start from the *_DEFAULT constants, which are all on; headup starts false, and
   * trafficJamReroute is the string "1" rather than a boolean. config() below returns
   * MapApplication.NaviConfig, not this class.
   */
  @Deprecated
  class Config {
    public static final boolean VIBRATION_DEFAULT = true;
    public static final boolean PARKING_AUTO_DISP_CAR_DEFAULT = true;
    public static final boolean CROSSING_AUTO_LARGE_SCALE_CAR_DEFAULT =
      true;
    public static final String TRAFFIC_JAM_REROUTE_DEFAULT = "1";

    public static final boolean TURN_ONLY_LANE_GUIDE_VOICE_DEFAULT = true;
    public static final boolean MERGE_LANE_GUIDE_VOICE_DEFAULT = true;

    public static final boolean
      TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE_DEFAULT = true;
    public static final boolean STOP_SIGN_GUIDE_VOICE_DEFAULT = true;

    public static final boolean OFTEN_ACCIDENT_POINT_GUIDE_VOICE_DEFAULT =
      true;
    public static final boolean
      SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE_DEFAULT = true;

    public static final boolean ORBIS_GUIDE_VOICE_DEFAULT = true;
    public static final boolean DISP_LANDMARK_GOAL_DEFAULT = true;

    public boolean vibration = VIBRATION_DEFAULT;

    public boolean headup;

    public boolean parking_auto_disp_car = PARKING_AUTO_DISP_CAR_DEFAULT;
    public boolean crossing_auto_large_scale_car =
      CROSSING_AUTO_LARGE_SCALE_CAR_DEFAULT;
    public String trafficJamReroute = TRAFFIC_JAM_REROUTE_DEFAULT;
    public boolean turnOnlyLaneGuideVoice =
      TURN_ONLY_LANE_GUIDE_VOICE_DEFAULT;
    public boolean mergeLaneGuideVoice = MERGE_LANE_GUIDE_VOICE_DEFAULT;

    public boolean trafficJamAndRegulationGuideVoice =
      TRAFFIC_JAM_AND_REGULATION_GUIDE_VOICE_DEFAULT;
    public boolean stopSignGuideVoice = STOP_SIGN_GUIDE_VOICE_DEFAULT;
    public boolean oftenAccidentPointGuideVoice =
      OFTEN_ACCIDENT_POINT_GUIDE_VOICE_DEFAULT;
    public boolean speedLimit30kmPerHourRoadGuideVoice =
      SPEED_LIMIT_30KM_PER_HOUR_ROAD_GUIDE_VOICE_DEFAULT;

    public boolean orbisGuideVoice = ORBIS_GUIDE_VOICE_DEFAULT;
    public boolean dispLandmarkGoal = DISP_LANDMARK_GOAL_DEFAULT;
  }

  /**
   * Returned by the load methods and passed to Handler.onLoad; ERROR_NO_ROUTE is kept apart from
   * the general ERROR.
   */
  enum LoadResult { OK, ERROR, ERROR_NO_ROUTE }

  /**
   * Mutable holder of the current section, speed and direction ints, returned by getStatus.
   */
  class Status {
    public int section;
    public int speed;
    public int dir;
  }

  enum LocationState { EMPTY, GPS }

  /**
   * Returned by getFloorMode.
   */
  enum FloorMode { GPS, OUTSIDE, OUTSIDE_ROUTE }

  /**
   * Sets the receiver for every callback declared in Handler.
   */
  void setHandler(Handler handler);

  FloorMode getFloorMode();

  Type getType();

  boolean isReroute();

  boolean isDrawAkakunCircle();

  NaviGuideController getUI();

  float getDistancePercentage();

  void resetGPSTimeout();

  /**
   * The trailing underscore is needed because continue is a reserved word in Java; pairs with
   * pause() and isPause().
   */
  void continue_();

  boolean isPause();

  void pause();

  void dispose();

  void showCrossing(String crossingImageIndex);

  /** 交差点マーク非表示にさせます. */
  void hideCrossing();

  void start(int offset);

  /**
   * Takes its offset in pixels, unlike the plain int offset that start takes.
   */
  void startCountMovementDistance(int offsetPx);

  void stopCountMovementDistance();

  void stop();

  /**
   * Its isAutoDriving argument has a counterpart in Handler.onLoad, which also receives the
   * LoadResult.
   */
  LoadResult loadNotSetMapPos(String fileName, boolean isAutoDriving);

  /**
   * Takes the route as an XML string, where loadNotSetMapPos takes a file name.
   */
  LoadResult loadReroute(String ichikorekiXml, boolean isManual);

  void loadRegularReroute(String ichikorekiXml);

  void setSectionURL(String fileName);

  boolean isCar();

  @Deprecated
  MapApplication.NaviConfig config();

  Status getStatus();

  boolean isBicycle();

  NaviSection getNaviSection(int sectionSize);

  Section getSectionSummary(int sectionSize);

  Section[] getSectionSummaryAll();

  /**
   * Emulation controls that set or move the current section, guide point offset and distance
   * percentage, set speed, and start or end the emulation.
   */
  void emuSetSection(int i);
  void emuMoveSection(int i);
  void emuMoveGuidePointOffset(int i);
  void emuMoveDistancePercentage(float i);
  void emuSetSpeed(int speed);
  void emuStart();
  void emuTerminate();
  int getSpeedZero();

  int getRoadType(int sectionNo);

  int getNearbyDisplayGuideSectionNo(int direction);

  RoutePosition getRoutePos();

  MapLocation getNaviPos();

  MapLocation getRouteMatchPos();

  NaviRoute getRouteOrEmpty();

  NaviInfo getNaviInfo();

  /** 到着地を取得. */
  GeoPoint getGoal();

  /** 出発地を取得. */
  GeoPoint getStart();

  boolean isStartPos();

  boolean isDisplayGuideSection(int sectionSize);

  float getRestDistance(int sectionSize);

  /**
   * The first six callbacks, reroute through load, receive the Navi itself; the rest carry only
   * their own data.
   */
  interface Handler { void onReroute(Navi navi);

    void onChangeSection(Navi navi);

    void onRouteMatch(Navi navi);

    void onStartNavi(Navi navi);

    void onGoal(Navi navi, boolean ret);

    void onLoad(Navi navi, LoadResult gotNaviXml, boolean isAutoDriving);

    void onLoadRegularReroute(int requestSectonNo, int DefaultRerouteInt,
            int rerouteLocTimeout);

    void onRequestCompanyIcon(String[] companyIconUrl);

    void onAutoParkingDisplay(int width, int height);

    void onOutNearNaviIndoor();

    void onInNearNaviIndoor();

    void onRegularRerouteSameRoute(int dateOffset);

    void onRegularReroute(int sectionNo);

    void onInARNaviAngleRange();

    void onOutARNaviAngleRange();

    void onUnusableCameraARNavi();

    void onOutARNaviDispArea();

    void onOffRouteARNavi();

    void onDisp30KMPerHourRoad();

    void onNotDisp30KMPerHourRoad();

    /**
     * Passes the position as int lat and lon, the costs and distance as strings, and isUseFLPRoute
     * as an int rather than the boolean that isUseFLPRoute() returns.
     */
    void onTrafficConsiderReroute(int lat, int lon, String destination,
            String startCost, String initCost, String distance,
            int isUseFLPRoute, int type);
  }

  boolean isUseFLPRoute();

  RouteBuilder getSearchAlongRouteCarPoint();

  int[] getSimulationNowPlace();

  GeoPoint getSectionPos(int sectionNo);

  GeoPoint getStreetPosWithMeter(int i);

  void forwardIndoorNowSection();
}
