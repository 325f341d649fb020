/*
 * Drives turn-by-turn guidance for one loaded route and keeps the map view, the guide UI and the
 * event handler in step with it. Each load builds a RouteLoader, tears down the old state through
 * resetGuidance and setRoute, and passes the new route to NaviGuideController. The active guidance
 * mode sits in `guidance`, and switchGuidance swaps it between NullNaviMode, RouteTracker (from
 * start) and GuideCursor (from emuStart). getType reads the mode back from whichever of naviState
 * or simState is non-null. Real fixes arrive through PositionListener, while SimulationRunnable
 * posts handleRouteMatch, which updates voice, traffic-jam requests, indoor mode, speed-limit
 * display and map position. Per-route caches and traffic data each have their own lock object.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import android.content.res.Resources;
import android.os.HandlerThread;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.R;

import app.navi.ui.Command;
import navi.location.LocationEventListener;
import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.NaviNotificationController;
import net.quabeto.zenrin.nw.android2.app.PositionManager;
import net.quabeto.zenrin.nw.android2.app.PreferenceCache;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionDisplay;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Condition;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsDataRerouteData;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsDataRerouteNaviData;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsSectionLink;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Icon;
import net.quabeto.zenrin.nw.android2.app.navi.xml.LineDvc;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Result;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPACode2Text;
import net.quabeto.zenrin.nw.android2.app.navi.xml.SAPAMap;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.URL;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Vertex;
import net.quabeto.zenrin.nw.android2.mapview.MapView;
import net.quabeto.zenrin.nw.android2.security.NetworkRequestCancelException;
import net.quabeto.zenrin.nw.android2.util.Clock;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;
import net.quabeto.zenrin.nw.android2.util.MapLocation;
import net.quabeto.zenrin.nw.android2.util.NamedThreadFactory;
import net.quabeto.zenrin.nw.android2.util.XmlBinder;
import app.map.overlay.ItemData;
import navi.probe.TabIconRouteLayer;
import navi.probe.TrackProbeRecorder;
import app.display.ToastUtil;

public class NaviController implements Navi {
	private final NaviGuideController naviUI;
	/**
	 * Set only by start() and cleared by switchGuidance; while non-null getType reports NAVI. It
	 * is volatile because the simulation thread also reads guidance state.
	 */
	private volatile RouteTracker naviState;
	/**
	 * Set by emuStart after switchGuidance has run. SimulationRunnable keeps polling this field
	 * and stops once it no longer holds the cursor that runnable started with.
	 */
	private volatile GuideCursor simState;
	/**
	 * Cleared at the start of every route load and set from outside through setSectionURL.
	 */
	private String sectionUrl;
	/**
	 * Together with movementThreshold and movementStartDist, this is set by
	 * startCountMovementDistance. handleRouteMatch moves the baseline forward each time the route
	 * distance has grown by at least the threshold.
	 */
	private boolean countingMovement;
	private int movementThreshold;
	private float movementStartDist;
	/**
	 * Per-section memo for isDisplayGuideSection: 0 means not yet computed, 1 means display and -1
	 * means hide. setRoute sizes it to the section count, and reads and writes happen under
	 * displayLock.
	 */
	private int[] displayFlags;
	/**
	 * Created lazily in updateAkakunCircle from the route name. It is released and nulled by
	 * resetGuidance, or when VICS becomes unavailable.
	 */
	private TrafficJamVicsTask akakunState;
	/**
	 * Filled on first use by getSapaCodeMap and kept for the life of the controller.
	 */
	private Map sapaCodeMap;
	private GuideTrafficJamVICSRestrictionsSectionLink[] sectionLinks;
	private GuideTrafficJamVICSRestrictionsDataRerouteData trafficJamData;
	private TrackProbeRecorder probe;
	private boolean indoorNear;
	private boolean nearIndoor;
	/**
	 * Ten-entry window of route headings that updateHeading averages into `heading`. It stays null
	 * until the first updateHeading call while a RouteTracker is active.
	 */
	private int[] headingHistory;
	private int heading;
	private long lastHeadingTime;
	/**
	 * Latches that make the 30 km/h voice and display fire once each. showSpeedLimit30 sets them
	 * and clearSpeedLimitFlags clears them, so every onDisp30KMPerHourRoad is matched by a later
	 * onNotDisp30KMPerHourRoad.
	 */
	private boolean speedLimitVoicePlayed;
	private boolean speedLimitDisplayed;
	/**
	 * Single-thread executor that runs SimulationRunnable. switchGuidance shuts it down, and
	 * shutdown does not interrupt a running task.
	 */
	private ExecutorService simExecutor;
	/**
	 * Start time taken from the route's optional start date and time by initStartCalendar.
	 * getCurrentCalendar offsets it during simulation.
	 */
	Calendar startCalendar;
	/**
	 * Remaining time in seconds for the last section, recorded by SimulationRunnable when a
	 * simulation starts. getCurrentCalendar uses it as the zero point for elapsed simulated time.
	 */
	int simOffset;
	private NaviRoute route;
	/**
	 * True only while a RouteLoader is being built, so isLoading can report an in-progress fetch
	 * to other threads.
	 */
	private volatile boolean loading;
	/**
	 * Pause requested through pause() and cleared by continue_(). isPause also counts a stopped UI
	 * as paused.
	 */
	private volatile boolean paused;
	private Navi.Handler handler;
	/**
	 * -1 means no current section. resetSectionNo restores it on every route change and whenever
	 * guidance moves to an earlier section.
	 */
	private int currentSectionNo = -1;
	/**
	 * Advance per simulation tick, passed to GuideCursor.advance. emuSetSpeed stores its argument
	 * times 100.
	 */
	private int simSpeed = 100;
	/**
	 * Memo for getNearbyDisplayGuideSectionNo. setRoute sizes it to the section count, and access
	 * happens under displayLock.
	 */
	private int[] nearbyDisplayCache;
	
	public int getCurrentSectionNo() {
		return currentSectionNo;
	}

	public void setCurrentSectionNo(int no) {
		currentSectionNo = no;
	}

	/**
	 * Comes from the active guidance mode, so the value depends on which mode switchGuidance last
	 * installed.
	 */
	public int getCurrentPosIndex() {
		return guidance.getSectionIndex();
	}
	
	public int getRouteDistance() {
        return routeDistance;
    }
    
    /**
     * Written by updateAkakunCircle as route.measure at the current position. Both
     * getRouteDistance and getRouteDistanceValue return it, and shouldReroute compares it against
     * lastRerouteDist.
     */
    private int routeDistance;

	/**
	 * Location state for the current guidance. resetState empties it, route loads call markGps and
	 * start calls markGpsFixed.
	 */
	private final LocationStateHolder guideState;
	private final PositionListener positionListener;
	/**
	 * One lazily filled slot per road type, indexed by the value getRoadType returns. Its length
	 * follows the road-type mapping table.
	 */
	private final GuidanceThresholds[] roadWidgetCache;
	/**
	 * Never null: the constructor installs a NullNaviMode, and switchGuidance only ever replaces
	 * it with a new non-null mode.
	 */
	private volatile NaviBase guidance;
	/**
	 * Voice-guide state, including the distance to the next guide point that shouldReroute and
	 * shouldShowAkakun read. It is reset whenever the guidance mode changes or the position jumps
	 * backward along the route.
	 */
	private final GuideVoiceBuilder rerouteHelper;
	private final Object displayLock;
	private final Object linksLock;
	private final Object trafficLock;
	/**
	 * Set by the reroute load paths and cleared by start, stop and dispose. While it is true,
	 * PositionListener stops applying fixes, and resetState leaves the map layer untouched.
	 */
	private volatile boolean rerouting;
	/**
	 * Heading overlay. Its getState value tells whether it is currently attached, and
	 * attachOverlay and refreshMap toggle it.
	 */
	private final HeadingArrowOverlay locationTracker;
	private final MapScaleController routeListener;
	private final ParkingCarFollower sectionListener;
	/**
	 * Starts true and is cleared the first time checkTunnelMode finds a nearby qualifying section.
	 * Nothing in this class sets it back.
	 */
	private boolean tunnelChecked;
	
	/**
	 * Registers positionListener with the PositionManager singleton right away, so location
	 * callbacks can arrive before any route is loaded. The handler stays null until setHandler,
	 * and many notify methods dereference it directly, so setHandler must run before guidance
	 * starts.
	 */
	public NaviController(NaviActivity activity) {
		this.currentSectionNo = -1;
		this.simSpeed = 100;
		this.guideState = new LocationStateHolder();
		this.positionListener = new PositionListener();
		this.roadWidgetCache = new GuidanceThresholds[Navi.ROAD_TYPE_STRING_MAPPING_TABLE.length];
		this.guidance = new NullNaviMode(this);
		this.rerouteHelper = new GuideVoiceBuilder();
		this.displayLock = new Object();
		this.linksLock = new Object();
		this.trafficLock = new Object();
		this.naviUI = new NaviGuideController(activity, this);
		PositionManager.getInstance().setLocationListener(this.positionListener);
		this.rerouting = false;
		this.locationTracker = new HeadingArrowOverlay(this);
		this.routeListener = new MapScaleController();
		this.sectionListener = new ParkingCarFollower();
		this.tunnelChecked = true;
	}
	
	/**
	 * Any parse failure returns the default, including a null string. For example, getSpeedLimit
	 * turns "60" into 60 and "abc" or null into -1.
	 */
	private static int parseIntOr(String str, int defaultValue) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * The date is read as year in characters 0-4, month in 4-6 and day in 6-8. The time is read as
	 * hour in 0-2 and minute in 2-4. Seconds are set to zero, and milliseconds keep whatever the
	 * fresh Calendar had. Without route info, or if either string is missing, the start is the
	 * current Tokyo time.
	 */
	private void initStartCalendar() {
		final NaviInfo ni = this.getNaviInfo();
		final Calendar cal = Calendar.getInstance(Locale.JAPAN);
		cal.setTimeZone(CommonUtils.TOKYO_ZONE);
		if (ni == null) {
			this.startCalendar = cal;
			return;
		}
		final String date = ni.start_date_opt;
		final String time = ni.start_time_opt;
		if (date != null && time != null) {
			final int year = Integer.parseInt(date.substring(0, 4));
			// Calendar months are zero-based, so the two-digit month is reduced by one.
			final int month = Integer.parseInt(ni.start_date_opt.substring(4, 6)) - 1;
			final int day = Integer.parseInt(ni.start_date_opt.substring(6, 8));
			final int hour = Integer.parseInt(ni.start_time_opt.substring(0, 2));
			final int min = Integer.parseInt(ni.start_time_opt.substring(2, 4));
			cal.set(year, month, day, hour, min, 0);
			this.startCalendar = cal;
			return;
		}
		this.startCalendar = cal;
	}
	
	static boolean hasNormalDirection(final Section value) {
		return isNormalDirCode(getDirCode(value));
	}
	
	/**
	 * Direction codes 1 through 6 and 8 count as normal. For example, 7 or 0 returns false.
	 */
	private static boolean isNormalDirCode(final int dirCode) {
		return (dirCode >= 1 && dirCode <= 6) || dirCode == 8;
	}
	
	/**
	 * For cars and bicycles, section 0 is skipped and the index moves forward to the nearest
	 * section that displays a guide. The UI is notified only when the section's image URL is null
	 * or differs from the guide text already shown.
	 */
	private void updateRouteImage() {
		final NaviRoute currentRoute = this.route;
		if (currentRoute == null) {
			return;
		}
		int n = this.getCurrentPosIndex();
		if (this.isCar() || this.isBicycle()) {
			if (n < 1) {
				return;
			}
			n = this.getNearbyDisplayGuideSectionNo(n);
		}
		final NaviSection naviSection = currentRoute.getNaviSection(n);
		if (naviSection == null) {
			return;
		}
		final String image_url_opt = naviSection.image_url_opt;
		if (image_url_opt == null || !image_url_opt.equals(this.naviUI.getGuideText())) {
			this.naviUI.notifyReroute(image_url_opt, false);
		}
	}
	
	static int getDirCode(final Section section) {
		return section.dir_code_opt;
	}
	
	/**
	 * The order matters. The location state is emptied first, the probe is finished and its debug
	 * layer removed, and then NullNaviMode is installed, which stops any simulation executor and
	 * clears naviState and simState before the UI resets.
	 */
	private void resetState() {
		this.guideState.setLocationState(Navi.LocationState.EMPTY);
		// A reroute keeps the current map layer so the display does not flash between the old and
		// new route.
		if (!this.rerouting) {
			this.naviUI.refreshMapLayer();
		}
		if (this.probe != null) {
			this.probe.finish();
			this.hideMarker();
			this.probe = null;
		}
		this.switchGuidance(new NullNaviMode(this));
		this.naviUI.resetHighwayFocus();
		this.naviUI.setCrossingHidden(false);
		this.refreshUI();
	}
	
	/**
	 * The route line is redrawn only on a section change, using the next section that displays a
	 * guide.
	 */
	private void showNearbyGuide(final boolean b, final int n) {
		if (!b) {
			return;
		}
		NaviSectionDisplay.updateRouteLine(this, this.getNearbyDisplayGuideSectionNo(n));
	}
	
	/**
	 * A section counts if any of its icons has attr_id 114, 115 or 116. For road type 0 it also
	 * counts if it has voice URLs or a normal direction code. findPrevGuideSection and
	 * findNextGuideSection use this test to step between guide points.
	 */
	private boolean hasSpecialIcon(final NaviRoute routeInfo, final int n) {
		final NaviSection naviSection;
		if ((naviSection = routeInfo.getNaviSection(n)) == null) {
			return false;
		}
		for(int i = 0; i < naviSection.icon.length; ++i) {
			final Icon icon = naviSection.icon[i];
			if (icon.attr_id == 115) {
				return true;
			}
			if (icon.attr_id == 114) {
				return true;
			}
			if (icon.attr_id == 116) {
				return true;
			}
		}
		if (this.getRoadType(n) == 0) {
			if (naviSection.voice_info.url.length > 0) {
				return true;
			}
			final Section sectionSummary = this.getSectionSummary(n);
			if (sectionSummary == null) {
				return false;
			}
			return NaviController.hasNormalDirection(sectionSummary);
		}
		return false;
	}
	
	void refreshUI() {
		this.naviUI.refreshNavi();
	}
	
	/**
	 * The scan finds the first section at or after n that isUnderConstruction accepts, then adds
	 * up the distances of that unbroken run. The limit is 900 if the run starts on road type 2 and
	 * 300 otherwise. For example, a run of 200 and 150 on type 1 reaches 350, which is over 300,
	 * so it returns true.
	 */
	private boolean isNearbyHighSpeedSection(final int n) {
		final Section[] sectionSummaryAll = this.getSectionSummaryAll();
		if (sectionSummaryAll == null) {
			return false;
		}
		final int length = sectionSummaryAll.length;
		if (n >= length) {
			return false;
		}
		int i = n;
		while (i < length && !NaviDisplayUtil.isUnderConstruction(sectionSummaryAll[i])) {
			++i;
		}
		if (i >= length) {
			return false;
		}
		final int limit = this.getRoadType(i) == 2 ? 900 : 300;
		int total = sectionSummaryAll[i].distance;
		if (total > limit) {
			return true;
		}
		// sum up the following consecutive sections of the same kind
		for (int j = i + 1; j < length; ++j) {
			if (!NaviDisplayUtil.isUnderConstruction(sectionSummaryAll[j])) {
				break;
			}
			total += sectionSummaryAll[j].distance;
			if (total > limit) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sections with street_flag 1 are skipped. The first other section decides the result: false
	 * if its category is 4 or its road_type is 2010, true otherwise. The result is true if only
	 * street sections remain and false if i is already past the end.
	 */
	private boolean hasRemainingGuide(int i) {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null || naviInfo.section.length <= i) {
			return false;
		}
		while (i < naviInfo.section.length) {
			if (naviInfo.section[i].street_flag != 1) {
				if (this.getRoadCategory(i) == 4 || naviInfo.section[i].road_type == 2010) {
					return false;
				}
				return true;
			}
			else {
				++i;
			}
		}
		return true;
	}
	
	private static Object handleProxyCall(final Object o, final Method method, final Object[] array) {
		return null;
	}
	
	/**
	 * The RouteLoader constructor does the fetch and parse. A cancelled request maps to ERROR,
	 * LoadRouteFailException maps to ERROR_NO_ROUTE and anything else maps to ERROR. On failure
	 * the previous route and guidance stay untouched, because resetGuidance is never reached.
	 */
	private Navi.LoadResult loadRoute(final String value) {
		this.sectionUrl = null;
		final RouteLoader obj;
		try {
			this.loading = true;
			obj = new RouteLoader(value, NaviController.routeReadSize, this);
		}
		catch (NetworkRequestCancelException obj2) {
			return Navi.LoadResult.ERROR;
		}
		catch (LoadRouteFailException obj3) {
			return Navi.LoadResult.ERROR_NO_ROUTE;
		}
		catch (Throwable t) {
			return Navi.LoadResult.ERROR;
		}
		finally {
			this.loading = false;
		}
		// resetGuidance runs setRoute(null), which shuts down the old route. The second setRoute
		// therefore finds no route left to shut down.
		this.resetGuidance();
		this.setRoute(obj);
		this.guideState.markGps();
		this.refreshUI();
		return this.naviUI.loadRouteNotSetMapPos(obj);
	}
	
	/**
	 * Same failure mapping as loadRoute. On success it sets rerouting before resetGuidance, so
	 * resetState keeps the map layer, and then it hands the route to naviUI.loadRoute instead of
	 * loadRouteNotSetMapPos.
	 */
	private Navi.LoadResult loadRerouteRoute(final String value) {
		this.sectionUrl = null;
		final RouteLoader objs;
		try {
			this.loading = true;
			objs = new RouteLoader(value, NaviController.routeReadSize, this);
		}
		catch (NetworkRequestCancelException objs2) {
			return Navi.LoadResult.ERROR;
		}
		catch (LoadRouteFailException objs3) {
			return Navi.LoadResult.ERROR_NO_ROUTE;
		}
		catch (Throwable t) {
			return Navi.LoadResult.ERROR;
		}
		finally {
			this.loading = false;
		}
		this.rerouting = true;
		this.resetGuidance();
		this.setRoute(objs);
		this.guideState.markGps();
		this.refreshUI();
		return this.naviUI.loadRoute(objs);
	}
	
	/**
	 * Used by the static initializer, so the MapApplication instance must exist before this class
	 * is loaded.
	 */
	private static Resources getResources2() {
		return MapApplication.getInstance().getResources();
	}
	
	/**
	 * With debug enabled, every recorded point is added to a TabIconRouteLayer at id 36, created
	 * on first use. Otherwise that layer is removed each time.
	 */
	private void updateDrawPosition(final MapLocation mapLocation) {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			if (MapApplication.getInstance().getNaviConfig().debugEnabled) {
				TabIconRouteLayer myLocationLayer = (TabIconRouteLayer)mapView.getLayer(36);
				if (myLocationLayer == null) {
					myLocationLayer = new TabIconRouteLayer(1);
					mapView.addLayer(myLocationLayer, 36, 53);
				}
				myLocationLayer.addPoint(mapLocation.point);
			}
			else {
				this.hideMarker();
			}
		}
	}
	
	/**
	 * The marker moves only when the probe is recording and recordLocation does not return -1.
	 */
	private void updateProbeMarker() {
		if (this.probe != null) {
			final MapLocation naviPos = this.getNaviPos();
			if (naviPos != null && this.probe.recordLocation(naviPos) != -1) {
				this.updateDrawPosition(naviPos);
			}
		}
	}
	
	/**
	 * The handler hears only about a change from displayed to not displayed, so repeated calls
	 * send at most one onNotDisp30KMPerHourRoad.
	 */
	private void clearSpeedLimitFlags() {
		if (this.speedLimitVoicePlayed) {
			this.speedLimitVoicePlayed = false;
		}
		if (this.speedLimitDisplayed) {
			this.speedLimitDisplayed = false;
			this.handler.onNotDisp30KMPerHourRoad();
		}
	}
	
	/**
	 * The arguments are the section before and after a simulated jump, then the route distance
	 * before and after it. A section change clears the railway view and the speed-limit latches,
	 * and moving to a lower section also resets currentSectionNo. A drop in distance refreshes the
	 * route layer and resets voice state. For example, moving from section 5 at 1200 to section 3
	 * at 800 triggers both branches.
	 */
	private void onMovementChanged(final int n, final int n2, final float n3, final float n4) {
		if (n != n2) {
			this.clearGuideView();
			this.clearSpeedLimitFlags();
			if (n > n2) {
				this.resetSectionNo();
			}
		}
		if (n3 > n4) {
			this.refreshRouteLayer();
			this.rerouteHelper.reset();
		}
	}
	
	/**
	 * Only car routes under active guidance are checked. A section without a 30 km/h limit clears
	 * the latches so the next limited section is announced again.
	 */
	private void checkSpeedLimit(final int n) {
		if (this.isCar() && this.getType() != Navi.Type.NONE) {
			final Section sectionSummary = this.getSectionSummary(n);
			if (sectionSummary != null) {
				if (NaviDisplayUtil.isSpeedLimit30(sectionSummary)) {
					this.showSpeedLimit30();
				}
				else {
					this.clearSpeedLimitFlags();
				}
			}
		}
	}
	
	/**
	 * Callers return early on null. The debug log records that no simulation has been started.
	 */
	private GuideCursor getSimulationState() {
		final GuideCursor guideCursor = this.simState;
		if (guideCursor == null) {
			CommonUtils.logDebug("シミュレーションを開始していません");
		}
		return guideCursor;
	}
	
	private void hideMarker() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			mapView.removeLayer(36);
		}
	}
	
	/**
	 * Calls updateVisibility on the reroute layer, so it has a side effect as well as a result. It
	 * does so only for car navigation that is running, unpaused and not recalculating, when no
	 * traffic task is running and the find-new-route view is hidden. In all other cases it returns
	 * false.
	 */
	private boolean shouldShowAkakun(final NaviRoute routeDate, final RoutePosition routePoint) {
		if (this.isCar() && this.getType() == Navi.Type.NAVI && !this.isPause() && this.isDrawAkakunCircle() && this.isRunningNavi() && !this.isRouteCalculating()) {
			final TrafficRestrictionLayer rerouteLayer = this.getRerouteLayer();
			if (rerouteLayer == null) {
				return false;
			}
			if (this.akakunState == null || !this.akakunState.isRunning()) {
				if (!this.naviUI.isFindNewRouteViewVisible()) {
					return rerouteLayer.updateVisibility(routeDate, routePoint, this.rerouteHelper.getSectionDistance());
				}
			}
		}
		return false;
	}
	
	private void resetSectionNo() {
		this.currentSectionNo = -1;
	}
	
	/**
	 * Returns -1 when speed_opt is missing or not an integer.
	 */
	static int getSpeedLimit(final Section section) {
		return parseIntOr(section.speed_opt, -1);
	}
	
	/**
	 * The SA/PA layer at id 47 is cleared whenever a simulation starts or ends.
	 */
	private void hideSimulationOverlay() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView == null) {
			return;
		}
		final SapaInfoLayer sapaInfoLayer = (SapaInfoLayer)mapView.getLayer(47);
		if (sapaInfoLayer != null) {
			sapaInfoLayer.clearAndReset();
		}
	}
	
	private void clearTrafficJamData() {
		synchronized (this.trafficLock) {
			this.trafficJamData = null;
		}
	}
	
	/**
	 * Both state references are cleared first, so getType reports NONE and a running
	 * SimulationRunnable sees a null simState and exits on its next check. Callers assign
	 * naviState or simState only after this returns, because doing it earlier would have the
	 * assignment wiped here.
	 */
	private void switchGuidance(final NaviBase guidance) {
		this.rerouteHelper.reset();
		this.naviState = null;
		this.simState = null;
		final ExecutorService simExecutor = this.simExecutor;
		this.simExecutor = null;
		if (simExecutor != null) {
			simExecutor.shutdown();
		}
		// onRelease is invoked on the outgoing guidance before the field is overwritten.
		this.guidance.onRelease();
		this.guidance = guidance;
	}
	
	private void clearSectionLinks() {
		synchronized (this.linksLock) {
			this.sectionLinks = null;
		}
	}
	
	private void clearGuideView() {
		this.naviUI.closeRailwayInfo();
	}
	
	/**
	 * Returns 0 when there is no route info, no condition, or when getUse throws. isCar treats 1
	 * as car and isBicycle treats 8 as bicycle.
	 */
	private int getConditionUse() {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null) {
			return 0;
		}
		try {
			final Condition condition = naviInfo.condition;
			if (condition == null) {
				return 0;
			}
			return condition.getUse();
		}
		catch (Throwable t) {
			return 0;
		}
	}
	
	/**
	 * The traffic task is detached before it is released, so other readers of akakunState see null
	 * instead of a released task. Links, jam data, zoom and parking state are cleared before
	 * setRoute(null) and the state reset.
	 */
	private void resetGuidance() {
		final TrafficJamVicsTask obj = this.akakunState;
		this.akakunState = null;
		if (obj != null) {
			obj.release();
		}
		this.clearSectionLinks();
		this.clearTrafficJamData();
		this.routeListener.resetZoom(this);
		this.sectionListener.resetPending(this);
		this.setRoute(null);
		this.naviUI.clear();
		this.resetState();
	}
	
	/**
	 * Rerouting around traffic is allowed only when the configured trafficJamReroute is "1" or
	 * "2", with "1" assumed when there is no config. Guidance must be running and the distance
	 * must be at least the to-goal setting. For example, with lastRerouteDist 10000, the argument
	 * 9500 and a proposal distance of 1000, the gap is 500, so it returns false.
	 */
	private boolean shouldReroute(final int n, final int counts) {
		final int rerouteToGoalDistance = NaviSettings.getRerouteToGoalDistance();
		final int rerouteLastProposalDistance = NaviSettings.getRerouteLastProposalDistance();
		int rerouteNextGuideDistanceHighway = NaviSettings.getRerouteNextGuideDistanceHighway();
		final int rerouteNextGuideDistanceNormal = NaviSettings.getRerouteNextGuideDistanceNormal();
		final Navi.Config config = this.naviUI.getNaviConfig();
		String trafficJamReroute;
		if (config != null) {
			trafficJamReroute = config.trafficJamReroute;
		}
		else {
			trafficJamReroute = "1";
		}
		if (!"1".equals(trafficJamReroute) && !"2".equals(trafficJamReroute)) {
			return false;
		}
		if (!this.isRunningNavi()) {
			return false;
		}
		if (counts < rerouteToGoalDistance) {
			return false;
		}
		if (this.lastRerouteDist != 0 && this.lastRerouteDist - counts < rerouteLastProposalDistance) {
			return false;
		}
		// Road type 1 uses the normal-road threshold and type 2 keeps the highway one. Any other
		// type uses 0, so the final check always passes.
		if (this.getRoadType(n) == 1) {
			rerouteNextGuideDistanceHighway = rerouteNextGuideDistanceNormal;
		}
		else if (this.getRoadType(n) != 2) {
			rerouteNextGuideDistanceHighway = 0;
		}
		return this.rerouteHelper.getSectionDistance() >= rerouteNextGuideDistanceHighway;
	}
	
	/**
	 * Applies only to car navigation with akakun drawing on. When VICS is available, it requests
	 * traffic data for the current point. When VICS is not available, it clears the layer
	 * regulations, the task, the links and the jam data.
	 */
	private void updateAkakunCircle(final NaviRoute naviRoute, final RoutePosition routePosition, final boolean b) {
		if (this.isCar() && this.getType() == Navi.Type.NAVI && !this.isPause() && this.isDrawAkakunCircle()) {
			if (NaviDisplayUtil.isVicsAvailable(this)) {
				final GeoPoint geoPoint = naviRoute.getCoordinateAt(routePosition);
				if (geoPoint == null) {
					return;
				}
				if (this.akakunState == null) {
					final String routeName = naviRoute.getRouteName();
					if (routeName == null) {
						return;
					}
					this.akakunState = new TrafficJamVicsTask(this, routeName);
				}
				// The task is created even in the background, but requests are sent only while the
				// UI is in the foreground.
				if (!this.naviUI.isForeground()) {
					return;
				}
				final int n = (int)naviRoute.remaining(routePosition);
				final Navi.Status status = this.getStatus();
				int dir = 0;
				if (status != null) {
					dir = status.dir;
				}
				this.routeDistance = (int)naviRoute.measure(routePosition);
				boolean b2 = false;
				if (b) {
					// The distance at which a reroute was requested is kept in pendingRerouteDist.
					// handleTrafficJamReroute later promotes it to lastRerouteDist, which spaces
					// out later proposals.
					b2 = this.shouldReroute(routePosition.section, this.routeDistance);
					if (b2) {
						this.pendingRerouteDist = this.routeDistance;
					}
				}
				this.akakunState.request(geoPoint.xMilliSec, geoPoint.yMilliSec, routePosition.section, n, dir, b2, this.routeDistance);
			}
			else {
				final TrafficRestrictionLayer rerouteLayer = this.getRerouteLayer();
				if (rerouteLayer != null) {
					rerouteLayer.applyRegulations(null);
				}
				final TrafficJamVicsTask obj = this.akakunState;
				this.akakunState = null;
				if (obj != null) {
					obj.release();
				}
				this.clearSectionLinks();
				this.clearTrafficJamData();
			}
		}
	}
	
	/**
	 * The voice plays only when the config enables it, and at most once until clearSpeedLimitFlags
	 * runs. The display callback likewise fires only once.
	 */
	private void showSpeedLimit30() {
		if (!this.speedLimitVoicePlayed && this.config().speedLimit30kmPerHourRoadGuideVoice) {
			this.speedLimitVoicePlayed = true;
			this.rerouteHelper.speakPresetGuide(this);
		}
		if (!this.speedLimitDisplayed) {
			this.speedLimitDisplayed = true;
			this.handler.onDisp30KMPerHourRoad();
		}
	}
	
	private void refreshRouteLayer() {
		final NaviLayerRoute guideLayer = this.getGuideLayer();
		if (guideLayer != null) {
			guideLayer.refresh();
		}
	}
	
	/**
	 * UI and speed-limit state are cleared before the old route is shut down. Under displayLock
	 * both caches are reallocated to the new section count, all zero, meaning nothing computed
	 * yet. A null route gets empty arrays, so index checks fail instead of throwing.
	 */
	private void setRoute(final NaviRoute route) {
		this.clearGuideView();
		this.clearSpeedLimitFlags();
		this.resetSectionNo();
		if (this.route != null) {
			this.route.shutdown();
		}
		this.naviUI.resetJam();
		synchronized (this.displayLock) {
			this.route = route;

			if (route != null) {
				displayFlags = new int[this.route.getNaviInfo().section.length];
                nearbyDisplayCache = new int[this.route.getNaviInfo().section.length];
				Arrays.fill(displayFlags, 0);
                Arrays.fill(nearbyDisplayCache, 0);
			}
			else {
				displayFlags = new int[0];
                nearbyDisplayCache = new int[0];
			}
		}
		this.initStartCalendar();
		this.naviUI.onUpdateRoute();
		if (route == null) {
			return;
		}
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			// Auto extension of the map is enabled for every route type except car.
			mapView.setEnableAutoExtensionMap(!this.isCar());
		}
	}
    
    /**
     * Entry point after each route match, called from the simulation looper. Arrival
     * short-circuits to the goal. Otherwise it notifies the handler, then updates voice guidance,
     * the movement counter, indoor switching, map position, speed limit, traffic requests,
     * crossing zoom and parking in that order.
     */
    void handleRouteMatch(final boolean sectionChanged, final boolean arrived, boolean guidanceUpdated) {
        final Navi.Handler handler = this.handler;
        if (arrived) {
            this.naviUI.disableHighwayMode();
            this.notifyGoal(true);
            return;
        }
        this.guidance.notifyStart(handler);
        handler.onRouteMatch(this);
        RouteArrowLayer arrowLayer = getArrowLayer();
        if (arrowLayer != null && isDrawAkakunCircle()) {
            arrowLayer.show();
        }
        // A section change always counts as a guidance update, so the route image is rechecked.
        guidanceUpdated |= sectionChanged;
        if (sectionChanged) {
            if (probe != null) {
                this.probe.onNaviChanged(this);
            }
            this.handler.onChangeSection(this);
            this.naviUI.resetRerouteSuppressed();
        }
        if (guidanceUpdated) {
            this.updateRouteImage();
        }
        final NaviRoute route = this.route;
        if (route != null) {
            RoutePosition routePos = this.getRoutePos();
            int section = routePos.section;
            try {
                // Errors from the voice update are ignored so the steps below still run on this
                // tick.
                rerouteHelper.update(this, section, (int) route.getHeading(routePos), getRoadType(section), getWidgetForSection(section));
            } catch (Throwable th) {}
            if (countingMovement) {
                float dist = route.getDistance(routePos);
                if (dist - movementStartDist >= movementThreshold) {
                    movementStartDist = dist;
                }
            }
            // Indoor handling applies only to walking navigation. In an indoor section, the
            // near-indoor flag is cleared while single-location mode is switched on.
            if (!isCar() && !isBicycle() && getType() == Navi.Type.NAVI) {
                Section sectionSummary = getSectionSummary(section);
                if (sectionSummary != null) {
                    boolean nearNow;
                    boolean contains;
                    if (sectionSummary.indoor != 0) {
                        nearNow = true;
                        contains = false;
                    } else {
                        contains = route.contains(routePos);
                        nearNow = contains;
                    }
                    // The handler and PositionManager are told only on a change, so staying inside
                    // or outside produces no repeat calls.
                    if (nearIndoor != contains) {
                        nearIndoor = contains;
                        if (contains) {
                            this.handler.onInNearNaviIndoor();
                        } else {
                            this.handler.onOutNearNaviIndoor();
                        }
                    }
                    if (indoorNear != nearNow) {
                        indoorNear = nearNow;
                        if (nearNow) {
                            PositionManager.getInstance().setSingleMode(true);
                        } else {
                            PositionManager.getInstance().setSingleMode(false);
                        }
                    }
                }
                GeoPoint currentPos = getCurrentPos();
                if (currentPos != null && locationTracker.updatePosition(currentPos.xMilliSec, currentPos.yMilliSec) && locationTracker.getState()) {
                    GeoPoint coordinateAt;
                    // The heading arrow aims at a point further along the route, at the distance
                    // locationTracker.getZOrder gives, and is updated only when the overlay is
                    // attached and accepted the new position.
                    RoutePosition advance = route.advance(routePos, locationTracker.getZOrder());
                    if (advance != null) {
                        coordinateAt = route.getCoordinateAt(advance);
                    } else {
                        coordinateAt = null;
                    }
                    if (coordinateAt != null) {
                        locationTracker.setTarget(coordinateAt.xMilliSec, coordinateAt.yMilliSec);
                    }
                }
                showNearbyGuide(sectionChanged, section);
            }
            Navi.Type type = getType();
            if (type == Navi.Type.NAVI || type == Navi.Type.SIMULATE) {
                GeoPoint currentPos2 = getCurrentPos();
                if (currentPos2 != null) {
                    MapView mapView = this.naviUI.getMapView();
                    if (mapView != null) {
                        // The third argument tells the map whether a non-street guide section
                        // remains from the current section onward.
                        mapView.updateNaviPosition(currentPos2.xMilliSec, currentPos2.yMilliSec, hasRemainingGuide(section));
                    }
                }
            }
            checkSpeedLimit(section);
            // The negation of shouldShowAkakun becomes the reroute flag for updateAkakunCircle. A
            // reroute is considered only when the layer did not accept visibility on this tick.
            boolean z = !shouldShowAkakun(route, routePos);
            updateAkakunCircle(route, routePos, z);
            this.routeListener.updateCrossingZoom(this, route, routePos);
            this.sectionListener.updateParking(this, routePos);
        }
    }
	
	/**
	 * While guidance is running, the mode's matched location is used; otherwise its raw current
	 * location is used.
	 */
	public GeoPoint getCurrentPos() {
		if (this.isRunningNavi()) {
			return this.guidance.getLocation();
		}
		return this.guidance.getCurrentLocation();
	}
	
	boolean isMapReady() {
		return this.naviUI.getMapView() != null && this.locationTracker.getState();
	}
	
	/**
	 * Runs under trafficLock. It keeps the first valid traffic reroute data and ignores later data
	 * until clearTrafficJamData. A missing navi_data_opt, result_opt or navi_info ends it early,
	 * with a toast when the setting allows one. It then walks both routes' IC entrances and exits
	 * and reports the reroute at the first difference.
	 */
	void handleTrafficJamReroute(final GuideTrafficJamVICSRestrictionsDataRerouteData originalData, final int distanceTraveled, final int kind, final int traffic_jam_flg, final int n, final String forMsg) {
		synchronized (this.trafficLock) {
			if (this.trafficJamData != null) {
				if (NaviSettings.isRerouteConsiderToastShown()) {
					ToastUtil.showToast(MapApplication.getInstance(), "前の渋滞考慮リルートのデータがある");
				}
				return;
			}
			if (originalData == null) {
				if (forMsg != null && NaviSettings.isRerouteConsiderToastShown()) {
					ToastUtil.showToast(MapApplication.getInstance(), "渋滞考慮リルートのデータがない " + forMsg);
				}
				return;
			}
			final GuideTrafficJamVICSRestrictionsDataRerouteNaviData navi_data_opt = originalData.navi_data_opt;
			if (navi_data_opt == null) {
				if (forMsg != null && NaviSettings.isRerouteConsiderToastShown()) {
					ToastUtil.showToast(MapApplication.getInstance(), "渋滞考慮リルートのデータがない " + forMsg);
				}
				return;
			}
			final Result result_opt = navi_data_opt.result_opt;
			if (result_opt == null) {
				if (forMsg != null && NaviSettings.isRerouteConsiderToastShown()) {
					ToastUtil.showToast(MapApplication.getInstance(), "渋滞考慮リルートのデータがない " + forMsg);
				}
				return;
			}
			if (result_opt.navi_info == null) {
				if (NaviSettings.isRerouteConsiderToastShown()) {
					ToastUtil.showToast(MapApplication.getInstance(), "渋滞考慮リルートのデータがエラー");
				}
				return;
			}
			this.trafficJamData = originalData;
			final NaviInfo naviInfo = this.getNaviInfo();
			final NaviInfo navi_info = originalData.navi_data_opt.result_opt.navi_info;
			// Distance of the proposed route minus the distance already traveled, passed to the
			// handler as the new route's remaining length.
			final int n2 = navi_info.distance - distanceTraveled;
			int i = n;
			int j = 0;
			// compare the IC entrances and exits of both routes in order until they differ
			while (true) {
				String inName = null;
				String outName = null;
				boolean hasIn = false;
				boolean hasOut = false;
				while (i < naviInfo.section.length) {
					final NaviSection naviSection = this.route.getNaviSection(i);
					if (naviSection == null) {
						++i;
						continue;
					}
					if ("1".equals(naviSection.in_ic_flag_opt)) {
						inName = naviSection.in_ic_name_opt;
						hasIn = true;
						break;
					}
					if ("1".equals(naviSection.out_ic_flag_opt)) {
						outName = naviSection.out_ic_name_opt;
						hasOut = true;
						break;
					}
					++i;
				}
				String newInName = null;
				String newOutName = null;
				boolean hasNewIn = false;
				boolean hasNewOut = false;
				while (j < navi_info.section.length) {
					final NaviSection naviSection2 = originalData.navi_data_opt.result_opt.navi_section[j];
					if (naviSection2 == null) {
						++j;
						continue;
					}
					if ("1".equals(naviSection2.in_ic_flag_opt)) {
						newInName = naviSection2.in_ic_name_opt;
						hasNewIn = true;
						break;
					}
					if ("1".equals(naviSection2.out_ic_flag_opt)) {
						newOutName = naviSection2.out_ic_name_opt;
						hasNewOut = true;
						break;
					}
					++j;
				}
				final boolean differs;
				// No IC left on either route counts as a difference, which also guarantees the
				// loop ends.
				if (!hasIn && !hasOut && !hasNewIn && !hasNewOut) {
					differs = true;
				}
				else if (hasIn) {
					// If the current route reached an entrance, the new route must also reach an
					// entrance with the same name. A null name matches only a null name.
					differs = !hasNewIn || (inName != null ? !inName.equals(newInName) : newInName != null);
				}
				else {
					// Otherwise both must reach exits with equal names. For example, current exit
					// "B" against new exit "C", or against a new entrance, counts as a difference.
					differs = !hasOut || !hasNewOut || (outName != null ? !outName.equals(newOutName) : newOutName != null);
				}
				if (differs) {
					// The pending distance from updateAkakunCircle becomes the reference for the
					// next shouldReroute spacing check.
					this.lastRerouteDist = this.pendingRerouteDist;
					this.pendingRerouteDist = 0;
					final String s = inName != null ? inName + "IC" : null;
					final String s2 = outName != null ? outName + "IC" : null;
					final String s3 = newInName != null ? newInName + "IC" : null;
					final String s4 = newOutName != null ? newOutName + "IC" : null;
					// The handler receives the negated dif_min_opt, the new remaining distance and
					// the four IC names with "IC" appended, or null where an IC was not found.
					this.handler.onTrafficConsiderReroute(-originalData.dif_min_opt, n2, s, s2, s3, s4, kind, traffic_jam_flg);
					return;
				}
				// The matched IC sections are passed on both routes before the next comparison.
				++i;
				++j;
			}
		}
	}
	
	/**
	 * Scans backward from i-1 down to 1 for a section hasSpecialIcon accepts, and returns 0 if
	 * none is found. Without a route it returns i unchanged.
	 */
	int findPrevGuideSection(int i) {
		final NaviRoute route = this.route;
		if (route == null) {
			return i;
		}
		for (int j = i - 1; j > 0; --j) {
			if (this.hasSpecialIcon(route, j)) {
				return j;
			}
		}
		return 0;
	}
	
	void setSectionLinks(final GuideTrafficJamVICSRestrictionsSectionLink[] sectionLinks) {
		synchronized (this.linksLock) {
			// An empty array is stored as null, so readers only need a null check.
			if (sectionLinks == null || sectionLinks.length <= 0) {
				this.sectionLinks = null;
			}
			else {
				this.sectionLinks = sectionLinks;
			}
		}
	}
	
	/**
	 * Averaged heading from updateHeading, in the range -360 to 0.
	 */
	int getHeading() {
		return this.heading;
	}
	
	boolean isAlertOn() {
		return this.rerouteHelper.isCautionPending();
	}
	
	/**
	 * The overlay is added to the map on every call. The UI is refreshed only when setState(true)
	 * returns true.
	 */
	public void attachOverlay() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView == null) {
			return;
		}
		final boolean state = this.locationTracker.setState(true);
		mapView.addOverlay(this.locationTracker);
		if (state) {
			this.refreshUI();
		}
	}
	
	boolean isDetailOn() {
		return this.rerouteHelper.isStopSignPending();
	}
	
	/**
	 * Loads the route held by the reroute layer's current result, after speaking its guide. It
	 * then runs the same reset and load sequence as a reroute load and reports onLoad to the
	 * handler with the caller's flag.
	 */
	public void reloadRoute(final boolean b) {
		final TrafficRestrictionLayer rerouteLayer = this.getRerouteLayer();
		if (rerouteLayer == null) {
			return;
		}
		final Result result = rerouteLayer.getResult();
		if (result == null) {
			return;
		}
		this.rerouteHelper.speakKtksGuide(this);
		this.sectionUrl = null;
		this.loading = true;
		final RouteLoader obj = new RouteLoader(result, NaviController.routeReadSize, this);
		this.loading = false;
		this.rerouting = true;
		this.resetGuidance();
		this.setRoute(obj);
		this.guideState.markGps();
		this.refreshUI();
		final Navi.LoadResult loadRoute = this.naviUI.loadRoute(obj);
		this.handler.onLoad(this, loadRoute, b);
		this.naviUI.disableHighwayMode();
		this.naviUI.setOriginalMapScale();
		this.naviUI.postUpdateUi(false);
		NaviNotificationController.self().reset();
	}
	
	int getMapZoomValue(final int n) {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			return mapView.getZoomValue(n);
		}
		return 0;
	}
	
	public boolean isMapLoaded() {
		final MapView mapView = this.naviUI.getMapView();
		return mapView != null && mapView.isLoaded();
	}
	
	/**
	 * Loads the route embedded in traffic reroute data with the reroute sequence. Only after that
	 * does it install the data's section links, because resetGuidance would otherwise clear them.
	 * Finally it clears the layer's regulations.
	 */
	public void loadRerouteData(final GuideTrafficJamVICSRestrictionsDataRerouteData originalData) {
		final GuideTrafficJamVICSRestrictionsDataRerouteNaviData navi_data_opt = originalData.navi_data_opt;
		if (navi_data_opt == null) {
			return;
		}
		final Result result_opt = navi_data_opt.result_opt;
		if (result_opt == null) {
			return;
		}
		this.sectionUrl = null;
		this.loading = true;
		final RouteLoader obj = new RouteLoader(result_opt, NaviController.routeReadSize, this);
		this.loading = false;
		this.rerouting = true;
		this.resetGuidance();
		this.setRoute(obj);
		this.guideState.markGps();
		this.refreshUI();
		final Navi.LoadResult loadRoute = this.naviUI.loadRoute(obj);
		this.handler.onLoad(this, loadRoute, false);
		this.naviUI.disableHighwayMode();
		this.naviUI.setOriginalMapScale();
		this.naviUI.postUpdateUi(false);
		NaviNotificationController.self().reset();
		this.setSectionLinks(originalData.section_link);
		final TrafficRestrictionLayer rerouteLayer = this.getRerouteLayer();
		if (rerouteLayer != null) {
			rerouteLayer.applyRegulations(null);
		}
	}
	
	/**
	 * Scans forward from i for a section hasSpecialIcon accepts. It stops at the last index and
	 * returns it, so with 10 sections and none matching the result is 9. Without info or a route
	 * it returns i.
	 */
	int findNextGuideSection(int i) {
		final NaviInfo navInfo = this.getNaviInfo();
		if (navInfo == null) {
			return i;
		}
		final int n = navInfo.section.length - 1;
		final NaviRoute route = this.route;
		if (route == null) {
			return i;
		}
		while (i < n) {
			if (this.hasSpecialIcon(route, i)) {
				return i;
			}
			++i;
		}
		return n;
	}
	
	public boolean isRouteEnded() {
		return this.getPositionState().isGuiding();
	}
	
	GuidanceThresholds getWidgetForSection(final int n) {
		return this.getWidgetForRoadType(n);
	}
	
	/**
	 * Same rule as hasRemainingGuide, but it looks from the last section backward. With only
	 * street sections it returns true; without route info it returns false.
	 */
	public boolean hasGuideAhead() {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo != null) {
			for (int i = naviInfo.section.length - 1; i >= 0; --i) {
				if (naviInfo.section[i].street_flag != 1) {
					if (this.getRoadCategory(i) == 4 || naviInfo.section[i].road_type == 2010) {
						return false;
					}
					return true;
				}
			}
			return true;
		}
		return false;
	}
	
	GuidanceThresholds getRouteWidget() {
		return this.getWidgetByType(2);
	}
	
	/**
	 * Republishes the current simulated guide so a paused simulation redraws without advancing.
	 */
	public void resumeIfPaused() {
		final GuideCursor guideCursor = this.getSimulationState();
		if (guideCursor == null) {
			return;
		}
		if (!this.isPause()) {
			return;
		}
		guideCursor.publishGuide();
		this.refreshUI();
	}
	
	/**
	 * Passed as the smoothing argument to getHeadingAt in updateSectionOffset: 6 for road type 0
	 * and 5 for all others.
	 */
	int getSmoothingDistance(final int n) {
		if (this.getRoadType(n) == 0) {
			return 6;
		}
		return 5;
	}
	
	/**
	 * True only for sections after the first whose road category is 2.
	 */
	public boolean isBridgeAt(final int n) {
		return n >= 1 && this.getRoadCategory(n) == 2;
	}
	
	/**
	 * Applies only to routes that are neither car nor bicycle, when the current position passes
	 * route.isBeyond and the road type is not 4 or 5. Without the guide layer it returns the
	 * layer's shared empty lines instead of null.
	 */
	public String[] getGuideTexts() {
		final NaviRoute route = this.route;
		if (route == null) {
			return null;
		}
		if (this.isCar() || this.isBicycle()) {
			return null;
		}
		final Section[] sectionSummaryAll = this.getSectionSummaryAll();
		if (sectionSummaryAll == null) {
			return null;
		}
		final RoutePosition routePoint = this.getRoutePos();
		if (routePoint == null) {
			return null;
		}
		if (!route.isBeyond(routePoint)) {
			return null;
		}
		final int roadType = this.getRoadType(routePoint.section);
		if (roadType == 4 || roadType == 5) {
			return null;
		}
		final NaviLayerRoute guideLayer = this.getGuideLayer();
		if (guideLayer == null) {
			return NaviLayerRoute.EMPTY_LINES;
		}
		return guideLayer.buildRouteLines(this, route, sectionSummaryAll, routePoint);
	}
	
	/**
	 * Only real navigation (a RouteTracker) can report indoor. A simulation always gives false.
	 */
	public boolean isIndoorRoute() {
		final RouteTracker routeTracker = this.naviState;
		if (routeTracker == null) {
			return false;
		}
		final Section sectionSummary = this.getSectionSummary(routeTracker.getCurrentPoint().section);
		if (sectionSummary == null) {
			return false;
		}
		return NaviDisplayUtil.isTypeOne(sectionSummary.indoor);
	}
	
	/**
	 * Map layers are looked up by fixed id and cast to the expected type. Each accessor returns
	 * null when there is no map view.
	 */
	NaviObjectLayer getObjectLayer() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			return (NaviObjectLayer)mapView.getLayer(38);
		}
		return null;
	}
	
	boolean isLoading() {
		return this.loading;
	}
	
	NaviLayerRoute getGuideLayer() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			return (NaviLayerRoute)mapView.getLayer(39);
		}
		return null;
	}
	
	public boolean isRunningNavi() {
		return this.guidance.canProcess();
	}
	
	/**
	 * True when a section of the route ends at a service or parking area, the places the SA/PA
	 * layer shows.
	 */
	public boolean hasSapaInfo() {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null) {
			return false;
		}
		for (int i = 0; i < naviInfo.section.length; ++i) {
			final NaviSection naviSection = this.getNaviSection(i);
			if (naviSection != null && ("SA".equals(naviSection.terminal_opt) || "PA".equals(naviSection.terminal_opt))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The tracker's on-route state goes to the map view, whose hasRouteFlag the overlays read.
	 */
	void setRouteFlag(final boolean onRoute) {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			mapView.setRouteFlag(onRoute);
		}
	}
	
	public NaviOverlay getAnnotationLayer() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			return (NaviOverlay)mapView.getLayer(44);
		}
		return null;
	}
	
	RouteArrowLayer getArrowLayer() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			return (RouteArrowLayer)mapView.getLayer(40);
		}
		return null;
	}
	
	public boolean isInViewArea(final long n, final long n2) {
		final MapView mapView = this.naviUI.getMapView();
		return mapView != null && mapView.isInView(n, n2);
	}
	
	public TrafficRestrictionLayer getRerouteLayer() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			return (TrafficRestrictionLayer)mapView.getLayer(42);
		}
		return null;
	}
	
	public boolean isPositionFixed() {
		return this.getPositionState().isFixed();
	}
	
	NaviRouteLayer getRouteLayer() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			return (NaviRouteLayer)mapView.getLayer(32);
		}
		return null;
	}
	
	public boolean hasMainRoad() {
		if (!this.isCar()) {
			return false;
		}
		final Section[] sectionSummaryAll = this.getSectionSummaryAll();
		if (sectionSummaryAll == null) {
			return false;
		}
		for (int length = sectionSummaryAll.length, i = 0; i < length; ++i) {
			if (this.getRoadType(i) == 2) {
				return true;
			}
		}
		return false;
	}
	
	int[] getMapPosition() {
		return this.naviUI.getMapCenterPixels();
	}
	
	/**
	 * During real navigation, or when no start time is set, it returns the current Tokyo time.
	 * Without guidance it returns a copy of the start time. A simulation adds the elapsed
	 * simulated seconds, simOffset minus the current remaining time. For example, 1800 and 1200
	 * give start plus 600 seconds.
	 */
	Calendar getCurrentCalendar() {
		final Calendar startCalendar = this.startCalendar;
		final Navi.Type type = this.getType();
		if (type != Navi.Type.NAVI && startCalendar != null) {
			if (type == Navi.Type.SIMULATE) {
				final Calendar calendar = (Calendar)startCalendar.clone();
				final NaviInfo naviInfo = this.getNaviInfo();
				if (naviInfo != null && this.simOffset > 0) {
					final int n = this.naviUI.getRestTimeSeconds(naviInfo.section.length - 1);
					if (n >= 0) {
						calendar.add(13, this.simOffset - n);
					}
				}
				return calendar;
			}
			return (Calendar)startCalendar.clone();
		}
		else {
			final Calendar instance = Calendar.getInstance(Locale.JAPAN);
			instance.setTimeZone(CommonUtils.TOKYO_ZONE);
			return instance;
		}
	}
	
	public boolean isUseSpeedGuide() {
		return this.guidance.isFinished();
	}
	
	/**
	 * Builds and caches one GuidanceThresholds per road type from the "normal" navi config node,
	 * which is itself loaded once and kept in navConfigCache. n must be a valid index into
	 * roadWidgetCache.
	 */
	GuidanceThresholds getWidgetByType(final int n) {
		GuidanceThresholds guidanceWidget;
		if ((guidanceWidget = this.roadWidgetCache[n]) == null) {
			XmlBinder.XmlNode navConfigCache = this.navConfigCache;
			if (navConfigCache == null) {
				navConfigCache = PreferenceCache.getStartConfig("config", "navi", "normal");
				this.navConfigCache = navConfigCache;
			}
			final String s = NaviDisplayUtil.getRoadTypeString(n);
			final XmlBinder.XmlNode value = navConfigCache.getFirst(s);
			guidanceWidget = new GuidanceThresholds(value, n, s);
			this.roadWidgetCache[n] = guidanceWidget;
		}
		return guidanceWidget;
	}
	
	/**
	 * True only when a non-street guide section remains from section 0 and the start point lies
	 * inside the visible map.
	 */
	public boolean isStartVisible() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null && this.hasRemainingGuide(0)) {
			final GeoPoint start = this.getStart();
			if (start != null) {
				return mapView.isInView(start.xMilliSec, start.yMilliSec);
			}
		}
		return false;
	}
	
	GuidanceThresholds getWidgetForRoadType(final int n) {
		return this.getWidgetByType(this.getRoadType(n));
	}
	
	public boolean isRouteCalculating() {
		return this.getPositionState().isPaused();
	}
	
	String getRouteString() {
		final NaviRoute route = this.route;
		if (route == null) {
			return null;
		}
		return route.getRouteName();
	}
	
	/**
	 * On the first call it fills all ten slots with the tracker heading and returns true. After
	 * that it takes a fresh sample at most every 1500 ms and otherwise reuses the newest entry. It
	 * returns false when all ten entries already equal the sample.
	 */
	boolean updateHeading() {
		final RouteTracker routeTracker = this.naviState;
		if (routeTracker == null) {
			return false;
		}
		final long elapsedRealtime = Clock.elapsedRealtime();
		if (this.headingHistory == null) {
			final int heading2 = routeTracker.getHeading2();
			this.lastHeadingTime = elapsedRealtime;
			this.headingHistory = new int[10];
			for (int i = 0; i < 10; ++i) {
				this.headingHistory[i] = heading2;
				this.heading = heading2;
			}
			return true;
		}
		int headingHistory2;
		if ((int)(elapsedRealtime - this.lastHeadingTime) >= 1500) {
			headingHistory2 = routeTracker.getHeading2();
			this.lastHeadingTime = elapsedRealtime;
		}
		else {
			headingHistory2 = this.headingHistory[9];
		}
		boolean b = false;
		for (int j = 0; j < 10; ++j) {
			if (this.headingHistory[j] != headingHistory2) {
				System.arraycopy(this.headingHistory, 1, this.headingHistory, 0, 9);
				this.headingHistory[9] = headingHistory2;
				// Headings are unwrapped against the oldest entry before averaging. With nine
				// entries at 350 and one at 10, the 10 becomes 370, the sum is 3520 and the
				// average 352 becomes -8 after normalising.
				int n = this.headingHistory[0];
				for (int k = 1; k < 10; ++k) {
					int n2 = this.headingHistory[k];
					final int n3 = n2 - this.headingHistory[0];
					if (n3 > 180) {
						n2 -= 360;
					}
					else if (n3 < -180) {
						n2 += 360;
					}
					n += n2;
				}
				// The average is normalised into the range -360 to 0.
				for (this.heading = n / 10; this.heading > 0; this.heading -= 360) {}
				while (this.heading < -360) {
					this.heading += 360;
				}
				b = true;
				break;
			}
		}
		return b;
	}
	
	public Command getLayerItem(final int n) {
		final TrafficRestrictionLayer rerouteLayer = this.getRerouteLayer();
		if (rerouteLayer == null) {
			return null;
		}
		return rerouteLayer.findRegulationAt(n);
	}
	
	public ItemData getLayerTarget(final Command command) {
		final TrafficRestrictionLayer rerouteLayer = this.getRerouteLayer();
		if (rerouteLayer == null) {
			return null;
		}
		return rerouteLayer.acceptVisitor(command);
	}
	
	TrafficJamHolder getRouteState() {
		final TrafficJamVicsTask task = this.akakunState;
		if (task == null) {
			return null;
		}
		return task.getCache();
	}
	
	/**
	 * The first argument is multiplied by 40 before being passed to the route.
	 */
	public GeoPoint getPositionAt(final int n, final int n2) {
		final NaviRoute route = this.getRoute();
		if (route == null) {
			return null;
		}
		return route.getCoordinate(n * 40, n2);
	}
	
	void moveToPosition(final GeoPoint geoPoint, final int n) {
		// When the mode reports the UI is not driving, the map is only refreshed instead of being
		// moved.
		if (this.guidance.isUiNotDriving(this.naviUI)) {
			this.naviUI.updateMap();
		}
		else {
			this.naviUI.moveMapToPoint(geoPoint, n);
		}
	}
	
	public GeoPoint getPositionNear(final int n, final int n2, final int n3) {
		final NaviRoute route = this.getRoute();
		if (route == null) {
			return null;
		}
		return route.getCoordinateOf(n * 40, n2, n3 * 40);
	}
	
	void moveToPositionAnimated(final GeoPoint geoPoint, final int n, final boolean b, final int n2) {
		if (this.guidance.isUiNotDriving(this.naviUI)) {
			this.naviUI.updateMap();
		}
		else {
			// An animated move with the flag set turns auto extension back on for non-car routes
			// before moving.
			if (b && !this.isCar()) {
				final MapView mapView = this.naviUI.getMapView();
				if (mapView != null) {
					mapView.setEnableAutoExtensionMap(true);
				}
			}
			this.naviUI.moveMapToPointWithAngle(geoPoint, n, b, n2);
		}
	}
	
	void notifyAutoParking(final int n, final int n2) {
		this.handler.onAutoParkingDisplay(n, n2);
	}
	
	@Override
	public MapApplication.NaviConfig config() {
		return MapApplication.getInstance().getNaviConfig();
	}
	
	/**
	 * Undoes pause(): the mode continues, PositionManager tracking stops, the pause flag clears
	 * and the layers hidden by pause come back.
	 */
	@Override
	public void continue_() {
		this.guidance.onContinue();
		PositionManager.getInstance().stopTracking();
		this.paused = false;
		this.naviUI.setupCrossingView();
		this.naviUI.setVisibleLayers(true);
	}
	
	public int getRouteDistanceValue() {
		return this.routeDistance;
	}
	
	void notifyAngleRange() {
		this.handler.onInARNaviAngleRange();
	}
	
	/**
	 * Clears the speed-limit latches and overlays, then resets guidance with rerouting already
	 * false so the map layer is refreshed. Single-location mode is switched off if indoor handling
	 * had turned it on.
	 */
	@Override
	public void dispose() {
		this.clearSpeedLimitFlags();
		this.resetSectionNo();
		this.refreshMap();
		this.rerouting = false;
		this.resetGuidance();
		if (this.indoorNear) {
			PositionManager.getInstance().setSingleMode(false);
			this.indoorNear = false;
		}
	}
	
	public int getLastRerouteDist() {
		return this.lastRerouteDist;
	}
	
	void notifyRegularReroute(final int n, final int n2, final int n3) {
		this.handler.onLoadRegularReroute(n, n2, n3);
	}
	
	/**
	 * Pauses the simulation around the jump so the runner thread does not advance mid-move, and
	 * resumes only if it was running before. The positions before and after feed
	 * onMovementChanged, which resets state when the jump crosses sections or moves backward.
	 */
	@Override
	public void emuMoveDistancePercentage(final float n) {
		final GuideCursor guideCursor = this.getSimulationState();
		if (guideCursor == null) {
			return;
		}
		final NaviRoute route = this.route;
		if (route == null) {
			return;
		}
		final boolean pause = this.isPause();
		if (!pause) {
			this.pause();
		}
		final RoutePosition routePoint = this.getRoutePos();
		final int section = routePoint.section;
		final float distance = route.getDistance(routePoint);
		guideCursor.setPosition(n);
		final RoutePosition routePoint2 = this.getRoutePos();
		this.onMovementChanged(section, routePoint2.section, distance, route.getDistance(routePoint2));
		guideCursor.publishGuide();
		this.refreshUI();
		if (!pause) {
			this.continue_();
		}
	}
	
	/**
	 * Same pause, move and compare sequence as emuMoveDistancePercentage, but the cursor jumps by
	 * a guide-point offset.
	 */
	@Override
	public void emuMoveGuidePointOffset(final int n) {
		final GuideCursor guideCursor = this.getSimulationState();
		if (guideCursor == null) {
			return;
		}
		final NaviRoute route = this.route;
		if (route == null) {
			return;
		}
		final boolean pause = this.isPause();
		if (!pause) {
			this.pause();
		}
		final RoutePosition routePoint = this.getRoutePos();
		final int section = routePoint.section;
		final float distance = route.getDistance(routePoint);
		guideCursor.jump(n);
		final RoutePosition routePoint2 = this.getRoutePos();
		this.onMovementChanged(section, routePoint2.section, distance, route.getDistance(routePoint2));
		guideCursor.publishGuide();
		this.refreshUI();
		if (!pause) {
			this.continue_();
		}
	}
	
	@Override
	public void emuMoveSection(final int n) {
		final GuideCursor guideCursor = this.getSimulationState();
		if (guideCursor == null) {
			return;
		}
		guideCursor.step(n);
		this.refreshUI();
	}
	
	@Override
	public void emuSetSection(final int sectionIndex) {
		// Reads simState directly, so it does nothing and logs nothing when no simulation is
		// running.
		final GuideCursor simulationState = this.simState;
		if (simulationState == null) {
			return;
		}
		simulationState.setSection(sectionIndex);
		this.refreshUI();
	}
	
	@Override
	public void emuSetSpeed(final int n) {
		// For example, an argument of 2 stores 200. The runner picks it up on its next tick.
		this.simSpeed = n * 100;
	}
	
	@Override
	public void emuStart() {
		this.hideSimulationOverlay();
		this.clearGuideView();
		this.clearSpeedLimitFlags();
		this.resetSectionNo();
		this.config().headup = true;
		// switchGuidance clears simState, so the new cursor is assigned only after it runs.
		// SimulationRunnable captures simState in its constructor, so the runnable must be created
		// after that assignment.
		final GuideCursor guideCursor = new GuideCursor(this, this.route);
		this.switchGuidance(guideCursor);
		this.simState = guideCursor;
		this.naviUI.setupCrossingView();
		final boolean cachedBoolean = PreferenceCache.getCachedBoolean("debug_simulate");
		// Tick interval in milliseconds: 250 normally, or 1 when the debug_simulate preference is
		// set.
		int n = 250;
		if (cachedBoolean) {
			n = 1;
		}
		final SimulationRunnable runnable = new SimulationRunnable(this, n);
		this.naviUI.replaceOriginalMapScale();
		this.naviUI.resetCache();
		this.naviUI.resetUiController();
		this.refreshRouteLayer();
		final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("SimulationThread"));
		executor.execute(runnable);
		this.simExecutor = executor;
	}
	
	/**
	 * Installing NullNaviMode clears simState and shuts down the executor, which ends the runner
	 * loop on its next check.
	 */
	@Override
	public void emuTerminate() {
		this.hideSimulationOverlay();
		this.clearSpeedLimitFlags();
		this.resetSectionNo();
		this.naviUI.resetSkewer();
		this.naviUI.refreshMapLayer();
		this.naviUI.resetCache();
		this.naviUI.resetUiController();
		this.switchGuidance(new NullNaviMode(this));
		this.refreshRouteLayer();
		final MapView mapView = this.naviUI.getMapView();
		if (mapView != null) {
			mapView.resetDisplay();
		}
	}
	
	/**
	 * Same rules as getRoadType, except that in the 3000 range a road_type of exactly 3002 also
	 * gives 4. Out-of-range indexes and missing info give 0.
	 */
	int getRoadCategory(final int n) {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null) {
			return 0;
		}
		if (n >= naviInfo.section.length) {
			return 0;
		}
		final int road_type = naviInfo.section[n].road_type;
		final int thousands = NaviDisplayUtil.scaleDownThousand(road_type);
		if (thousands == 1) {
			if (NaviDisplayUtil.scaleDownHundred(road_type) == 15) {
				return 3;
			}
			final NaviSection naviSection = this.getNaviSection(n);
			if (naviSection == null) {
				return 1;
			}
			if (naviSection.pay_opt == 1) {
				return 2;
			}
			if (NaviGuideController.isUnknownRoadType(road_type)) {
				return 2;
			}
			return 1;
		}
		else {
			if (thousands != 3) {
				return 0;
			}
			if (road_type == 3002) {
				return 4;
			}
			if (NaviDisplayUtil.isCategory30(road_type)) {
				return 4;
			}
			return 0;
		}
	}
	
	void notifyOffRouteAR() {
		this.handler.onOffRouteARNavi();
	}
	
	/**
	 * Moves the reported location to the next route position by forcing it in PositionManager. It
	 * does nothing if any step of the lookup yields null.
	 */
	@Override
	public void forwardIndoorNowSection() {
		final NaviRoute routeOrEmpty = this.getRouteOrEmpty();
		if (routeOrEmpty == null) {
			return;
		}
		final RoutePosition routePos = this.getRoutePos();
		if (routePos == null) {
			return;
		}
		final RoutePosition nextPos = routeOrEmpty.getNextPos(routePos);
		if (nextPos == null) {
			return;
		}
		final GeoPoint coordinateAt = routeOrEmpty.getCoordinateAt(nextPos);
		if (coordinateAt == null) {
			return;
		}
		PositionManager.getInstance().setForcedLocation(coordinateAt);
	}
	
	NaviRoute getRouteOrNull() {
		final NaviRoute route = this.route;
		if (route != null) {
			return route;
		}
		return null;
	}
	
	void notifyOutAngleRange() {
		this.handler.onOutARNaviAngleRange();
	}
	
	@Override
	public float getDistancePercentage() {
		return this.guidance.getDistancePercentage();
	}
	
	@Override
	public Navi.FloorMode getFloorMode() {
		// The floor mode is derived from the real-navigation tracker, so it is null-based during
		// simulation.
		return this.guideState.getFloorMode(this.naviState);
	}
	
	@Override
	public GeoPoint getGoal() {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo != null) {
			final LineDvc line_dvc = naviInfo.line_dvc;
			if (line_dvc != null) {
				final Vertex vertex = line_dvc.vertex;
				if (vertex != null) {
					return vertex.getGoal();
				}
			}
		}
		return null;
	}
	
	@Override
	public NaviInfo getNaviInfo() {
		// Goes through getRouteOrEmpty, so a missing route does not throw. Callers still check the
		// returned info for null.
		return this.getRouteOrEmpty().getNaviInfo();
	}
	
	@Override
	public MapLocation getNaviPos() {
		return this.getPositionState().getRoutePoint();
	}
	
	@Override
	public NaviSection getNaviSection(final int n) {
		final NaviRoute route = this.route;
		if (route == null) {
			return null;
		}
		return route.getNaviSection(n);
	}
	
	/**
	 * For non-car routes the index comes back unchanged. Otherwise it scans forward to the first
	 * section isDisplayGuideSection accepts and memoises the answer per starting index. For
	 * example, if only section 5 passes from 3 onward, a query for 3 returns 5 and stores 6.
	 */
	@Override
	public int getNearbyDisplayGuideSectionNo(int i) {
		if (!this.isCar()) {
			return i;
		}
		// isDisplayGuideSection takes the same lock again inside the scan, which Java's reentrant
		// monitors allow.
		synchronized (this.displayLock) {
			final NaviRoute route = this.route;
			if (route != null) {
				if (route.getNaviInfo().section.length <= i) {
					return -1;
				}
				final int[] cache = this.nearbyDisplayCache;
				if (cache == null) {
					return -1;
				}
				if (cache.length <= i) {
					return -1;
				}
				// cached as section index + 1, or -1 when there is none
				final int cached = cache[i];
				if (cached != 0) {
					int cachedResult = -1;
					if (cached != -1) {
						cachedResult = cached - 1;
					}
					return cachedResult;
				}
				final int start = i;
				final int length = this.getRouteOrEmpty().getNaviInfo().section.length;
				boolean found = false;
				while (i < length && !found) {
					found = this.isDisplayGuideSection(i);
					if (!found) {
						++i;
					}
				}
				final int result;
				if (i >= length) {
					result = -1;
				}
				else {
					result = i;
				}
				this.nearbyDisplayCache[start] = result != -1 ? result + 1 : -1;
				return result;
			}
		}
		return -1;
	}
	
	/**
	 * Adds the full distance of every section after the current one up to and including n to the
	 * value route.getHeading gives for the current position. For example, from section 2 to n = 4
	 * that is the base plus sections 3 and 4. It returns -1 without a route, when the position is
	 * past n, or on any error.
	 */
	@Override
	public float getRestDistance(final int n) {
		final NaviRoute route = this.getRouteOrNull();
		if (route == null) {
			return -1.0f;
		}
		final RoutePosition routePos = this.getRoutePos();
		if (routePos.section > n) {
			return -1.0f;
		}
		try {
			float distance = route.getHeading(routePos);
			final Section[] section = this.getNaviInfo().section;
			int i = routePos.section;
			while (++i <= n) {
				distance += (float)section[i].distance;
			}
			return distance;
		}
		catch (Throwable t) {
			return -1.0f;
		}
	}
	
	/**
	 * For the 1000 range: hundreds value 15 gives 3, toll or unknown road types give 2, and other
	 * roads, or a missing section, give 1. In the 3000 range, category 30 gives 4. Everything
	 * else, including missing info or an index past the end, gives 0.
	 */
	@Override
	public int getRoadType(final int n) {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null) {
			return 0;
		}
		final Section[] section = naviInfo.section;
		if (n >= section.length) {
			return 0;
		}
		final int road_type = section[n].road_type;
		final int thousands = NaviDisplayUtil.scaleDownThousand(road_type);
		if (thousands != 1) {
			if (thousands != 3) {
				return 0;
			}
			if (NaviDisplayUtil.isCategory30(road_type)) {
				return 4;
			}
			return 0;
		}
		if (NaviDisplayUtil.scaleDownHundred(road_type) == 15) {
			return 3;
		}
		final NaviSection naviSection = this.getNaviSection(n);
		if (naviSection == null) {
			return 1;
		}
		if (naviSection.pay_opt == 1) {
			return 2;
		}
		if (NaviGuideController.isUnknownRoadType(road_type)) {
			return 2;
		}
		return 1;
	}
	
	@Override
	public MapLocation getRouteMatchPos() {
		return this.getPositionState().getStartPoint();
	}
	
	@Override
	public NaviRoute getRouteOrEmpty() {
		// Without a route, a new EmptyNaviRoute is created on every call.
		final NaviRoute route = this.route;
		return route == null ? new EmptyNaviRoute() : route;
	}
	
	@Override
	public RoutePosition getRoutePos() {
		return this.guidance.getCurrentPoint();
	}
	
	@Override
	public RouteBuilder getSearchAlongRouteCarPoint() {
		return RouteBuilder.buildCarRoute(this);
	}
	
	/**
	 * The vertex holds a base point plus per-section offsets that accumulate. Section n is the
	 * base plus the first n+1 offsets, so n = 1 adds offsets 0 and 1. The sum stops early if the
	 * offsets run out.
	 */
	@Override
	public GeoPoint getSectionPos(final int n) {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo != null) {
			final LineDvc line_dvc = naviInfo.line_dvc;
			if (line_dvc != null) {
				final Vertex vertex = line_dvc.vertex;
				int lon = vertex.lon;
				int lat = vertex.lat;
				final int length = vertex.offset_xs.length;
				final int count = n + 1;
				for (int i = 0; i < count && i < length; ++i) {
					lon += vertex.offset_xs[i];
					lat += vertex.offset_ys[i];
				}
				return new GeoPoint(lon, lat);
			}
		}
		return null;
	}
	
	@Override
	public Section getSectionSummary(final int n) {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null) {
			return null;
		}
		final Section[] section = naviInfo.section;
		if (section == null) {
			return null;
		}
		if (section.length <= n) {
			return null;
		}
		return section[n];
	}
	
	@Override
	public Section[] getSectionSummaryAll() {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null) {
			return null;
		}
		return naviInfo.section;
	}
	
	@Override
	public int[] getSimulationNowPlace() {
		final GuideCursor guideCursor = this.simState;
		if (guideCursor == null) {
			return null;
		}
		final GeoPoint location = guideCursor.getLocation();
		final Section sectionSummary = this.getSectionSummary(this.getRoutePos().section);
		if (sectionSummary == null) {
			return null;
		}
		// The result holds x, y, floor level and the indoor value, in that order.
		return new int[] { location.xMilliSec, location.yMilliSec, sectionSummary.level, sectionSummary.indoor };
	}
	
	@Override
	public int getSpeedZero() {
		return this.getWidgetForRoadType(this.getCurrentPosIndex()).getSpeedZero();
	}
	
	@Override
	public GeoPoint getStart() {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null) {
			return null;
		}
		return naviInfo.line_dvc.vertex.getStart();
	}
	
	@Override
	public Navi.Status getStatus() {
		return this.guidance.getStatus();
	}
	
	/**
	 * Returns null when the value route.measure gives at the current position is below n. It
	 * returns (-1, -1) when the point cannot be reached, when there is no route, or on any
	 * exception.
	 */
	@Override
	public GeoPoint getStreetPosWithMeter(final int n) {
		try {
			final NaviRoute route = this.route;
			if (route != null) {
				final RoutePosition routePos = this.getRoutePos();
				if ((int)route.measure(routePos) < n) {
					return null;
				}
				final RoutePosition advance = route.advance(routePos, n);
				if (advance == null) {
					return new GeoPoint(-1, -1);
				}
				final GeoPoint coordinateAt = route.getCoordinateAt(advance);
				return coordinateAt == null ? new GeoPoint(-1, -1) : coordinateAt;
			}
		}
		catch (Exception e) {}
		return new GeoPoint(-1, -1);
	}
	
	@Override
	public Navi.Type getType() {
		// Real navigation wins if both references were ever set at once.
		if (this.naviState != null) {
			return Navi.Type.NAVI;
		}
		if (this.simState != null) {
			return Navi.Type.SIMULATE;
		}
		return Navi.Type.NONE;
	}
	
	@Override
	public NaviGuideController getUI() {
		return this.naviUI;
	}
	
	public NaviRoute getRoute() {
		return this.route;
	}
	
	void notifyOutARArea() {
		this.handler.onOutARNaviDispArea();
	}
	
	@Override
	public void hideCrossing() {
		this.naviUI.setCrossingHidden(false);
		this.naviUI.resetRerouteSuppressed();
		this.naviUI.clearCrossing();
	}
	
	/**
	 * The new map is cached before parsing, so a parse failure leaves it empty or partial and the
	 * parse is never retried. A duplicate code keeps the text of its last entry.
	 */
	public Map getSapaCodeMap() {
		final Map map = this.sapaCodeMap;
		if (map != null) {
			return map;
		}
		final Map newMap = new HashMap<>();
		this.sapaCodeMap = newMap;
		try {
			final SAPACode2Text sapaCode2Text = (SAPACode2Text)XmlBinder.bindRoot(MapApplication.getInstance().getResources().getXml(R.xml.sapa_code2text), new SAPACode2Text(), "sapa_code2text");
			for (final SAPAMap sapaMap : sapaCode2Text.map) {
				newMap.put(sapaMap.attr_code, sapaMap.attr_text);
			}
		}
		catch (Resources.NotFoundException | IOException ex) {}
		return newMap;
	}
	
	void notifyCompanyIcon(final String[] array) {
		this.handler.onRequestCompanyIcon(array);
	}
	
	@Override
	public boolean isBicycle() {
		return this.getConditionUse() == 8;
	}
	
	@Override
	public boolean isCar() {
		return this.getConditionUse() == 1;
	}
	
	/**
	 * Answers from displayFlags when the answer is cached. Otherwise it applies the rules in order
	 * and caches the outcome. For non-car routes every section displays. A missing route, an
	 * out-of-range index or missing section data gives false without caching.
	 */
	@Override
	public boolean isDisplayGuideSection(final int index) {
		if (!this.isCar()) {
			return true;
		}
		synchronized (this.displayLock) {
			final NaviRoute route = this.route;
			if (route == null) {
				return false;
			}
			if (route.getNaviInfo().section.length <= index) {
				return false;
			}
			final int[] displayFlags = this.displayFlags;
			if (displayFlags == null) {
				return false;
			}
			if (displayFlags.length <= index) {
				return false;
			}
			final int n = displayFlags[index];
			boolean b2 = true;
			if (n != 0) {
				if (n != 1) {
					b2 = false;
				}
				return b2;
			}
			final Section sectionSummary = this.getSectionSummary(index);
			if (sectionSummary == null) {
				return false;
			}
			final NaviSection naviSection = this.getNaviSection(index);
			if (naviSection == null) {
				return false;
			}
			// A warning section, a normal direction, guide voice, or a destination caption forces
			// display.
			if (GuideVoiceBuilder.isWarningSection(sectionSummary) || NaviController.hasNormalDirection(sectionSummary) || GuideVoiceBuilder.hasGuideVoice(naviSection) || GuideVoiceBuilder.isDestination(naviSection.caption)) {
				this.displayFlags[index] = 1;
				return true;
			}
			final URL[] url = naviSection.voice_info.url;
			if (url.length > 0) {
				final boolean hasLaneAttr = GuideVoiceBuilder.hasAttr21Or22(url);
				final boolean cautionOnly = GuideVoiceBuilder.isCautionOnly(naviSection.voice_info.url);
				// Voice URLs carrying lane attributes 21 or 22, or URLs that are caution-only,
				// hide the section.
				if (hasLaneAttr || cautionOnly) {
					this.displayFlags[index] = -1;
					return false;
				}
			}
			final Section sectionSummary2 = this.getSectionSummary(index + 1);
			if (sectionSummary2 != null) {
				final boolean underConstruction = NaviDisplayUtil.isUnderConstruction(sectionSummary);
				final boolean underConstruction2 = NaviDisplayUtil.isUnderConstruction(sectionSummary2);
				final boolean speedLimit30 = NaviDisplayUtil.isSpeedLimit30(sectionSummary);
				final boolean speedLimit31 = NaviDisplayUtil.isSpeedLimit30(sectionSummary2);
				// A section is hidden when it differs from the next one in under-construction or
				// 30 km/h status. The last section has no next one and skips this check.
				if (underConstruction != underConstruction2 || speedLimit30 != speedLimit31) {
					this.displayFlags[index] = -1;
					return false;
				}
			}
			// A viapass value of "2" hides the section.
			if ("2".equals(naviSection.viapass_opt)) {
				this.displayFlags[index] = -1;
				return false;
			}
			this.displayFlags[index] = 1;
			return true;
		}
	}
	
	@Override
	public boolean isDrawAkakunCircle() {
		return this.guidance.isNavigating();
	}
	
	@Override
	public boolean isPause() {
		// Either an explicit pause or a stopped UI counts as paused.
		return this.paused || this.naviUI.isNaviStopped();
	}
	
	@Override
	public boolean isReroute() {
		return this.rerouting;
	}
	
	@Override
	public boolean isStartPos() {
		return this.guidance.isAtStart();
	}
	
	@Override
	public boolean isUseFLPRoute() {
		final NaviRoute routeOrEmpty = this.getRouteOrEmpty();
		// getRouteOrEmpty never returns null, so the result depends on the route being for walking
		// and being ready.
		return routeOrEmpty != null && !this.isCar() && !this.isBicycle() && routeOrEmpty.isReady();
	}
	
	void notifyUnusableCamera() {
		this.handler.onUnusableCameraARNavi();
	}
	
	String getSectionUrl() {
		return this.sectionUrl;
	}
	
	public void clearRouteCache() {
		this.clearTrafficJamData();
	}
	
	public NaviBase getPositionState() {
		return this.guidance;
	}
	
	public void updateRouteTime(final int n) {
		this.rerouteHelper.speakIntervalGuide(this, n);
	}
	
	@Override
	public Navi.LoadResult loadNotSetMapPos(final String s, final boolean b) {
		// The handler is told the result even on failure, but the notification is reset only on
		// OK.
		final Navi.LoadResult route = this.loadRoute(s);
		this.handler.onLoad(this, route, b);
		this.naviUI.disableHighwayMode();
		if (route == Navi.LoadResult.OK) {
			NaviNotificationController.self().reset();
		}
		return route;
	}
	
	/**
	 * Any parse failure resets the layer's shown state and sends nothing to the handler. The
	 * minimum distance is read before acceptResult runs. The handler then hears either
	 * onRegularReroute or onRegularRerouteSameRoute, depending on whether the layer accepted the
	 * result.
	 */
	@Override
	public void loadRegularReroute(final String s) {
		final TrafficRestrictionLayer rerouteLayer = this.getRerouteLayer();
		if (rerouteLayer == null) {
			return;
		}
		Result result;
		try {
			result = RouteLoader.parseResult(s);
		}
		catch (NetworkRequestCancelException ex) {
			rerouteLayer.resetShown();
			return;
		}
		catch (LoadRouteFailException ex2) {
			rerouteLayer.resetShown();
			return;
		}
		catch (Throwable t) {
			rerouteLayer.resetShown();
			return;
		}
		final int minDistance = rerouteLayer.getMinDistance();
		if (rerouteLayer.acceptResult(result)) {
			this.handler.onRegularReroute(minDistance);
		}
		else {
			this.handler.onRegularRerouteSameRoute(minDistance);
		}
	}
	
	@Override
	public Navi.LoadResult loadReroute(final String s, final boolean b) {
		// Unlike loadNotSetMapPos, this also restores the original map scale and posts a UI update
		// before checking the result.
		final Navi.LoadResult routeRoute = this.loadRerouteRoute(s);
		this.handler.onLoad(this, routeRoute, b);
		this.naviUI.disableHighwayMode();
		this.naviUI.setOriginalMapScale();
		this.naviUI.postUpdateUi(false);
		if (routeRoute == Navi.LoadResult.OK) {
			NaviNotificationController.self().reset();
		}
		return routeRoute;
	}
	
	int getSimSpeed() {
		return this.simSpeed;
	}
	
	public void updateSpeedState(final int n) {
		this.rerouteHelper.speakSanGuide(this, n);
	}
	
	public int[] getSimulationPos() {
		final GuideCursor guideCursor = this.simState;
		if (guideCursor == null) {
			return null;
		}
		final int[] array = new int[2];
		final GeoPoint location = guideCursor.getLocation();
		array[0] = location.xMilliSec;
		array[1] = location.yMilliSec;
		return array;
	}
	
	void stopSimulationUI() {
		this.naviUI.repaintMap();
	}
	
	/**
	 * SimulationRunnable refreshes the UI on even ticks.
	 */
	boolean isEvenIndex(final int n) {
		return n % 2 == 0;
	}
	
	/**
	 * When isUseSpeedGuide is true, the first section from i decides, with 1000 mapped to 1500 and
	 * -1 passed through unchanged. Otherwise the first positive limit is returned. It returns
	 * 10000 when no section qualifies and 100000 without route info.
	 */
	int getSpeedLimitFrom(int i) {
		final NaviInfo naviInfo = this.getNaviInfo();
		if (naviInfo == null) {
			return 100000;
		}
		final Section[] section = naviInfo.section;
		for (int length = section.length; i < length; ++i) {
			final int speedLimit = getSpeedLimit(section[i]);
			if (this.isUseSpeedGuide()) {
				if (speedLimit == 1000) {
					return 1500;
				}
				return speedLimit;
			}
			else if (speedLimit > 0) {
				return speedLimit;
			}
		}
		return 10000;
	}
	
	/**
	 * Clears both spacing values, so the next traffic reroute proposal is not held back by an
	 * earlier one.
	 */
	public void resetRerouteCounters() {
		this.lastRerouteDist = 0;
		this.pendingRerouteDist = 0;
	}
	
	@Override
	public void pause() {
		this.paused = true;
		// Layers are hidden only when the mode's isFinished reports false.
		if (!this.isUseSpeedGuide()) {
			this.naviUI.setVisibleLayers(false);
		}
	}
	
	public GuideTrafficJamVICSRestrictionsDataRerouteData getTrafficJamRouteData() {
		synchronized (this.trafficLock) {
			return this.trafficJamData;
		}
	}
	
	@Override
	public void resetGPSTimeout() {
		this.positionListener.resetLocationFlags();
	}
	
	GuideTrafficJamVICSRestrictionsSectionLink[] getSectionLinks() {
		synchronized (this.linksLock) {
			return this.sectionLinks;
		}
	}
	
	public void attachMapView(final MapView mapView) {
		this.naviUI.setMapView(mapView);
	}
	
	@Override
	public void setHandler(final Navi.Handler obj) {
		if (obj == null) {
			this.handler = (Navi.Handler)Proxy.newProxyInstance(Navi.Handler.class.getClassLoader(), new Class[] { Navi.Handler.class }, (o, method, array) -> handleProxyCall(o, method, array));
		}
		else {
			this.handler = obj;
		}
	}
	
	@Override
	public void setSectionURL(final String sectionUrl) {
		this.sectionUrl = sectionUrl;
	}
	
	@Override
	public void showCrossing(final String s) {
		this.naviUI.notifyReroute(s, true);
	}
	
	@Override
	public void start(final int n) {
		this.clearSpeedLimitFlags();
		this.resetSectionNo();
		this.refreshMap();
		this.routeListener.clearState(this);
		this.sectionListener.resetAll(this);
		final MapView mapView = this.naviUI.getMapView();
		CommonUtils.assertTrueWithMessage(this.route != null, "ルートデータがありません");
		CommonUtils.assertTrueWithMessage(mapView != null, "地図がありません");
		// Assigned to naviState only after switchGuidance, which would otherwise clear it.
		final RouteTracker guidance = new RouteTracker(this, new PositionTracker(this.route));
		this.switchGuidance(guidance);
		this.naviState = guidance;
		if (this.rerouting) {
			this.naviUI.refreshMapLayer();
		}
		this.rerouting = false;
		final MapApplication instance = MapApplication.getInstance();
		(this.probe = new TrackProbeRecorder(instance.getBaseString(R.string.probe_navi_cgi), this)).reset();
		// The last argument turns on walking-style location settings for routes that are neither
		// car nor bicycle.
		PositionManager.getInstance().updateGpsConfig(n, PositionManager.getLocationTimeout(), !this.isCar() && !this.isBicycle());
		this.naviUI.setupCrossingView();
		this.naviUI.syncHighway();
		this.refreshUI();
		this.naviUI.replaceOriginalMapScale();
		this.naviUI.resetCache();
		this.naviUI.resetUiController();
		this.guideState.markGpsFixed();
		this.refreshRouteLayer();
		final NaviRoute routeOrEmpty = this.getRouteOrEmpty();
		if (routeOrEmpty != null) {
			routeOrEmpty.reset();
			if (!this.isCar() && !this.isBicycle() && this.getType() == Navi.Type.NAVI) {
				final RoutePosition routePos = this.getRoutePos();
				final Section sectionSummary = this.getSectionSummary(routePos.section);
				if (sectionSummary != null) {
					// Sets up the indoor flags the way handleRouteMatch would. It fires
					// onInNearNaviIndoor at once when the start lies in the contained area, so
					// later transitions are measured from here.
					if (sectionSummary.indoor != 0) {
						this.indoorNear = true;
						this.nearIndoor = false;
					}
					else {
						final boolean contains = routeOrEmpty.contains(routePos);
						this.indoorNear = contains;
						this.nearIndoor = contains;
						if (contains) {
							this.handler.onInNearNaviIndoor();
						}
					}
					if (this.indoorNear) {
						PositionManager.getInstance().setSingleMode(true);
					}
				}
			}
		}
	}
	
	@Override
	public void startCountMovementDistance(final int n) {
		final NaviRoute route = this.route;
		if (route != null) {
			this.movementStartDist = route.getDistance(this.getRoutePos());
			this.movementThreshold = n;
			this.countingMovement = true;
		}
	}
	
	@Override
	public void stop() {
		// Resets state while rerouting is still set, so resetState leaves the map layer as it is.
		// The flag is cleared afterward.
		this.resetState();
		this.rerouting = false;
	}
	
	@Override
	public void stopCountMovementDistance() {
		this.countingMovement = false;
	}
	
	void setLocationVisible(final boolean visible) {
		// Visibility changes apply only while the heading overlay is attached.
		if (this.locationTracker.getState()) {
			this.locationTracker.setVisible(visible);
		}
	}
	
	/**
	 * After this the listener ignores every location callback, and nothing in this class clears
	 * the cancelled flag.
	 */
	public void releaseResources() {
		this.naviUI.release();
		this.positionListener.markCancelled();
	}
	
	/**
	 * Returns the first non-null zlink_ver_opt across sections, or an empty string when none is
	 * found.
	 */
	public String getZlinkVer() {
		final Section[] sectionSummaryAll = this.getSectionSummaryAll();
        Section[] array;
        int length;
        int n;
        Section section;
        String zlink_ver_opt;
        if (sectionSummaryAll != null) {
            array = sectionSummaryAll;
            for (length = array.length, n = 0; n < length; ++n) {
                section = array[n];
                if (section != null) {
                    zlink_ver_opt = section.zlink_ver_opt;
                    if (zlink_ver_opt != null) {
                        return zlink_ver_opt;
                    }
                }
            }
        }
        return "";
    }
	
	public void updateLocation(final long n, final long n2) {
		this.locationTracker.setOrigin(n, n2);
	}
	
	/**
	 * The first time a nearby qualifying section run is found, voice state is updated through
	 * isCautionPendingState. The toast shows on every call with the flag set.
	 */
	void checkTunnelMode(final boolean headEnabled, final int n) {
		if (this.tunnelChecked && this.isNearbyHighSpeedSection(n)) {
			this.rerouteHelper.isCautionPendingState(this);
			this.tunnelChecked = false;
		}
		if (headEnabled) {
			this.getUI().showToastResource(R.string.navi_toast_tunnel_move_mode_start);
		}
	}
	
	void setTunnelOffset(final int angle) {
		// The map angle is forced to 0 when guidance is off or the view is not center head-up.
		this.naviUI.setAngle((this.guidance.isGuidanceOff() || this.naviUI.isNotCenterHeadUp()) ? 0 : angle);
	}
	
	boolean hasRouteData() {
		return this.route != null;
	}
	
	public void refreshMap() {
		final MapView mapView = this.naviUI.getMapView();
		if (mapView == null) {
			return;
		}
		mapView.clearOverlay();
		// After the overlays are cleared, the heading overlay is marked detached. The UI is
		// refreshed only when setState reports true.
		if (this.locationTracker.setState(false)) {
			this.refreshUI();
		}
	}
	
	public void updateSectionOffset(final int n) {
		final NaviRoute route = this.route;
		if (route == null) {
			return;
		}
		// The map is turned by the negated route heading at the start of section n, smoothed by
		// getSmoothingDistance.
		this.setTunnelOffset(-route.getHeadingAt(new RoutePosition(n, 0, 0.0f), this.getSmoothingDistance(n)));
	}
	
	public void notifyGoal(final boolean b) {
		final Navi.Handler handler = this.handler;
		// Unlike the other notify methods, this one checks for a null handler.
		if (handler == null) {
			return;
		}
		this.refreshUI();
		handler.onGoal(this, b);
	}
	
	void notifyReroute() {
		this.handler.onReroute(this);
	}
	
	public void resetPosition() {
		// Lets the current guidance mode recompute its position.
		this.getPositionState().onUpdate();
	}

	/**
	 * Read from resources once at class load and passed to every RouteLoader.
	 */
	private static final int routeReadSize;
	/**
	 * Route distance at the last traffic reroute proposal. shouldReroute requires the distance to
	 * drop by the proposal setting before it proposes another reroute.
	 */
	private int lastRerouteDist;
	/**
	 * Distance stored when updateAkakunCircle requests a reroute. It becomes lastRerouteDist once
	 * handleTrafficJamReroute reports a real difference.
	 */
	private int pendingRerouteDist;
	private XmlBinder.XmlNode navConfigCache;

	static {
		// Needs MapApplication to be initialized before NaviController is first referenced.
		routeReadSize = getResources2().getInteger(R.integer.route_read_size);
	}
	
	/**
	 * Receives location events for the controller. onStop raises pendingReroute unless the
	 * listener is cancelled, the flag is already set, or the controller is paused. While paused or
	 * rerouting, a fix only feeds the probe marker and does not move guidance.
	 */
	private class PositionListener implements LocationEventListener
	{
		private boolean pendingReroute;
		private boolean cancelled;
		
		@Override
		public void refreshLocation() {
		}
		
		@Override
		public void onStop() {
			if (this.cancelled) {
				return;
			}
			if (this.pendingReroute || NaviController.this.paused) {
				return;
			}
			this.pendingReroute = true;
		}
		
		@Override
		public void setPosition(final MapLocation for1) {
			if (this.cancelled) {
				return;
			}
			if (NaviController.this.isPause() || NaviController.this.isReroute()) {
				NaviController.this.updateProbeMarker();
				return;
			}
			// The fix is applied with the current naviState, which is null outside real
			// navigation.
			NaviController.this.guideState.applyLocation(for1, NaviController.this, NaviController.this.naviState);
			if (this.pendingReroute && !NaviController.this.paused) {
				this.pendingReroute = false;
			}
			NaviController.this.updateProbeMarker();
			NaviController.this.refreshUI();
		}
		
		void markCancelled() {
			this.cancelled = true;
		}
		
		/**
		 * Clears the pending flag and restarts tracking, unless the listener was cancelled.
		 */
		void resetLocationFlags() {
			if (this.cancelled) {
				return;
			}
			this.pendingReroute = false;
			PositionManager.getInstance().startTracking();
		}
	}
	
	/**
	 * Background loop for a simulation. It advances the cursor every interval and posts each
	 * step's route match to its own looper thread.
	 */
	private static class SimulationRunnable implements Runnable
	{
		private final int interval;
		private final NaviController owner;
		private final GuideCursor cursor;
		
		/**
		 * Captures the cursor current at construction. The loop ends once simState no longer holds
		 * it.
		 */
		SimulationRunnable(final NaviController owner, final int interval) {
			this.interval = interval;
			this.owner = owner;
			this.cursor = owner.simState;
		}
		
		private static void callRoute(final NaviController naviRoute, final boolean b, final boolean b2, final boolean b3) {
			naviRoute.handleRouteMatch(b, b2, b3);
		}
		
		/**
		 * The route match is queued to the looper thread, so the loop does not wait for it.
		 */
		private static void postRoute(final android.os.Handler handler, final NaviController naviRoute, final boolean b, final boolean b2, final boolean b3) {
			handler.post(() -> SimulationRunnable.callRoute(naviRoute, b, b2, b3));
		}
		
		@Override
		public void run() {
			final NaviController controller = this.owner;
			final NaviInfo naviInfo = controller.getNaviInfo();
			if (naviInfo != null) {
				// The remaining time of the last section at simulation start becomes the zero
				// point that getCurrentCalendar measures simulated time from.
				controller.simOffset = controller.naviUI.getRestTimeSeconds(naviInfo.section.length - 1);
			}
			final HandlerThread handlerThread = new HandlerThread("SimulationLooper");
			handlerThread.start();
			final android.os.Handler handler = new android.os.Handler(handlerThread.getLooper());
			// Starting at -1 makes the first tick count as a section change.
			int lastSection = -1;
			int tick = 0;
			while (true) {
				// The loop ends when simState becomes null, which switchGuidance arranges, or is
				// replaced by a newer simulation's cursor.
				// The looper thread is quit there. A paused simulation keeps sleeping and polling
				// without advancing.
				final GuideCursor guideCursor = controller.simState;
				if (guideCursor == null || guideCursor != this.cursor) {
					handlerThread.quit();
					return;
				}
				CommonUtils.sleepQuietly(this.interval);
				if (controller.isPause()) {
					continue;
				}
				try {
					boolean refresh = false;
					final boolean arrivedBefore = guideCursor.isGuiding();
					// Advances the cursor by simSpeed, which emuSetSpeed can change mid-run.
					guideCursor.advance(controller.simSpeed);
					final NaviInfo currentInfo = controller.getNaviInfo();
					if (currentInfo != null) {
						final int sectionNo = controller.getCurrentPosIndex();
						final boolean sectionChanged = lastSection != sectionNo;
						try {
							// the UI is refreshed every other tick and whenever the section changes
							refresh = controller.isEvenIndex(tick) | sectionChanged;
							if (sectionChanged) {
								guideCursor.syncSection();
							}
							// An index outside the section array throws, and the outer catch skips
							// the rest of the tick.
							final Section section = currentInfo.section[sectionNo];
							if (refresh && guideCursor.isSectionChanged()) {
								// The map floor switches only on a refreshing tick where the
								// cursor reports a section change.
								controller.naviUI.setMapFloor(section.level, section.indoor != 0);
							}
							// Arrival is reported only on the tick where isGuiding turns true,
							// so the goal is signalled once. handleRouteMatch then runs on the
							// SimulationLooper thread, not the main thread.
							postRoute(handler, controller, sectionChanged, guideCursor.isGuiding() && !arrivedBefore, refresh);
						}
						finally {
							lastSection = sectionNo;
						}
					}
					if (refresh) {
						guideCursor.publishGuide();
						controller.refreshUI();
					}
				}
				catch (Throwable t) {
					// A failed tick and a paused tick both skip the tick increment, so the
					// every-other-tick refresh pattern shifts by one after them.
					continue;
				}
				++tick;
			}
		}
	}
}
