/*
 * Turns an action name into a newly built page object bound to the given activity, with one class
 * for each known name. Matching is an exact, case-sensitive string switch, so each call builds a
 * fresh instance and any name it does not recognise yields null. Other screens use it too: the
 * transit prev/next detail screen asks it for the result-detail page and casts what comes back, so
 * that pairing must stay intact.
 */
package app.selroren;

import net.quabeto.zenrin.nw.android2.app.AbstractActivity;

/**
 * Declared abstract and holding only a static method, so it cannot be instantiated directly; every
 * case must return a subtype of BaseMenuPage to compile.
 */
public abstract class ActionScreenFactory {

    /**
     * A null actionName throws NullPointerException from the string switch before any case is
     * tried. Two calls with the same name give two independent pages.
     */
    public static BaseMenuPage create(String actionName, AbstractActivity activity) {
        // Adding a label that already exists is a compile error, so each name maps to exactly one
        // page class.
        switch (actionName) {
            case "NaviCommonAction":
                return new NaviRouteUi(activity);

            case "RouteQuestionnaireAction":
                return new RouteQuestionnaireScreen(activity);

            case "NaviRouteNameInputAction":
                return new RouteNameInputScreen(activity);

            case "NaviRegisterCarModelListAction":
                return new CarModelListPage(activity);

            case "NaviCarModelAction":
                return new CarModelScreen(activity);

            case "NaviUpdateRouteListAction":
                return new RouteOverwritePage(activity);

            case "NaviCalorieAction":
                return new CalorieScreen(activity);

            case "TransitTopAction":
                return new TransitSearchPage(activity);

            case "NaviResultAction":
                return new NaviResultScreen(activity);

            // TransitPrevNextDetailScreen casts the object returned for this key to
            // NaviResultDetail, so pointing the key at another class would make that constructor
            // throw ClassCastException.
            case "NaviResultDetailAction":
                return new NaviResultDetail(activity);

            case "TransitPrevNextListAction":
                return new TransitPrevNextListScreen(activity);

            case "TransitPrevNextDetailAction":
                return new TransitPrevNextDetailScreen(activity);

            case "SettingAppBasicAction":
                return new SettingAppBasicScreen(activity);

            // Returns the plain base settings screen, whose row-data hooks return null, so its
            // bindCheckRow returns null for every row.
            case "SettingBaseAction":
                return new SettingBaseScreen(activity);

            case "SettingNotificationAction":
                return new NotificationSettingsPage(activity);

            case "SettingNearStationTopAction":
                return new NearStationPage(activity);

            case "StationListGpsAction":
                return new StationListGpsPage(activity);

            // SettingHomeScreen answers getExtraValue with its address text, which works only
            // after its createPageView has run.
            case "SettingHomeAction":
                return new SettingHomeScreen(activity);

            case "SettingHomeTopAction":
                return new HomeSettingPage(activity);

            case "SettingInitAction":
                return new SettingsResetScreen(activity);

            case "SettingMemberStatusAction":
                return new BillingMemberStatusPage(activity);

            case "SettingNaviAction":
                return new NaviSettingScreen(activity);

            case "SettingProfileTopAction":
                return new ProfileSettingsPage(activity);

            case "SettingRegularPositioningAction":
                return new RegularPositioningPage(activity);

            case "RegEditDetailAction":
                return new RegEditScreen(activity);

            case "NaviTopAction":
                return new RouteTopScreen(activity);

            case "AppVerAction":
                return new AppVersionPage(activity);

            case "TermsOfServiceAction":
                return new TermsOfServiceScreen(activity);

            case "TermsOfServiceTopAction":
                return new SettingScreen(activity);

            // This key and the next begin with a lower-case letter; because matching is
            // case-sensitive, passing "SpotSrchTopAction" instead would give null.
            case "spotSrchTopAction":
                return new SpotSearchPage(activity);

            case "spotGnrListAction":
                return new SimpleListPage(activity);

            case "SpotPhotoGalleryAction":
                return new SpotPhotoGalleryPage(activity);

            case "SpotListAction":
                return new SearchResultViewFactory(activity);

            case "RegGrpAction":
                return new GroupEditViewBuilder(activity);

            case "RegHistPoiTopAction":
                return new RegistrationHistoryTab(activity);

            case "RegListAction":
                return new RegisteredPointListScreen(activity);

            case "RegOnAction":
                return new RegisteredPointYomiScreen(activity);

            case "RegUpdateListAction":
                return new RegHistoryListPage(activity);

            case "TimetableTopAction":
                return new TimetableTabPage(activity);

            case "TimetableDetailAction":
                return new TimetableView(activity);

            case "TimetableLineAction":
                return new LineListView(activity);

            case "TimetableRegListAction":
                return new TimetableRegViewBuilder(activity);

            case "MyDataTopAction":
                return new MyDataTopScreen(activity);

            case "WeatherDetailAction":
                return new WeatherScreen(activity);

            case "AddrTopAction":
                return new AreaSelectPage(activity);

            case "AddrListAction":
                return new AddressSearchScreen(activity);

            case "AddrListFwAction":
                return new ListDataExtractor(activity);

            case "AddrListAzcAction":
                return new AddressListBuilder(activity);

            case "AddrListAzcSumFwTopAction":
                return new TopFwAddressListBuilder(activity);

            case "AddrFwListAction":
                return new SearchResultScreen(activity);

            case "AddrShkProfileAction":
                return new AddressProfileView(activity);

            case "HousingFwSrchListAction":
                return new PoiResultView(activity);

            case "BuildingListByAddressAction":
                return new PoiListPage(activity);

            case "FwSrchListAction":
                return new BalloonStyle(activity);

            case "FwSrchStationListAction":
                return new LineFactory(activity);

            case "TenantAllListAction":
                return new TenantListPage(activity);

            case "TrafficTopAction":
                return new TrafficTopScreen(activity);

            case "TrafficSelectRoadAction":
                return new TrafficListScreen(activity);

            case "TrafficSelectRoadtypeAction":
                return new TrafficSelectRoadtypeScreen(activity);

            case "TrafficDetailRoadAction":
                return new TrafficInfoPage(activity);

            case "SelroRenTopAction":
                return new SelroRenTopView(activity);

            case "SelroRenICSettingAction":
                return new SelroRenSearchView(activity);

            case "SelroRenRouteNameInputAction":
                return new RouteNameInputView(activity);

            case "SelroRenResultAction":
                return new SelroRenView(activity);

            case "ICFwSrchListAction":
                return new SpotListView(activity);

            case "HelpTopAction":
                return new BasicSettingPage(activity);

            case "BusstopRouteDetailAction":
                return new BusStopRouteDetailPage(activity);

            case "BusstopRouteListAction":
                return new BusRouteListPage(activity);

            case "BusstopTimetableAction":
                return new BusStopTimetablePage(activity);

            case "BusstopFwSumallyAction":
                return new BusStopTabScreen(activity);

            case "BusstopListAction":
                return new BusStopListScreen(activity);

            case "BusstopCompanyListAction":
                return new BusTimetablePage(activity);

            case "SelroRenSelectRoadAction":
                return new RoadListPage(activity);

            case "SelroRenSelectICAction":
                return new AddressListPage(activity);

            case "SelroRenSelectTODAction":
                return new AreaSelectView(activity);

            case "SelectMapModeAction":
                return new MapModeScreen(activity);

            // Unknown names return null instead of throwing, so callers must check the result
            // before using the page.
            default:
                return null;
        }
    }
}
