/*
 * Holds one image, loaded when the layer is built and recycled on reset, and passes it to the
 * marker layer's section update on every key event; loading the class also sets up two balloon
 * caches.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import app.display.MapImage;

public class RouteBalloonLayer extends NaviLayer2 {

	static {
		// ensure loaded
		loadResources();
	}

	public static void ensureLoaded(int mode) {
		loadResources();
	}

	private static void loadResources() {
		BalloonMarker.initCache();
		DirectionBalloon.initCache();
	}

	private MapImage balloonKey;

	/**
	 * コンストラクタ
	 */
	public RouteBalloonLayer(RouteMarkerLayer rml, boolean of) {
		super(rml, of);
		balloonKey = MapImage.loadResource("route_balloon_of");
	}

	@Override
	public void reset() {
		super.reset();
		// The field is cleared before recycling, so a later key event passes null rather than a
		// recycled image.
		MapImage temp = balloonKey;
		balloonKey = null;
		if (temp != null) {
			temp.recycle();
		}
	}

	@Override
	public boolean onKeyEvent(int code) {
		RouteMarkerLayer rml = (RouteMarkerLayer) markers;
		// Returns true only if the update activated at least one section during this call.
		return rml.updateSections(balloonKey);
	}

}
