/*
 * A change-map button variant that passes the now-loading map drawable and three view ids, named
 * for portrait, portrait car and landscape, to its base class.
 */
package net.quabeto.zenrin.nw.android2.mapview;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.MapActivity;

public class MapNowLoadingMapView extends MapCommonChangeMapButtonView {
	public MapNowLoadingMapView(MapActivity activity) {
		super(activity, AppResources.drawable.map_ui_now_loading_map, AppResources.id.now_loading_map_view_port, AppResources.id.now_loading_map_view_port_car, AppResources.id.now_loading_map_view_land);
	}
}
