package net.quabeto.zenrin.nw.android2.app;

import geo.MapController;

import app.map.overlay.NaviItemLayer;

import app.map.overlay2.OverlayLayer;

import android.os.Handler;
import android.os.Looper;

import jp.braromex.navi.MapApplication;

import net.quabeto.zenrin.nw.android2.app.navi.MarkerBalloonLayer;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRoute;
import net.quabeto.zenrin.nw.android2.app.navi.RouteMarkers;
import net.quabeto.zenrin.nw.android2.app.navi.RoutePointerLayer;
import net.quabeto.zenrin.nw.android2.app.navi.RoutePolylineLayer;
import net.quabeto.zenrin.nw.android2.app.navi.SapaBubbleLayer;
import net.quabeto.zenrin.nw.android2.app.navi.TrafficFlowInfoBubbleLayer;
import net.quabeto.zenrin.nw.android2.app.navi.TrafficInfoBubbleLayer;
import net.quabeto.zenrin.nw.android2.app.navi.TrafficLayer;
import net.quabeto.zenrin.nw.android2.app.navi.TurnInfoBubbleLayer;
import net.quabeto.zenrin.nw.android2.app.navi.VehicleRouteLayer;
import net.quabeto.zenrin.nw.android2.app.navi.ViaPointLayer;
import net.quabeto.zenrin.nw.android2.app.navi.WalkGuideLayer;
import net.quabeto.zenrin.nw.android2.app.navi.WalkMarkerBalloonLayer;
import net.quabeto.zenrin.nw.android2.app.navi.WalkPointerLayer;
import net.quabeto.zenrin.nw.android2.app.navi.WalkPositionLayer;
import net.quabeto.zenrin.nw.android2.app.navi.WalkRouteInfoLayer;
import net.quabeto.zenrin.nw.android2.app.navi.WalkRouteLayer;
import net.quabeto.zenrin.nw.android2.app.navi.WalkRouteMarkers;
import net.quabeto.zenrin.nw.android2.util.GeoPoint;

/**
 * This builds the route overlay layers on the navigation session's map controller. It keeps the
 * two balloon layers so they can be reselected and refreshed.
 */
class RouteOverlayController {

	private Handler handler = new Handler(Looper.getMainLooper());

	private MarkerBalloonLayer leftBalloon;

	private MarkerBalloonLayer rightBalloon;

	/**
	 * Once the handler is null, scheduleRefresh posts nothing. A refresh already posted still runs
	 * but finds no balloons.
	 */
	void release() {
		this.handler = null;
		this.leftBalloon = null;
		this.rightBalloon = null;
	}

	void selectIndex(int index) {
		if (this.leftBalloon != null) {
			this.leftBalloon.setSelectedIndex(index);
		}
		if (this.rightBalloon != null) {
			this.rightBalloon.setSelectedIndex(index);
		}

	}

	/* ルート表示 */
	void buildLayers(NaviRoute controller) {
		if (controller == null) {
			return;
		}
		MapController mapController = MapApplication.getNaviSession();
		// Any route that is neither car nor bicycle is drawn as a walking route.
		if (!controller.isCar() && !controller.isBicycle()) {
			WalkRouteLayer walkLayer = new WalkRouteLayer(controller);
			// The walking branch uses the same numeric pairs as the vehicle branch (32/19, 33/53,
			// 34/54, 38/61, 44/65), so both occupy the same slots.
			mapController.addLayer(walkLayer, 32, 19);

			// Layer 18 is linked to the route only when it is a NaviItemLayer; instanceof is
			// already false for null.
			OverlayLayer pinLayer = mapController.getLayer(18);
			if (pinLayer != null && (pinLayer instanceof NaviItemLayer)) {
				((NaviItemLayer) pinLayer).setNavigation(walkLayer);
			}
			WalkRouteMarkers walkMarkers = new WalkRouteMarkers(controller, walkLayer);
			MarkerBalloonLayer markerTop = new WalkMarkerBalloonLayer(walkMarkers, false);
			this.leftBalloon = markerTop;
			mapController.addLayer(markerTop, 33, 53);

			MarkerBalloonLayer markerBottom = new WalkMarkerBalloonLayer(walkMarkers, true);
			this.rightBalloon = markerBottom;
			mapController.addLayer(markerBottom, 34, 54);

			markerTop.invalidate();
			markerBottom.invalidate();

			WalkPositionLayer positionLayer = new WalkPositionLayer();
			mapController.addLayer(positionLayer, 41, 18);
			mapController.addLayer(new WalkPointerLayer(walkLayer, positionLayer), 38, 61);
			mapController.addLayer(new WalkGuideLayer(walkLayer), 40, 28);

			WalkRouteInfoLayer infoLayer = new WalkRouteInfoLayer(walkLayer, controller);
			// A disabled info layer is never added and is passed as null to the polyline layer.
			if (infoLayer.isEnabled()) {
				infoLayer.initialize();
				mapController.addLayer(infoLayer, 39, 63);
			} else {
				infoLayer = null;
			}

			// This must come after the info layer because the polyline takes it as an argument.
			mapController.addLayer(new RoutePolylineLayer(null, null, infoLayer, walkMarkers, controller), 44, 65);

			if (controller.shouldFocusGoal()) {
				GeoPoint goal = controller.getGoal();
				if (goal != null) {
					mapController.setCenter(goal.x, goal.y);
				}
			}
			return;
		}

		VehicleRouteLayer pointsLayer = new VehicleRouteLayer(controller);
		mapController.addLayer(pointsLayer, 32, 19);

		OverlayLayer pinLayer = mapController.getLayer(18);
		if (pinLayer != null && (pinLayer instanceof NaviItemLayer)) {
			((NaviItemLayer) pinLayer).setNavigation(pointsLayer);
		}
		RouteMarkers markerLayer = new RouteMarkers(controller);
		MarkerBalloonLayer markerTop = new MarkerBalloonLayer(
				markerLayer, false);
		this.leftBalloon = markerTop;
		mapController.addLayer(markerTop, 33, 53);

		MarkerBalloonLayer markerBottom = new MarkerBalloonLayer(markerLayer, true);
		this.rightBalloon = markerBottom;
		mapController.addLayer(markerBottom, 34, 54);

		markerTop.invalidate();
		markerBottom.invalidate();

		// Traffic and bubble layers exist only for cars; bicycles get a plain polyline.
		if (controller.isCar()) {
			TrafficLayer trafficLayer = new TrafficLayer(pointsLayer, controller);
			mapController.addLayer(trafficLayer, 42, 63);

			// Each bubble layer receives the layers built before it, so this order must be kept.
			// Layers without content are disposed and passed on as null.
			TurnInfoBubbleLayer turnInfoBubbleLayer = new TurnInfoBubbleLayer(pointsLayer, trafficLayer, controller);
			if (turnInfoBubbleLayer.hasContent()) {
				mapController.addLayer(turnInfoBubbleLayer, 43, 64);
			} else {
				turnInfoBubbleLayer.dispose();
				turnInfoBubbleLayer = null;
			}

			RoutePolylineLayer routePolyline = new RoutePolylineLayer(trafficLayer,
					turnInfoBubbleLayer, null, markerLayer, controller);
			mapController.addLayer(routePolyline, 44, 65);

			TrafficInfoBubbleLayer trafficInfoBubbleLayer = new TrafficInfoBubbleLayer(
					pointsLayer, trafficLayer, turnInfoBubbleLayer, routePolyline, controller);
			if (trafficInfoBubbleLayer.hasContent()) {
				mapController.addLayer(trafficInfoBubbleLayer, 45, 66);
			} else {
				trafficInfoBubbleLayer.dispose();
				trafficInfoBubbleLayer = null;
			}

			TrafficFlowInfoBubbleLayer trafflowInfoBubbleLayer = new TrafficFlowInfoBubbleLayer(pointsLayer, trafficLayer, turnInfoBubbleLayer,
					routePolyline, trafficInfoBubbleLayer, controller);
			if (trafflowInfoBubbleLayer.hasContent()) {
				mapController.addLayer(trafflowInfoBubbleLayer, 46, 67);
			} else {
				trafflowInfoBubbleLayer.dispose();
				trafflowInfoBubbleLayer = null;
			}

			// Unlike the other bubbles, this layer is added without a content check.
			if (controller.hasSapaInfo()) {
				SapaBubbleLayer sapaBubbleLayer = new SapaBubbleLayer(pointsLayer, trafficLayer,
						turnInfoBubbleLayer, routePolyline,
						trafficInfoBubbleLayer, trafflowInfoBubbleLayer, controller);

				mapController.addLayer(sapaBubbleLayer, 47, 68);
			}

			// create may return null, in which case no via-point layer is added.
			ViaPointLayer viaPointLayer = ViaPointLayer.create(controller,
					pointsLayer);
			if (viaPointLayer != null) {
				mapController.addLayer(viaPointLayer, 48, 69);
			}

		} else {
			RoutePolylineLayer routePolyline = new RoutePolylineLayer(null,
					null, null, markerLayer, controller);

			mapController.addLayer(routePolyline, 44, 65);
		}

		RoutePointerLayer pointerLayer = new RoutePointerLayer(pointsLayer);
		mapController.addLayer(pointerLayer, 38, 61);

	}

	void scheduleRefresh() {
		// A local copy is used so a concurrent release cannot null the field between the check and
		// the post.
		Handler handler = this.handler;
		if (handler != null) {
			synchronized (this) {
				handler.post(() -> refreshLayers());
			}
		}
	}

	/**
	 * This runs on the main looper. Only the left balloon reloads its data; the right one is only
	 * redrawn.
	 */
	private void refreshLayers() {
		if (this.leftBalloon != null) {
			this.leftBalloon.reload();
			this.leftBalloon.invalidate();
		}
		if (this.rightBalloon != null) {
			this.rightBalloon.invalidate();
		}
	}

}
