/*
 * Builds the map layers that draw a navigation route and keeps the two balloon layers so later
 * select and update calls can reach them. setNavi adds one layer stack for walking routes (neither
 * car nor bicycle) and another for car and bicycle routes, with extra bubble layers only for cars.
 * update posts a balloon refresh to the main thread, and release drops the handler and balloons so
 * later calls do nothing.
 */
package net.quabeto.zenrin.nw.android2.app;

import app.geo.MapController;

import app.map.overlay.NaviItemLayer;

import app.map.overlay2.OverlayLayer;

import android.os.Handler;
import android.os.Looper;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.navi.NaviLayer2;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.RouteMarkers;
import net.quabeto.zenrin.nw.android2.app.navi.LandmarkLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviOverlay;
import net.quabeto.zenrin.nw.android2.app.navi.SapaInfoLayer;
import net.quabeto.zenrin.nw.android2.app.navi.MapAlertLayer;
import net.quabeto.zenrin.nw.android2.app.navi.LaneGuideLayer;
import net.quabeto.zenrin.nw.android2.app.navi.TrafficRestrictionLayer;
import net.quabeto.zenrin.nw.android2.app.navi.SharpCornerLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRouteLayer;
import net.quabeto.zenrin.nw.android2.app.navi.ViaPointOverlay;
import net.quabeto.zenrin.nw.android2.app.navi.RouteArrowLayer;
import net.quabeto.zenrin.nw.android2.app.navi.RouteBalloonLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviObjectLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviPolygonLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviLayerRoute;
import net.quabeto.zenrin.nw.android2.app.navi.NaviOverlay2;
import net.quabeto.zenrin.nw.android2.app.navi.RouteMarkerLayer;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

class RouteOverlayController {

	/**
	 * Bound to the main looper, so refreshLayers runs on the UI thread whichever thread calls
	 * update.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Both balloons are built from one shared marker object in setNavi; the false/true constructor
	 * flag is the only difference between them.
	 */
	private NaviLayer2 leftBalloon;

	private NaviLayer2 rightBalloon;

	/**
	 * Once the handler is null, update posts nothing. A refresh already posted still runs
	 * but finds no balloons.
	 */
	void release() {
		this.handler = null;
		this.leftBalloon = null;
		this.rightBalloon = null;
	}

	/**
	 * Forwards the selected index to whichever balloons exist; before setNavi or after release
	 * this does nothing.
	 */
	void select(int index) {
		if (this.leftBalloon != null) {
			this.leftBalloon.setSelectedIndex(index);
		}
		if (this.rightBalloon != null) {
			this.rightBalloon.setSelectedIndex(index);
		}

	}

	/* ルート表示 */
	void setNavi(NaviController controller) {
		if (controller == null) {
			return;
		}
		MapController mapController = MapApplication.getNaviSession();
		if (!controller.isCar() && !controller.isBicycle()) {
			// The walking branch ends with a return, so none of the car/bicycle layers below,
			// LandmarkLayer included, are added for it.
			NaviOverlay2 walkLayer = new NaviOverlay2(controller);
			mapController.addLayer(walkLayer, 32, 19);

			OverlayLayer pinLayer = mapController.getLayer(18);
			if (pinLayer != null && (pinLayer instanceof NaviItemLayer)) {
				((NaviItemLayer) pinLayer).setNavigation(walkLayer);
			}
			RouteMarkerLayer walkMarkers = new RouteMarkerLayer(controller, walkLayer);
			NaviLayer2 markerTop = new RouteBalloonLayer(walkMarkers, false);
			this.leftBalloon = markerTop;
			mapController.addLayer(markerTop, 33, 53);

			NaviLayer2 markerBottom = new RouteBalloonLayer(walkMarkers, true);
			this.rightBalloon = markerBottom;
			mapController.addLayer(markerBottom, 34, 54);

			// Sections are built once here after both balloons are added; update later reloads
			// them.
			markerTop.updateSections();
			markerBottom.updateSections();

			NaviPolygonLayer positionLayer = new NaviPolygonLayer();
			mapController.addLayer(positionLayer, 41, 18);
			mapController.addLayer(new NaviObjectLayer(walkLayer, positionLayer), 38, 61);
			mapController.addLayer(new RouteArrowLayer(walkLayer), 40, 28);

			NaviLayerRoute infoLayer = new NaviLayerRoute(walkLayer, controller);
			// When the route info layer reports itself disabled, it is neither initialized nor
			// added, and NaviOverlay receives null in its place.
			if (infoLayer.isEnabled()) {
				infoLayer.initialize();
				mapController.addLayer(infoLayer, 39, 63);
			} else {
				infoLayer = null;
			}

			mapController.addLayer(new NaviOverlay(null, null, infoLayer, walkMarkers, controller), 44, 65);

			// For a finished route the map is centred on the goal, using its millisecond
			// coordinates.
			if (controller.isRouteEnded()) {
				GeoPoint goal = controller.getGoal();
				if (goal != null) {
					mapController.setCenter(goal.xMilliSec, goal.yMilliSec);
				}
			}
			return;
		}

		NaviRouteLayer pointsLayer = new NaviRouteLayer(controller);
		mapController.addLayer(pointsLayer, 32, 19);

		OverlayLayer pinLayer = mapController.getLayer(18);
		if (pinLayer != null && (pinLayer instanceof NaviItemLayer)) {
			((NaviItemLayer) pinLayer).setNavigation(pointsLayer);
		}
		RouteMarkers markerLayer = new RouteMarkers(controller);
		NaviLayer2 markerTop = new NaviLayer2(
				markerLayer, false);
		this.leftBalloon = markerTop;
		mapController.addLayer(markerTop, 33, 53);

		NaviLayer2 markerBottom = new NaviLayer2(markerLayer, true);
		this.rightBalloon = markerBottom;
		mapController.addLayer(markerBottom, 34, 54);

		markerTop.updateSections();
		markerBottom.updateSections();

		// Car-only layers form a chain in which each later layer receives the earlier ones. An
		// optional layer with nothing to show is reset and passed on as null, so later
		// constructors can receive null for it.
		if (controller.isCar()) {
			TrafficRestrictionLayer trafficLayer = new TrafficRestrictionLayer(pointsLayer, controller);
			mapController.addLayer(trafficLayer, 42, 63);

			SharpCornerLayer turnInfoBubbleLayer = new SharpCornerLayer(pointsLayer, trafficLayer, controller);
			if (turnInfoBubbleLayer.hasItems()) {
				mapController.addLayer(turnInfoBubbleLayer, 43, 64);
			} else {
				turnInfoBubbleLayer.reset();
				turnInfoBubbleLayer = null;
			}

			NaviOverlay routePolyline = new NaviOverlay(trafficLayer,
					turnInfoBubbleLayer, null, markerLayer, controller);
			mapController.addLayer(routePolyline, 44, 65);

			LaneGuideLayer trafficInfoBubbleLayer = new LaneGuideLayer(
					pointsLayer, trafficLayer, turnInfoBubbleLayer, routePolyline, controller);
			if (trafficInfoBubbleLayer.isReady()) {
				mapController.addLayer(trafficInfoBubbleLayer, 45, 66);
			} else {
				trafficInfoBubbleLayer.reset();
				trafficInfoBubbleLayer = null;
			}

			MapAlertLayer trafflowInfoBubbleLayer = new MapAlertLayer(pointsLayer, trafficLayer, turnInfoBubbleLayer,
					routePolyline, trafficInfoBubbleLayer, controller);
			if (trafflowInfoBubbleLayer.hasItems()) {
				mapController.addLayer(trafflowInfoBubbleLayer, 46, 67);
			} else {
				trafflowInfoBubbleLayer.reset();
				trafflowInfoBubbleLayer = null;
			}

			// The SapaInfoLayer is created only when hasSapaInfo is true, and unlike the bubble
			// layers above it is added without an item check.
			if (controller.hasSapaInfo()) {
				SapaInfoLayer sapaBubbleLayer = new SapaInfoLayer(pointsLayer, trafficLayer,
						turnInfoBubbleLayer, routePolyline,
						trafficInfoBubbleLayer, trafflowInfoBubbleLayer, controller);

				mapController.addLayer(sapaBubbleLayer, 47, 68);
			}

			ViaPointOverlay viaPointLayer = ViaPointOverlay.fromRoute(controller,
					pointsLayer);
			// fromRoute may return null, in which case no via-point layer is added.
			if (viaPointLayer != null) {
				mapController.addLayer(viaPointLayer, 48, 69);
			}

		} else {
			// Bicycle routes get a NaviOverlay with only the marker source and the controller.
			NaviOverlay routePolyline = new NaviOverlay(null,
					null, null, markerLayer, controller);

			mapController.addLayer(routePolyline, 44, 65);
		}

		// Reached only by car and bicycle routes.
		LandmarkLayer pointerLayer = new LandmarkLayer(pointsLayer);
		mapController.addLayer(pointerLayer, 38, 61);

	}

	void update() {
		// The handler is copied to a local first, so a concurrent release cannot null it between
		// the check and the post.
		Handler handler = this.handler;
		if (handler != null) {
			synchronized (this) {
				handler.post(() -> refreshLayers());
			}
		}
	}

	/**
	 * Runs on the main thread. Only the left balloon reloads sections before both update, and a
	 * balloon cleared by release is skipped.
	 */
	private void refreshLayers() {
		if (this.leftBalloon != null) {
			this.leftBalloon.loadSections();
			this.leftBalloon.updateSections();
		}
		if (this.rightBalloon != null) {
			this.rightBalloon.updateSections();
		}
	}

}
