/*
 * Route-specific section icon layer that stays hidden until activate is called. It overrides icon
 * building to drop some icon types and to use DirectionBalloon or BalloonMarker for others.
 * Direction balloons get their angle from the section layers in activate and their image from
 * drawRouteIcons.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;
import java.util.List;

import app.display.MapImage;
import app.display.RenderCanvas;
import app.geo.CoordUtil;
import app.map.overlay2.TypedBoundsLayer;
import app.map.overlay2.ViewContext;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

class RouteIconLayer extends SectionIconLayer {
	/**
	 * Cleared until activate runs, so draw returns false up to then.
	 */
	private boolean enabled = false;
	
	public RouteIconLayer(int sectionId, NaviSection naviSection, Section info, RouteMarkerLayer host) {
		super(sectionId, naviSection, info, host);
	}

	@Override
	public boolean draw(RenderCanvas canvas, ViewContext vcontext, int uiScale) {
		if (!enabled)
			return false;
		return super.draw(canvas, vcontext, uiScale);
	}

	@Override
	protected void initIcons(NaviSection naviSection) {
		RouteMarkerLayer host = (RouteMarkerLayer) this.host;
		List list = new ArrayList();
		next:
		for (int i = 0; i < naviSection.icon.length; ++i) {
			int iconId = naviSection.icon[i].attr_id;
			TypedBoundsLayer marker;
			check: {
				// これらのアイコンは表示しない
				for (int leftType: RouteMarkerLayer.leftTypeCodes) {
					if (iconId == leftType) {
						// Continuing the outer loop skips the position setup, so dropped icons
						// never reach the list.
						continue next;
					}
				}
				for (int rightType: RouteMarkerLayer.rightTypeCodes) {
					if (iconId == rightType) {
						marker = new DirectionBalloon(iconId, host);
						break check;
					}
				}
				for (int balloonId: RouteMarkerLayer.emptyCodes) {
					if (iconId == balloonId) {
						marker = new BalloonMarker(iconId, host);
						break check;
					}
				}
				marker = new IconMarker(iconId);
			}
			marker.left = CoordUtil.unwrapLon(naviSection.icon[i].attr_lon);
			marker.top = CoordUtil.unwrapLat(naviSection.icon[i].attr_lat);
			list.add(marker);
		}
		icons = (IconMarker[]) CommonUtils.toTypedArray(list, IconMarker.class);
	}
	
	public int getSectionId() {
		return sectionId;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Angles are set before enabling, so no direction balloon is drawn without its initial angle.
	 */
	public void activate(SectionLayer sls[]) {
		for (IconMarker im: icons) {
			if (im instanceof DirectionBalloon) {
				DirectionBalloon dm = (DirectionBalloon) im;
				dm.setInitialAngle(sls, sectionId);
			}
		}
		enabled = true;
	}
	
	/**
	 * Only DirectionBalloon markers get the image; every other marker is left unchanged.
	 */
	public void drawRouteIcons(MapImage iconImage) {
		for (IconMarker im: icons) {
			if (im instanceof DirectionBalloon) {
				DirectionBalloon dm = (DirectionBalloon) im;
				dm.setImage(iconImage);
			}
		}
	}
}
