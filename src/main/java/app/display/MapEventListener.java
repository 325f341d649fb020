/*
 * Combines the map screen's many listener interfaces into a single type. One implementer can
 * therefore receive every map-screen callback and be handed to each component that expects any of
 * the narrower listener types. It adds three callbacks of its own on top of the inherited ones.
 */
package app.display;

import net.quabeto.zenrin.nw.android2.mapview.DisplaySwitchListener;
import net.quabeto.zenrin.nw.android2.mapview.DecideListener;
import net.quabeto.zenrin.nw.android2.mapview.DrawerMenuTutorialListener;
import net.quabeto.zenrin.nw.android2.mapview.FloorSelectListener;
import net.quabeto.zenrin.nw.android2.mapview.GenreSearchFilterListener;
import net.quabeto.zenrin.nw.android2.mapview.GpsButtonListener;
import net.quabeto.zenrin.nw.android2.mapview.GpsButtonTutorialListener;
import net.quabeto.zenrin.nw.android2.mapview.HousingMapButtonListener;
import net.quabeto.zenrin.nw.android2.mapview.HousingMapScaleCloseListener;
import net.quabeto.zenrin.nw.android2.mapview.HousingMapTutorialListener;
import net.quabeto.zenrin.nw.android2.mapview.IcResearchListener;
import net.quabeto.zenrin.nw.android2.mapview.MapScaleButtonListener;
import net.quabeto.zenrin.nw.android2.mapview.MapSearchBarListener;
import net.quabeto.zenrin.nw.android2.mapview.MapWarningListener;
import net.quabeto.zenrin.nw.android2.mapview.MenuButtonListener;
import net.quabeto.zenrin.nw.android2.mapview.NewVisitTownBannerListener;
import net.quabeto.zenrin.nw.android2.mapview.OutdoorSelectListener;
import net.quabeto.zenrin.nw.android2.mapview.PoiActionListener;
import net.quabeto.zenrin.nw.android2.mapview.SearchListTutorialListener;
import net.quabeto.zenrin.nw.android2.mapview.SearchTutorialListener;
import net.quabeto.zenrin.nw.android2.mapview.ShowHousingMapListener;
import net.quabeto.zenrin.nw.android2.mapview.ShowNormalMapListener;
import net.quabeto.zenrin.nw.android2.mapview.ShowSearchListListener;
import net.quabeto.zenrin.nw.android2.mapview.VicsIconListener;
import net.quabeto.zenrin.nw.android2.mapview.BackToListListener;

/**
 * 地図画面にイベントを伝播します。
 *
 */
public interface MapEventListener extends MapSearchBarListener, MenuButtonListener, GpsButtonListener, PoiActionListener, MapScaleButtonListener, FloorSelectListener, BackToListListener, VicsIconListener, NewVisitTownBannerListener, ShowHousingMapListener, DrawerMenuTutorialListener, SearchTutorialListener, GpsButtonTutorialListener, SearchListTutorialListener, ShowNormalMapListener, HousingMapTutorialListener, DecideListener, IcResearchListener, HousingMapButtonListener, DisplaySwitchListener, ShowSearchListListener, HousingMapScaleCloseListener, GenreSearchFilterListener, OutdoorSelectListener, MapWarningListener {
    /**
     * Callback for the control that switches to the housing map. It takes no arguments, so any
     * state needed to respond has to live in the implementer.
     */
    void onClickChangeHousingMapButton();

    /**
     * Counterpart of onClickChangeHousingMapButton, for switching to the normal map.
     */
    void onClickChangeNormalMapButton();

    /**
     * Receives the new visibility as a flag: true when the menu button is shown, false when it is
     * hidden.
     */
    void onChangeMenuBtnVisible(boolean isMenuBtnVisible);
}
